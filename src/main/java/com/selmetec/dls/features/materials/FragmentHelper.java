package com.selmetec.dls.features.materials;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;

/**
 * Fragment lookups and transactions on the activity in front. The application registers
 * {@link #TRACKER}, which follows the activity being created, started or resumed, so a call made
 * from an activity's onCreate (after super.onCreate) or a loader callback acts on that activity.
 */
public final class FragmentHelper {

    private static WeakReference<FragmentActivity> current = new WeakReference<>(null);

    public static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            track(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            track(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            track(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (current.get() == activity) {
                current = new WeakReference<>(null);
            }
        }
    };

    private FragmentHelper() {
    }

    private static void track(Activity activity) {
        if (activity instanceof FragmentActivity) {
            current = new WeakReference<>((FragmentActivity) activity);
        }
    }

    /**
     * The tracked activity, or null when none is alive.
     */
    static FragmentActivity currentActivity() {
        return current.get();
    }

    /**
     * The fragment in the given container of the current activity, or null.
     */
    public static Fragment findFragment(int containerId) {
        FragmentActivity activity = current.get();
        if (activity == null) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    public static FragmentTransaction beginTransaction() {
        return current.get().getSupportFragmentManager().beginTransaction();
    }
}
