/*
 * Loads the summary data for one test and writes it into the Test that was passed in, which is
 * also returned. The query names the test type and adds one type-specific id parameter. dataLoaded
 * is cleared first and set again only after every field of the result has been read, so callers
 * can check it to see whether the reply was fully parsed.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Test;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetTestDataTask extends ContextAsyncTask<Test, Void, Test> {
    private static final String TAG = GetTestDataTask.class.getSimpleName();

    @Override
    protected Test doInBackground(Test... tests) {
        Test test = tests[0];
        // Clearing the flag before the request means a failed reload does not keep reporting older
        // data as loaded.
        test.dataLoaded = false;
        StringBuilder request = new StringBuilder(this.getBaseUrl());
        request.append("?data[method]=JsonTls.getTestData");
        request.append("&data[licence][]=");
        request.append("&data[licence][]=");
        request.append(getLicence());
        request.append("&data[id][]=");
        request.append(getRequestId());
        request.append("&data[params][data][vrstaTesta]=");
        request.append(test.type);
        // each test type is identified by its own history id parameter
        if (test.type == 5) {
            // Type 5 sends moduleNumber, while types 6, 1 and 2 send moduleId under different
            // parameter names.
            request.append("&data[params][data][IDIstorijaKursSadrziTest]=");
            request.append(test.moduleNumber);
        } else if (test.type == 6) {
            request.append("&data[params][data][idIstorijaTest]=");
            request.append(test.moduleId);
        } else if (test.type == 1) {
            request.append("&data[params][data][IDIstorijaTestoviModul]=");
            request.append(test.moduleId);
        } else if (test.type == 2) {
            request.append("&data[params][data][IDIstorijaElement]=");
            request.append(test.moduleId);
        }
        // Types other than 5, 6, 1 and 2 send only vrstaTesta, with no id parameter.
        String responseString = request(request.toString());
        if (responseString != null) {
            JSONObject response;
            try {
                response = new JSONObject(responseString);
                JSONObject result = response.getJSONObject("result");
                if (result != null) {
                    test.id = JsonHelper.getInt(result, "testID");
                    test.name = JsonHelper.getString(result, "nazivTesta");
                    test.duration = JsonHelper.getString(result, "predvidjenoVremeTrajanja");
                    test.questionCount = JsonHelper.getInt(result, "brojPitanja");
                    test.maxPoints = JsonHelper.getInt(result, "vrediPoena");
                    test.earnedPoints = JsonHelper.getInt(result, "osvojenoPoena");
                    // percentage is the only field here with an explicit default, 0, for a missing
                    // procenatOsvojen.
                    test.percentage = JsonHelper.getIntOrDefault(result, "procenatOsvojen", 0);
                    test.attempts = JsonHelper.getInt(result, "brojOtvaranja");
                    test.maxAttempts = JsonHelper.getInt(result, "maxBrojOtvaranja");
                    test.allowed = JsonHelper.getBoolean(result, "dozvoljenRad");
                    test.enabled = JsonHelper.getInt(result, "nijeZaTabletUredjaje") == 1;
                    test.score = JsonHelper.getInt(result, "IDIstorijaNastavniModul");
                    // moduleId is overwritten with IDIstorijaTestoviModul from the reply, so a
                    // later call for type 6, 1 or 2 sends that new value.
                    test.moduleId = JsonHelper.getInt(result, "IDIstorijaTestoviModul");
                    test.dataLoaded = true;
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return test;
    }
}
