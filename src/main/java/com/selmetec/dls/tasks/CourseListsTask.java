package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Tag;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads whom the user can write to from a unit: the courses (in requests) and their teachers (in
 * categories). A teacher is a Tag whose id is the teacher's id, name the teacher's name and count
 * the id of the course taught. Never returns null; what was read before a failure is kept.
 */
public abstract class CourseListsTask extends ContextAsyncTask<Void, Void, ChatRequests.CourseLists> {
    private static final String TAG = CourseListsTask.class.getSimpleName();

    @Override
    protected ChatRequests.CourseLists doInBackground(Void... params) {
        ChatRequests.CourseLists lists = getCourseModels().new CourseLists();

        String data = fetch(getServiceUrl()
                + "?data[method]=JsonPregledPoruka.getPrimaoci"
                + "&data[licence][]=" + "&data[licence][]=" + getLicence()
                + "&data[id][]=" + getId()
                + "&data[params][]=");
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                // A null result carries the server's error text.
                if (json.isNull("result")) {
                    setErrorMessage(JsonHelper.getString(json, "error"));
                } else {
                    JSONObject result = json.getJSONObject("result");

                    JSONArray courses = result.getJSONArray("kursevi");
                    for (int i = 0; i < courses.length(); i++) {
                        JSONObject item = courses.getJSONObject(i);
                        CourseItem course = new CourseItem();
                        // As in CourseListTask, IDKurs is kept in sortIndex.
                        course.sortIndex = JsonHelper.getInt(item, "IDKurs");
                        course.title = JsonHelper.getString(item, "Naziv");
                        lists.requests.add(course);
                    }

                    JSONArray teachers = result.getJSONArray("nastavnici");
                    for (int i = 0; i < teachers.length(); i++) {
                        JSONObject item = teachers.getJSONObject(i);
                        Tag teacher = new Tag();
                        teacher.setId(JsonHelper.getInt(item, "ID"));
                        teacher.setName(JsonHelper.getString(item, "ImePrezime"));
                        teacher.count = JsonHelper.getInt(item, "IDKurs");
                        lists.categories.add(teacher);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return lists;
    }
}
