/*
 * Sends a support message through the server's KontaktServis.sendEmailToSupport method and reports
 * whether the server accepted it. The first ViewState argument supplies the title, subtitle and
 * index parameters, and a fixed "Android" value is sent last.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.ViewState;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SendEmailTask extends ContextAsyncTask<ViewState, Void, Boolean> {

    private static final String logTag = SendEmailTask.class.getSimpleName();

    @Override
    protected String getCallbackName() {
        return "jsonpCallbackSendEmail";
    }

    @Override
    protected Boolean doInBackground(ViewState... info) {
        boolean success = false;

        ViewState item = info[0];
        // Title and subtitle pass through Uri.encode, so spaces or & in them cannot split the
        // query; the index is appended as is.
        StringBuilder link = new StringBuilder(getBaseUrl())
                .append("?data[method]=")
                .append("KontaktServis.sendEmailToSupport")
                .append("&data[licence][]=")
                .append("&data[licence][]=").append(getLicenceKey())
                .append("&data[id][]=")
                .append(getUserId())
                .append("&data[params][]=").append(android.net.Uri.encode(item.getTitle()))
                .append("&data[params][]=").append(android.net.Uri.encode(item.getSubtitle()))
                .append("&data[params][]=").append(item.getIndex())
                .append("&data[params][]=").append("Android");

        String message = fetchResponse(link.toString());
        if (message != null) {
            try {
                JSONObject response = new JSONObject(message);
                // Returns true only when result is present and reads as a true boolean. A null
                // reply, a missing or null result, or unparsable JSON all give false.
                if (!response.isNull("result")) {
                    success = response.getBoolean("result");
                }
            } catch (JSONException e) {
                Log.e(logTag, "doInBackground: ", e);
            }
        }

        return success;
    }
}
