/*
 * Carries a single BookCopy, storing the given reference without copying it.
 */
package com.selmetec.dls.features.library.payload;

import com.selmetec.dls.features.library.model.BookCopy;

public class BookPayload {
    public BookCopy book;

    public BookPayload(BookCopy book) {
        this.book = book;
    }
}
