// Stand-in for ExoPlayer 2.8's SingleSampleMediaSource: a renderer can't run here; holds what it is given.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource extends BaseMediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Format format;
    private final long durationUs;

    private SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format,
                                    long durationUs) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.format = format;
        this.durationUs = durationUs;
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Only stores its arguments, whereas ExoPlayer's source loads the one sample from the URI
         * once prepared.
         */
        public SingleSampleMediaSource createMediaSource(Uri uri, Format format, long durationUs) {
            return new SingleSampleMediaSource(uri, dataSourceFactory, format, durationUs);
        }
    }
}
