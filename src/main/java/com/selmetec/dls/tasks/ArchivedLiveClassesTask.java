/*
 * Loads archived live classes from the LiveClassServis.getArchivedLiveClasses service method and
 * turns each row of its result array into an ArchiveItem. doInBackground runs up to two requests
 * in a fixed order. When no course id is passed, it first asks for kursIliSeminar=-1 with an empty
 * idKursa. It then always asks for kursIliSeminar=-2, filtered by the course id when one is given.
 * Rows from both replies go into one list, so the -1 rows come first, and items collected before a
 * JSON error are still returned.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.ArchiveItem;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the archived live classes. Without a course id the classes of kind -1 are fetched first,
 * then the classes of kind -2 are fetched in any case.
 */
public abstract class ArchivedLiveClassesTask extends ContextAsyncTask<Integer, Void, List<ArchiveItem>> {

    /**
     * Returns a fixed callback name that differs from the one LiveClassByIdTask returns.
     */
    @Override
    protected String callbackName() {
        return "jsonpCallbackLiveClass";
    }

    @Override
    protected List<ArchiveItem> doInBackground(Integer... params) {
        // The course id is optional: a null params array, an empty one or a null first element all
        // leave it null, which triggers the extra kind -1 request.
        Integer courseId = null;
        if (params != null && params.length > 0) {
            courseId = params[0];
        }

        // Never null; it comes back empty when both requests fail or return no rows.
        List<ArchiveItem> archivedLiveClasses = new ArrayList<>();

        // One try covers both requests, so a malformed first reply means the second request never
        // runs.
        try {
            String data;
            JSONObject json;
            if (courseId == null) {
                // data[licence][] is sent twice, first with no value and then with the licence,
                // the same layout the second request uses.
                data = fetch(getServiceUrl() +
                        "?data[method]=LiveClassServis.getArchivedLiveClasses" +
                        "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                        "&data[id][]=" + getId() +
                        "&data[params][0][kursIliSeminar]=-1" +
                        "&data[params][0][idKursa]="
                );
                if (data != null) {
                    json = new JSONObject(data);
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // skips parsing instead of throwing.
                    if (!json.isNull("result")) {
                        JSONArray result = json.getJSONArray("result");
                        if (result != null) {
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jsonObject = result.getJSONObject(i);

                                ArchiveItem item = new ArchiveItem();

                                // ID goes to count and StreamName to category; LiveClassByIdTask
                                // sends these two back as live_id and stream_name.
                                item.setCount(JsonHelper.getInt(jsonObject, "ID"));
                                item.setCode(JsonHelper.getString(jsonObject, "Naziv"));
                                item.setLink(JsonHelper.getString(jsonObject, "Naziv kursa"));
                                item.setName(JsonHelper.getString(jsonObject, "Opis"));
                                item.setCategory(JsonHelper.getString(jsonObject, "StreamName"));
                                item.setDate(JsonHelper.getString(jsonObject, "Datum kreiranja"));
                                archivedLiveClasses.add(item);
                            }
                        }
                    }
                }
            }

            // Runs whatever the first request returned; for example, courseId 12 gives idKursa=12,
            // and without a course id the value is left empty.
            data = fetch(getServiceUrl() +
                    "?data[method]=LiveClassServis.getArchivedLiveClasses" +
                    "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                    "&data[id][]=" + getId() +
                    "&data[params][0][kursIliSeminar]=-2" +
                    "&data[params][0][idKursa]=" + (courseId == null ? "" : courseId)
            );
            if (data != null) {
                json = new JSONObject(data);
                if (!json.isNull("result")) {
                    JSONArray result = json.getJSONArray("result");
                    if (result != null) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = result.getJSONObject(i);

                            ArchiveItem item = new ArchiveItem();

                            // Same key-to-setter mapping as the first loop; a change to one loop
                            // must be copied to the other so items from both requests stay alike.
                            item.setCount(JsonHelper.getInt(jsonObject, "ID"));
                            item.setCode(JsonHelper.getString(jsonObject, "Naziv"));
                            item.setLink(JsonHelper.getString(jsonObject, "Naziv kursa"));
                            item.setName(JsonHelper.getString(jsonObject, "Opis"));
                            item.setCategory(JsonHelper.getString(jsonObject, "StreamName"));
                            item.setDate(JsonHelper.getString(jsonObject, "Datum kreiranja"));
                            archivedLiveClasses.add(item);
                        }
                    }
                }
            }

        } catch (JSONException ex) {
            Log.e("DlsGetArchivedLiveClass", "doInBackground: ", ex);
        }

        return archivedLiveClasses;
    }
}
