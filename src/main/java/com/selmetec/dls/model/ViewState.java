/*
 * Mutable holder for an index, a title and a subtitle; the index starts at 0 and the title and
 * subtitle start as empty strings, not null.
 */
package com.selmetec.dls.model;

public final class ViewState {
    private int index;
    private String title = "";
    private String subtitle = "";

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
