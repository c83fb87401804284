/*
 * Lists live class sessions kept in the app's shared assignment state and opens the video stream
 * of a session that is running. A resume, the refresh menu action, or a notification intent other
 * than chat calls startRefresh, which spins the refresh icon and, unless a load is in progress,
 * runs a refresh on a new thread. That thread starts a SessionsLoadTask and waits on a shared lock
 * until the task's onPostExecute notifies it. It then, on the UI thread, copies the loaded
 * sessions into the shared list, updates the adapter and the empty notice, and stops the icon.
 */
package com.selmetec.dls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Maintenance;
import com.selmetec.dls.util.DialogHelper;
import com.selmetec.dls.tasks.ContextTask;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.video.LiveVideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.gcm.NotificationStore;
import com.selmetec.dls.ui.adapters.LiveClassAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveClassSessionsActivity extends BaseActivity {
    public static final String TAG = LiveClassSessionsActivity.class.getSimpleName();
    /**
     * Shared between the refresh thread, which waits on it, and SessionsLoadTask.onPostExecute,
     * which notifies it.
     */
    final Object lock = new Object();
    LiveClassAdapter adapter;
    /**
     * Last non-empty result from SessionsLoadTask; it stays null until one arrives and keeps the
     * earlier list when a later load returns empty.
     */
    List<Maintenance> sessions;
    LinearLayout progressBar;
    private ListView listView;
    private SessionRefresher refresher;
    /**
     * Kept from onCreateOptionsMenu; while it is null, startRefresh skips the spinning icon.
     */
    Menu optionsMenu;

    private void startRefresh() {
        if (optionsMenu != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflated image becomes the refresh item's action view and spins until the
            // refresh thread's UI update clears it.
            ImageView refreshImageView = (ImageView) inflater.inflate(R.layout.imageview_refresh_action, null);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            rotation.setRepeatCount(Animation.INFINITE);
            refreshImageView.startAnimation(rotation);
            MenuItem refreshActionItem = optionsMenu.findItem(R.id.menu_live_class_sessions_refresh);
            refreshActionItem.setActionView(refreshImageView);
        }

        // The icon starts spinning even when a refresh is already running; only the load itself is
        // skipped.
        if (!refresher.loading) {
            refresher.refreshSessions();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, LiveClassSessionsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", 0);
        // Notification id 2 opens the chat sessions screen; any other id, including a missing one
        // read as 0, dismisses notification 3 and refreshes.
        if (notificationId == 2) {
            Intent _intent = new Intent(LiveClassSessionsActivity.this, ChatSessionsActivity.class);
            startActivity(_intent);
        } else {
            NotificationStore.getInstance(this).dismiss(3);
            startRefresh();
        }
    }

    protected void openStream(String streamType, Maintenance session) {
        ArrayList<String> urlList = new ArrayList<>();
        // HTTP plays getStartTime(), RTSP plays getEndTime() and RTMP plays getLocation() as the
        // stream URL; an unknown type adds nothing, so no player opens.
        if (streamType.contentEquals("HTTP")) {
            urlList.add(session.getStartTime());
        } else if (streamType.contentEquals("RTSP")) {
            urlList.add(session.getEndTime());
        } else if (streamType.contentEquals("RTMP")) {
            urlList.add(session.getLocation());
        }
        if (!urlList.isEmpty()) {
            VideoParams videoParams = new VideoParams(urlList, session.getTitle(), session.getNote(), session.getMaintenanceId());
            LiveVideoActivity.launch(LiveClassSessionsActivity.this, videoParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class_sessions);

        // The adapter wraps the shared liveClassSessions list itself, so the refresh's clear and
        // addAll appear after notifyDataSetChanged.
        adapter = new LiveClassAdapter(this, R.layout.activity_live_class_sessions, app.getAssignmentState().liveClassSessions);

        listView = (ListView) findViewById(R.id.listLiveClassSessions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Maintenance) {
                Maintenance session = (Maintenance) item;
                int messageResId = 0;

                // getDurationMinutes works as a status code: 0 means not started, 2 paused, any
                // other value below 3 (for example 1) playable, and 3 or more ended.
                if (session.getDurationMinutes() == 0)
                    messageResId = R.string.live_class_video_not_started;
                else if (session.getDurationMinutes() == 2)
                    messageResId = R.string.live_class_video_paused;
                else if (session.getDurationMinutes() < 3) {
                    List<String> streamProtocols = new ArrayList<>();
                    // HTTP is chosen when getStartTime() is set; RTSP is used only when that is
                    // null and getEndTime() is set.
                    if (session.getStartTime() != null)
                        streamProtocols.add("HTTP");
                    else if (session.getEndTime() != null)
                        streamProtocols.add("RTSP");
                    if (streamProtocols.size() == 0) {
                        // With neither URL present, a dialog reports the video as unavailable, and
                        // no toast follows because messageResId stays 0.
                        DialogHelper.showDialog(getBaseContext(), getString(R.string.app_name), R.mipmap.ic_launcher, null, getString(R.string.live_class_video_not_available), getString(R.string.ok));
                    } else if (streamProtocols.size() == 1) {
                        openStream(streamProtocols.get(0), session);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.live_class_select_stream_type));
                        builder.setItems(streamProtocols.toArray(new String[streamProtocols.size()]), (dialog, i) -> {
                            dialog.dismiss();
                            openStream(streamProtocols.get(i), session);
                        });
                        builder.show();
                    }
                } else
                    messageResId = R.string.live_class_video_ended;

                if (messageResId != 0) {
                    Toast.makeText(parent.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView txtEmptyNotice = findViewById(R.id.txtLiveClassSessionsEmptyNotice);
        // The empty notice starts hidden and is shown only after a refresh ends with an empty
        // list.
        txtEmptyNotice.setVisibility(View.GONE);

        progressBar = (LinearLayout) findViewById(R.id.layoutLiveClassSessionsProgressBar);
        progressBar.setVisibility(View.GONE);
        // Created last; onResume runs after onCreate and relies on it through startRefresh.
        refresher = new SessionRefresher();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_live_class_sessions, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_live_class_sessions_refresh) {
            startRefresh();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses notification 3 and reloads the sessions each time the screen comes back to the
        // foreground.
        NotificationStore.getInstance(this).dismiss(3);
        startRefresh();
    }

    private class SessionRefresher {
        boolean loading = false;

        void refreshSessions() {
            // The refresh runs on its own thread because it blocks in lock.wait() until the load
            // finishes, and that must not happen on the UI thread.
            Runnable runnable = () -> {
                loading = true;
                LiveClassSessionsActivity.this.runOnUiThread(() -> {
                    TextView txtEmptyNotice = findViewById(R.id.txtLiveClassSessionsEmptyNotice);
                    txtEmptyNotice.setVisibility(View.GONE);
                });
                try {
                    // Start the load task and block this thread until it delivers its result
                    synchronized (lock) {
                        try {
                            // The task starts while this thread holds the lock, and onPostExecute
                            // must take the same lock to notify, so the notify cannot arrive
                            // before wait() has released it.
                            new SessionsLoadTask().execute();
                            lock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt only prints the trace; the finally block still
                            // publishes whatever sessions holds.
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // Posted in finally so the icon stops and the list updates whether the wait
                    // ended by notify or by interrupt.
                    LiveClassSessionsActivity.this.runOnUiThread(() -> {
                        if (optionsMenu != null) {
                            MenuItem refreshActionItem = optionsMenu.findItem(R.id.menu_live_class_sessions_refresh);
                            if (refreshActionItem != null) {
                                View view = refreshActionItem.getActionView();
                                if (view != null) {
                                    view.clearAnimation();
                                    refreshActionItem.setActionView(null);
                                }
                            }
                        }

                        progressBar.setVisibility(View.GONE);
                        // Clearing and refilling keeps the adapter's list object the same; when
                        // sessions is null the list stays empty and the empty notice shows.
                        app.getAssignmentState().liveClassSessions.clear();
                        if (sessions != null)
                            app.getAssignmentState().liveClassSessions.addAll(sessions);
                        adapter.notifyDataSetChanged();
                        TextView txtEmptyNotice = findViewById(R.id.txtLiveClassSessionsEmptyNotice);
                        if (app.getAssignmentState().liveClassSessions.isEmpty()) {
                            txtEmptyNotice.setVisibility(View.VISIBLE);
                        } else {
                            txtEmptyNotice.setVisibility(View.GONE);
                        }
                        // Cleared on the UI thread only after the list is shown, and startRefresh
                        // also runs on the UI thread, so no new refresh starts before this one has
                        // published its result.
                        loading = false;
                    });
                }
            };
            new Thread(runnable).start();
        }
    }

    private class SessionsLoadTask extends ContextTask {
        @Override
        protected Context getContext() {
            return LiveClassSessionsActivity.this;
        }

        @Override
        protected void onPostExecute(List<Maintenance> sessionList) {
            super.onPostExecute(sessionList);
            // An empty result leaves sessions unchanged, and the notify runs either way, so the
            // waiting refresh thread wakes up.
            if (sessionList.size() > 0)
                sessions = sessionList;
            synchronized (lock) {
                lock.notify();
            }
        }
    }
}
