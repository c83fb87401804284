// Stand-in for ExoPlayer 2.8's DefaultDataSourceFactory: a renderer can't run here; holds what it is given.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
        this.listener = null;
        // The base factory stays null, whereas ExoPlayer builds an HTTP data source factory from
        // the user agent.
        this.baseDataSourceFactory = null;
    }

    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
                                    DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.userAgent = null;
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }
}
