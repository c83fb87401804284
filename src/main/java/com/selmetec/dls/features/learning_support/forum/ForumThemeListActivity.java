/*
 * Shows the themes of one forum node received under the "forum" extra. A list header holds the
 * forum's name and path and, when the node has children, a subforum chooser that opens another
 * instance of this screen. A refresh starts from the menu item or from the first resume with
 * nothing loaded. It swaps the menu item for a spinning image and runs RefreshState.startRefresh,
 * whose thread launches FetchThemesTask and blocks on the shared lock until onPostExecute has
 * refilled the themes list and notified it. The thread then posts cleanup to the UI thread that
 * removes the spinner, shows the empty notice only if no themes remain and updates the loaded and
 * loading flags. Tapping a theme opens ForumPostListActivity with that theme and the forum.
 */
package com.selmetec.dls.features.learning_support.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.selmetec.dls.model.MessageSummary;
import com.selmetec.dls.model.Node;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapters.ForumThemeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ForumThemeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Monitor shared by the refresh thread, which waits on it, and FetchThemesTask.onPostExecute,
     * which notifies it.
     */
    final Object lock = new Object();
    /**
     * Backing list handed to the adapter; it is updated in place so notifyDataSetChanged shows the
     * new contents.
     */
    List<MessageSummary> themes = new ArrayList<>();
    ForumThemeAdapter adapter;
    Node forum;
    /**
     * Stays null until onCreateOptionsMenu runs, so every use checks it first.
     */
    Menu optionsMenu;
    private ListView themeList;
    private RefreshState refreshState;

    private void refreshThemes() {
        if (optionsMenu != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageView iv = (ImageView) inflater.inflate(R.layout.imageview_refresh_action, null);

            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            // Spins until the refresh thread's cleanup clears the animation and removes the action
            // view.
            rotation.setRepeatCount(Animation.INFINITE);

            iv.startAnimation(rotation);

            optionsMenu.findItem(R.id.menu_forum_theme_refresh).setActionView(iv);
        }


        // A refresh already marked as loading is not started a second time, though the spinner is
        // still reinstalled.
        if (!refreshState.loading) {
            refreshState.startRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutForumSubforumSelectionBtn) {

            AlertDialog.Builder alert = new AlertDialog.Builder(ForumThemeListActivity.this);
            alert.setTitle(getString(R.string.forum_theme_list_select_subforum));
            // Names are built in child order so the chosen index 'which' picks the matching child
            // node.
            String[] subforums = new String[forum.getChildren().size()];
            for (int i = 0; i < forum.getChildren().size(); i++) {
                subforums[i] = forum.getChildren().get(i).getName();
            }
            alert.setItems(subforums, (dialog, which) -> {
                dialog.dismiss();
                Node subforum = forum.getChildren().get(which);

                Intent i = new Intent(getBaseContext(), ForumThemeListActivity.class);
                i.putExtra("forum", subforum);
                startActivity(i);
            });

            alert.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_theme);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            forum = (Node) bundle.getSerializable("forum");
        }

        themeList = findViewById(R.id.listForumTheme);
        ViewGroup subPanel = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_forum_theme_header, themeList, false);
        // Passing false makes the header unselectable, and its null data makes getItemAtPosition
        // return null for it.
        themeList.addHeaderView(subPanel, null, false);

        // The header views are found through the list because the header is inflated into it, not
        // into the content view.
        View ibSubPanel = themeList.findViewById(R.id.layoutForumSubforumSelectionBtn);

        if (forum.getChildren().size() == 0) {
            ibSubPanel.setVisibility(View.GONE);

        } else {
            ibSubPanel.setVisibility(View.VISIBLE);
            ibSubPanel.setOnClickListener(this);
        }

        TextView txtForumName = themeList.findViewById(R.id.txtForumName);
        txtForumName.setText(forum.getName());
        txtForumName.setTypeface(DlsApp.storage.getTitleTypeface());
        TextView txtForumDesc = themeList.findViewById(R.id.txtForumDesc);
        txtForumDesc.setText(forum.getPath());
        txtForumDesc.setTypeface(DlsApp.storage.getTextTypeface());


        adapter = new ForumThemeAdapter(ForumThemeListActivity.this, R.layout.activity_forum_theme, themes);

        themeList.setAdapter(adapter);

        themeList.setOnItemClickListener((parent, view, position, id) -> {
            // Positions count the header, so position 0 yields null and the instanceof check
            // ignores it.
            Object forumTheme = parent.getItemAtPosition(position);


            if (forumTheme instanceof MessageSummary) {
                MessageSummary theme = (MessageSummary) forumTheme;

                Intent i = new Intent(getBaseContext(), ForumPostListActivity.class);
                i.putExtra("forum_theme", theme);
                i.putExtra("forum", forum);
                startActivity(i);
            }


        });

        // The empty notice stays hidden until a refresh finishes and finds no themes.
        findViewById(R.id.txtForumThemeEmptyNotice).setVisibility(View.GONE);

        refreshState = new RefreshState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forum_theme, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_forum_theme_refresh) {
            refreshThemes();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume with nothing loaded and an empty list triggers an automatic fetch; later
        // resumes keep the current list.
        if (!refreshState.loaded) {
            if (themes.isEmpty()) {
                refreshThemes();
            }
        }
    }

    private class FetchThemesTask extends com.selmetec.dls.tasks.LoadThemesTask {

        ProgressBar progressBar = findViewById(R.id.progressBar);

        @Override
        protected Context getContext() {
            return ForumThemeListActivity.this;
        }

        @Override
        protected void onPostExecute(List<MessageSummary> newThemes) {
            super.onPostExecute(newThemes);

            progressBar.setVisibility(View.GONE);

            // A null result leaves the list as it was, while an empty result clears it.
            if (newThemes != null) {
                themes.clear();
                if (newThemes.size() > 0) {
                    themes.addAll(newThemes);
                }
                adapter.notifyDataSetChanged();
            }

            // Wakes the refresh thread blocked in lock.wait so it can run its cleanup.
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute is called from the refresh thread, so the progress bar change is posted to
            // the UI thread.
            runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));

        }
    }

    private class RefreshState {
        boolean loaded = false;
        boolean loading = false;

        void startRefresh() {
            Runnable thread = () -> {
                loading = true;

                runOnUiThread(() -> findViewById(R.id.txtForumThemeEmptyNotice).setVisibility(View.GONE));

                try {
                    synchronized (lock) {
                        try {
                            // The task is launched while this thread holds the lock, and
                            // onPostExecute must take the same lock to notify, so the notify
                            // cannot come before wait has released it.
                            new FetchThemesTask().execute(forum.getKey());
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // Runs after the wait ends, including when it was interrupted, so the spinner
                    // and the flags get reset.
                    runOnUiThread(() -> {
                        if (optionsMenu != null) {
                            MenuItem item = optionsMenu.findItem(R.id.menu_forum_theme_refresh);
                            if (item != null) {
                                View v = item.getActionView();
                                if (v != null) {
                                    v.clearAnimation();
                                    item.setActionView(null);
                                }
                            }
                        }
                        findViewById(R.id.txtForumThemeEmptyNotice).setVisibility(themes.isEmpty() ? View.VISIBLE : View.GONE);
                        loaded = true;
                        loading = false;
                    });
                }
            };

            Thread t = new Thread(thread);
            t.start();
        }
    }
}
