// Stand-in for ExoPlayer 2.8's PlayerView: a renderer can't run here; holds the player and listeners it is given, draws no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

/**
 * A frame whose children (declared inside it in a layout) play the part of the controller: they
 * are shown together by showController and hidden again after the controller's timeout (five
 * seconds unless set; zero or less keeps them up), as in ExoPlayer, and the visibility listener
 * hears of each change. With hide-on-touch on, a tap shows or hides them. A subtitle view is its
 * first child.
 */
public class PlayerView extends FrameLayout {

    private static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    private final SubtitleView subtitleView;
    private Player player;
    private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;
    private PlayerControlView.VisibilityListener controllerVisibilityListener;
    private boolean controllerVisible = true;
    private int controllerShowTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    private boolean controllerHideOnTouch = true;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider) {
        this.errorMessageProvider = errorMessageProvider;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            setControllerVisible(false);
        }
    };

    public void showController() {
        setControllerVisible(true);
        removeCallbacks(hideAction);
        if (controllerShowTimeoutMs > 0) {
            postDelayed(hideAction, controllerShowTimeoutMs);
        }
    }

    public void hideController() {
        removeCallbacks(hideAction);
        setControllerVisible(false);
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
        if (controllerVisible) {
            showController();
        }
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        this.controllerHideOnTouch = controllerHideOnTouch;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controllerVisible && controllerHideOnTouch) {
            hideController();
        } else {
            showController();
        }
        return true;
    }

    private void setControllerVisible(boolean visible) {
        if (controllerVisible == visible) {
            return;
        }
        controllerVisible = visible;
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != subtitleView) {
                child.setVisibility(visibility);
            }
        }
        if (controllerVisibilityListener != null) {
            controllerVisibilityListener.onVisibilityChange(visibility);
        }
    }
}
