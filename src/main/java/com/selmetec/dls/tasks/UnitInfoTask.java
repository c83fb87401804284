/*
 * Loads the details of one course unit into the given Module and, when a context id was supplied,
 * attaches the user's note for that unit. The first request fills timing, count and mode fields,
 * wraps the unit description in a themed HTML page and rebuilds the item list from the Elementi
 * array. The second, a synchronous Retrofit call, fetches all notes and copies the content of the
 * first one whose unit name matches the module title. The same Module instance is changed in place
 * and returned.
 */
package com.selmetec.dls.tasks;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.user_services.notes.Note;
import com.selmetec.dls.model.Module;
import com.selmetec.dls.model.Video;
import com.selmetec.dls.util.JsonHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public abstract class UnitInfoTask extends ContextAsyncTask<Module, Void, Module> {

	private static final String TAG = UnitInfoTask.class.getSimpleName();

	/**
	 * Zero means the notes request is skipped.
	 */
	private int contextId = 0;

	protected UnitInfoTask() {
		super();
	}

	protected UnitInfoTask(int contextId) {
		this.contextId = contextId;
	}

	/**
	 * Builds a standalone HTML page around a fragment, linking the dark stylesheet when the
	 * is_dark_theme preference is true and the light one otherwise, including when the preference
	 * is unset.
	 */
	private String wrapInHtml(String aHtml) {
		String theCss = "";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		if (prefs.getBoolean("is_dark_theme", false))
			theCss += "<link href=\"https://www.course-portal.example/dl/portal/views/default/css-dark-mode/style-ca.css\" rel=\"stylesheet\" />\n";
		else
			theCss += "<link href=\"https://www.course-portal.example/dl/portal/views/default/css/style-ca.css\" rel=\"stylesheet\" />\n";

		String theHTML = "";

		theHTML += "<!DOCTYPE html>\n";
		theHTML += "<html>\n";
		theHTML += "<head>\n";

		theHTML += "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n";
		theHTML += "<meta name=\"viewport\" content=\"target-densitydpi=high-dpi, initial-scale=1.0, maximum-scale=2.0\" />\n";
		theHTML += theCss;
		theHTML += "<style> body { padding:8px; } </style>\n";

		theHTML += "</head>\n";

		theHTML += "<body>\n";
		theHTML += aHtml;
		theHTML += "</body>\n";

		theHTML += "</html>\n";

		return theHTML;
	}

	@Override
	protected Module doInBackground(Module... arguments) {
		Module module = arguments[0];

		try {
			String url = getBaseUrl()
					+ "?data[method]=JsonPregledKursa.getJedinicaInfo&data[licence][]=&data[licence][]="
					+ getLicence()
					+ "&data[id][]="
					+ getUserId()
					+ "&data[params][]=" + module.code;

			String json = fetch(url);

			if (json != null) {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject result = jsonObject.getJSONObject("result");

				if (result != null) {
					// optInt falls back to a default when a key is missing while getInt throws, so
					// a missing vremeCitanja or BrojOtvaranja stops parsing there, leaving fields
					// set before it changed and the rest untouched.
					module.type = result.optInt("IDVoditelj", Module.defaultType);
					module.total = result.getInt("vremeCitanja");
					module.done = result.optInt("ProvedenoVreme");
					module.requiredCount = result.getInt("BrojOtvaranja");
					int prefresi = result.optInt("nacin_pracenja_kursa", 1);
					module.mode = prefresi;

					// Only the first entry of Opis is used as the description.
					String html = result.getJSONArray("Opis").getString(0);
					module.subtitle = wrapInHtml(html);

					JSONArray videos = result.getJSONArray("Elementi");

					// Clearing first keeps a reused Module from gathering duplicate items; if
					// parsing fails partway through the loop, the list holds only the items read
					// so far.
					module.items.clear();
					for (int i = 0; i < videos.length(); i++) {
						JSONObject video1 = videos.getJSONObject(i);

						Video video = new Video();

						video.setIndex(JsonHelper.getInt(video1, "ID"));
						video.setTitle(JsonHelper.getString(video1, "Naziv"));
                        video.setCaption(JsonHelper.getString(video1, "NazivTipa"));
						video.setType(JsonHelper.getInt(video1, "IDTip"));
						video.setUrl(JsonHelper.getString(video1, "link"));
						video.setDuration(JsonHelper.getInt(video1, "vrstaTesta"));
						video.watched = JsonHelper.getBoolean(video1, "jePregledan");
						video.featured = JsonHelper.getBoolean(video1, "jePodrazumevani");
						video.state = JsonHelper.getInt(video1, "tipTranskripta");

						int istorijaElement = video1.optInt("IDIstorijaElement");
						video.sortOrder = istorijaElement;

						module.items.add(video);
					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "doInBackground: ", e);
		}

		// This step runs even when the unit request failed, since that request's exceptions were
		// already caught above.
		if (contextId != 0) {
			try {
				// execute() blocks until the reply arrives, which this background method allows;
				// only an IOException is caught here.
				Response<ApiResponse<ArrayList<Note>>> response = ApiProvider
						.getInstance(getContext())
						.getApi()
						.notes("NotesService.getAllNotesByUser", "", getLicence(), 1, contextId)
						.execute();

				ArrayList<Note> notes = null;
				if (response.isSuccessful()) {
					ApiResponse<ArrayList<Note>> apiResponse = response.body();
					if (apiResponse != null && apiResponse.isSuccess())
						notes = apiResponse.result;
				}

				if (notes != null) {
					for (int i = 0; i < notes.size(); i++)
						if (notes.get(i).getUnitName().equals(module.title)) {
							module.note = notes.get(i).getContent();
							break;
						}
				}
			} catch (IOException e) {
				Log.e("UnitInfoTask", e.getMessage(), e);
			}
		}

		return module;
	}
}
