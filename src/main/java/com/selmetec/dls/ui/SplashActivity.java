package com.selmetec.dls.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.main.Session;

/**
 * Entry screen without a view of its own: sends the user to the dashboard while a session exists
 * (a logged-in profile and the stored session key), otherwise to login. A notification id it was
 * opened with is handed on, so the dashboard is followed by the screen that notification belongs to.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Opened from a tapped notification when no screen of the app is in front.
     */
    public static void open(Context context, int notificationId) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("notificationId", notificationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSession()) {
            MainActivity.start(this);
            // Starts the notification's screen (chat, live classes, downloads) over the dashboard.
            handleIntent(getIntent());
        } else {
            LoginActivity.start(this);
        }
        finish();
    }

    private boolean hasSession() {
        String pk = getSharedPreferences("web_preferences", Context.MODE_PRIVATE)
                .getString("web_preferences_pk", "");
        return Session.current().getProfile() != null && !pk.isEmpty();
    }
}
