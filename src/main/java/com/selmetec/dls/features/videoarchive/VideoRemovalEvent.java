/*
 * Carries the id of a video to remove from the selected playlist.
 */
package com.selmetec.dls.features.videoarchive;

public class VideoRemovalEvent {
  public int videoId;

  public VideoRemovalEvent(int videoId) {
    this.videoId = videoId;
  }
}
