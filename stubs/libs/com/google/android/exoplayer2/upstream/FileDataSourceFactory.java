// Stand-in for ExoPlayer 2.8's FileDataSourceFactory: a renderer can't run here; holds what it is given.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {

    public FileDataSourceFactory() {
    }
}
