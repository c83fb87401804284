/*
 * Sends a message described by a CourseItem and returns the id the service assigns in "PorukaID",
 * or -1 when nothing usable comes back. The parameters are positional "data[params][]" entries, so
 * the order of the appends defines what each one means.
 */
package com.selmetec.dls.tasks;

import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SendMessageTask2 extends ContextAsyncTask<ChatRequests.CourseItem, Void, Integer> {

    private static final String TAG = SendMessageTask2.class.getSimpleName();

    @Override
    protected Integer doInBackground(ChatRequests.CourseItem... params) {
        final ChatRequests.CourseItem item = params[0];
        String url = getServiceUrl();
        StringBuilder builder = new StringBuilder(url);
        builder.append("?data[method]=JsonPregledPoruka.sendMessage");
        builder.append("&data[licence][]=");
        builder.append("&data[licence][]=");
        builder.append(getLicence());
        builder.append("&data[id][]=");
        builder.append(getUserId());
        // Each "data[params][]=" opens the next positional slot. Some slots are sent empty, and
        // removing one would shift every value after it.
        builder.append("&data[params][]=");
        builder.append(item.id);
        builder.append("&data[params][]=");
        builder.append(item.type);
        builder.append("&data[params][]=");
        builder.append("&data[params][]=");
        builder.append("&data[params][]=");
        // The title and link are percent-encoded. The id, type and score are appended as they are.
        builder.append(Uri.encode(item.title));
        builder.append("&data[params][]=");
        builder.append(Uri.encode(item.link));
        builder.append("&data[params][]=");
        // The completed flag is sent as "1" or "0".
        builder.append(item.completed ? "1" : "0");
        builder.append("&data[params][]=");
        builder.append(item.score);
        builder.append("&data[params][]=");

        url = builder.toString();

        url = fetch(url);

        // resultId stays -1 when fetch returns null or when parsing fails, including a missing
        // "PorukaID".
        int resultId = -1;
        if (url != null) {
            try {
                JSONObject json = new JSONObject(url);
                json = json.getJSONObject("result");
                if (json != null) {
                    resultId = json.getInt("PorukaID");
                }
            } catch (JSONException x) {
                Log.e(TAG, "doInBackground: ", x);
            }
        }

        return resultId;
    }
}
