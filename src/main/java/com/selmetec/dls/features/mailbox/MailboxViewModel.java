/*
 * Keeps the mailbox screen's data across configuration changes. Each LiveData holder is created on
 * first request, and one background task is started to fill it. loadMessages fetches a message
 * list for a tab. runAction sends for a course item and publishes the integer result. Later calls
 * return the cached holder without starting another task, until clearMessages drops the list
 * holder so the next loadMessages fetches again.
 */
package com.selmetec.dls.features.mailbox;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.model.Notification2;
import com.selmetec.dls.tasks.CourseModels;
import com.selmetec.dls.tasks.GetMessagesByTypeTask;
import com.selmetec.dls.tasks.SendMessageTask2;

import java.util.List;

public class MailboxViewModel extends AndroidViewModel {

    private MutableLiveData<List<Notification2>> messages;
    private MutableLiveData<Integer> unreadCount;

    public MailboxViewModel(Application application) {
        super(application);
    }

    /**
     * The tab argument is used only on the first call after construction or after clearMessages;
     * otherwise the cached list is returned unchanged.
     */
    public LiveData<List<Notification2>> loadMessages(int tab) {
        if (messages == null) {
            messages = new MutableLiveData<>();
            new MessagesTask().execute(tab);
        }
        return messages;
    }

    /**
     * Only the first call sends for its item; a later call with another item returns the same
     * holder without sending.
     */
    public MutableLiveData<Integer> runAction(CourseModels.CourseItem item) {
        if (unreadCount == null) {
            unreadCount = new MutableLiveData<>();
            new ActionTask().execute(item);
        }
        return unreadCount;
    }

    public void clearMessages() {
        messages = null;
    }

    @SuppressLint("StaticFieldLeak")
    class MessagesTask extends GetMessagesByTypeTask {
        /**
         * Captured when the task is created. A result that arrives after clearMessages therefore
         * lands in the old holder, not in a newer one or in a null field.
         */
        private final MutableLiveData<List<Notification2>> target = messages;

        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(List<Notification2> result) {
            target.setValue(result);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ActionTask extends SendMessageTask2 {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Integer result) {
            unreadCount.setValue(result);
        }
    }
}
