/*
 * Fetches a course's module list from a remote RPC endpoint and turns the JSON reply into Catalog
 * objects. loadInBackground builds a query URL from the licence key and the course's count value
 * and reads the response body. It then walks the top-level result array: for each module it reads
 * the basic fields, the units (only for regular courses), the tests in one of two field layouts,
 * and the assignments and tasks whose status is 0. On an IOException or JsonParseException it logs
 * the error and returns the modules built before it.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.util.Log;

import com.selmetec.dls.features.api.WebLoader;
import com.selmetec.dls.model.Assignment;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.DownloadItem;
import com.selmetec.dls.model.Module;
import com.selmetec.dls.model.Test;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public final class VideoCourseInfoLoader extends WebLoader<ArrayList<Catalog>> {
    /**
     * Supplies the request parameter (count) and the locked and expanded flags that decide how
     * each module is parsed.
     */
    private final CourseItem course;

    public VideoCourseInfoLoader(Context context, CourseItem course) {
        super(context);
        this.course = course;
    }

    @Override
    public ArrayList<Catalog> loadInBackground() {
        // Created before the try, so the method returns a list and not null, even when the request
        // fails.
        ArrayList<Catalog> modules = new ArrayList<Catalog>();

        try {
            String url = "https://www.learning-portal.example/dl/service/RPCHandler.php";
            url += "?data[method]=JsonPregledKursa.getCoursInfo";
            // The first licence entry is sent empty, and the second carries the value of
            // getPreferenceKey().
            url += "&data[licence][]=&data[licence][]=" + getPreferenceKey();
            url += "&data[id][]=1&data[params][]=" + this.course.count;

            ResponseBody bdy = this.executeRequest(url).body();

            // body stays null when the response has no body; parsing is then skipped and the empty
            // list is returned.
            String body = null;
            if (bdy != null) {
                body = bdy.string();
            }

            if (body != null) {
                JsonParser parser = new JsonParser();
                JsonElement jsonTree = parser.parse(body);
                JsonObject jsonObject = jsonTree.getAsJsonObject();
                // getAsJsonArray gives null when result is absent, which leaves the list empty.
                JsonArray jsonResult = jsonObject.getAsJsonArray("result");

                if (jsonResult != null) {
                    for (int i = 0; i < jsonResult.size(); i++) {
                        JsonObject jsonModule = jsonResult.get(i).getAsJsonObject();
                        Catalog module = new Catalog();
                        // The Catalog fields hold module data: year is the module ID, code is the
                        // description text, and active tells whether it has a repository.
                        // CoursePagerAdapter later sends year as the selected module id.
                        module.year = jsonModule.get("ID").getAsInt();
                        module.title = jsonModule.get("Naziv").getAsString();
                        module.code = jsonModule.get("Opis").getAsString();
                        module.active = jsonModule.get("hasRepo").getAsBoolean();

                        // Units are only read for regular courses
                        if (!course.locked && !course.expanded) {
                            // A locked or expanded course gets no units added, so its modules list
                            // shows no children under this module.
                            JsonArray jsonUnitList = jsonModule.getAsJsonArray("jediniceModula");
                            if (jsonUnitList != null) {
                                for (int j = 0; j < jsonUnitList.size(); j++) {
                                    JsonObject jsonUnit = jsonUnitList.get(j).getAsJsonObject();
                                    Module unit = new Module();
                                    // code holds the unit ID; CourseExpandableAdapter checks it
                                    // against watchedUnitIds to tint the unit as watched.
                                    unit.code = jsonUnit.get("jedinicaID").getAsInt();
                                    unit.title = jsonUnit.get("jedinicaNaziv").getAsString();
                                    unit.requiredCount = jsonUnit.get("jedinicaBrojOtvaranja").getAsInt();
                                    module.lectures.add(unit);
                                }
                            }
                        }

                        JsonArray jsonTestList = jsonModule.getAsJsonArray("test");
                        if (jsonTestList != null) {
                            for (int j = 0; j < jsonTestList.size(); j++) {
                                JsonObject jsonTest = jsonTestList.get(j).getAsJsonObject();
                                Test test = new Test();
                                // The two course kinds send tests with different fields
                                if (course.locked) {
                                    // Locked courses also read id, module number and the opened
                                    // and closed values. Other courses read only the earned points
                                    // and leave those fields unset.
                                    test.id = jsonTest.get("id").getAsInt();
                                    test.type = jsonTest.get("vrstaTesta").getAsInt();
                                    test.name = jsonTest.get("naziv").getAsString();
                                    test.moduleId = jsonTest.get("IDIstorijaTestoviModul").getAsInt();
                                    test.link = jsonTest.get("link").getAsString();
                                    test.moduleNumber = jsonTest.get("IDIKST").getAsInt();
                                    test.opened = jsonTest.get("otvaran").getAsInt();
                                    test.closed = jsonTest.get("zavrsen").getAsInt();
                                } else {
                                    test.name = jsonTest.get("naziv").getAsString();
                                    test.moduleId = jsonTest.get("IDIstorijaTestoviModul").getAsInt();
                                    test.link = jsonTest.get("link").getAsString();
                                    test.type = jsonTest.get("vrstaTesta").getAsInt();
                                    test.points = jsonTest.get("osvojeno").getAsInt();
                                }
                                // Tests always start as not loaded, whatever the server sends.
                                test.dataLoaded = false;
                                module.exams.add(test);
                            }
                        }

                        JsonArray jsonAssignments = jsonModule.getAsJsonArray("assignment");
                        // A missing assignment array is treated as empty, so the loop below needs
                        // no null check.
                        if (jsonAssignments == null) {
                            jsonAssignments = new JsonArray();
                        }
                        for (int j = 0; j < jsonAssignments.size(); j++) {
                            JsonObject jsonAssignment = jsonAssignments.get(j).getAsJsonObject();
                            Assignment assignment = new Assignment();
                            assignment.id = jsonAssignment.get("IDIstorijaAssignment").getAsInt();
                            assignment.title = jsonAssignment.get("naziv").getAsString();
                            assignment.count = jsonAssignment.get("status").getAsInt();
                            jsonAssignment.get("jePrihvacen").getAsBoolean();
                            // Only assignments with status 0 go into notes. For example, statuses
                            // 0, 1, 0 keep the first and the third.
                            if (assignment.count == 0) {
                                module.notes.add(assignment);
                            }
                        }

                        JsonArray jsonTasks = jsonModule.getAsJsonArray("task");
                        if (jsonTasks == null) {
                            jsonTasks = new JsonArray();
                        }
                        for (int j = 0; j < jsonTasks.size(); j++) {
                            JsonObject jsonTask = jsonTasks.get(j).getAsJsonObject();
                            DownloadItem task = new DownloadItem();
                            task.id = jsonTask.get("IDIStorijaTask").getAsInt();
                            task.name = jsonTask.get("naziv").getAsString();
                            // Tasks are filtered the same way: only a status of 0 puts a task in
                            // events.
                            if (jsonTask.get("status").getAsInt() == 0) {
                                module.events.add(task);
                            }
                        }

                        // A module is added only after all its parts have parsed, so an exception
                        // inside one module leaves it out and keeps the earlier ones.
                        modules.add(module);
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            // Only these two exception types are handled here; after logging, the list built so
            // far is still returned.
            Log.e("VideoCourseInfoLoader", "doInBackground: ", e);
        }

        return modules;
    }
}
