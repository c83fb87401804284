/*
 * Loads the topics of one forum category and maps each one into a MessageSummary, with its author
 * held in a Notice. doInBackground takes the category id from params[0], builds and fetches the
 * request, and then branches on "result". A null result sends the service's "error" string to
 * showError and returns an empty list. Otherwise each element of "Teme" becomes one summary, in
 * array order. getCallbackName is overridden with a fixed name.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selmetec.dls.util.JsonHelper;
import com.selmetec.dls.model.MessageSummary;
import com.selmetec.dls.model.Notice;

public abstract class LoadThemesTask extends ContextAsyncTask<Integer, Void, List<MessageSummary>> {

    private static final String TAG = LoadThemesTask.class.getSimpleName();

    @Override
    protected String getCallbackName() {
        return "jsonpCallbackGetThemes";
    }

    @Override
    protected List<MessageSummary> doInBackground(Integer... params) {
        List<MessageSummary> items = new ArrayList<>();

        // params[0] is required. Calling the task with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        Integer categoryId = params[0];

        String url = getServiceUrl();
        StringBuilder builder = new StringBuilder(url);
        builder.append("?data[method]=JsonForum.getThemes");
        builder.append("&data[licence][]=");
        builder.append("&data[licence][]=");
        builder.append(getLicence());
        builder.append("&data[id][]=");
        builder.append(getUserId());
        builder.append("&data[params][0][IdForum]=");
        builder.append(categoryId);
        url = builder.toString();

        url = fetch(url);

        if (url != null) {
            try {
                JSONObject json = new JSONObject(url);
                // isNull is true both when "result" is missing and when it is JSON null, so both
                // cases take the error path.
                if (json.isNull("result")) {
                    url = JsonHelper.getString(json, "error");
                    showError(url);
                } else {
                    json = json.getJSONObject("result");
                    JSONArray array = json.getJSONArray("Teme");
                    JSONObject baseObject;
                    JSONObject childObject;
                    MessageSummary summary;
                    Notice question;
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        baseObject = array.getJSONObject(i);
                        summary = new MessageSummary();
                        // The JSON-to-setter pairing is defined only here. For example,
                        // "BrojPostova" goes to setCount, "KorisnikImePoslednjiPost" to setDate
                        // and "DatumPoslednjegPosta" to setCategory, so any change must be matched
                        // by key.
                        summary.setOrderNumber(JsonHelper.getInt(baseObject, "Id"));
                        summary.setReservedCount(JsonHelper.getInt(baseObject, "IDForum"));
                        summary.setSubject(JsonHelper.getString(baseObject, "Naziv"));
                        summary.setReservedLabel(JsonHelper.getString(baseObject, "Opis"));
                        summary.setCount(JsonHelper.getInt(baseObject, "BrojPostova"));
                        summary.setReservedIndex(JsonHelper.getInt(baseObject, "IDKorisnik"));
                        summary.setReservedInt(JsonHelper.getInt(baseObject, "BrojPregleda"));
                        // "JeZakljucan" and "JeObjavljen" are integers compared with 1, so 0, 2 or
                        // any other value gives false. "JeLepljiva", by contrast, is read through
                        // getBoolean.
                        summary.setReservedOption(JsonHelper.getInt(baseObject, "JeZakljucan") == 1);
                        summary.setReservedToggle(JsonHelper.getInt(baseObject, "JeObjavljen") == 1);
                        summary.setDate(JsonHelper.getString(baseObject, "KorisnikImePoslednjiPost"));
                        summary.setReservedValue(JsonHelper.getInt(baseObject, "IdKorisnikPoslednjiPost"));
                        summary.setCategory(JsonHelper.getDate(baseObject, "DatumPoslednjegPosta"));
                        summary.setReservedText(JsonHelper.getString(baseObject, "korisnikUsernamePoslednjiPost"));
                        summary.setReservedNumber(JsonHelper.getInt(baseObject, "Prioritet"));
                        summary.setReservedFlag(JsonHelper.getBoolean(baseObject, "JeLepljiva"));
                        // getJSONObject throws if "Autor" is missing, which ends the loop.
                        // Summaries added for earlier topics are still returned.
                        childObject = baseObject.getJSONObject("Autor");
                        question = new Notice();
                        question.setCount(JsonHelper.getInt(childObject, "ID"));
                        question.setTitle(JsonHelper.getString(childObject, "Ime"));
                        question.setBody(JsonHelper.getString(childObject, "Prezime"));
                        question.setTimestamp(JsonHelper.getDate(childObject, "DatumRegistracije"));
                        question.setPriority(JsonHelper.getInt(childObject, "BrojPorukaNaForumu"));
                        question.setLink(JsonHelper.getString(childObject, "SlikaUrl"));
                        // The author Notice is attached to the summary through setLink.
                        summary.setLink(question);
                        items.add(summary);
                    }
                }
            } catch (JSONException x) {
                Log.e(TAG, "doInBackground: ", x);
            }
        }

        return items;
    }
}
