/*
 * Drives the settings screen reached from the main screen's drawer under Robolectric: each test
 * logs in as a student, opens the preference fragment, clicks rows by their shown title and checks
 * both the preference widget and the default shared preferences. The dark-theme test leaves
 * AppCompat in night mode, so the @After hook sets day mode before the next test. openSettings
 * waits for the fragment to be attached to the activity's content frame. row waits for the list to
 * lay out children and then returns the one whose title matches.
 */
package com.selmetec.dls.features.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ui.AppSettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app settings from the drawer. */
public class SettingsTest extends AppTest {

    @Test
    public void darkThemeIsAppliedAndKept() {
        MainActivity main = logIn("ca.student", "student123");
        PreferenceFragmentCompat settings = openSettings(main);
        SwitchPreference dark = settings.findPreference("is_dark_theme");
        // A fresh login starts with the switch off, so the click below is what turns it on.
        assertFalse(dark.isChecked());
        row(settings, "Dark theme").performClick();

        // Night mode makes AppCompat recreate every screen; under Robolectric that includes the
        // screens earlier tests left open, so the test does not run the main looper past here.
        assertTrue(dark.isChecked());
        // One click both sets the process-wide default night mode and stores the key as true in
        // the default shared preferences.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_dark_theme", false));
    }

    /** Back to the night mode that DlsApp sets at the next test's start, so it recreates nothing. */
    @After
    public void dayModeAgain() {
        // Runs after every test in this class, not only the dark-theme one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void chatRefreshChoiceIsKeptAndShownAsSummary() {
        MainActivity main = logIn("ca.student", "student123");
        PreferenceFragmentCompat settings = openSettings(main);
        String key = main.getString(R.string.settings_live_chat_refresh_key);
        // Before any choice is made, the summary shows the default interval.
        assertEquals("Every 5 seconds", settings.findPreference(key).getSummary().toString());

        row(settings, "Live chat refresh").performClick();
        waitFor("the choices", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // The choice dialog's adapter holds the raw values, and index 2 is "15".
        assertEquals("15", choices.getListView().getAdapter().getItem(2).toString());
        // The view is null because only the position and id (both 2) matter to the list's click
        // handling.
        choices.getListView().performItemClick(null, 2, 2);

        // The summary changes after the dialog's click is handled, so the test polls for it
        // instead of asserting at once.
        waitFor("the summary", () -> "Every 15 seconds".equals(settings.findPreference(key).getSummary().toString()));
        assertEquals("15", PreferenceManager.getDefaultSharedPreferences(main).getString(key, null));
        // Opening the settings again builds a new fragment, so this summary can only come from the
        // stored value, not from the old widget.
        assertEquals("Every 15 seconds", openSettings(main).findPreference(key).getSummary().toString());
    }

    private static PreferenceFragmentCompat openSettings(MainActivity main) {
        // Fires the drawer menu item directly without opening the drawer; next() then picks up the
        // activity it started.
        main.navigationView.getMenu().performIdentifierAction(R.id.drawer_main_settings, 0);
        AppSettingsActivity activity = next(main, AppSettingsActivity.class);
        // The fragment may be attached after the activity is created, so the test polls until the
        // content frame holds one.
        waitFor("the settings", () -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The list row that shows the given title. */
    private static View row(PreferenceFragmentCompat settings, String title) {
        RecyclerView list = settings.getListView();
        // Only children the RecyclerView has laid out are searched, so a row scrolled out of view
        // would not be found.
        waitFor("the settings list", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            TextView shown = row.findViewById(android.R.id.title);
            // contentEquals compares against the CharSequence as shown, which may carry spans.
            if (shown != null && title.contentEquals(shown.getText())) {
                return row;
            }
        }
        // No row matched: asserting that null is not null fails the test with the title in its
        // message, and the return below only satisfies the compiler.
        assertNotNull("no row " + title, null);
        return null;
    }
}
