package com.selmetec.dls.features.offlinevideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

/**
 * List adapter for saved videos, diffed by OfflineVideoDiffCallback. A row's delete button
 * forwards to the listener given here.
 */
public final class OfflineVideoAdapter extends o<OfflineVideo, OfflineVideoAdapter.OfflineVideoViewHolder> {
    private final OnDeleteClickListener deleteClickListener;

    public OfflineVideoAdapter(OnDeleteClickListener deleteClickListener) {
        super(new OfflineVideoAdapter.OfflineVideoDiffCallback());
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void t(OfflineVideoViewHolder holder, int position) {
        Object item = this.E(position);
        // The cast is needed because the item comes back typed as Object.
        holder.bind((OfflineVideo) item, this.deleteClickListener);
    }

    @Override
    public OfflineVideoAdapter.OfflineVideoViewHolder v(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_video, parent, false);
        return new OfflineVideoAdapter.OfflineVideoViewHolder(view);
    }

    /**
     * a compares whole items with equals (uri and name), while b compares only uri. Two videos
     * with the same uri but different names pass b and fail a.
     */
    public static final class OfflineVideoDiffCallback extends androidx.recyclerview.widget.h_2.d<OfflineVideo> {

        @Override
        public boolean a(OfflineVideo oldItem, OfflineVideo newItem) {
            return k.u.d.i_2.a(oldItem, newItem);
        }

        @Override
        public boolean b(OfflineVideo oldOfflineVideo, OfflineVideo newOfflineVideo) {
            return k.u.d.i_2.a(oldOfflineVideo.getUri(), newOfflineVideo.getUri());
        }
    }

    public static final class OfflineVideoViewHolder extends RecyclerView.d0 {

        public OfflineVideoViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(OfflineVideo offlineVideo, OnDeleteClickListener deleteClickListener) {
            View itemView = this.b_3;
            // Views are looked up on every bind rather than cached in the holder.
            TextView nameTextView = (TextView) itemView.findViewById(ResourceIds.offlineVideoNameTextView);
            nameTextView.setText(offlineVideo.getName());
            // Tapping the row opens the video; only the delete button reaches deleteClickListener.
            // Both listeners are replaced on each bind, so a recycled row never keeps the old
            // video.
            itemView.setOnClickListener(new OpenVideoClickListener(itemView, offlineVideo, deleteClickListener));
            ImageButton deleteButton = (ImageButton) itemView.findViewById(ResourceIds.deleteOfflineVideoButton);
            deleteButton.setOnClickListener(new DeleteVideoClickListener(offlineVideo, deleteClickListener));
        }
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(OfflineVideo offlineVideo);
    }
}
