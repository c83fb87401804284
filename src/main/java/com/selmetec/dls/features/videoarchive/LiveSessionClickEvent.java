/*
 * Immutable event wrapping one ArchiveItem. VideoArchiveFragment handles it by loading that item
 * for download unless a download is already running.
 */
package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.model.ArchiveItem;

public final class LiveSessionClickEvent {

    private final ArchiveItem session;

    public LiveSessionClickEvent(final ArchiveItem liveClassSessionArchived) {
        this.session = liveClassSessionArchived;
    }

    public final ArchiveItem getSession() {
        return this.session;
    }
}
