/*
 * Loads one assignment by its id through AssignmentServis.vratiAssignment and fills the passed
 * Assignment in place with the title, the question as an HTML page, the answer, the status and the
 * attached file data. visible starts false and becomes true only after every field of
 * istorija_assignment has been read, so callers can tell a complete load from a failed or partial
 * one. wrapInHtml reads the theme preference from the task's context so the question page uses the
 * matching stylesheet.
 */
package com.selmetec.dls.tasks;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.selmetec.dls.model.Assignment;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AssignmentDataTask extends ContextAsyncTask<Assignment, Void, Assignment> {

    // Wraps the question in an HTML page with the light or dark stylesheet
    private String wrapInHtml(String body) {
        // When is_dark_theme is missing it reads as false, so the light stylesheet is the default.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String css = "https://www.portal.example/dl/portal/views/default/css/style-ca.css";

        boolean isDark = prefs.getBoolean("is_dark_theme", false);
        if (isDark) {
            css = "https://www.portal.example/dl/portal/views/default/css-dark-mode/style-ca.css";
        }


        // The body is inserted without escaping, so the question text from the server is rendered
        // as markup.
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");
        sb.append("<html lang=\"en\">");
        sb.append("<head>");
        sb.append("<link href=\"").append(css).append("\" rel=\"stylesheet\">");
        sb.append("</head>");
        sb.append("<body>");
        sb.append(body);
        sb.append("</body>");
        sb.append("</head>");
        sb.append("</html>");
        return sb.toString();
    }

    @Override
    protected Assignment doInBackground(Assignment... params) {
        // params must hold at least one element; that same object is changed and returned.
        Assignment assignment = params[0];
        // Reset first so that a reused Assignment does not stay visible when this load fails.
        assignment.visible = false;

        String data = fetch(getServiceUrl() +
                "?data[method]=AssignmentServis.vratiAssignment" +
                "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                "&data[id][]=" + getId() +
                "&data[params][0][IDIstorijaAssignment]=" + assignment.id);
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                // getJSONObject throws when result is missing or is not an object, and that lands
                // in the catch with visible still false.
                JSONObject jsonResult = json.getJSONObject("result");
                if (jsonResult != null) {
                    if (jsonResult.has("istorija_assignment")) {
                        JSONObject jsonObject = jsonResult.getJSONObject("istorija_assignment");
                        if (jsonObject != null) {

                            assignment.title = JsonHelper.getString(jsonObject, "nazivAssignmenta");
                            assignment.description = wrapInHtml(JsonHelper.getString(jsonObject, "pitanje"));
                            assignment.note = JsonHelper.getString(jsonObject, "odgovor");
                            assignment.count = JsonHelper.getInt(jsonObject, "status");
                            // graded is true only when prihvacen is exactly 1; a missing key
                            // counts as 0.
                            assignment.graded = JsonHelper.getIntOrDefault(jsonObject, "prihvacen", 0) == 1;

                            // The empty default keeps the length check below off null; any
                            // non-empty name sets locked, so fajlNaziv "a.pdf" gives locked true.
                            assignment.subject = JsonHelper.getStringOrDefault(jsonObject, "fajlNaziv", "");
                            assignment.ordinal = JsonHelper.getInt(jsonObject, "fajlVelicina");
                            assignment.locked = assignment.subject.length() > 0;

                            // Reached only when every read above finished without a JSONException.
                            assignment.visible = true;
                        }
                    }
                }
            } catch (JSONException ex) {
                Log.e("DlsGetAssignmentDataTas", "doInBackground: ", ex);
            }
        }

        return assignment;
    }
}
