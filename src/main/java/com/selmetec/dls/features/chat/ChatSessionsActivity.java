/*
 * Lists chat sessions from ChatCache's shared sessions list and refreshes that list on a
 * background thread. startRefresh puts a spinning view on the refresh menu item and, unless a
 * refresh is running, has SessionRefresher start a thread that launches SessionsLoadTask and waits
 * on loadLock until the task's onPostExecute notifies it. Back on the UI thread the cache is
 * refilled from the loaded sessions, the adapter redrawn, the empty notice toggled and the spinner
 * removed. Tapping a session loads its chat user through ChatUserViewModel and opens
 * LiveChatActivity.
 */
package com.selmetec.dls.features.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.gcm.NotificationStore;
import com.selmetec.dls.model.Grade;
import com.selmetec.dls.model.Option;
import com.selmetec.dls.tasks.GetChatSessionsTask;
import com.selmetec.dls.tasks.GetChatTask;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;
import com.selmetec.dls.ui.adapters.ChatSessionAdapter;

import java.util.List;

public class ChatSessionsActivity extends BaseActivity {

    ListView sessionListView;
    ChatSessionAdapter sessionAdapter;
    TextView emptyNoticeView;
    /**
     * Latest non-empty result from SessionsLoadTask; a load that returns nothing leaves the
     * earlier value.
     */
    List<Option> sessions;
    ProgressBar progressBar;
    /**
     * Null until onCreateOptionsMenu runs, so the refresh code checks it before touching the
     * refresh item.
     */
    Menu optionsMenu;

    /**
     * Monitor shared by the refresher thread, which waits on it, and SessionsLoadTask, which
     * notifies it when loading ends.
     */
    final Object loadLock = new Object();
    private SessionRefresher refresher;

    private class SessionRefresher {

        /**
         * refreshed is set once any refresh completes, so onResume stops loading by itself;
         * running is true from thread start until the UI-thread cleanup, and startRefresh skips a
         * new refresh while it is set.
         */
        boolean refreshed = false;
        boolean running = false;

        void runRefresh() {
            // The wait runs on its own thread, so the UI thread is not blocked while sessions
            // load.
            Runnable task = () -> {
                running = true;
                runOnUiThread(() -> emptyNoticeView.setVisibility(TextView.GONE));
                try {
                    synchronized (loadLock) {
                        // The task starts while this thread holds loadLock, and wait releases it,
                        // so the task can take the lock to notify only once this thread is already
                        // waiting.
                        new SessionsLoadTask().execute();
                        try {
                            loadLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // Kept in finally, so the spinner is removed and running cleared even if
                    // starting the task throws.
                    runOnUiThread(() -> {
                        if (optionsMenu != null) {
                            MenuItem refreshItem = optionsMenu.findItem(R.id.menu_chat_sessions_refresh);
                            if (refreshItem != null) {
                                // A refresh started before the menu existed set no action view, so
                                // a missing view is skipped.
                                View actionView = refreshItem.getActionView();
                                if (actionView != null) {
                                    actionView.clearAnimation();
                                    refreshItem.setActionView(null);
                                }
                            }
                        }
                        // The cache list is refilled in place because it is the list the adapter
                        // was given in onCreate; notifyDataSetChanged then redraws from it.
                        ChatCache.getInstance().sessions.clear();
                        // sessions still holds the last non-empty result, so an empty load keeps
                        // showing the earlier sessions.
                        if (sessions != null) {
                            ChatCache.getInstance().sessions.addAll(sessions);
                        }
                        sessionAdapter.notifyDataSetChanged();
                        if (ChatCache.getInstance().sessions.isEmpty()) {
                            emptyNoticeView.setVisibility(TextView.VISIBLE);
                        } else {
                            emptyNoticeView.setVisibility(TextView.GONE);
                        }
                        refreshed = true;
                        running = false;
                    });
                }
            };

            new Thread(task).start();
        }
    }

    private void startRefresh() {
        if (optionsMenu != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageView imageView = (ImageView) inflater.inflate(R.layout.imageview_refresh_action, null);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            // Infinite repeat keeps the icon spinning until the refresher clears its animation.
            rotation.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(rotation);
            optionsMenu.findItem(R.id.menu_chat_sessions_refresh).setActionView(imageView);
        }
        // While a refresh runs, only the spinner is set again and no second thread starts.
        if (!refresher.running) {
            refresher.runRefresh();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Code 3 forwards to the live class sessions screen without refreshing; any other value,
        // including 0 when the extra is missing, dismisses notification 2 and refreshes.
        if (intent.getIntExtra("notificationId", 0) == 3) {
            LiveClassSessionsActivity.launch(this);
        } else {
            NotificationStore.getInstance(this).dismiss(2);
            startRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_sessions);

        Button newSessionButton = (Button) findViewById(R.id.newChatButton);

        sessionListView = (ListView) findViewById(R.id.listChatSessions);
        emptyNoticeView = (TextView) findViewById(R.id.txtChatSessionsEmptyNotice);
        progressBar = (ProgressBar) findViewById(R.id.chatProgressBar);
        sessionAdapter = new ChatSessionAdapter(this, R.layout.activity_chat_sessions, ChatCache.getInstance().sessions);
        sessionListView.setAdapter(sessionAdapter);

        sessionListView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Option) {
                Option option = (Option) item;
                // The bar stays visible until the observed LiveData emits; a null user hides it
                // without opening a chat.
                progressBar.setVisibility(View.VISIBLE);
                ViewModelProviders.of(this).get(ChatUserViewModel.class).loadChatUser(option).observe(this, user -> {
                    progressBar.setVisibility(View.GONE);
                    if (user != null) {
                        startActivity(LiveChatActivity.createChatIntentFromSessions(this, user));
                    }
                });
            }
        });

        emptyNoticeView.setVisibility(TextView.GONE);
        // startRefresh reads refresher, so it has to exist before onResume can call startRefresh.
        refresher = new SessionRefresher();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_chat_sessions, menu);
        // Kept so the refresh code can swap and clear the refresh item's action view.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_chat_sessions_refresh) {
            startRefresh();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        NotificationStore.getInstance(this).dismiss(2);

        // Loads automatically only while no refresh has completed and the shared cache is empty; a
        // cache filled earlier is shown as it is until the user refreshes.
        if (!refresher.refreshed && ChatCache.getInstance().sessions.isEmpty()) {
            startRefresh();
        }
    }

    private class SessionsLoadTask extends GetChatSessionsTask {
        @Override
        protected Context getContext() {
            return ChatSessionsActivity.this;
        }

        @Override
        protected void onPostExecute(List<Option> result) {
            super.onPostExecute(result);
            // An empty result leaves sessions unchanged, while the notify below still runs, so the
            // waiting thread is released either way.
            if (result.size() > 0) {
                sessions = result;
            }
            synchronized (loadLock) {
                // notify wakes one waiter, and in this class only the refresher thread waits on
                // loadLock.
                loadLock.notify();
            }
        }
    }

    private class OpenSessionTask extends GetChatTask {
        @Override
        protected Context getContext() {
            return ChatSessionsActivity.this;
        }

        @Override
        protected void onPostExecute(Grade result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                startActivity(LiveChatActivity.createChatIntentFromSessions(this.getContext(), result));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
