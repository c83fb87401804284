/*
 * Starts a test on the service and fills the given Test with the questions parsed from the
 * response. doInBackground clears test.questions, adds one extra parameter chosen by test.type,
 * fetches the response and passes it to loadItems. loadItems stores "IDTestIstorijaTemp" in
 * pageIndex and sends each "zadaci" entry to a parser chosen by its "tip" value. Each parser fills
 * the shared fields, writes its type code into question.id and then adds its options. The same
 * Test instance is changed in place and returned.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selmetec.dls.util.JsonHelper;
import com.selmetec.dls.model.CheckQuestion;
import com.selmetec.dls.model.ConnectionForm;
import com.selmetec.dls.model.Question;
import com.selmetec.dls.model.RadioOptions;
import com.selmetec.dls.model.TextQuestion;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.model.TransferForm;

public abstract class StartTestTask extends ContextAsyncTask<Test, Void, Test> {
	
	private static final String TAG = StartTestTask.class.getSimpleName();

	/**
	 * Type 8 becomes a CheckQuestion, built from "odgovor" options that each have an id, a text
	 * and an optional image.
	 */
	private Question parseEssayQuestion(JSONObject object) throws JSONException {
		final CheckQuestion question = new CheckQuestion();
		question.id = 8;
		// The value is discarded, but the call still throws if "id" is missing or not a number,
		// and that aborts the whole load.
		object.getInt("id");
		question.mediaFile = object.optString("slika");
		question.number = object.getInt("tempID");
		question.text = object.getString("tekst");
		question.difficulty = object.getInt("vredi_poena");
		// optInt gives 0 when "jeFormula" is absent. By contrast, "tempID", "tekst" and
		// "vredi_poena" are required.
		question.status = object.optInt("jeFormula");
		
		JSONArray options = object.getJSONArray("odgovor");
		if (options != null) {
			for (int i = 0; i < options.length(); i++) {
				JSONObject option = options.getJSONObject(i);
				
				final String optionText = option.getString("tekst");
				question.addOption(option.getInt("id"), optionText, 
						option.optString("slika"));
			}
		}
		
		return question;
	}
	
	/**
	 * Type 4 becomes a ConnectionForm. Its values come from "ponudjeni_odgovori", keyed by
	 * "redni_broj", and its connections come from "dati_odgovori", keyed by "id". Both arrays are
	 * required.
	 */
	private Question parseMatchingQuestion(JSONObject object) throws JSONException {
		final ConnectionForm question = new ConnectionForm();
		question.id = 4;
		object.getInt("id");
		question.mediaFile = object.optString("slika");
		question.number = object.getInt("tempID");
		question.text = object.getString("tekst");
		question.difficulty = object.getInt("vredi_poena");
		question.status = object.optInt("jeFormula");
		
		JSONArray options = object.getJSONArray("ponudjeni_odgovori");
		if (options != null) {
			for (int i = 0; i < options.length(); i++) {
				JSONObject option = options.getJSONObject(i);
				
				final String text = option.getString("tekst");
				question.addValue(option.getInt("redni_broj"), text);
			}
		}

		JSONArray connections = object.getJSONArray("dati_odgovori");
		if (connections != null) {
			for (int i = 0; i < connections.length(); i++) {
				JSONObject option = connections.getJSONObject(i);

				final String text = option.getString("tekst");
				question.addConnection(option.getInt("id"), text);
			}
		}
		
		return question;
	}
	
	/**
	 * Type 5 becomes a TransferForm. Its fields come from the required "dati_odgovori" array, and
	 * a missing "vrednost_datog_odgovora" defaults to true.
	 */
	private Question parseFillBlankQuestion(JSONObject object) throws JSONException {
		final TransferForm question = new TransferForm();
		question.id = 5;
		object.getInt("id");
		question.mediaFile = object.optString("slika");
		question.number = object.getInt("tempID");
		question.text = object.getString("tekst");
		question.difficulty = object.getInt("vredi_poena");
		question.status = object.optInt("jeFormula");
		
		JSONArray options = object.getJSONArray("dati_odgovori");
		if (options != null) {
			for (int i = 0; i < options.length(); i++) {
				JSONObject option = options.getJSONObject(i);
				
				final String optionText = option.getString("tekst");
				question.addField(option.getInt("id"), optionText, 
						option.optBoolean("vrednost_datog_odgovora", true));
			}
		}
		
		// The isNull guard lets "ponudjeni_odgovori" be missing or null. When present, each option
		// also needs a "tmp_id".
		if (!object.isNull("ponudjeni_odgovori")) {
			options = object.getJSONArray("ponudjeni_odgovori");
			if (options != null) {
				for (int i = 0; i < options.length(); i++) {
					JSONObject option = options.getJSONObject(i);

					final String text = option.getString("tekst");
					question.addOption(option.getInt("id"), text, option.getInt("tmp_id"));
				}
			}
		}
		
		return question;
	}

	/**
	 * Type 3 becomes a TextQuestion, and each option carries its own "vredi_poena".
	 */
	private Question parseMultipleChoiceQuestion(JSONObject object) throws JSONException {
		final TextQuestion question = new TextQuestion();
		question.id = 3;
		object.getInt("id");
		question.mediaFile = object.optString("slika");
		question.number = object.getInt("tempID");
		question.text = object.getString("tekst");
		question.difficulty = object.getInt("vredi_poena");
		question.status = object.optInt("jeFormula");
		
		JSONArray options = object.getJSONArray("odgovor");
		if (options != null) {
			for (int i = 0; i < options.length(); i++) {
				JSONObject option = options.getJSONObject(i);
				
				final String optionText = option.getString("tekst");
				question.addField(option.getInt("id"), optionText, 
						option.getInt("vredi_poena"));
			}
		}
		
		return question;
	}

    /**
     * Type 1 becomes a RadioOptions, whose options have the same shape as the type 8 options.
     */
    private Question parseSingleChoiceQuestion(JSONObject object) throws JSONException {
		final RadioOptions question = new RadioOptions();
		question.id = 1;
		object.getInt("id");
		question.mediaFile = object.optString("slika");
		question.number = object.getInt("tempID");
		question.text = object.getString("tekst");
		question.difficulty = object.getInt("vredi_poena");
		question.status = object.optInt("jeFormula");
		
		JSONArray options = object.getJSONArray("odgovor");
		if (options != null) {
			for (int i = 0; i < options.length(); i++) {
				JSONObject option = options.getJSONObject(i);
				
				final String optionText = option.getString("tekst");
				question.addOption(option.getInt("id"), optionText, 
						option.optString("slika"));
			}
		}
		
		return question;
	}

    private void loadItems(Test pageItem, String html) {
		String html3 = html;

		// Shortens the image values in a copy of the response; the copy is not used further
		int pos = 0;
		while ((pos = html3.indexOf("\"slika\":\"", pos)) != -1) {
			pos += 9;
			int ed = html3.indexOf("\"", pos + 1);
			if (ed == -1) {
				break;
			}
			html3 = html3.substring(0, pos) + "..." + html3.substring(ed);
		}

		try {
			JSONObject json = new JSONObject(html);
			json = json.getJSONObject("result");
			if (json != null) {
				// pageIndex is set from "IDTestIstorijaTemp" before the questions are read.
				pageItem.pageIndex = JsonHelper.getInt(json, "IDTestIstorijaTemp");
				final JSONArray questions = json.getJSONArray("zadaci");
				if (questions != null) {
					// The list is cleared again before refilling, so questions are never
					// duplicated.
					pageItem.questions.clear();
					for (int i = 0; i < questions.length(); i++) {
						final JSONObject options = questions.getJSONObject(i);
						
						// Any "tip" other than 1, 3, 4, 5 or 8 is skipped by the continue. The
						// list then follows the response order without the skipped entries.
						final int type = options.getInt("tip");
						final String imageUrl = JsonHelper.optString(options, "url_slika", "");
						Question q;
						switch (type) {
							case 1:
								q = parseSingleChoiceQuestion(options);
								break;
							case 3:
								q = parseMultipleChoiceQuestion(options);
								break;
							case 4:
								q = parseMatchingQuestion(options);
								break;
							case 5:
								q = parseFillBlankQuestion(options);
								break;
							case 8:
								q = parseEssayQuestion(options);
								break;
							default:
								continue;
						}
						// The hint is set from "url_slika", or to an empty string when that key is
						// absent.
						q.hint = imageUrl;
						pageItem.questions.add(q);
					}
				}
			}
		} catch (JSONException x) {
			Log.e(TAG, "loadItems: ", x);
			// After any parse error the list is emptied, so a partly filled list is never
			// returned.
			pageItem.questions.clear();
		}
	}
	
	@Override
	protected Test doInBackground(Test... params) {
        final Test test = params[0];
        // Clearing first means a null fetch returns the test with no questions.
        test.questions.clear();
		StringBuilder builder = new StringBuilder(getServiceUrl());
		builder.append("?data[method]=JsonTls.startTest");
		builder.append("&data[licence][]=");
		builder.append("&data[licence][]=");
		builder.append(getLicence());
		builder.append("&data[id][]=");
		builder.append(getUserId());
		builder.append("&data[params][parametri][testID]=");
		builder.append(test.id);
		builder.append("&data[params][parametri][vrstaTesta]=");
		builder.append(test.type);
		// The extra parameter depends on test.type. Type 6 sends moduleId as idIstorijaTest, 5
		// sends moduleNumber as IDIKST, 2 sends moduleId as IDIstorijaElement, and 1 sends
		// moduleId as IDIstorijaTestoviModul. Any other type sends no extra parameter.
		if (test.type == 6) {
			builder.append("&data[params][parametri][idIstorijaTest]=");
			builder.append(test.moduleId);
		} else if (test.type == 5) {
			builder.append("&data[params][parametri][IDIKST]=");
			builder.append(test.moduleNumber);
		} else if (test.type == 2) {
			builder.append("&data[params][parametri][IDIstorijaElement]=");
			builder.append(test.moduleId);
		} else if (test.type == 1) {
			builder.append("&data[params][parametri][IDIstorijaTestoviModul]=");
			builder.append(test.moduleId);
		}
		
		String html = fetch(builder.toString());

		if (html != null) {
			loadItems(test, html);
		}

		// The same Test passed in is returned, so the caller's object already holds the results.
		return test;
	}
}
