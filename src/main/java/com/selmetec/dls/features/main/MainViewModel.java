/*
 * Supplies the home screen's data and keeps it across configuration changes. The tile list is
 * built fresh on each call. The profile, the tile counts and the material-links flag are LiveData
 * holders, each created on first request together with one background task or API call whose
 * result later fills it. Repeated getter calls return the same holder without fetching again.
 */
package com.selmetec.dls.features.main;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Profile;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;
import com.selmetec.dls.tasks.UserInfoTask;
import com.selmetec.dls.tasks.UserProfileTask;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends AndroidViewModel {


    private MutableLiveData<Profile> user;

    private MutableLiveData<int[]> counts;
    private MutableLiveData<Boolean> materialLinksEnabled;

    public MainViewModel(Application application) {
        super(application);
    }

    /**
     * List order is the display order and also the order in which CountsTask's values are applied,
     * so the first five entries receive the five counts. Entries created with count 0 and disabled
     * show a 0 badge and ignore taps until counts arrive. The others start enabled without a
     * badge, and live class at position 3 gains a badge once counts arrive.
     */
    List<MainMenuItem> createMenuItems() {
        final List<MainMenuItem> items = new ArrayList<>();
        items.add(new MainMenuItem(100, R.string.main_courses, R.drawable.ic_school_black_24dp, 0, false));
        items.add(new MainMenuItem(101, R.string.main_tasks, R.drawable.ic_assignment_black_24dp, 0, false));
        items.add(new MainMenuItem(102, R.string.main_messages, R.drawable.ic_email_black_24dp, 0, false));
        items.add(new MainMenuItem(103, R.string.main_live_class, R.drawable.ic_ondemand_video_black_24dp));
        items.add(new MainMenuItem(104, R.string.main_live_chat, R.drawable.ic_chat_bubble_black_24dp, 0, false));
        items.add(new MainMenuItem(105, R.string.main_calendar, R.drawable.ic_today_black_24dp));
        // Placed before 106, so tile order does not follow id order.
        items.add(new MainMenuItem(109, R.string.company_materials, R.drawable.ic_folder_black_24dp));
        items.add(new MainMenuItem(106, R.string.main_my_downloads, R.drawable.ic_file_download_black_24dp));
        return items;
    }


    public LiveData<int[]> getCounts() {
        if (counts == null) {
            counts = new MutableLiveData<>();
            new CountsTask().execute();
        }
        return counts;
    }

    public LiveData<Profile> getUser() {
        if (user == null) {
            user = new MutableLiveData<>();
            new UserTask().execute();
        }
        return user;
    }

    public LiveData<Boolean> getMaterialLinksEnabled() {
        if (materialLinksEnabled == null) {
            materialLinksEnabled = new MutableLiveData<>();

            ApiProvider apiProvider = ApiProvider.getInstance(getApplication());

            apiProvider
                    .getApi()
                    .isMaterialLinksActive("SlanjeMaterijalaServis.StavkaAktivna", "", apiProvider.getPreferenceKey(), 1)
                    .enqueue(new ErrorHandlingCallback<Boolean>(getApplication()) {
                        @Override
                        public void onError(int responseCode, String message, Throwable error) {
                            // Any failure reports false, so the drawer entry stays hidden.
                            materialLinksEnabled.setValue(false);
                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            // A null result is passed through unchanged; MainActivity hides the
                            // entry for null as well.
                            materialLinksEnabled.setValue(result);
                        }
                    });
        }
        return materialLinksEnabled;
    }

    @SuppressLint("StaticFieldLeak")
    class CountsTask extends UserInfoTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Void result) {
            // The order of this array decides which tile gets which number. Active courses,
            // pending obligations, new messages, scheduled live classes and scheduled chat
            // consultations go to list positions 0 to 4, which hold ids 100 to 104.
            counts.setValue(new int[]{activeCourses, pendingObligations, newMessages, scheduledLiveClasses, scheduledChatConsultations});
        }
    }

    @SuppressLint("StaticFieldLeak")
    class UserTask extends UserProfileTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Void result) {
            // After the task has run, publishes the profile stored in the app's assignment state.
            user.setValue(getApp().getAssignmentState().getProfile());
        }
    }


}
