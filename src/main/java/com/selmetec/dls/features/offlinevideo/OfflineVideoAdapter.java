/*
 * Shows the stored offline videos as a RecyclerView list, one row per OfflineVideo. ListAdapter
 * diffs each submitted list off the main thread with OfflineVideoDiffCallback, then rebinds only
 * the rows that changed. Binding fills in the name and attaches two click listeners. Tapping the
 * row opens the video, and the delete button passes the video to the OnDeleteClickListener given
 * to the adapter, which decides what deleting does.
 */
package com.selmetec.dls.features.offlinevideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

public final class OfflineVideoAdapter extends ListAdapter<OfflineVideo, OfflineVideoAdapter.OfflineVideoViewHolder> {
    private final OnDeleteClickListener deleteClickListener;

    public OfflineVideoAdapter(OnDeleteClickListener deleteClickListener) {
        super(new OfflineVideoAdapter.OfflineVideoDiffCallback());
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onBindViewHolder(OfflineVideoViewHolder holder, int position) {
        // getItem reads from the list last submitted to ListAdapter, so the position must be in
        // that list's range.
        Object item = this.getItem(position);
        holder.bind((OfflineVideo) item, this.deleteClickListener);
    }

    @Override
    public OfflineVideoAdapter.OfflineVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. parent is still passed
        // so the item layout's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_video, parent, false);
        return new OfflineVideoAdapter.OfflineVideoViewHolder(view);
    }

    /**
     * areContentsTheSame compares whole items with equals (uri and name), while areItemsTheSame
     * compares only uri. Two videos with the same uri but different names pass areItemsTheSame
     * and fail areContentsTheSame.
     */
    public static final class OfflineVideoDiffCallback extends DiffUtil.ItemCallback<OfflineVideo> {

        @Override
        public boolean areContentsTheSame(OfflineVideo oldItem, OfflineVideo newItem) {
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(OfflineVideo oldOfflineVideo, OfflineVideo newOfflineVideo) {
            return kotlin.jvm.internal.Intrinsics.areEqual(oldOfflineVideo.getUri(), newOfflineVideo.getUri());
        }
    }

    public static final class OfflineVideoViewHolder extends RecyclerView.ViewHolder {

        public OfflineVideoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Listeners are set again on every bind because holders are recycled across positions.
         * Keeping old listeners would act on a previous row's video.
         */
        public final void bind(OfflineVideo offlineVideo, OnDeleteClickListener deleteClickListener) {
            View itemView = this.itemView;
            TextView nameTextView = (TextView) itemView.findViewById(ResourceIds.offlineVideoNameTextView);
            nameTextView.setText(offlineVideo.getName());
            itemView.setOnClickListener(new OpenVideoClickListener(itemView, offlineVideo, deleteClickListener));
            ImageButton deleteButton = (ImageButton) itemView.findViewById(ResourceIds.deleteOfflineVideoButton);
            deleteButton.setOnClickListener(new DeleteVideoClickListener(offlineVideo, deleteClickListener));
        }
    }

    /**
     * Implemented by the screen that owns the list, and called from DeleteVideoClickListener with
     * the row's video.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(OfflineVideo offlineVideo);
    }
}
