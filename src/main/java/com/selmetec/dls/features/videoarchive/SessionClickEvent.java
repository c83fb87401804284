/*
 * Event for a clicked video session, converted at once into the ArchiveItem the fragment's load
 * task consumes.
 */
package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.features.videoarchive.data.VideoSession;
import com.selmetec.dls.model.ArchiveItem;

public class SessionClickEvent {
  public ArchiveItem archive;

  public SessionClickEvent(VideoSession session) {
    archive = new ArchiveItem(session);
  }
}
