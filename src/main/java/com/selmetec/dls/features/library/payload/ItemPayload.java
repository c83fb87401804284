/*
 * Carries one Book, storing the given reference as it is.
 */
package com.selmetec.dls.features.library.payload;

import com.selmetec.dls.features.library.model.Book;

public class ItemPayload {
    public Book item;

    public ItemPayload(Book item) {
        this.item = item;
    }
}
