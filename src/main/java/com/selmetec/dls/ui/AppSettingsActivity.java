/*
 * Shows the settings screen by placing a preference fragment as the activity's whole content. The
 * fragment loads the preference layout, fills the live chat refresh list with fixed choices and
 * shows the chosen one in its summary, makes the about entry read-only, and ties the dark theme
 * switch to the app-wide night mode. While resumed, the fragment listens on the default shared
 * preferences so the refresh summary follows later changes.
 */
package com.selmetec.dls.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.selmetec.companyacademy.R;

public class AppSettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content puts the fragment in place of the activity's content
        // view, so the activity needs no layout of its own.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, new SettingsFragment());
        transaction.commit();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Assigned in onCreatePreferences, which the fragment runs during creation, before
         * onResume and onPause use it to register and unregister the listener.
         */
        private SharedPreferences preferences;

        @Override
        public void onPause() {
            super.onPause();
            // Unregistering here pairs with the registration in onResume, so no change callbacks
            // reach the fragment while it is paused.
            preferences.unregisterOnSharedPreferenceChangeListener(SettingsFragment.this);
        }

        @Override
        public void onResume() {
            super.onResume();

            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            addPreferencesFromResource(R.xml.preferences);

            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            ListPreference liveChatRefreshListPreference = findPreference(getString(R.string.settings_live_chat_refresh_key));
            // Restores the stored interval, with "5" when nothing is saved, so the list has a
            // selection before its summary is built.
            liveChatRefreshListPreference.setValue(preferences.getString(getString(R.string.settings_live_chat_refresh_key), "5"));

            final String[] values = {"5", "10", "15", "20", "25"};
            // Entries and entry values are the same strings, so the summary shows the raw number:
            // a stored "15" gives getEntry() "15", which is formatted into the summary text.
            liveChatRefreshListPreference.setEntries(values);
            liveChatRefreshListPreference.setEntryValues(values);
            String liveChatRefreshMessage = String.format(getString(R.string.settings_live_chat_refresh_summary), liveChatRefreshListPreference.getEntry());
            liveChatRefreshListPreference.setSummary(liveChatRefreshMessage);

            Preference infoAboutPreference = findPreference("Info_About");
            infoAboutPreference.setSummary("2.6.7");
            // Not selectable, so the entry only displays its summary and does not react to taps.
            infoAboutPreference.setSelectable(false);

            final SwitchPreference switchPreference = findPreference("is_dark_theme");
            boolean is_dark_theme = preferences.getBoolean("is_dark_theme", false);
            // Applies the stored theme as soon as the screen is built and checks the switch to
            // match; a missing key counts as the light theme.
            AppCompatDelegate.setDefaultNightMode(is_dark_theme ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            switchPreference.setChecked(is_dark_theme);

            switchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Clears the static icon held by BaseActivity before the night mode changes;
                    // returning true lets the switch store the new value in the preferences.
                    BaseActivity.actionBarIcon = null;
                    boolean darkTheme = ((boolean) newValue);
                    AppCompatDelegate.setDefaultNightMode(darkTheme ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                    return true;
                }
            });
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            // Only the live chat refresh key is handled, and the summary is rebuilt from the
            // list's current entry; other keys, including the theme switch, are ignored here.
            if (s.equals(getString(R.string.settings_live_chat_refresh_key))) {
                ListPreference liveChatRefreshListPreference = findPreference(getString(R.string.settings_live_chat_refresh_key));
                String liveChatRefreshMessage = String.format(getString(R.string.settings_live_chat_refresh_summary), liveChatRefreshListPreference.getEntry());
                liveChatRefreshListPreference.setSummary(liveChatRefreshMessage);
            }
        }
    }
}
