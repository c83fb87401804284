// Stand-in for ExoPlayer 2.8's BaseMediaSource: a renderer can't run here; a source only holds what it is given.
package com.google.android.exoplayer2.source;

public abstract class BaseMediaSource implements MediaSource {
}
