package com.selmetec.dls.util;

import com.selmetec.dls.model.MessageTime;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads single values from the org.json objects of the service replies. No method throws: a
 * missing key, a JSON null or a value of the wrong kind gives the default (0, false, null, or the
 * one passed in). Numbers may also come as numeric strings.
 */
public class JsonHelper {

    private JsonHelper() {
    }

    public static int getInt(JSONObject json, String key) {
        return getIntOrDefault(json, key, 0);
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        if (json == null || json.isNull(key)) {
            return defaultValue;
        }
        // optInt also reads numeric strings, for example "12" gives 12.
        return json.optInt(key, defaultValue);
    }

    public static long getLong(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return 0L;
        }
        return json.optLong(key, 0L);
    }

    /**
     * Null when the key is missing or null. Other values come back as their text, so a number
     * 5 gives "5".
     */
    public static String getString(JSONObject json, String key) {
        return getStringOrDefault(json, key, null);
    }

    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (json == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    /**
     * true, a non-zero number, "true" and "1" are true. Anything else, or a missing key, is false.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        return getBooleanOrDefault(json, key, false);
    }

    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        if (json == null || json.isNull(key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String text = String.valueOf(value).trim();
        return text.equalsIgnoreCase("true") || text.equals("1");
    }

    /**
     * The value is a timestamp (seconds or milliseconds, see MessageTime), as a number or a
     * numeric string, or a "yyyy-MM-dd HH:mm:ss" text. Null when the key is missing, null or
     * unreadable.
     */
    public static MessageTime getDate(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return new MessageTime(((Number) value).longValue());
        }
        String text = String.valueOf(value).trim();
        try {
            return new MessageTime(Long.parseLong(text));
        } catch (NumberFormatException e) {
            // not a number: read it as a date text below
        }
        try {
            // The server's times are in GMT+1, the zone the screens show them in.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
            Date date = format.parse(text);
            return date != null ? new MessageTime(date.getTime()) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Same as JSONObject.optInt(key, defaultValue).
     */
    public static int optInt(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    /**
     * Same as JSONObject.optString(key, defaultValue).
     */
    public static String optString(JSONObject json, String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }
}
