// Stand-in for ExoPlayer 2.8's MergingMediaSource: a renderer can't run here; holds the sources it is given.
package com.google.android.exoplayer2.source;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MergingMediaSource extends BaseMediaSource {

    private final List<MediaSource> mediaSources;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = Collections.unmodifiableList(Arrays.asList(mediaSources));
    }
}
