/*
 * Shows the list of forums, loads it on a background path and opens a forum's theme list when a
 * row is tapped. A refresh, whether from the menu or the first resume, starts a worker thread that
 * runs the forum load task and then blocks on a shared lock until the task's completion callback
 * signals it. When the thread wakes, it restores the refresh menu item and shows either the list
 * header or the empty notice. The callback refills the shared forum list, updates the adapter and
 * copies the list into the application's forum cache.
 */
package com.selmetec.dls.features.learning_support.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Node;
import com.selmetec.dls.tasks.ForumsLoadTask;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapters.ForumAdapter;

import java.util.ArrayList;
import java.util.List;

public class ForumListActivity extends BaseActivity {
    /**
     * Monitor shared by the refresher's worker thread, which waits on it, and the load task's
     * completion callback, which notifies it.
     */
    final Object lock = new Object();
    /**
     * Backing list handed to the adapter, so the same instance is cleared and refilled in place
     * rather than replaced.
     */
    List<Node> forums = new ArrayList<>();
    /**
     * Stays null until the menu is created, so refreshForum can run before the spinner can be
     * attached.
     */
    Menu optionsMenu;
    ViewGroup header;
    ForumAdapter adapter;
    private ListView listView;
    private ForumListRefresher refreshState;

    public static void open(final Context context) {
        final Intent intent = new Intent(context, ForumListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);

        listView = findViewById(R.id.listForum);
        header = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_forum_header, listView, false);
        // Added as non-selectable with null data, so taps on the header give a non-Node item,
        // which the click listener's instanceof check filters out.
        listView.addHeaderView(header, null, false);
        // Hidden until a load finishes with at least one forum.
        header.setVisibility(View.GONE);
        ((TextView) header.findViewById(R.id.txtForumName)).setTypeface(DlsApp.storage.getRegularTypeface());

        adapter = new ForumAdapter(this, R.layout.activity_forum, forums);
        listView.setAdapter(adapter);
        // Positions count the header row, so getItemAtPosition is used instead of indexing the
        // forums list directly.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            final Object item = parent.getItemAtPosition(position);
            if (item instanceof Node) {
                final Node forum = (Node) item;
                final Intent intent = new Intent(getBaseContext(), ForumThemeListActivity.class);
                intent.putExtra("forum", forum);
                startActivity(intent);
            }
        });

        findViewById(R.id.txtForumEmptyNotice).setVisibility(View.GONE);
        // Created last, so onResume, which runs after onCreate, always finds a refresher.
        refreshState = new ForumListRefresher();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.forum, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_forum_refresh:
                refreshForum();
                break;
        }
        // The refresh case still falls through to the base handler, whose return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    private void refreshForum() {
        // The rotating icon replaces the refresh item's action view while loading; the refresher's
        // finish step removes it again.
        if (optionsMenu != null) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ImageView iv = (ImageView) inflater.inflate(R.layout.imageview_refresh_action, null);
            final Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);
            optionsMenu.findItem(R.id.menu_forum_refresh).setActionView(iv);
        }

        // The loading flag stops a second worker thread from starting while one is running, though
        // a second tap still swaps in a new spinner view.
        if (!refreshState.loading) {
            refreshState.startRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads automatically only the first time; once loaded is true, even after a load that
        // returned null, only the menu triggers a reload.
        if (!refreshState.loaded && forums.isEmpty()) {
            refreshForum();
        }
    }

    private class ForumListRefresher {
        boolean loaded = false;
        boolean loading = false;

        void startRefresh() {
            final Runnable updater = () -> {
                // Set on the worker thread and cleared later on the UI thread, so it is not set
                // yet in the short gap after start() returns.
                loading = true;
                runOnUiThread(() -> findViewById(R.id.txtForumEmptyNotice).setVisibility(View.GONE));
                try {
                    // The lock is held across execute() and wait(), so the callback's synchronized
                    // block cannot take it and notify until wait() has released it, and the signal
                    // cannot be lost.
                    synchronized (lock) {
                        try {
                            new ForumListLoadTask().execute();
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // Runs whether the wait ended normally or was interrupted, so the spinner is
                    // always removed and the flags reset.
                    runOnUiThread(() -> {
                        if (optionsMenu != null) {
                            final MenuItem item = optionsMenu.findItem(R.id.menu_forum_refresh);
                            if (item != null) {
                                final View view = item.getActionView();
                                if (view != null) {
                                    view.clearAnimation();
                                    item.setActionView(null);
                                }
                            }
                        }

                        // Example: a load returning three forums shows the header and hides the
                        // notice, while an empty result shows the notice and hides the header.
                        if (forums.isEmpty()) {
                            findViewById(R.id.txtForumEmptyNotice).setVisibility(View.VISIBLE);
                            header.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.txtForumEmptyNotice).setVisibility(View.GONE);
                            header.setVisibility(View.VISIBLE);
                        }
                        loaded = true;
                        loading = false;
                    });
                }
            };

            new Thread(updater).start();
        }
    }

    private class ForumListLoadTask extends ForumsLoadTask {
        /**
         * Looked up when the task is constructed, which happens on the worker thread inside
         * startRefresh.
         */
        ProgressBar progressBar = findViewById(R.id.progressBar);

        @Override
        protected Context getContext() {
            return ForumListActivity.this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute() is called from the worker thread, so the progress bar change is posted to
            // the UI thread.
            runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
        }

        @Override
        protected void onPostExecute(final List<Node> result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            // A null result keeps the previous list and cache as they were and only releases the
            // waiting thread.
            if (result != null) {
                forums.clear();
                if (result.size() > 0) {
                    forums.addAll(result);
                }
                adapter.notifyDataSetChanged();
                final DlsApp app = (DlsApp) getApplicationContext();
                // The cache is rebuilt from the refreshed list, so it mirrors what the adapter now
                // shows.
                app.getAssignmentState().forumCache.clear();
                if (ForumListActivity.this.forums != null) {
                    app.getAssignmentState().forumCache.addAll(ForumListActivity.this.forums);
                }
            }

            // Must run on every path, or the refresher thread would stay blocked in wait() with
            // loading left true.
            synchronized (lock) {
                lock.notify();
            }
        }
    }
}
