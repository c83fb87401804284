// Stand-in for ExoPlayer 2.8's TransferListener: a renderer can't run here; nothing reports transfers to it.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
