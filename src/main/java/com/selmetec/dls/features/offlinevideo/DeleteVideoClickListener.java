/*
 * Forwards a tap on a row's delete button to the adapter's OnDeleteClickListener, passing the
 * OfflineVideo fixed at construction so each row reports its own video.
 */
package com.selmetec.dls.features.offlinevideo;

import android.view.View;

final class DeleteVideoClickListener implements View.OnClickListener {
    final OfflineVideo offlineVideo;
    final OfflineVideoAdapter.OnDeleteClickListener deleteClickListener;

    @Override
    public final void onClick(View v) {
        this.deleteClickListener.onDeleteClick(this.offlineVideo);
    }

    DeleteVideoClickListener(OfflineVideo offlineVideo, OfflineVideoAdapter.OnDeleteClickListener deleteClickListener) {
        this.offlineVideo = offlineVideo;
        this.deleteClickListener = deleteClickListener;
    }
}
