package com.selmetec.dls.features.videoarchive;

/**
 * Marker posted after a playlist is deleted, so the playlist list is loaded again.
 */
public class PlaylistDeletedEvent {
}
