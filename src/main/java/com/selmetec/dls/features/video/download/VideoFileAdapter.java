/*
 * Backs a list view of VideoFile entries and shows each file's name in a recycled row. The adapter
 * keeps the same ArrayList for its whole life. setFiles replaces that list's contents in place and
 * notifies the view, so the reference never changes.
 */
package com.selmetec.dls.features.video.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoFileAdapter extends BaseAdapter {

    private final ArrayList<VideoFile> videoFiles;

    public VideoFileAdapter() {
        // Delegates with mask 1, which puts a fresh empty list in place of the null argument.
        this(null, 1, null);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public VideoFile getItem(int position) {
        Object obj = this.videoFiles.get(position);
        Intrinsics.checkExpressionValueIsNotNull(obj, "videoFiles[position]");
        return (VideoFile) obj;
    }

    public int getCount() {
        return this.videoFiles.size();
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates item_video_file only when no view is offered for reuse; a recycled view is
            // kept and only gets new text.
            view = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.item_video_file, viewGroup, false);
        }
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        TextView textView = (TextView) view.findViewById(ResourceIds.unitVideoFileName);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.unitVideoFileName");
        textView.setText(this.videoFiles.get(position).getName());
        return view;
    }

    public VideoFileAdapter(ArrayList<VideoFile> videoFiles) {
        Intrinsics.checkParameterIsNotNull(videoFiles, "videoFiles");
        this.videoFiles = videoFiles;
    }

    public final void setFiles(List<VideoFile> files) {
        Intrinsics.checkParameterIsNotNull(files, "files");
        this.videoFiles.clear();
        // Copies into the existing list rather than keeping files itself, so later changes to the
        // caller's list are not seen.
        this.videoFiles.addAll(files);
        notifyDataSetChanged();
    }

    // Uses an empty list when bit 1 of the mask is set.
    public VideoFileAdapter(ArrayList videoFiles, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArrayList() : videoFiles);
    }
}
