/*
 * Asks TaskServis.obrisiFajl to delete the file for the given IDIstorijaTask and reports the
 * outcome as a Boolean. Only a result.deleted value of 1 gives true; any other reply, a null fetch
 * or a JSON error gives false.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeleteFileTask2 extends ContextAsyncTask<Integer, Void, Boolean> {

    private static final String tag = DeleteFileTask2.class.getSimpleName();

    @Override
    protected Boolean doInBackground(Integer... params) {
        boolean result = false;

        // params must contain one element; a null id is appended to the query as the text null.
        Integer fileId = params[0];

        String data = fetch(getServiceUrl() +
                "?data[method]=TaskServis.obrisiFajl" +
                "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                "&data[id][]=" + getId() +
                "&data[params][0][IDIstorijaTask]=" + fileId);
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                JSONObject jsonResult = json.getJSONObject("result");
                if (jsonResult != null) {
                    // A missing deleted key counts as 0, which means failure.
                    if ((JsonHelper.getIntOrDefault(jsonResult, "deleted", 0) == 1)) {
                        result = true;
                    }
                    if (!result) {
                        // On failure, the server's errorMessage, or null when it is absent, is
                        // passed to setErrorMessage.
                        String errorMessage = JsonHelper.getStringOrDefault(jsonResult, "errorMessage", null);
                        setErrorMessage(errorMessage);
                    }
                }
            } catch (JSONException ex) {
                Log.e(DeleteFileTask2.tag, "doInBackground: ", ex);
            }

        }

        return result;
    }
}
