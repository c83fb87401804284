/*
 * Loads one page of posts for a topic through the server's JsonForum.getPosts method. Each entry
 * of the reply's "Postovi" array becomes a MessageDetail, with its author attached as a Notice.
 * doInBackground reads only the first Counts argument, whose id, opened and finished fields become
 * the IdTema, offset and limit request parameters. The field mapping matches the last-post parsing
 * in ForumsLoadTask, except that the topic id comes from the request instead of the reply.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.selmetec.dls.util.JsonHelper;
import com.selmetec.dls.model.MessageDetail;
import com.selmetec.dls.model.Notice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostsLoadTask extends ContextAsyncTask<CourseModels.Counts, Void, List<MessageDetail>> {
    private static final String logTag = PostsLoadTask.class.getSimpleName();

    @Override
    protected String getCallbackName() {
        return "jsonpCallbackGetPosts";
    }

    @Override
    protected List<MessageDetail> doInBackground(CourseModels.Counts... counts) {
        List<MessageDetail> result = new ArrayList<>();

        // At least one Counts must be passed; any extra ones are ignored.
        CourseModels.Counts item = counts[0];
        StringBuilder link = new StringBuilder(getBaseUrl())
                .append("?data[method]=JsonForum.getPosts")
                .append("&data[licence][]=")
                .append("&data[licence][]=").append(getLicenceKey())
                .append("&data[id][]=").append(getUserId())
                .append("&data[params][0][IdTema]=").append(String.valueOf(item.id))
                .append("&data[params][0][offset]=").append(String.valueOf(item.opened))
                .append("&data[params][0][limit]=").append(String.valueOf(item.finished));

        String message = fetchResponse(link.toString());
        if (message != null) {
            try {
                JSONObject response = new JSONObject(message);
                // With no result, the server's error text is stored through setErrorMessage and an
                // empty list is returned.
                if (response.isNull("result")) {
                    setErrorMessage(JsonHelper.getString(response, "error"));
                } else {
                    // result must be an object that holds a "Postovi" array; otherwise a
                    // JSONException ends parsing and an empty list is returned.
                    JSONArray posts = response.getJSONObject("result").getJSONArray("Postovi");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        MessageDetail temp = new MessageDetail();
                        // Every post gets the requested topic id, not a value read from the reply.
                        temp.setPriority(item.id);
                        temp.setReservedCount(JsonHelper.getInt(post, "Id"));
                        temp.setTitle(JsonHelper.getString(post, "Naziv"));
                        temp.setBody(JsonHelper.getString(post, "Opis"));
                        temp.setReservedIndex(JsonHelper.getInt(post, "IDKorisnik"));
                        temp.setReservedInt(JsonHelper.getInt(post, "BrojPregleda"));
                        temp.setReservedCategory(JsonHelper.getDate(post, "DatumIzmene"));
                        temp.setCategory(JsonHelper.getDate(post, "DatumUnosa"));
                        temp.setReservedToggle(JsonHelper.getInt(post, "JeZakljucan") == 1);
                        temp.setReservedFlag(JsonHelper.getInt(post, "JeObjavljen") == 1);

                        // Autor is required: if a post lacks it, the exception stops the loop, and
                        // the posts already added are still returned.
                        JSONObject JAuthor = post.getJSONObject("Autor");

                        Notice author = new Notice();
                        author.setCount(JsonHelper.getInt(JAuthor, "ID"));
                        author.setTitle(JsonHelper.getString(JAuthor, "Ime"));
                        author.setBody(JsonHelper.getString(JAuthor, "Prezime"));
                        author.setTimestamp(JsonHelper.getDate(JAuthor, "DatumRegistracije"));
                        author.setPriority(JsonHelper.getInt(JAuthor, "BrojPorukaNaForumu"));
                        author.setLink(JsonHelper.getString(JAuthor, "SlikaUrl"));

                        temp.setLink(author);

                        result.add(temp);
                    }
                }
            } catch (JSONException e) {
                Log.e(logTag, "doInBackground: ", e);
            }
        }

        return result;
    }
}
