/*
 * Shows a live chat for the session passed in the launch intent, polls its messages on a timer,
 * and lets the user send messages, delete messages and kick users through background tasks. Each
 * task is an inner subclass whose onPostExecute updates this activity's views, and successful
 * sends and deletes reload the list through loadMessages. The message list, its adapter and the
 * loadingMessages flag are shared between the reload task and the timer, which skips a tick while
 * a load is running. The timer is built in onStart, scheduled once in onResume, paused in onPause
 * and discarded in onStop.
 */
package com.selmetec.dls.features.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Grade;
import com.selmetec.dls.model.Resource;
import com.selmetec.dls.tasks.ChatRequests;
import com.selmetec.dls.tasks.ChatRequestsProvider;
import com.selmetec.dls.tasks.ChatUsersTask;
import com.selmetec.dls.tasks.DeleteChatMessageTask;
import com.selmetec.dls.tasks.GetChatMessagesTask;
import com.selmetec.dls.ui.AppSettingsActivity;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapters.ChatMessageAdapter;
import com.selmetec.dls.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveChatActivity extends BaseActivity implements View.OnClickListener {

    ListView chatListView;
    EditText messageInput;
    /**
     * Session read from the "chat_user" extra; every request here takes its name and id from this
     * object's comment and id, so most actions need it to be non-null.
     */
    Grade chatUser;

    private ProgressBar progressBar;
    /**
     * Null between onStop and the next onStart; RefreshTask checks for null before using it.
     */
    RefreshTimer refreshTimer;
    /**
     * Null until onCreateOptionsMenu runs, so the refresh spinner is only touched once the menu
     * exists.
     */
    Menu optionsMenu;
    private String callerActivity;
    /**
     * Backing list handed to chatAdapter; its contents are replaced in place, so the adapter keeps
     * seeing the same list object.
     */
    List<Resource> messages = new ArrayList<>();
    ChatMessageAdapter chatAdapter;
    /**
     * True from a load's onPreExecute until its onPostExecute, so the timer does not start a
     * second load meanwhile.
     */
    boolean loadingMessages;

    /**
     * On success clears the input and reloads so the sent message shows; on failure shows a toast
     * with the generic error plus the task's detail when there is one.
     */
    private class SendChatMessageTask extends com.selmetec.dls.tasks.SendMessageTask {

        @Override
        protected Context getContext() {
            return LiveChatActivity.this;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (!result) {
                String errorMsg = getString(R.string.error);
                if (getDetail() != null) {
                    errorMsg += "\n" + getDetail();
                }

                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT)
                        .show();
            } else {
                messageInput.setText("");
                loadMessages();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Tells the user sending has started before the request runs.
            Toast.makeText(getContext(), R.string.msg_compose_sending, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Fills the shared message list and ends the refresh spinner that loadMessages started.
     */
    private class LoadMessagesTask extends GetChatMessagesTask {

        @Override
        protected Context getContext() {
            return LiveChatActivity.this;
        }

        @Override
        protected void onPostExecute(List<Resource> chatMessages) {
            super.onPostExecute(chatMessages);

            // refresh complete
            if (optionsMenu != null) {
                MenuItem refreshItem = optionsMenu.findItem(R.id.menu_chat_refresh);
                if (refreshItem != null) {
                    final View refreshView = refreshItem.getActionView();
                    if (refreshView != null) {
                        refreshView.clearAnimation();
                        refreshItem.setActionView(null);
                    }
                }
            }

            // Compared before the list is replaced: e.g. 20 shown and 21 fetched gives true; an
            // equal or smaller count gives false, so the view does not jump.
            boolean addedMessages = chatMessages.size() > messages.size();

            // Cleared and refilled rather than reassigned, because the adapter holds this same
            // list.
            messages.clear();
            messages.addAll(chatMessages);
            chatAdapter.notifyDataSetChanged();

            // Reset here so the next timer tick may start a load.
            loadingMessages = false;

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LiveChatActivity.this);
            // The preference defaults to true when it was never set.
            boolean scrollDown = settings.getBoolean(getString(R.string.settings_live_chat_scroll_key), true);
            if (addedMessages && scrollDown) {
                // Scroll to bottom
                chatListView.post(new Runnable() {

                    @Override
                    public void run() {
                        chatListView.setSelection(chatAdapter.getCount() - 1);
                    }
                });
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadingMessages = true;
        }
    }

    /**
     * needsSchedule lets the refresh task be scheduled only once per timer, since scheduling on
     * every onResume would stack tasks on one Timer; active gates ticks while paused without
     * cancelling the timer.
     */
    private class RefreshTimer extends Timer {

        boolean needsSchedule = true;
        private boolean active = false;

        void markInactive() {
            active = false;
        }

        void markActive() {
            active = true;
        }

        /**
         * Clears active as well; a cancelled Timer cannot be scheduled again, which is why onStart
         * builds a new one.
         */
        @Override
        public void cancel() {
            active = false;

            super.cancel();
        }
    }

    /**
     * Runs on the timer's own thread, so it moves to the UI thread before reading shared state. It
     * skips the tick when the timer is gone or paused, when there is no session, or while a load
     * is still running, so slow responses do not pile up requests.
     */
    private class RefreshTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (refreshTimer != null && refreshTimer.active && ((chatUser != null) && !loadingMessages)) {
                        loadMessages();
                    }
                }
            });
        }
    }

    /**
     * Only reports failure; a successful kick does not reload the list.
     */
    private class KickChatUserTask extends com.selmetec.dls.tasks.KickUserTask {

        @Override
        protected Context getContext() {
            return LiveChatActivity.this;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (!result) {
                String errorMsg = getString(R.string.error);
                if (getDetail() != null) {
                    errorMsg += "\n" + getDetail();
                }

                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Shows the progress bar while fetching, then lists user names in a dialog where a tap on any
     * name just closes it.
     */
    private class LoadChatUsersTask extends ChatUsersTask {

        @Override
        protected Context getContext() {
            return LiveChatActivity.this;
        }

        @Override
        protected void onPostExecute(List<Grade> chatUsers) {
            super.onPostExecute(chatUsers);

            // Hidden before the finishing check, so the bar goes away even when no dialog follows.
            progressBar.setVisibility(View.GONE);

            // A dialog cannot be shown for an activity that is going away.
            if (!isFinishing()) {
                ArrayList<CharSequence> users = new ArrayList<>();
                for (Grade chatUser : chatUsers) {
                    users.add(chatUser.getName());
                }
                // Sized to the user count so toArray fills this array itself.
                String[] list = new String[chatUsers.size()];
                users.toArray(list);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.chat_present_users);
                builder.setItems(list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success reloads so the deleted message disappears; on failure shows the error toast.
     */
    private class DeleteMessageTask extends DeleteChatMessageTask {

        @Override
        protected Context getContext() {
            return LiveChatActivity.this;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (!result) {
                String errorMsg = getString(R.string.error);
                if (getDetail() != null) {
                    errorMsg += "\n" + getDetail();
                }

                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT)
                        .show();
            } else {
                loadMessages();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public static Intent createChatIntent(Context context, Grade chatUser) {
        Intent intent = new Intent(context, LiveChatActivity.class);
        // No caller_activity extra, so onCreate stores "" for it.
        intent.putExtra("chat_user", chatUser);
        return intent;
    }

    public static Intent createChatIntentFromSessions(Context context, Grade chatUser) {
        Intent intent = new Intent(context, LiveChatActivity.class);
        intent.putExtra("chat_user", chatUser);
        // onCreate stores this value in callerActivity, which handleIntent reads.
        intent.putExtra("caller_activity", "LiveClassSessionsActivity");

        return intent;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The extra defaults to 0 when missing, which goes to the base handling.
        int notificationId = intent.getIntExtra("notificationId", 0);
        // With id 2 the activity closes only when callerActivity is "ChatSessionsActivity";
        // otherwise the intent is dropped.
        if (notificationId == 2) {
            if (callerActivity.equals("ChatSessionsActivity")) {
                onBackPressed();
            }
        } else {
            super.handleIntent(intent);
        }
    }

    /**
     * Swaps the refresh menu item for a rotating image until LoadMessagesTask finishes, then
     * fetches messages for the session's comment and id. chatUser must be non-null here.
     */
    void loadMessages() {
        if (optionsMenu != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageView refreshView = (ImageView) inflater.inflate(R.layout.imageview_refresh_action, null);
            Animation rotation = AnimationUtils.loadAnimation(LiveChatActivity.this, R.anim.refresh_animation);
            // Repeats without end, so it spins until onPostExecute clears it.
            rotation.setRepeatCount(Animation.INFINITE);
            refreshView.startAnimation(rotation);

            optionsMenu.findItem(R.id.menu_chat_refresh).setActionView(refreshView);
        }

        LoadMessagesTask loadMessagesTask = new LoadMessagesTask();
        // The request types are inner classes of the provider singleton, hence the qualified new.
        ChatRequests.GetMessagesRequest req = ChatRequestsProvider.getInstance().new GetMessagesRequest();
        req.name = chatUser.getComment();
        req.id = chatUser.getId();
        loadMessagesTask.execute(req);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the send button is handled; it does nothing when the input is blank.
            case R.id.layoutLiveChatSendBtn:
                if (validateMessageInput()) {
                    String text = ((EditText) findViewById(R.id.editLiveChatMessage)).getText().toString();
                    String classname = chatUser.getName();

                    SendChatMessageTask sendMessageTask = new SendChatMessageTask();
                    final ChatRequests.SendMessageRequest req = ChatRequestsProvider.getInstance().new SendMessageRequest();
                    req.name = chatUser.getComment();
                    req.id = chatUser.getId();
                    req.title = classname;
                    // historyId carries the session's score, the same value the item-click menu
                    // checks.
                    req.historyId = chatUser.getScore();
                    req.link = text;
                    sendMessageTask.execute(req);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Without extras chatUser stays null and callerActivity stays null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            chatUser = (Grade) b.getSerializable("chat_user");
            callerActivity = b.getString("caller_activity", "");
        }

        // The adapter shares the messages list that LoadMessagesTask refills.
        chatAdapter = new ChatMessageAdapter(this,
                R.layout.activity_live_chat,
                messages);
        chatListView = (ListView) findViewById(R.id.listChat);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Resource) {
                Resource resource = (Resource) item;
                String[] actionNames = null;
                int[] actionTypes = null;
                // Score 3 offers delete and kick on any message; otherwise delete is offered only
                // when the message's kind equals the session id, and in any other case no dialog
                // appears.
                if (chatUser.getScore() == 3) {
                    actionNames = new String[]{"Obrisi poruku", "Izbaci korisnika"};
                    actionTypes = new int[]{1, 2};

                } else if (chatUser.getId() == resource.getKind()) {
                    actionNames = new String[]{"Obrisi poruku"};
                    actionTypes = new int[]{1};
                }
                if (actionNames != null) {
                    // 1 - delete message; 2 - kick user;
                    AlertDialog.Builder builder = new AlertDialog.Builder(LiveChatActivity.this);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle("Odaberite");
                    final int[] finalActionTypes = actionTypes;
                    // which indexes actionNames, and the arrays line up, so
                    // finalActionTypes[which] gives the chosen action.
                    builder.setItems(actionNames, (dialog, which) -> {
                        if (finalActionTypes[which] == 1) {
                            ChatRequests.DeleteMessageRequest req = ChatRequestsProvider.getInstance().new DeleteMessageRequest();
                            // The delete request maps the session comment to id, the session id to
                            // status, and the message's id to position.
                            req.id = chatUser.getComment();
                            req.status = chatUser.getId();
                            req.historyId = chatUser.getScore();
                            req.name = chatUser.getName();
                            req.position = resource.getId();
                            DeleteMessageTask deleteMessageTask = new DeleteMessageTask();
                            deleteMessageTask.execute(req);
                        }
                        if (finalActionTypes[which] == 2) {
                            ChatRequests.KickUserRequest req = ChatRequestsProvider.getInstance().new KickUserRequest();
                            req.name = chatUser.getComment();
                            req.id = chatUser.getId();
                            req.historyId = chatUser.getScore();
                            req.title = chatUser.getName();
                            // The user to kick is taken from the tapped message's kind.
                            req.status = resource.getKind();
                            KickChatUserTask kickUserTask = new KickChatUserTask();
                            kickUserTask.execute(req);
                        }

                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        messageInput = (EditText) findViewById(R.id.editLiveChatMessage);
        View sendBtn = findViewById(R.id.layoutLiveChatSendBtn);
        sendBtn.setOnClickListener(this);

        ScreenTracker.trackScreen("Chat");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_chat, menu);
        // Kept so loadMessages and LoadMessagesTask can reach the refresh item.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The checks are separate ifs, and every selection still goes on to the base handling.
        if (id == R.id.menu_chat_users) {
            new LoadChatUsersTask().execute(chatUser.getComment());
        }
        if (id == R.id.menu_chat_refresh) {
            loadMessages();
        }
        if (id == R.id.menu_chat_settings) {
            startActivity(new Intent(this, AppSettingsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The timer keeps running; ticks just skip the load until onResume marks it active.
        refreshTimer.markInactive();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshTimer.markActive();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Read as text and converted to seconds; the default "15" gives a period of 15000 ms.
        String chatRefreshStr = settings.getString(getString(R.string.settings_live_chat_refresh_key), "15");

        // Only the first resume after onStart schedules; the delay of 0 starts a load right away.
        if (refreshTimer.needsSchedule) {
            refreshTimer.needsSchedule = false;
            refreshTimer.scheduleAtFixedRate(new RefreshTask(), 0, 1000L * Integer.valueOf(chatRefreshStr));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new timer each start, because onStop cancels the last one; its needsSchedule is true,
        // so the next onResume schedules it.
        refreshTimer = new RefreshTimer();
        refreshTimer.markActive();
    }

    @Override
    protected void onStop() {
        super.onStop();

        refreshTimer.cancel();
        // Null tells any tick already posted to the UI thread to skip its load.
        refreshTimer = null;
    }

//----------------------------------------------------------------------------------------------
// Helpers
//----------------------------------------------------------------------------------------------

    private boolean validateMessageInput() {
        String message = ((EditText) findViewById(R.id.editLiveChatMessage)).getText().toString();
        // Whitespace-only input counts as empty; the dialog is shown with the input view and the
        // send is blocked.
        if (message.trim().length() == 0) {
            DialogHelper.showMessage(this, getString(R.string.app_name), R.mipmap.ic_launcher,
                    findViewById(R.id.editLiveChatMessage), "Morate uneti poruku.", getString(R.string.ok));
            return false;
        }
        return true;
    }

}
