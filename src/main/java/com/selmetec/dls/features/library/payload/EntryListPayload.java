/*
 * Holds a list of Entity entries plus a title. One public constructor takes entries with an empty
 * title; the other takes a title and starts with a new, empty, mutable list.
 */
package com.selmetec.dls.features.library.payload;

import com.selmetec.dls.features.library.model.Entity;

import java.util.ArrayList;
import java.util.List;

public class EntryListPayload {
    public List<Entity> entries;
    public String title;

    public EntryListPayload(List<Entity> entries) {
        this(entries, "");
    }

    private EntryListPayload(List<Entity> entries, String title) {
        this.entries = entries;
        this.title = title;
    }

    public EntryListPayload(String title) {
        this(new ArrayList<>(), title);
    }
}
