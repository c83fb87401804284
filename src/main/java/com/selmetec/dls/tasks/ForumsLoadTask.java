/*
 * Fetches the forum tree for the current licence and user from the server's JsonForum.getForums
 * method and turns the JSON reply into a list of Node objects. doInBackground builds the request
 * URL and passes the reply to parseForums. parseForums walks a container's "forumi" array, calls
 * parseLastPost for each forum's latest post, and calls itself on the "Podforumi" key to fill in
 * the children. The class is abstract, so it only runs through a subclass.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.selmetec.dls.util.JsonHelper;
import com.selmetec.dls.model.MessageDetail;
import com.selmetec.dls.model.Node;
import com.selmetec.dls.model.Notice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ForumsLoadTask extends ContextAsyncTask<Void, Void, List<Node>> {

    private static final String logTag = ForumsLoadTask.class.getSimpleName();

    /**
     * Returns null unless both PoslednjiPost and PoslednjiAutor are present and not JSON null, so
     * a post without an author is dropped too. Otherwise the author is built as a Notice and
     * attached to the MessageDetail through setLink. Throws JSONException if either key holds
     * something other than an object.
     */
    private MessageDetail parseLastPost(JSONObject node) throws JSONException {
        MessageDetail post = null;

        if (!node.isNull("PoslednjiPost")) {
            if (!node.isNull("PoslednjiAutor")) {
                JSONObject JPost = node.getJSONObject("PoslednjiPost");

                post = new MessageDetail();
                post.setReservedCount(JsonHelper.getInt(JPost, "Id"));
                post.setTitle(JsonHelper.getString(JPost, "Naziv"));
                post.setBody(JsonHelper.getString(JPost, "Opis"));
                post.setReservedIndex(JsonHelper.getInt(JPost, "IDKorisnik"));
                post.setReservedInt(JsonHelper.getInt(JPost, "BrojPregleda"));
                post.setReservedCategory(JsonHelper.getDate(JPost, "DatumIzmene"));
                post.setCategory(JsonHelper.getDate(JPost, "DatumUnosa"));
                // Only the integer value 1 sets the flag; any other value leaves it false.
                post.setReservedToggle(JsonHelper.getInt(JPost, "JeZakljucan") == 1);
                post.setReservedFlag(JsonHelper.getInt(JPost, "JeObjavljen") == 1);
                post.setPriority(JsonHelper.getInt(JPost, "IdTema"));

                JSONObject JAuthor = node.getJSONObject("PoslednjiAutor");

                Notice author = new Notice();
                author.setCount(JsonHelper.getInt(JAuthor, "ID"));
                author.setTitle(JsonHelper.getString(JAuthor, "Ime"));
                author.setBody(JsonHelper.getString(JAuthor, "Prezime"));
                author.setTimestamp(JsonHelper.getDate(JAuthor, "DatumRegistracije"));
                author.setPriority(JsonHelper.getInt(JAuthor, "BrojPorukaNaForumu"));
                author.setLink(JsonHelper.getString(JAuthor, "SlikaUrl"));

                post.setLink(author);
            }
        }

        return post;
    }

    /**
     * Reads the "forumi" array of container[key], and a missing or null key gives an empty list.
     * Recursion ends at any forum whose "Podforumi" is missing or null. A JSONException is caught
     * at the level where it happens, so that level keeps the forums added before it: if the third
     * entry of "forumi" is not an object, this call returns the first two.
     */
    private List<Node> parseForums(JSONObject container, String key) {
        List<Node> result = new ArrayList<>();

        try {
            if (!container.isNull(key)) {
                JSONObject node = container.getJSONObject(key);
                if (node != null) {
                    JSONArray items = node.getJSONArray("forumi");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject detail = items.getJSONObject(i);
                        Node nextForum = new Node();
                        nextForum.setKey(JsonHelper.getInt(detail, "Id"));
                        nextForum.setName(JsonHelper.getString(detail, "Naziv"));
                        nextForum.setPath(JsonHelper.getString(detail, "Opis"));
                        nextForum.setLevel(JsonHelper.getInt(detail, "BrojTema"));
                        nextForum.setOrder(JsonHelper.getInt(detail, "BrojPostova"));
                        nextForum.setFlags(JsonHelper.getInt(detail, "IDKorisnik"));
                        nextForum.setWeight(JsonHelper.getInt(detail, "BrojPregleda"));
                        nextForum.setRank(JsonHelper.getInt(detail, "IdPoslednjegPosta"));
                        nextForum.setLabel(JsonHelper.getString(detail, "KorisnikImePoslednjiPost"));

                        nextForum.setVisible(JsonHelper.getInt(detail, "JeZakljucan") == 1);
                        nextForum.setParent(parseLastPost(detail));
                        // The recursive call catches its own JSONException, so a broken subforum
                        // subtree does not stop the loop over this level.
                        nextForum.setChildren(parseForums(detail, "Podforumi"));

                        result.add(nextForum);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(logTag, "readForumsRecursively: ", e);
        }

        return result;
    }

    @Override
    protected String getCallbackName() {
        return "jsonpCallbackGetForums";
    }

    @Override
    protected List<Node> doInBackground(Void... voids) {
        List<Node> result = new ArrayList<>();

        StringBuilder link = new StringBuilder(getBaseUrl())
                .append("?data[method]=JsonForum.getForums")
                .append("&data[licence][]=")
                .append("&data[licence][]=").append(getLicenceKey())
                .append("&data[id][]=").append(getUserId());

        String message = fetchResponse(link.toString());
        if (message != null) {
            try {
                JSONObject response = new JSONObject(message);
                // A reply without a usable result stores the server's "error" text through
                // setErrorMessage and returns an empty list, not null.
                if (response.isNull("result")) {
                    setErrorMessage(JsonHelper.getString(response, "error"));
                } else {
                    result.addAll(parseForums(response, "result"));
                }
            } catch (JSONException e) {
                Log.e(logTag, "doInBackground: ", e);
            }
        }

        return result;
    }
}
