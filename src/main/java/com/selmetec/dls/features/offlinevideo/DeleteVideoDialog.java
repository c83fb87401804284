/*
 * Confirms the deletion of one downloaded video. Factory.newInstance stores the video in the
 * fragment arguments, onCreate reads it back into offlineVideo, and onCreateDialog builds a
 * cancelable AlertDialog that shows the video name with delete and cancel buttons. The delete
 * button hands the video to the shared OfflineVideoDownloader obtained from DownloadManagerHolder,
 * and the cancel button dismisses the fragment. Keeping the video in the arguments lets it be
 * restored when the fragment is recreated.
 */
package com.selmetec.dls.features.offlinevideo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import com.selmetec.companyacademy.R;

import java.util.HashMap;

public final class DeleteVideoDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Static entry point for building the dialog. Its marker constructor argument is passed null.
     */
    public static final Factory companion = new Factory(null);
    private OfflineVideo offlineVideo;
    private HashMap viewCache;

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final DeleteVideoDialog newInstance(OfflineVideo offlineVideo) {
            Bundle bundle = new Bundle();
            // This key must match the one read in onCreate, or offlineVideo stays null.
            bundle.putParcelable("extra_offline_video", offlineVideo);
            DeleteVideoDialog deleteVideoDialog = new DeleteVideoDialog();
            deleteVideoDialog.setArguments(bundle);
            return deleteVideoDialog;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        OfflineVideo video = this.offlineVideo;
        // If onCreate found no video, the message is null and the delete button passes null on to
        // removeOfflineVideo.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setCancelable(true).setMessage(video != null ? video.getName() : null).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                Context context = DeleteVideoDialog.this.getContext();
                // The downloader is fetched at click time from the dialog's current context rather
                // than being held as a field.
                OfflineVideoDownloader downloadListener = DownloadManagerHolder.getDownloadListener(context);
                downloadListener.removeOfflineVideo(DeleteVideoDialog.this.offlineVideo);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                DeleteVideoDialog.this.dismiss();
            }
        }).show();
        return dialog;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        OfflineVideo video = null;
        // Missing arguments or a missing key leave offlineVideo null instead of failing. The cast
        // assumes the parcelable stored under this key is an OfflineVideo.
        if (arguments != null) {
            Parcelable parcelable = arguments.getParcelable("extra_offline_video");
            if (parcelable != null) {
                video = (OfflineVideo) parcelable;
            }
        }
        this.offlineVideo = video;
    }
}
