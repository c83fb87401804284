/*
 * Loads two course lists from two service methods, getActiveCourses and then getInactiveCourses,
 * into the static activeCourses and inactiveCourses lists. Each reply's result array is mapped
 * item by item through parseCourse, and the available flag records which list a course came from.
 * When a reply has a null or absent result, its error text is passed to setErrorMessage. The lists
 * are shared statics that doInBackground clears before refilling, so readers see them empty or
 * partly filled while the task runs.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the active and the inactive courses into {@link #activeCourses} and {@link #inactiveCourses}.
 */
public abstract class CourseListTask extends ContextAsyncTask<Void, Void, Void> {
    /**
     * Public and static, so every instance and any other class share these lists; the task returns
     * nothing and callers read the results from here.
     */
    public static List<CourseItem> activeCourses = new ArrayList<>();
    public static List<CourseItem> inactiveCourses = new ArrayList<>();

    @Override
    protected Void doInBackground(Void... params) {
        // Cleared up front so that a failed request leaves its list empty instead of holding the
        // previous run's courses.
        activeCourses.clear();
        inactiveCourses.clear();

        JSONObject json;

        String data = fetch(getServiceUrl() + "?data[method]=JsonPregledKursa.getActiveCourses" + "&data[licence][]=" + "&data[licence][]=" + getLicence() + "&data[id][]=" + getId() + "&data[params][]=");
        if (data != null) {
            try {
                json = new JSONObject(data);
                // A null or missing result marks an error reply: its error field goes to
                // setErrorMessage and no courses are added to this list.
                if (json.isNull("result")) {
                    String message = JsonHelper.getString(json, "error");
                    setErrorMessage(message);
                } else {
                    JSONArray result = json.getJSONArray("result");
                    if (result != null) {
                        for (int index = 0; index < result.length(); index++) {
                            JSONObject jsonCourse = result.getJSONObject(index);
                            CourseItem course = parseCourse(jsonCourse);
                            if (course != null) {
                                // available records where the course came from: true here, false
                                // for the inactive list.
                                course.available = true;
                                activeCourses.add(course);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                Log.e("DlsGetActiveInactiveCou", "doInBackground: ", ex);
            }
        }
        // Runs even when the active request failed, because the two requests are handled
        // independently.
        data = fetch(getServiceUrl() + "?data[method]=JsonPregledKursa.getInactiveCourses" + "&data[licence][]=" + "&data[licence][]=" + getLicence() + "&data[id][]=" + getId() + "&data[params][]=");
        if (data != null) {

            try {
                json = new JSONObject(data);
                if (json.isNull("result")) {
                    String message = JsonHelper.getString(json, "error");
                    setErrorMessage(message);
                } else {
                    JSONArray result = json.getJSONArray("result");
                    if (result != null) {
                        for (int index = 0; index < result.length(); index++) {
                            JSONObject jsonCourse = result.getJSONObject(index);
                            CourseItem course = parseCourse(jsonCourse);
                            if (course != null) {
                                course.available = false;
                                inactiveCourses.add(course);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                Log.e("DlsGetActiveInactiveCou", "doInBackground: ", ex);
            }
        }

        return null;
    }

    // Parse a course object from json representation
    private CourseItem parseCourse(JSONObject jsonObject) {
        CourseItem course = new CourseItem();

        try {
            course.sortIndex = JsonHelper.getInt(jsonObject, "IDKurs");
            course.count = JsonHelper.getInt(jsonObject, "ID");
            course.title = JsonHelper.getString(jsonObject, "Naziv");
            course.description = JsonHelper.getString(jsonObject, "Opis");
            // The opt* calls fall back to 0, false or the given default when a key is missing
            // instead of throwing.
            course.duration = jsonObject.optInt("OsvojenoKredita");
            course.rank = JsonHelper.getInt(jsonObject, "ProcenatPredjenogGradiva");
            course.kind = JsonHelper.getInt(jsonObject, "TipKursa");
            // deleted is true only when OmoguciPauziranje is exactly 1; priority keeps the raw
            // OmoguciProduzenje value, which defaults to 0.
            course.deleted = jsonObject.optInt("OmoguciPauziranje", 0) == 1;
            course.priority = jsonObject.optInt("OmoguciProduzenje", 0);
            // The default image is used both when SlikaUrl is missing and, through the next line,
            // when it is present but empty.
            course.link = jsonObject.optString("SlikaUrl", "https://www.portal.example/dl/img/kurs-logo.png");
            if (course.link.isEmpty()) course.link = "https://www.portal.example/dl/img/kurs-logo.png";

            // Additional flags #1
            course.startTime = jsonObject.optInt("DatumPocetka");
            course.endTime = jsonObject.optInt("DatumZavrsetka");
            course.read = jsonObject.optBoolean("JeOdredjenDatumPocetka");

            // Additional flags #2
            course.selected = jsonObject.optBoolean("hasArchive");
            course.urgent = jsonObject.optBoolean("hasRepo");
            course.setVisibility(jsonObject.optInt("completed"));

            // Additional flags #3
            course.weight = jsonObject.optInt("trajanjeDana");
            course.setStatus(jsonObject.optInt("tipDodele"));
            course.setState(jsonObject.optInt("kursJeObavezan"));

            // Additional flags #4 (tests)
            if (jsonObject.has("kursTest")) {
                course.locked = true;
                JsonHelper.getInt(jsonObject, "NijeZaTabletUredjaje");
            } else if (jsonObject.has("singleTest")) {
                course.expanded = true;
                JsonHelper.getInt(jsonObject, "vrstaTesta");
                JsonHelper.getString(jsonObject, "link");
                // These score fields are set only for singleTest courses; other courses keep the
                // CourseItem defaults.
                course.minScore = JsonHelper.getInt(jsonObject, "BrojOtvaranja");
                course.maxScore = JsonHelper.getInt(jsonObject, "MaxBrojOtvaranja");
                // maxScore ends up as MaxBrojOtvaranja, or 100 when that key is absent.
                course.maxScore = jsonObject.optInt("MaxBrojOtvaranja", 100);
                course.retries = JsonHelper.getInt(jsonObject, "VrediPoena");
                course.level = JsonHelper.getInt(jsonObject, "OsvojenoPoena");
                course.expiresAt = JsonHelper.getString(jsonObject, "DozvoljenRadDo");
                JsonHelper.getInt(jsonObject, "ZavrsenPuta");
                JsonHelper.getInt(jsonObject, "NijeZaTabletUredjaje");
            }

            // wall data
            if (jsonObject.has("wall_data")) {
                JSONObject wall_data = jsonObject.getJSONObject("wall_data");

                course.enabled = JsonHelper.getBooleanOrDefault(wall_data, "prikazi_wall", false);
                course.parentId = JsonHelper.getInt(wall_data, "courseID");
                course.childCount = JsonHelper.getIntOrDefault(wall_data, "wallID", 0);
            } else {
                course.enabled = false;
                course.parentId = 0;
                course.childCount = 0;
            }
        } catch (JSONException ex) {
            Log.e("DlsGetAICoursesTask", "getCourseFromJson: ", ex);
        }
        return course;
    }
}
