package com.selmetec.dls.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.LocaleManager;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;

/**
 * Base of every screen: the application state (app), the action bar with its shared icon
 * (toolbar, actionBarIcon), the restricted access mode and the handling of tapped notifications,
 * which arrive as a local broadcast while a screen is in front.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The icon every screen's action bar shows (the user's picture once the dashboard loaded it).
     * Cleared when the theme changes, so it is loaded again in the new theme.
     */
    public static Drawable actionBarIcon;

    protected static final AccessMode accessMode = new AccessMode();

    protected DlsApp app;
    protected Drawable avatarDrawable;
    protected Toolbar toolbar;
    /** The window's action bar, or null when the theme has none. */
    protected ActionBar actionBar;
    protected FragmentManager fragmentManager;

    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    /**
     * Whether the user may only use a restricted part of the app.
     */
    public static class AccessMode {
        private boolean restricted;

        public boolean isRestricted() {
            return restricted;
        }

        public void setRestricted(boolean restricted) {
            this.restricted = restricted;
        }
    }

    /**
     * The action bar as the screens drive it.
     */
    public class Toolbar {
        public void setLogoDrawable(Drawable drawable) {
            actionBarIcon = drawable;
            showIcon();
        }

        public void setNavigationIconRes(int resId) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(resId);
            }
        }

        private void showIcon() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && actionBarIcon != null) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayUseLogoEnabled(true);
                actionBar.setLogo(actionBarIcon);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.wrapContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (DlsApp) getApplication();
        fragmentManager = getSupportFragmentManager();
        toolbar = new Toolbar();
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        toolbar.showIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter(getString(R.string.intent_action_gcm_message_received)));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Opens the screen that a tapped notification belongs to: chat messages (2), live classes (3)
     * and offline video downloads (50341). Screens that show those themselves override this.
     */
    public void handleIntent(Intent intent) {
        switch (intent.getIntExtra("notificationId", 0)) {
            case 2:
                startActivity(new Intent(this, ChatSessionsActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, LiveClassSessionsActivity.class));
                break;
            case 50341:
                startActivity(new Intent(this, MyDownloadsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The screens look up views their layout has, so Kotlin callers get them as non-null (as they
     * did before the framework marked the method nullable).
     */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, as Back does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
