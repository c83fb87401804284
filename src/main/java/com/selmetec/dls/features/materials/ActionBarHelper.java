package com.selmetec.dls.features.materials;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

/**
 * Action bar settings for the activity in front (tracked by FragmentHelper).
 */
public final class ActionBarHelper {

    private ActionBarHelper() {
    }

    /**
     * Shows the home button with the given icon, e.g. a menu icon that opens a drawer.
     */
    public static void setHomeIcon(int drawableRes) {
        FragmentActivity activity = FragmentHelper.currentActivity();
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(drawableRes);
        }
    }
}
