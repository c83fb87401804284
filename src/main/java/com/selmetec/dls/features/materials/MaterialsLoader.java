/*
 * Fetches the materials overview from a web service and converts it into a TimetableResponse
 * holding both categories and courses. Categories are rebuilt into name, materials, showPresence
 * and uid objects as in MaterialsCourseLoader. The Courses.CourseMaterialInfo entries are passed
 * through unchanged under "courses", and Gson then maps the combined object.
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

public class MaterialsLoader extends WebLoader<Triple<TimetableResponse>>
{
    MaterialsLoader(Context context)
    {
        super(context);
    }

    /**
     * Wraps a single JSONObject into a one-element array and passes a JSONArray through; null
     * fails both instanceof checks and becomes an empty array like any other value.
     */
    private JSONArray toJsonArray(Object value)
    {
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
            String url = "https://www.course-portal.example/dl/service/RPCHandler.php?data[method]=MaterijaliServis.getKursMaterijal" +
                    "&data[licence][]=&data[licence][]=" + getPreferenceKey() + "&data[id]=1";

            // An IOException from executeRequest is reported as a connection error.
            response = executeRequest(url);
        }
        catch (IOException e)
        {
            return new Triple<>(null, "", getDlsApp().getString(R.string.error_message_internet_connection));
        }

        if (!response.isSuccessful())
        {
            // Closes the unread body before returning the status code and message.
            response.close();
            return new Triple<>(null, String.valueOf(response.code()), response.message());
        }

        try
        {
            // string() reads the whole body and closes it.
            JSONObject jsonResponse = new JSONObject(response.body().string());
            JSONObject jsonResult = jsonResponse.getJSONObject("result");

            // getJSONObject still throws when result or Categories is missing; only the Category
            // entry itself may be absent, which gives no categories.
            JSONArray jsonCategoryList = toJsonArray(jsonResult.getJSONObject("Categories").opt("Category"));
            JSONArray categoryList = new JSONArray();

            for (int i = 0; i < jsonCategoryList.length(); ++i)
            {
                JSONObject jsonCategory = jsonCategoryList.getJSONObject(i);

                JSONObject category = new JSONObject();
                category.put("name", jsonCategory.getString("CategoryName"));
                // Unlike MaterialsCourseLoader, opt is used here, so a category lacking
                // CourseMaterialDetail gets an empty materials list instead of failing the load.
                category.put("materials", toJsonArray(jsonCategory.getJSONObject("Materials").opt("CourseMaterialDetail")));
                category.put("showPresence", jsonCategory.getBoolean("ShowPresence"));
                category.put("uid", jsonCategory.getString("UidCategory"));

                categoryList.put(category);
            }

            // Course entries are copied without renaming, so Gson maps them by the server's own
            // field names.
            JSONArray courseList = toJsonArray(jsonResult.getJSONObject("Courses").opt("CourseMaterialInfo"));

            JSONObject root = new JSONObject();
            root.put("categories", categoryList);
            root.put("courses", courseList);

            TimetableResponse materialCategoryResponse = new Gson().fromJson(root.toString(), TimetableResponse.class);

            return new Triple<>(materialCategoryResponse, "", "");
        }
        catch (JSONException e)
        {
            Log.e("MaterialsLoader", "loadInBackground: ", e);

            // Structure errors in the reply are reported here with the generic data message rather
            // than the JSON one.
            return new Triple<>(null, "", getDlsApp().getString(R.string.error_message_data));
        }
        catch (IOException e)
        {
            Log.e("MaterialsLoader", "loadInBackground: ", e);

            return new Triple<>(null, "IO", getDlsApp().getString(R.string.error_message_data));
        }
    }
}
