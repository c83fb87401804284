/*
 * Requests the view data of one live class from LiveClassServis.getDataForLiveClassView and packs
 * it into a FilterSet. The passed ArchiveItem supplies its count as live_id and its category as
 * stream_name, and it is kept in the protected liveClass field for subclasses. The reply's hash,
 * suffix, stream name, rtmp link, mp4 flag and three string arrays go into FilterSet setters. An
 * empty FilterSet is returned when the fetch gives null, result is absent or a JSONException is
 * thrown.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.ArchiveItem;
import com.selmetec.dls.model.FilterSet;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the stream data of a live class: hash, suffix, stream name and the rtmp, http and rtsp links.
 */
public abstract class LiveClassByIdTask extends ContextAsyncTask<ArchiveItem, Void, FilterSet> {
    /**
     * Assigned at the start of doInBackground, so it stays null until the task has run.
     */
    protected ArchiveItem liveClass;

    @Override
    protected String callbackName() {
        return "jsonpCallbackLiveClassById";
    }

    @Override
    protected FilterSet doInBackground(ArchiveItem... params) {
        // Default result, kept unless the whole reply parses.
        FilterSet filterSet = new FilterSet();

        liveClass = params[0];

        try {
            // live_id and stream_name come from the ArchiveItem as ArchivedLiveClassesTask fills
            // it, from the ID and StreamName keys.
            String data = fetch(getServiceUrl() +
                    "?data[method]=LiveClassServis.getDataForLiveClassView" +
                    "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                    "&data[id][]=" + getId() +
                    "&data[params][0][live_id]=" + liveClass.getCount() + // count
                    "&data[params][0][stream_name]=" + liveClass.getCategory()  // StreamName
            );

            if (data != null) {
                JSONObject json = new JSONObject(data);
                if (!json.isNull("result")) {
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (jsonResult != null) {

                        // Filled separately so that a parse error returns the empty set
                        FilterSet parsed = new FilterSet();

                        parsed.applyReservedText(JsonHelper.getString(jsonResult, "hash"));
                        parsed.applyReservedName(JsonHelper.getString(jsonResult, "suffix"));
                        parsed.setKey(JsonHelper.getString(jsonResult, "stream_name"));

                        parsed.applyReservedCode(JsonHelper.getString(jsonResult, "rtmp_link"));

                        parsed.applyReservedFlag(JsonHelper.getBoolean(jsonResult, "is_mp4"));

                        List<String> reservedList = new ArrayList<>();

                        // getJSONArray throws when file_names is missing or not an array, which
                        // drops parsed and keeps the empty default.
                        JSONArray fileNames = jsonResult.getJSONArray("file_names");
                        for (int index = 0; index < fileNames.length(); index++) {
                            reservedList.add(fileNames.getString(index));
                        }
                        parsed.applyReservedList(reservedList);

                        List<String> values = new ArrayList<>();

                        // http_links fill setValues and rtsp_links fill setLabels, each in the
                        // array's own order.
                        JSONArray httpLinks = jsonResult.getJSONArray("http_links");
                        for (int index = 0; index < httpLinks.length(); index++) {
                            values.add(httpLinks.getString(index));
                        }
                        parsed.setValues(values);

                        List<String> labels = new ArrayList<>();

                        JSONArray rtspLinks = jsonResult.getJSONArray("rtsp_links");
                        for (int index = 0; index < rtspLinks.length(); index++) {
                            labels.add(rtspLinks.getString(index));
                        }
                        parsed.setLabels(labels);

                        // Reached only after all three arrays have been read.
                        filterSet = parsed;
                    }
                }
            }
        } catch (JSONException ex) {
            Log.e("DlsGetArchivedLiveClass", "doInBackground: ", ex);
        }

        return filterSet;
    }
}
