/*
 * Fetches the material categories of one course from a web service and turns the nested reply into
 * a TimetableResponse. Each entry under result.Categories.Category is rewritten as a plain object
 * with name, materials, showPresence and uid fields. These objects are collected under a
 * "categories" array, which Gson then maps onto TimetableResponse.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.util.Log;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.TimetableResponse;
import com.selmetec.dls.features.api.Triple;
import com.selmetec.dls.features.api.WebLoader;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialsCourseLoader extends WebLoader<Triple<TimetableResponse>>
{
    private String courseUid;

    MaterialsCourseLoader(Context context, String courseUid)
    {
        super(context);

        this.courseUid = courseUid;
    }

    /**
     * The reply may carry a single object or an array in the same place; this wraps a single
     * object into a one-element array, passes an array through, and turns null or any other value
     * into an empty array.
     */
    private JSONArray toJsonArray(Object value)
    {
        if (value == null)
        {
            return new JSONArray();
        }
        if (value instanceof JSONObject)
        {
            JSONArray array = new JSONArray();
            array.put(value);
            return array;
        }
        else if (value instanceof JSONArray)
        {
            return (JSONArray) value;
        }

        return new JSONArray();
    }

    @Override
    public Triple<TimetableResponse> loadInBackground()
    {
        Response response;
        try
        {
            String url = "https://www.course-portal.example/dl/service/RPCHandler.php?data[method]=MaterijaliServis.getMaterijalZaKurs" +
                    "&data[licence][]=&data[licence][]=" + getPreferenceKey() + "&data[id]=1" +
                    "&data[params][0][uidKursa]=" + courseUid;

            // An IOException from executeRequest is reported as a connection error.
            response = executeRequest(url);
        }
        catch (IOException e)
        {
            return new Triple<>(null, "", getDlsApp().getString(R.string.error_message_internet_connection));
        }

        if (!response.isSuccessful())
        {
            // The body is closed before returning because it is not read on this path.
            response.close();
            return new Triple<>(null, String.valueOf(response.code()), response.message());
        }

        try
        {
            // string() reads the whole body and closes it.
            JSONObject jsonResponse = new JSONObject(response.body().string());
            JSONObject jsonResult = jsonResponse.getJSONObject("result");
            JSONObject jsonCategories = jsonResult.getJSONObject("Categories");

            // opt returns null when the Category key is missing, which toJsonArray turns into an
            // empty category list.
            JSONArray jsonCategoryList = toJsonArray(jsonCategories.opt("Category"));
            JSONArray categoryList = new JSONArray();

            for (int i = 0; i < jsonCategoryList.length(); ++i)
            {
                JSONObject jsonCategory = jsonCategoryList.getJSONObject(i);

                JSONObject category = new JSONObject();
                category.put("name", jsonCategory.getString("CategoryName"));
                // get throws JSONException when CourseMaterialDetail is missing, so a category
                // without that key sends the whole load to the JSON error result.
                category.put("materials", toJsonArray(jsonCategory.getJSONObject("Materials").get("CourseMaterialDetail")));
                category.put("showPresence", jsonCategory.getBoolean("ShowPresence"));
                category.put("uid", jsonCategory.getString("UidCategory"));

                categoryList.put(category);
            }

            JSONObject root = new JSONObject();
            root.put("categories", categoryList);

            // Gson fills TimetableResponse fields whose names match the lowercase keys built
            // above; fields with no matching key keep their defaults.
            TimetableResponse materialCategoryResponse = new Gson().fromJson(root.toString(), TimetableResponse.class);

            return new Triple<>(materialCategoryResponse, "", "");
        }
        catch (JSONException e)
        {
            Log.e("MaterialsCourseLoader", "loadInBackground: ", e);

            // Missing or wrongly typed keys anywhere in the reply end here with the JSON error
            // message.
            return new Triple<>(null, "", getDlsApp().getString(R.string.error_message_json));
        }
        catch (IOException e)
        {
            Log.e("MaterialsCourseLoader", "loadInBackground: ", e);

            // Reached when reading the response body fails.
            return new Triple<>(null, "IO", getDlsApp().getString(R.string.error_message_data));
        }
    }
}
