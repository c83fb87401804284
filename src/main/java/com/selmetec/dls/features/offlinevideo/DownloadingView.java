/*
 * Displays the single download in progress: its name, a status label, a progress bar with a
 * percentage, and stop, restart and delete buttons. setup fills the view from a DownloadingVideo,
 * and the individual setters also take live updates. A button press changes the enabled state of
 * its sibling buttons before the listener is told, so the opposite action becomes available at
 * once. setStatus later resets the stop and restart pair from the reported state. Child views are
 * looked up by id and cached.
 */
package com.selmetec.dls.features.offlinevideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.HashMap;

public final class DownloadingView extends ConstraintLayout {
    /**
     * Maps layout ids to child views. It is created lazily on the first lookup.
     */
    private HashMap viewCache;

    public interface DownloadingListener {
        void onDeleteRequested();

        void onRestartRequested();

        void onStopRequested();
    }

    public DownloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as its parent, so the ids looked up below resolve
        // among its own children.
        View.inflate(getContext(), R.layout.view_downloading, this);
    }

    /**
     * A found view is returned from the cache afterwards. An id that finds nothing stores null, so
     * it is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    /**
     * Each call replaces the click handlers of all three buttons, and the captured listener must
     * not be null.
     */
    public final void setListener(
        final DownloadingListener downloadingListener) {
        ((ImageButton) findCachedViewById(ResourceIds.stopDownloadButton)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Stop disables itself and enables restart, so only the opposite command is
                // offered until setStatus reports the real state.
                view.setEnabled(false);
                ImageButton imageButton = (ImageButton) DownloadingView.this.findCachedViewById(ResourceIds.restartDownloadButton);
                imageButton.setEnabled(true);
                downloadingListener.onStopRequested();
            }
        });
        ((ImageButton) findCachedViewById(ResourceIds.restartDownloadButton)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Restart mirrors stop: it disables itself and re-enables stop.
                view.setEnabled(false);
                ImageButton imageButton = (ImageButton) DownloadingView.this.findCachedViewById(ResourceIds.stopDownloadButton);
                imageButton.setEnabled(true);
                downloadingListener.onRestartRequested();
            }
        });
        ((ImageButton) findCachedViewById(ResourceIds.deleteDownloadButton)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Delete disables all three buttons. setStatus re-enables stop or restart, but
                // nothing in this view re-enables delete.
                view.setEnabled(false);
                ImageButton imageButton = (ImageButton) DownloadingView.this.findCachedViewById(ResourceIds.stopDownloadButton);
                imageButton.setEnabled(false);
                ImageButton imageButton2 = (ImageButton) DownloadingView.this.findCachedViewById(ResourceIds.restartDownloadButton);
                imageButton2.setEnabled(false);
                downloadingListener.onDeleteRequested();
            }
        });
    }

    public final void setName(String name) {
        TextView textView = (TextView) findCachedViewById(ResourceIds.offlineVideoNameTextView);
        textView.setText(name);
    }

    @SuppressLint({"SetTextI18n"})
    public final void setProgress(int progress) {
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.downloadProgressBar);
        progressBar.setProgress(progress);
        TextView textView = (TextView) findCachedViewById(ResourceIds.downloadPercentageTextView);
        StringBuilder sb = new StringBuilder();
        sb.append(progress);
        sb.append('%');
        textView.setText(sb.toString());
    }

    public final void setStatus(int state) {
        TextView textView = (TextView) findCachedViewById(ResourceIds.downloadStatusTextView);
        // The label text comes from ExoPlayer's TaskState.getStateString. State 1 enables only
        // stop, and any other state enables only restart.
        textView.setText(com.google.android.exoplayer2.offline.DownloadManager.TaskState.getStateString(state));
        if (state == 1) {
            ImageButton imageButton = (ImageButton) findCachedViewById(ResourceIds.stopDownloadButton);
            imageButton.setEnabled(true);
            ImageButton imageButton2 = (ImageButton) findCachedViewById(ResourceIds.restartDownloadButton);
            imageButton2.setEnabled(false);
            return;
        }
        ImageButton imageButton3 = (ImageButton) findCachedViewById(ResourceIds.stopDownloadButton);
        imageButton3.setEnabled(false);
        ImageButton imageButton4 = (ImageButton) findCachedViewById(ResourceIds.restartDownloadButton);
        imageButton4.setEnabled(true);
    }

    /**
     * setStatus also resets the stop and restart buttons, so calling setup undoes any enabling
     * done by earlier clicks.
     */
    public final void setup(DownloadingVideo downloadingVideo) {
        setName(downloadingVideo.getName());
        setStatus(downloadingVideo.getState());
        setProgress(downloadingVideo.getPercentage());
    }
}
