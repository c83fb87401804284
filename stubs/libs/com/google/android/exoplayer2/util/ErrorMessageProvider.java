// Stand-in for ExoPlayer 2.8's ErrorMessageProvider.
package com.google.android.exoplayer2.util;

import android.util.Pair;

public interface ErrorMessageProvider<T extends Throwable> {

    Pair<Integer, String> getErrorMessage(T throwable);
}
