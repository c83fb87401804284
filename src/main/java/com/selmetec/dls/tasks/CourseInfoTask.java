/*
 * Background task that fetches one course's structure from the server and turns the JSON "result"
 * array into a list of Catalog objects, one per entry. Each Catalog gets modules into lectures,
 * tests into exams, assignments into notes and tasks into events, all read from nested arrays. The
 * course's locked and expanded flags decide which test fields are read and whether lectures are
 * read at all. Assignment and task entries are kept only when their status is 0. A JSON error
 * stops parsing and returns the catalogs built so far.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Assignment;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.DownloadItem;
import com.selmetec.dls.model.Module;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CourseInfoTask extends ContextAsyncTask<CourseItem, Void, List<Catalog>> {
    private static final String logTag = CourseInfoTask.class.getSimpleName();

    @Override
    protected List<Catalog> doInBackground(CourseItem... args) {
        List<Catalog> result = new ArrayList<>();
        // Only the first argument is used; called with no arguments, args[0] throws.
        CourseItem course = args[0];

        try {
            // The licence parameter is sent twice, first empty and then with getLicence(), and the
            // course's count goes as the single params value.
            String urlForCaller = getBaseUrl()
                    + "?data[method]=JsonPregledKursa.getCoursInfo"
                    + "&data[licence][]="
                    + "&data[licence][]=" + getLicence()
                    + "&data[id][]=" + getId()
                    + "&data[params][]=" + course.count;
            String response = fetch(urlForCaller);
            // When fetch gives null, the empty list is returned.
            if (response != null) {
                JSONObject json = new JSONObject(response);
                // getJSONArray throws JSONException when the key is missing or not an array, which
                // ends parsing at the catch below.
                JSONArray courses = json.getJSONArray("result");
                if (courses != null) {
                    for (int i = 0; i < courses.length(); i++) {
                        JSONObject jsonItem = courses.getJSONObject(i);
                        Catalog item = new Catalog();
                        item.year = JsonHelper.getInt(jsonItem, "ID");
                        item.title = JsonHelper.getString(jsonItem, "Naziv");
                        item.code = JsonHelper.getString(jsonItem, "Opis");
                        // optBoolean gives false when "hasRepo" is missing.
                        item.active = jsonItem.optBoolean("hasRepo");

                        JSONArray arr;

                        // lekcije
                        if (!course.locked && !course.expanded) {
                            // Lectures are filled only for a course neither locked nor expanded;
                            // otherwise the list is left as Catalog made it.
                            arr = jsonItem.getJSONArray("jediniceModula");
                            if (arr != null) {
                                for (int j = 0; j < arr.length(); j++) {
                                    JSONObject jsonModul = arr.getJSONObject(j);
                                    Module modul = new Module();
                                    modul.code = JsonHelper.getInt(jsonModul, "jedinicaID");
                                    modul.title = JsonHelper.getString(jsonModul, "jedinicaNaziv");
                                    modul.requiredCount = JsonHelper.getInt(jsonModul, "jedinicaBrojOtvaranja");

                                    item.lectures.add(modul);
                                }
                            }
                        }

                        // testovi
                        arr = jsonItem.getJSONArray("test");
                        if (arr != null) {
                            for (int j = 0; j < arr.length(); j++) {
                                JSONObject jsonTest = arr.getJSONObject(j);
                                Test test = new Test();
                                // A locked course reads id, module number and the opened and
                                // closed counts, but no points; an unlocked one reads points
                                // instead of those.
                                if (course.locked) {
                                    test.id = JsonHelper.getInt(jsonTest, "id");
                                    test.type = JsonHelper.getInt(jsonTest, "vrstaTesta");
                                    test.name = JsonHelper.getString(jsonTest, "naziv");
                                    test.moduleId = JsonHelper.getInt(jsonTest, "IDIstorijaTestoviModul");
                                    test.link = JsonHelper.getString(jsonTest, "link");
                                    test.moduleNumber = JsonHelper.getInt(jsonTest, "IDIKST");
                                    test.opened = JsonHelper.getInt(jsonTest, "otvaran");
                                    test.closed = JsonHelper.getInt(jsonTest, "zavrsen");
                                } else {
                                    test.name = JsonHelper.getString(jsonTest, "naziv");
                                    test.moduleId = JsonHelper.getInt(jsonTest, "IDIstorijaTestoviModul");
                                    test.link = JsonHelper.getString(jsonTest, "link");
                                    test.type = JsonHelper.getInt(jsonTest, "vrstaTesta");
                                    test.points = JsonHelper.getInt(jsonTest, "osvojeno");
                                }

                                test.dataLoaded = false;
                                item.exams.add(test);
                            }
                        }

                        arr = jsonItem.getJSONArray("assignment");
                        if (arr == null) {
                            arr = new JSONArray();
                        }
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject jsonTest = arr.getJSONObject(j);
                            Assignment assignment = new Assignment();
                            // The opt getters give 0 or an empty string for missing keys, so an
                            // assignment without "status" counts as 0 and is kept.
                            assignment.id = jsonTest.optInt("IDIstorijaAssignment");
                            assignment.title = jsonTest.optString("naziv");
                            assignment.count = jsonTest.optInt("status");
                            boolean jePrihvacen = jsonTest.optBoolean("jePrihvacen");

                            // Only status 0 assignments are added to notes; the others are parsed
                            // and dropped.
                            if (assignment.count == 0) {
                                item.notes.add(assignment);
                            }
                        }

                        arr = jsonItem.getJSONArray("task");
                        if (arr == null) {
                            arr = new JSONArray();
                        }
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject jsonTest = arr.getJSONObject(j);
                            DownloadItem download = new DownloadItem();
                            download.id = jsonTest.optInt("IDIStorijaTask");
                            download.name = jsonTest.optString("naziv");
                            int status = jsonTest.optInt("status");

                            // Tasks follow the same rule: only status 0 entries reach events, and
                            // a missing status also reads as 0.
                            if (status == 0) {
                                item.events.add(download);
                            }
                        }

                        // The catalog is added only after all four arrays parse, so an error
                        // inside one entry leaves that entry out.
                        result.add(item);
                    }

                }
            }
        } catch (JSONException e) {
            // The exception is logged and the partial list is returned, not null.
            Log.e(logTag, "doInBackground: ", e);
        }

        return result;
    }
}
