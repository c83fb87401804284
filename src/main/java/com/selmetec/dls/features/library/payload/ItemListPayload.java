/*
 * Holds a list of Book items plus a title. Passing items gives an empty title, while passing a
 * title starts with a new, empty, mutable list.
 */
package com.selmetec.dls.features.library.payload;

import com.selmetec.dls.features.library.model.Book;

import java.util.ArrayList;
import java.util.List;

public class ItemListPayload {
    public List<Book> items;
    public String title;

    public ItemListPayload(List<Book> items) {
        this(items, "");
    }

    private ItemListPayload(List<Book> items, String title) {
        this.items = items;
        this.title = title;
    }

    public ItemListPayload(String title) {
        this(new ArrayList<>(), title);
    }
}
