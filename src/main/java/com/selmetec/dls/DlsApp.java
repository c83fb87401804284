/*
 * Application subclass that sets up process-wide state at startup and holds the current session
 * objects. attachBaseContext wraps the base context in the locale stored by LocaleManager.
 * onCreate then applies the saved dark-theme choice, creates the preference and storage objects
 * and a fresh AssignmentState, starts the session, initialises Firebase, and loads the month names
 * and service URL. onConfigurationChanged re-reads the month names so they follow the active
 * locale. Login values are kept in the PreferenceStore under the login.username and login.password
 * keys.
 */
package com.selmetec.dls;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.AssignmentState;
import com.selmetec.dls.model.Profile;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.storage.PreferenceStore;
import com.selmetec.dls.storage.Storage;

/**
 * storage, months and baseUrl are static and shared by every caller in the process. The other
 * state lives on the application instance.
 */
public class DlsApp extends Application {

    public int counter = 0;
    public static Storage storage;
    public static String[] months;
    private static String baseUrl;

    private Test currentTest;
    private AssignmentState assignmentState;
    private PreferenceStore settings;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.wrapContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first in onCreate, so the tracker sees every activity created after startup.
        registerActivityLifecycleCallbacks(com.selmetec.dls.features.materials.FragmentHelper.TRACKER);

        // Reads "is_dark_theme" from the default shared preferences, which gives false when unset,
        // and sets the night mode before any activity is created.
        AppCompatDelegate.setDefaultNightMode(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_dark_theme", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);


        Context storageContext = getApplicationContext();

        // settings must be set here before clearLoginCredentials or saveLoginCredentials is
        // called, because both use it without a null check.
        setSettings(new PreferenceStore(storageContext));

        storage = new Storage(storageContext);
        setAssignmentState(new AssignmentState());
        com.selmetec.dls.features.main.Session.start(this);

        // Firebase (push tokens) from the app's own settings in values/firebase.xml.
        FirebaseApp.initializeApp(this);
        // months is static, so replacing the array here changes what every reader sees.
        setMonths(getResources().getStringArray(R.array.months));
        setBaseUrl("https://www.course-host.example/dl/service/RPCHandler.php");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The wrapped context returned here is discarded. The call still sets the default Locale
        // from the stored language, and below JELLY_BEAN_MR1 it also updates this context's
        // resources in place.
        LocaleManager.wrapContext(this);
        // Reloaded so the month names come from the resources of the new configuration.
        months = this.getResources().getStringArray(R.array.months);
    }

    public PreferenceStore getSettings() {
        return settings;
    }


    public void setMonths(String[] months) {
        DlsApp.months = months;
    }

    public void setSettings(PreferenceStore settings) {
        this.settings = settings;
    }

    public Test getCurrentTest() {
        return currentTest;
    }

    /**
     * Recreates the state when it has been set to null, so callers never receive null.
     */
    public AssignmentState getAssignmentState() {
        if (assignmentState == null)
            assignmentState = new AssignmentState();

        return assignmentState;
    }

    /**
     * The logged-in student's state, as the login screen calls it.
     */
    public AssignmentState getStudent() {
        return getAssignmentState();
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The service URL given to setBaseUrl at start, which the request tasks append their query to.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public void setCurrentTest(Test test) {
        currentTest = test;
    }

    /**
     * Requires setCurrentTest to have been given a non-null test first; otherwise this throws
     * NullPointerException.
     */
    public void setRestricted(boolean value) {
        currentTest.restricted = value;
    }

    public void setAssignmentState(AssignmentState state) {
        assignmentState = state;
    }

    public void clearLoginCredentials() {
        PreferenceStore settings = getSettings();

        // Stores empty strings rather than removing the keys, then clears the session state,
        // including its profile.
        settings.putString("login.username", "");
        settings.putString("login.password", "");
        getAssignmentState().reset();
    }

    public void saveLoginCredentials(Profile userInfo) {
        PreferenceStore settings = getSettings();

        // The username key gets the profile's code, and the password key gets its label.
        settings.putString("login.username", userInfo.code);
        // URL-encoded, as the login screen decodes it.
        settings.putString("login.password", Uri.encode(userInfo.label));
    }
}
