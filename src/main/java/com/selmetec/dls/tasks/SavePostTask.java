/*
 * Saves a forum post by sending the topic id, the post id, the title and the text of an ItemInfo
 * to the service. It returns true only when the result's "saved" value equals 1; a failed fetch or
 * a parse error gives false.
 */
package com.selmetec.dls.tasks;

import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.selmetec.dls.util.JsonHelper;

public abstract class SavePostTask extends ContextAsyncTask<ChatRequests.ItemInfo, Void, Boolean> {

	private static final String TAG = SavePostTask.class.getSimpleName();

	@Override
	protected String getCallbackName() {
		return "jsonpCallbackSavePost";
	}

	@Override
	protected Boolean doInBackground(ChatRequests.ItemInfo... items) {
		boolean saved = false;
		// Only the first ItemInfo is used, and any further arguments are ignored.
		final ChatRequests.ItemInfo item = items[0];
		String url = getServiceUrl();
		StringBuilder builder = new StringBuilder(url);
		builder.append("?data[method]=JsonForum.savePost");
		builder.append("&data[licence][]=");
		builder.append("&data[licence][]=");
		builder.append(getLicence());
		builder.append("&data[id][]=");
		builder.append(getUserId());
		builder.append("&data[params][0][IdTema]=");
		builder.append(String.valueOf(item.id));
		builder.append("&data[params][0][Id]=");
		builder.append(String.valueOf(item.position));
		builder.append("&data[params][0][Naziv]=");
		// Uri.encode percent-encodes the free text, so characters such as & or = in the title or
		// body cannot split the query string.
		builder.append(Uri.encode(item.name));
		builder.append("&data[params][0][Opis]=");
		builder.append(Uri.encode(item.code));
		url = builder.toString();
		url = fetch(url);
		if (url != null) {
			try {
				JSONObject json = new JSONObject(url);
				json = (json.getJSONObject("result"));
				if (json != null) {
					// A missing "saved" defaults to 0, and any value other than 1 counts as not
					// saved.
					saved = JsonHelper.optInt(json, "saved", 0) == 1;
				}
			} catch (JSONException x) {
				Log.e(TAG, "doInBackground: ", x);
			}
		}
		return saved;
	}
}
