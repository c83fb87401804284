/*
 * Stores a chosen language code in a private preferences file and applies it to contexts.
 * wrapContext reads the stored code, falling back to "en" when none is saved, while setLocale
 * saves a new code first. Both then call updateLocale, which sets the JVM default Locale and
 * applies that locale to a configuration. From JELLY_BEAN_MR1 on it returns a new configuration
 * context; older versions update the given context's resources in place and return that same
 * context.
 */
package com.selmetec.dls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public final class LocaleManager {

    private static final String LOCALE_PREFERENCES = "language_preferences";
    private static final String LOCALE_KEY = "com.selmetec.companyacademy.settings_language";
    private static final String ENGLISH = "en";

    private static String getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LOCALE_PREFERENCES, Context.MODE_PRIVATE);
        String language = prefs.getString(LOCALE_KEY, ENGLISH);
        if (language == null) {
            throw new NullPointerException();
        }
        return language;
    }

    /**
     * commit writes synchronously, so the value is stored before updateLocale runs; the lint
     * suppression covers that choice.
     */
    @SuppressLint("ApplySharedPref")
    private static void setLanguage(Context context, String localeKey) {

        SharedPreferences prefs = context.getSharedPreferences(LOCALE_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(LOCALE_KEY, localeKey);
        edit.commit();
    }

    public static Context wrapContext(Context context) {
        return updateLocale(context, getLanguage(context));
    }

    public static Context setLocale(Context context, String locale) {
        setLanguage(context, locale);
        return updateLocale(context, locale);
    }

    private static Context updateLocale(Context context, String lang) {
        // The Locale is built from the language code alone, so it carries no country or variant.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        // Copies the current configuration so only the locale differs, and on newer versions the
        // Resources' own configuration is left unchanged.
        Configuration config = new Configuration(res.getConfiguration());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }

}
