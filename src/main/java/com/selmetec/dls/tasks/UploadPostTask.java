/*
 * Saves a wall post, optionally after uploading one file first. doInBackground treats the params'
 * title as a file path and its subtitle as the MIME type, uploads the file as a multipart form
 * through the Retrofit WebApi, and reads the server's description of the stored file into an
 * Attachment2. It then builds the WallServis.savePost URL for a new or an edited post, adds the
 * attachment fields when an upload succeeded, and reports true only when the reply has an "error"
 * key whose value is null. A failed upload does not stop the post from being saved.
 */
package com.selmetec.dls.tasks;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.model.Attachment2;
import com.selmetec.dls.util.JsonHelper;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public abstract class UploadPostTask extends ContextAsyncTask<ChatRequests.TestDetails, Void, Boolean> {
    private static final String TAG = UploadPostTask.class.getSimpleName();

    /**
     * Returns null for a null path, a failed call, an empty body, an unparsable body or a reply
     * that fails the success check; an IOException from reading the file itself propagates to the
     * caller.
     */
    private Attachment2 uploadAttachment(final String filePath, final String mimeType) throws IOException {
        Attachment2 attachment = null;

        if (filePath != null) {
            // The whole file is read into memory before the request is built.
            final byte[] bytes = FilesKt.readBytes(new File(filePath));
            final String fileName = new File(filePath).getName();
            // With no MIME type given, the part is sent as application/octet-stream.
            final String mediaType = mimeType != null ? mimeType : "application/octet-stream";

            final WebApi service = ApiProvider.getInstance(getContext()).getApi();
            // The "filename" field names _upload_file as the file part, and the licence is sent as
            // a comma followed by the licence value.
            final Call<ResponseBody> call = service.eduWallPostUploadFile(
                    MultipartBody.Part.createFormData("filename", "_upload_file"),
                    MultipartBody.Part.createFormData("method", "WallServis.uploadAttachment"),
                    MultipartBody.Part.createFormData("id", "1"),
                    MultipartBody.Part.createFormData("params", ""),
                    MultipartBody.Part.createFormData("licence", "," + getLicence()),
                    MultipartBody.Part.createFormData("_upload_file", fileName, RequestBody.create(
                            MediaType.parse(mediaType), bytes))
            );

            Response<ResponseBody> response;
            try {
                response = call.execute();
            } catch (IOException ex) {
                Log.e(TAG, "doInBackground: ", ex);
                return null;
            }

            // Process response
            if (response.body() == null) {
                return null;
            }
            try {
                final JSONObject object = new JSONObject(response.body().string());

                // Response is OK?
                if (object.has("result") && object.has("error") && object.isNull("error")) {
                    final JSONObject result = object.getJSONObject("result");
                    if (result != null) {
                        attachment = new Attachment2();
                        attachment.setTempName(JsonHelper.getString(result, "tmp_name"));
                        attachment.setName(JsonHelper.getString(result, "name"));
                        attachment.setDescription(JsonHelper.getString(result, "type"));
                        attachment.setSize(JsonHelper.getInt(result, "size"));
                        attachment.setMimeType(JsonHelper.getString(result, "file_type"));
                        attachment.setThumbnailUrl(JsonHelper.getString(result, "slika"));
                        // IDResourceType is stored in order and later echoed back in the save
                        // request.
                        attachment.setOrder(JsonHelper.getInt(result, "IDResourceType"));
                    }
                }
            } catch (JSONException ex) {
                Log.e(TAG, "uploadAttachment: ", ex);
                return null;
            }
        }

        return attachment;
    }

    @Override
    protected Boolean doInBackground(ChatRequests.TestDetails... params) {
        // Only the first params element is used.
        final ChatRequests.TestDetails requestParams = params[0];

        // Upload attachment first
        Attachment2 attachment = null;

        // With no path there is no upload, and the post is saved without an attachment.
        if (requestParams.title != null) {
            try {
                attachment = uploadAttachment(requestParams.title, requestParams.subtitle);
            } catch (IOException ex) {
                // A file read failure is only logged, so the post is still saved.
                Log.e(TAG, "doInBackground: ", ex);
            }
        }

        // Save post
        final StringBuilder url = new StringBuilder(getBaseUrl());
        url.append("?data[method]=WallServis.savePost");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=" + getLicence());
        url.append("&data[id][]=" + getUserId());

        // A post id of 0 means a new post. Otherwise the existing post is edited, and only its ID,
        // content, parent and two empty fields are sent.
        if (requestParams.id == 0) {

            // For a new post, type supplies the parent id, historyId the course id and position
            // the wall id; the other fields are fixed values.
            url.append("&data[params][post][IDParent]=" + requestParams.type);
            url.append("&data[params][post][Sadrzaj]=" + Uri.encode(requestParams.link));
            url.append("&data[params][post][IDKurs]=" + requestParams.historyId);
            url.append("&data[params][post][IDPostType]=1");
            url.append("&data[params][post][DatumUnosa]=1");
            url.append("&data[params][post][UID]=1");
            url.append("&data[params][post][Naslov]=");
            url.append("&data[params][post][DatumZavrsetka]=");
            url.append("&data[params][post][IDKorisnikUneo]=" + "1");
            url.append("&data[params][post][IDWall]=" + requestParams.position);
            url.append("&data[params][post][WallZaPogrupu]=" + "false");

        } else {
            url.append("&data[params][post][ID]=" + String.valueOf(requestParams.id));
            url.append("&data[params][post][Sadrzaj]=" + Uri.encode(requestParams.link));
            // When editing, a type of 0 sends an empty parent id instead of "0".
            url.append("&data[params][post][IDParent]=" + (requestParams.type != 0
                    ? String.valueOf(requestParams.type) : ""));
            url.append("&data[params][post][Naslov]=");
            url.append("&data[params][post][DatumZavrsetka]=");
        }

        // Append uploaded attachment (if any)
        if (attachment != null) {
            final String fileKey = attachment.getFileKey();
            final String fileName = attachment.getFileName();
            final String description = attachment.getDescription();
            final int size = attachment.getSize();
            final String mimeType = attachment.getMimeType();
            final String thumbnailUrl = attachment.getThumbnailUrl();
            final int attachOrderId = attachment.getOrder();

            // Each field of the uploaded file is nested under attachment[fileKey], and the value
            // of fileKey also serves as tmp_name.
            url.append("&data[params][post][attachment][" + fileKey + "][attID]=" + "false");
            url.append("&data[params][post][attachment][" + fileKey + "][attType]=" + "false");
            url.append("&data[params][post][attachment][" + fileKey + "][name]=" + Uri.encode(fileName));
            url.append("&data[params][post][attachment][" + fileKey + "][opis]=");
            url.append("&data[params][post][attachment][" + fileKey + "][type]=" + description);
            url.append("&data[params][post][attachment][" + fileKey + "][tmp_name]=" + fileKey);
            url.append("&data[params][post][attachment][" + fileKey + "][size]=" + size);
            url.append("&data[params][post][attachment][" + fileKey + "][slika]=" + Uri.encode(thumbnailUrl));
            url.append("&data[params][post][attachment][" + fileKey + "][file_type]=" + mimeType);
            url.append("&data[params][post][attachment][" + fileKey + "][jeLink]=" + "0");
            url.append("&data[params][post][attachment][" + fileKey + "][img_url]=" + "false");
            url.append("&data[params][post][attachment][" + fileKey + "][error]=" + "0");
            url.append("&data[params][post][attachment][" + fileKey + "][IDResourceType]=" + attachOrderId);
        }

        String response = fetch(url.toString());
        // error starts as true, so a null reply or unparsable JSON yields false.
        boolean error = true;
        if (response != null) {
            try {
                JSONObject main = new JSONObject(response);
                // For example, {"error":null} gives success, while {"error":"x"} or a reply
                // without "error" gives failure.
                error = !main.has("error") || !main.isNull("error");
            } catch (JSONException ex) {
                Log.e(TAG, "doInBackground: ", ex);
            }
        }

        return !error;
    }
}
