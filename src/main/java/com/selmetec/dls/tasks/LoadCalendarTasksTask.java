/*
 * Fetches the dated obligations of the user given by getUserId and turns them into a flat list of
 * calendar items, one for each assignment, task or test found under each course on each date.
 * doInBackground builds the request from getServiceUrl, getLicence and getUserId, calls fetch, and
 * then reads the "result" object in two passes. The first pass looks for a key of length zero and
 * uses parseCourseNames on it to build a map of course names. The second pass treats every other
 * key as a time in seconds and reads the courses listed under it. A JSON error is logged, and the
 * items built before the error are returned.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selmetec.dls.util.JsonHelper;
import com.selmetec.dls.features.api.DateUtils;
import com.selmetec.dls.features.calendartasks.CalendarTaskItem;

public abstract class LoadCalendarTasksTask extends ContextAsyncTask<Void, Void, List<CalendarTaskItem>> {

    private final static String TAG = LoadCalendarTasksTask.class.getSimpleName();

    /**
     * Maps each key under "kursevi" to the "NazivKursa" string of its entry. It throws
     * JSONException when "kursevi" is missing or an entry has no "NazivKursa", and the caller's
     * catch block handles that.
     */
    private HashMap<String, String> parseCourseNames(JSONObject courses) throws JSONException {
        final HashMap<String, String> courseList = new HashMap<>();
        final JSONObject childList = courses.getJSONObject("kursevi");
        final JSONArray keyList = childList.names();
        JSONObject child;
        String key;
        String name;
        for (int k = 0; k < keyList.length(); k++) {
            key = keyList.getString(k);
            child = childList.getJSONObject(key);
            name = child.getString("NazivKursa");
            courseList.put(key, name);
        }
        return courseList;
    }

    @Override
    protected List<CalendarTaskItem> doInBackground(Void... params) {
        final ArrayList<CalendarTaskItem> tasks = new ArrayList<>();

        String url = getServiceUrl();
        StringBuilder builder = new StringBuilder(url);
        // The query string carries the method name, the licence, the user id and two date
        // parameters that are sent with no value.
        builder.append("?data[method]=ObavezeServis.getKorisnikObaveze");
        builder.append("&data[licence][]=");
        builder.append("&data[licence][]=");
        builder.append(getLicence());
        builder.append("&data[id][]=");
        builder.append(getUserId());
        builder.append("&data[params][datum][mon]=");
        builder.append("&data[params][datum][year]=");
        url = builder.toString();

        // The URL variable is reused to hold the response body. A null body skips all parsing, so
        // the task returns an empty list.
        url = fetch(url);

        if (url != null) {
            try {
                JSONObject json = new JSONObject(url);
                json = json.getJSONObject("result");
                if (json != null) {
                    final JSONArray names = json.names();
                    String key;
                    HashMap<String, String> courseNames = null;
                    int k;
                    // First pass: only the first key of length zero is parsed for course names,
                    // because the loop breaks there. If no such key exists, courseNames stays
                    // null.
                    for (k = 0; k < names.length(); k++) {
                        key = names.getString(k);
                        if (key.length() == 0) {
                            courseNames = parseCourseNames(json.getJSONObject(key));

                            break;
                        }
                    }
                    JSONObject obj;
                    JSONObject entry;
                    JSONObject courses;
                    JSONArray array;
                    String date;
                    int i;
                    String password;
                    CalendarTaskItem taskObj;
                    JSONArray courseNames2;
                    String courseName;
                    for (k = 0; k < names.length(); k++) {
                        key = names.getString(k);
                        // Second pass: this skips the empty key used above and any key whose
                        // numeric value is below the threshold. Each remaining key is a time in
                        // seconds that is shared by all courses listed under it.
                        if (!key.isEmpty() && Long.valueOf(key) >= 1451606400L) {
                            obj = json.getJSONObject(key);
                            courses = obj.getJSONObject("kursevi");
                            courseNames2 = courses.names();
                            // The course key is kept in password, which is also the key used to
                            // look up the first-pass name map and the id passed to each
                            // CalendarTaskItem.
                            for (i = 0; i < courseNames2.length(); i++) {
                                password = courseNames2.getString(i);
                                obj = courses.getJSONObject(password);
                                if (courseNames != null) {
                                    courseName = courseNames.get(password);
                                } else {
                                    courseName = "";
                                }
                                // Name precedence: the name from the first-pass map is used when
                                // it is present and non-empty. Otherwise the entry's own
                                // "NazivKursa" is used, and if that is absent the name is an empty
                                // string.
                                if ((courseName == null) || (courseName.length() == 0)) {
                                    courseName = JsonHelper.optString(obj, "NazivKursa", "");
                                }
                                // The key in seconds is multiplied by 1000 to get milliseconds.
                                // The same millisecond value and formatted string go into every
                                // item created for this course and date.
                                date = DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", Long.valueOf(key) * 1000L);
                                // Only element 0 of each array becomes an item, and its type is
                                // set to 1 for assignment, 2 for task and 3 for test. One course
                                // on one date can therefore add up to three items, in that order.
                                if (obj.has("assignment")) {
                                    array = obj.getJSONArray("assignment");
                                    if (array.length() > 0) {
                                        entry = array.getJSONObject(0);
                                        taskObj = new CalendarTaskItem(password, courseName, Long.valueOf(key) * 1000L, date);
                                        taskObj.assignmentName = JsonHelper.getString(entry, "naziv");
                                        taskObj.assignmentId = JsonHelper.getInt(entry, "IDIstorijaAssigment");
                                        taskObj.type = 1;
                                        tasks.add(taskObj);
                                    }
                                }
                                if (obj.has("task")) {
                                    array = obj.getJSONArray("task");
                                    if (array.length() > 0) {
                                        entry = array.getJSONObject(0);
                                        taskObj = new CalendarTaskItem(password, courseName, Long.valueOf(key) * 1000L, date);
                                        taskObj.taskName = JsonHelper.getString(entry, "naziv");
                                        taskObj.taskId = JsonHelper.getInt(entry, "IDIstorijaTask");
                                        taskObj.type = 2;
                                        tasks.add(taskObj);
                                    }
                                }
                                if (obj.has("test")) {
                                    array = obj.getJSONArray("test");
                                    if (array.length() > 0) {
                                        entry = array.getJSONObject(0);
                                        taskObj = new CalendarTaskItem(password, courseName, Long.valueOf(key) * 1000L, date);
                                        taskObj.testName = JsonHelper.getString(entry, "naziv");
                                        taskObj.testId = JsonHelper.getInt(entry, "IDIstorijaTest");
                                        taskObj.type = 3;
                                        tasks.add(taskObj);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException x) {
                // Items added before the failing entry stay in the list that is returned.
                Log.e(TAG, "doInBackground: ", x);
            }
        }
        return tasks;
    }
}
