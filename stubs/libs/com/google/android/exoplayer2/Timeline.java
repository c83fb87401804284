// Stand-in for ExoPlayer 2.8's Timeline: a renderer can't run here; holds what it is given.
package com.google.android.exoplayer2;

/**
 * The windows of what a player holds. The stand-in player holds at most one source, so its
 * timeline has one window or none.
 */
public abstract class Timeline {

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            throw new IndexOutOfBoundsException();
        }
    };

    public static final class Window {
        public boolean isSeekable;
        public boolean isDynamic;
        public long durationUs = C.TIME_UNSET;

        public Window set(boolean isSeekable, boolean isDynamic, long durationUs) {
            this.isSeekable = isSeekable;
            this.isDynamic = isDynamic;
            this.durationUs = durationUs;
            return this;
        }
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window);
}
