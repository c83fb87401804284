// Stand-in for ExoPlayer 2.8's MediaSource: a renderer can't run here; a source only holds what it is given.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
