/*
 * Empty event that CreatePlaylistDialog posts after creating a playlist.
 */
package com.selmetec.dls.features.videoarchive;

public class PlaylistCreatedEvent {
}
