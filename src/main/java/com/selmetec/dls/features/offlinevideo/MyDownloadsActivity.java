/*
 * Lists the downloaded videos and shows the download currently in progress. onCreate takes the
 * shared downloader from DownloadManagerHolder and sets up a RecyclerView whose delete clicks open
 * DeleteVideoDialog. It then observes two streams from OfflineVideoViewModel: the list of finished
 * videos, and the single video in progress, which drives the DownloadingView and its stop, restart
 * and delete buttons. Between onStart and onStop the activity is also registered on the EventBus,
 * so progress events posted by ExoDownloadService update the same DownloadingView directly,
 * between view-model updates.
 */
package com.selmetec.dls.features.offlinevideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;

public final class MyDownloadsActivity extends BaseActivity {
    /**
     * Static launcher; the marker constructor argument is passed null.
     */
    public static final Launcher launcher = new Launcher(null);
    public OfflineVideoAdapter adapter;
    public OfflineVideoDownloader downloadTracker;
    private HashMap viewCache;

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intent intent = new Intent(context, MyDownloadsActivity.class);
            context.startActivity(intent);
        }
    }

    public static final void launch(Context context) {
        launcher.start(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Intents coming from the download notification are not handled further
        if (intent.getIntExtra("notificationId", 0) != 50341) {
            // Any other intent goes to BaseActivity, including one without the extra, since the
            // extra defaults to 0.
            super.handleIntent(intent);
        }
    }

    /**
     * Found views are returned from the cache afterwards. An id that finds nothing caches null and
     * is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public final OfflineVideoAdapter getAdapter() {
        return this.adapter;
    }

    public final OfflineVideoDownloader getDownloadTracker() {
        return this.downloadTracker;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_downloads);
        // The returned manager is discarded; the downloader is fetched from the same holder on the
        // next line.
        DownloadManagerHolder.getDownloadManager(this);
        this.downloadTracker = DownloadManagerHolder.getDownloadListener(this);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedViewById(ResourceIds.recyclerView)).addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, 1));
        this.adapter = new OfflineVideoAdapter(new OfflineVideoAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(OfflineVideo offlineVideo) {
                // Each click creates a new dialog tagged "DeleteVideoDialog", and that dialog
                // performs the removal itself.
                DeleteVideoDialog.companion.newInstance(offlineVideo).show(MyDownloadsActivity.this.getSupportFragmentManager(), "DeleteVideoDialog");
            }
        });
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        recyclerView2.setAdapter(this.adapter);
        // ViewModelProviders.of(this) returns the same view model across configuration changes, so
        // the observers reattach to the data it already holds.
        ViewModel model = ViewModelProviders.of(this).get(OfflineVideoViewModel.class);
        OfflineVideoViewModel offlineVideoViewModel = (OfflineVideoViewModel) model;
        offlineVideoViewModel.getOfflineVideos().observe(this, new Observer<List<OfflineVideo>>() {
            @Override
            public final void onChanged(List<OfflineVideo> list) {
                // Null updates are ignored. An empty list shows the empty-state text and still
                // submits an empty list to the adapter.
                if (list == null) {
                    return;
                }
                TextView emptyView = (TextView) MyDownloadsActivity.this.findCachedViewById(ResourceIds.emptyOfflineTextView);
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                // A new mutable copy of the list is submitted on each change.
                MyDownloadsActivity.this.getAdapter().submitList(kotlin.collections.CollectionsKt.toMutableList(list));
            }
        });
        offlineVideoViewModel.getOptionalCourses().observe(this, new Observer<DownloadingVideo>() {
            @Override
            public final void onChanged(final DownloadingVideo downloadingVideo) {
                // Null means nothing is downloading, so the progress panel is hidden.
                if (downloadingVideo == null) {
                    ViewGroup group = (DownloadingView) MyDownloadsActivity.this.findCachedViewById(ResourceIds.downloadingView);
                    group.setVisibility(View.GONE);
                } else {
                    ViewGroup group = (DownloadingView) MyDownloadsActivity.this.findCachedViewById(ResourceIds.downloadingView);
                    group.setVisibility(View.VISIBLE);
                    ((DownloadingView) MyDownloadsActivity.this.findCachedViewById(ResourceIds.downloadingView)).setup(downloadingVideo);
                    ((DownloadingView) MyDownloadsActivity.this.findCachedViewById(ResourceIds.downloadingView))
                            .setListener(new DownloadingView.DownloadingListener() {
                        @Override
                        public void onDeleteRequested() {
                            // Delete passes the captured video, while stop and restart pass
                            // nothing and act on whatever the downloader tracks.
                            MyDownloadsActivity.this.getDownloadTracker().removeDownloadingVideo(downloadingVideo);
                        }

                        @Override
                        public void onStopRequested() {
                            MyDownloadsActivity.this.getDownloadTracker().stopDownloads();
                        }

                        @Override
                        public void onRestartRequested() {
                            MyDownloadsActivity.this.getDownloadTracker().restartFirstTask();
                        }
                    });
                }
            }
        });
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread. It updates the panel's
     * contents but never its visibility, so a hidden panel stays hidden.
     */
    @org.greenrobot.eventbus.Subscribe
    public final void onOfflineEvent(OfflineVideoInfo offlineVideoInfo) {
        ((DownloadingView) findCachedViewById(ResourceIds.downloadingView)).setName(offlineVideoInfo.getName());
        ((DownloadingView) findCachedViewById(ResourceIds.downloadingView)).setStatus(offlineVideoInfo.getState());
        ((DownloadingView) findCachedViewById(ResourceIds.downloadingView)).setProgress(offlineVideoInfo.getPercentage());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so events arrive only while the activity is
        // started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
