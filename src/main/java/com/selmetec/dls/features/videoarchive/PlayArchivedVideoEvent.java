/*
 * Result of the fragment's archive load task: the fetched FilterSet, the clicked item, and whether
 * to download instead of stream.
 */
package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.model.ArchiveItem;
import com.selmetec.dls.model.FilterSet;

public class PlayArchivedVideoEvent {
  public FilterSet archive;
  public ArchiveItem session;
  public boolean offline;

  PlayArchivedVideoEvent(FilterSet archive, ArchiveItem session, boolean offline) {
    this.archive = archive;
    this.session = session;
    this.offline = offline;
  }
}
