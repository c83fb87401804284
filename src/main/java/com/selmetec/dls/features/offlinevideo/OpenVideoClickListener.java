/*
 * Opens the offline video player for a row's video when the row is tapped.
 */
package com.selmetec.dls.features.offlinevideo;

import android.content.Context;
import android.view.View;

import com.selmetec.dls.features.video.OfflineVideoActivity;
import com.selmetec.dls.features.video.VideoParams;

final class OpenVideoClickListener implements View.OnClickListener {
    final View itemView;
    final OfflineVideo offlineVideo;

    @Override
    public final void onClick(View v) {
        OfflineVideoActivity.OfflineVideoCompanion companion = OfflineVideoActivity.Companion;
        Context context = this.itemView.getContext();

        // Wraps the single uri in a one-element list and pairs it with the name. The activity is
        // then started with the row view's context.
        VideoParams vp = new VideoParams(kotlin.collections.CollectionsKt.arrayListOf(new String[]{this.offlineVideo.getUri()}), this.offlineVideo.getName());

        companion.start(context, vp);
    }

    OpenVideoClickListener(View itemView, OfflineVideo offlineVideo, OfflineVideoAdapter.OnDeleteClickListener deleteClickListener) {
        this.itemView = itemView;
        this.offlineVideo = offlineVideo;
    }
}
