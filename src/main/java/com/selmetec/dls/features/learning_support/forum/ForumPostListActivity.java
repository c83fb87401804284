/*
 * Lists the posts of one forum theme, opens a tapped post and starts composing a new post. The
 * theme and forum arrive as serialized extras and fill a header row. A refresh starts a worker
 * thread that runs the post load task with a counts record built from the theme, then waits on a
 * shared lock until the task's completion callback refills the post list and signals it. The
 * thread then removes the menu spinner and shows or hides the empty notice.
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
import com.selmetec.dls.model.MessageDetail;
import com.selmetec.dls.model.MessageSummary;
import com.selmetec.dls.model.Node;
import com.selmetec.dls.tasks.CourseModels;
import com.selmetec.dls.tasks.CourseModelsProvider;
import com.selmetec.dls.tasks.PostsLoadTask;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapters.ForumPostAdapter;
import com.selmetec.dls.ui.adapters.InflaterArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ForumPostListActivity extends BaseActivity {
    /**
     * Read from the extras in onCreate; onCreate and the refresher use it without a null check.
     */
    MessageSummary theme;
    Menu optionsMenu;
    List<MessageDetail> posts = new ArrayList<>();
    InflaterArrayAdapter<MessageDetail> adapter;
    /**
     * Monitor shared by the refresher's worker thread, which waits on it, and
     * ForumPostLoadTask.onPostExecute, which notifies it.
     */
    final Object lock = new Object();
    private Node forum;
    private ListView listView;
    private ForumPostRefresher refreshState;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_post_list);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            theme = (MessageSummary) extras.getSerializable("forum_theme");
            forum = (Node) extras.getSerializable("forum");
        }

        listView = findViewById(R.id.listForumPost);

        final ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_forum_post_list_header, listView, false);
        listView.addHeaderView(header, null, false);

        // The header is already attached, so its text views are found through the list view.
        final TextView txtForumThemeName = listView.findViewById(R.id.txtForumThemeName);
        txtForumThemeName.setText(theme.getSubject());
        txtForumThemeName.setTypeface(DlsApp.storage.getRegularTypeface());
        final TextView txtForumName = listView.findViewById(R.id.txtForumName);
        txtForumName.setText(forum.getName());
        txtForumName.setTypeface(DlsApp.storage.getBoldTypeface());

        adapter = new ForumPostAdapter(this, R.layout.activity_forum_post_list, posts);
        listView.setAdapter(adapter);
        // The header row is non-selectable with null data, so taps on it fail the instanceof check
        // and do nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            final Object item = parent.getItemAtPosition(position);
            if (item instanceof MessageDetail) {
                final MessageDetail post = (MessageDetail) item;
                final Intent intent = new Intent(getBaseContext(), ForumPostViewActivity.class);
                intent.putExtra("forum_post", post);
                startActivity(intent);
            }
        });

        findViewById(R.id.txtForumPostEmptyNotice).setVisibility(View.GONE);
        refreshState = new ForumPostRefresher();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.forum_post, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_forum_post_new:
                final Intent intent = new Intent(this, ForumPostComposeActivity.class);
                // The theme's order number is passed as the compose screen's theme id, and its
                // subject as the prefilled name.
                intent.putExtra("forum_theme_id", theme.getOrderNumber());
                intent.putExtra("forum_theme_naziv", theme.getSubject());
                startActivity(intent);
                break;
            case R.id.menu_forum_post_refresh:
                refreshPosts();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void refreshPosts() {
        // While loading, the refresh item's action view is a rotating icon; the refresher's finish
        // step takes it away.
        if (optionsMenu != null) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ImageView iv = (ImageView) inflater.inflate(R.layout.imageview_refresh_action, null);
            final Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);
            optionsMenu.findItem(R.id.menu_forum_post_refresh).setActionView(iv);
        }

        // A refresh already running is not duplicated, though a spinner view is still attached
        // again.
        if (!refreshState.loading) {
            refreshState.startRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An automatic load happens only until a refresh has finished once, even if that load
        // returned null.
        if (!refreshState.loaded && posts.isEmpty()) {
            refreshPosts();
        }
    }

    private class ForumPostRefresher {
        boolean loaded = false;
        boolean loading = false;

        void startRefresh() {
            final Runnable updater = () -> {
                loading = true;
                runOnUiThread(() -> findViewById(R.id.txtForumPostEmptyNotice).setVisibility(View.GONE));
                try {
                    // Holding the lock through execute() and wait() keeps the callback from
                    // notifying before this thread is waiting, because the callback must first
                    // take the same lock.
                    synchronized (lock) {
                        try {
                            // Counts is an inner class created through a CourseModels instance;
                            // its fields are passed to the load task as they stand.
                            final CourseModels.Counts counts = CourseModelsProvider.getCourseModels().new Counts();
                            counts.id = theme.getOrderNumber();
                            counts.opened = 0;
                            counts.finished = 100;
                            new ForumPostLoadTask().execute(counts);
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // Runs after a normal wake-up or an interrupt, so the spinner is always
                    // cleared and the flags reset.
                    runOnUiThread(() -> {
                        if (optionsMenu != null) {
                            final MenuItem item = optionsMenu.findItem(R.id.menu_forum_post_refresh);
                            if (item != null) {
                                final View view = item.getActionView();
                                if (view != null) {
                                    view.clearAnimation();
                                    item.setActionView(null);
                                }
                            }
                        }

                        // Example: zero posts shows the empty notice, and any posts hide it.
                        findViewById(R.id.txtForumPostEmptyNotice).setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                        loaded = true;
                        loading = false;
                    });
                }
            };

            new Thread(updater).start();
        }
    }

    private class ForumPostLoadTask extends PostsLoadTask {
        /**
         * Found when the task is built on the worker thread, before execute() is called.
         */
        ProgressBar progressBar = findViewById(R.id.progressBar);

        @Override
        protected Context getContext() {
            return ForumPostListActivity.this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute is reached from the worker thread that calls execute(), so the view
            // change is posted to the UI thread.
            runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
        }

        @Override
        protected void onPostExecute(final List<MessageDetail> result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            // A null result leaves the earlier posts in place and only releases the waiting
            // thread.
            if (result != null) {
                posts.clear();
                if (result.size() > 0) {
                    posts.addAll(result);
                }
                adapter.notifyDataSetChanged();
            }

            // Must run on every path, or the refresher thread stays blocked with loading still
            // true.
            synchronized (lock) {
                lock.notify();
            }
        }
    }
}
