/*
 * Fetches one page of wall posts for a course and turns the JSON reply into Message2 objects, each
 * with a sender Contact and any attachments. The reply's "result" object is walked by numeric
 * string keys. After parsing, a second pass counts replies per parent so that each message learns
 * how many direct children it has. On a null reply or a parse error, the messages built so far are
 * still counted and returned.
 */
package com.selmetec.dls.tasks;

import android.util.Log;
import android.util.SparseIntArray;

import com.selmetec.dls.model.Attachment2;
import com.selmetec.dls.model.Contact;
import com.selmetec.dls.model.Message2;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoadPostsTask extends ContextAsyncTask<ChatRequests.LoadPostsParams, Void, List<Message2>> {
    /**
     * Builds one Attachment2 per object element of the array and skips elements that are not JSON
     * objects, so the result is never null and may be shorter than the array.
     */
    private List<Attachment2> parseAttachments(final JSONArray array) {
        final List<Attachment2> attachments = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject object = array.optJSONObject(i);
            if (object != null) {
                final Attachment2 attachment = new Attachment2();
                attachment.setPageIndex(JsonHelper.getInt(object, "id"));
                attachment.setExtension(JsonHelper.getString(object, "fileType"));
                attachment.setPosition(JsonHelper.getInt(object, "idKorisnikUneo"));
                attachment.setNote(JsonHelper.getString(object, "imageUrl"));
                attachment.setThumbnailName(JsonHelper.getString(object, "naziv"));
                attachment.setFileName(JsonHelper.getString(object, "opis"));
                attachment.setFileKey(JsonHelper.getString(object, "typeNaziv"));
                attachment.setAttachmentId(JsonHelper.getString(object, "UID"));
                attachments.add(attachment);
            }
        }
        return attachments;
    }

    @Override
    protected List<Message2> doInBackground(ChatRequests.LoadPostsParams... params) {
        final List<Message2> messages = new ArrayList<>();

        final ChatRequests.LoadPostsParams requestParams = params[0];

        try {
            final StringBuilder url = new StringBuilder(getBaseUrl());
            url.append("?data[method]=WallServis.getPostsByKursId");
            // data[licence][] is sent twice, first empty and then with the licence, forming a
            // two-element array.
            url.append("&data[licence][]=");
            url.append("&data[licence][]=" + getLicence());
            url.append("&data[id][]=" + getUserId());
            // Parameters map by position: id is the course, total the page size, current the
            // offset, completed the subgroup flag and score the last refresh time.
            url.append("&data[params][kursId]=" + String.valueOf(requestParams.id));
            url.append("&data[params][limit]=" + String.valueOf(requestParams.total));
            url.append("&data[params][offset]=" + String.valueOf(requestParams.current));
            url.append("&data[params][wall_za_podgrupu]=" + String.valueOf(requestParams.completed));
            url.append("&data[params][lastRefreshTime]=" + String.valueOf(requestParams.score));

            String response = fetch(url.toString());

            if (response != null) {
                final JSONObject main = new JSONObject(response);
                // A null or missing "result" means the server reported an error; its "error" text
                // is passed to setMessage and the list stays empty.
                if (main.isNull("result")) {
                    setMessage(JsonHelper.getString(main, "error"));
                } else {
                    JSONObject object = main.getJSONObject("result");
                    // Posts are looked up under the keys "0" up to length-1, so a reply keyed
                    // {"0":…,"1":…} gives two posts in that order; absent keys in that range are
                    // skipped.
                    int length = object.length();
                    for (int i = 0; i < length; i++) {
                        if (object.has(String.valueOf(i))) {
                            JSONObject post = object.getJSONObject(String.valueOf(i));

                            final Message2 message = new Message2();
                            message.setSenderId(JsonHelper.getInt(post, "id"));
                            message.setRecipientId(JsonHelper.getInt(post, "idParent"));
                            message.setRank(JsonHelper.getInt(post, "id_wall"));
                            message.setPriority(JsonHelper.getInt(post, "idKurs"));
                            message.setSubject(JsonHelper.getString(post, "sadrzaj"));
                            message.setSentAt(JsonHelper.getString(post, "datumUnosa"));

                            // getJSONObject throws if "korisnikPodaci" is absent, which ends the
                            // whole loop through the catch below and keeps only the posts already
                            // added.
                            JSONObject sender = post.getJSONObject("korisnikPodaci");
                            Contact contact = new Contact();
                            contact.setPriority(JsonHelper.getInt(sender, "id"));
                            contact.setName(JsonHelper.getString(sender, "ime"));
                            contact.setEmail(JsonHelper.getString(sender, "prezime"));
                            contact.setPhone(JsonHelper.getString(sender, "slika"));
                            message.setSender(contact);

                            // Process attachments
                            if (post.has("attachCollection")) {
                                final JSONArray array = post.getJSONArray("attachCollection");
                                if (array != null && array.length() > 0) {
                                    final List<Attachment2> list = parseAttachments(array);
                                    if (list != null && list.size() > 0) {
                                        message.getAttachments().addAll(list);
                                    }
                                }
                            }

                            messages.add(message);
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            Log.e("DlsEduWallGetPostsByKur", "doInBackground: ", ex);
        }

        // Process thread count
        SparseIntArray childCountArray = new SparseIntArray();

        // Counts replies per parent id; a post with idParent 0 is top-level and is not counted.
        for (int i = 0; i < messages.size(); i++) {
            int idParent = messages.get(i).getRecipientId();
            if (idParent != 0) {
                int idParentCount = childCountArray.get(idParent, 0);
                childCountArray.put(idParent, ++idParentCount);
            }
        }

        // Each message's status becomes the number of posts whose idParent equals its id: for ids
        // 5, 6 and 7, where 6 and 7 have idParent 5, post 5 gets 2 and the others get 0.
        for (int i = 0; i < messages.size(); i++) {
            final Message2 message2 = messages.get(i);
            message2.setStatus(childCountArray.get(message2.getSenderId(), 0));
        }


        return messages;
    }
}
