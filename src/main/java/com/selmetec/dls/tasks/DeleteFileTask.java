package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the uploaded file of the assignment whose id is given, as DeleteFileTask2 does for a
 * task. The result is true only when the server reports "deleted" equal to 1.
 */
public abstract class DeleteFileTask extends ContextAsyncTask<Integer, Void, Boolean> {

    private static final String tag = DeleteFileTask.class.getSimpleName();

    @Override
    protected Boolean doInBackground(Integer... params) {
        boolean result = false;

        Integer assignmentId = params[0];

        String data = fetch(getServiceUrl() +
                "?data[method]=AssignmentServis.obrisiFajl" +
                "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                "&data[id][]=" + getId() +
                "&data[params][0][IDIstorijaAssignment]=" + assignmentId);
        if (data != null) {
            try {
                JSONObject jsonResult = new JSONObject(data).getJSONObject("result");
                result = JsonHelper.getIntOrDefault(jsonResult, "deleted", 0) == 1;
                if (!result) {
                    // Null when the service sent no "errorMessage".
                    setErrorMessage(JsonHelper.getStringOrDefault(jsonResult, "errorMessage", null));
                }
            } catch (JSONException ex) {
                Log.e(tag, "doInBackground: ", ex);
            }
        }

        return result;
    }
}
