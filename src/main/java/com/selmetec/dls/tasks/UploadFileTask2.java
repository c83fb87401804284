/*
 * Uploads a DownloadItem's payload stream as a multipart form through the Retrofit API from
 * ApiProvider, calling TaskServis.uploadFile with the item's id as params. The stream is first
 * read fully into memory and closed. The request then runs synchronously with execute. The result
 * is the FileUploadResponse from a successful reply, or null when the stream is null, reading
 * fails, the call throws an IOException or the reply is not a success.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.FileUploadResponse;
import com.selmetec.dls.model.DownloadItem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Response;

public abstract class UploadFileTask2 extends ContextAsyncTask<DownloadItem, Void, FileUploadResponse> {

    private static final String tag = UploadFileTask2.class.getSimpleName();

    @Override
    protected FileUploadResponse doInBackground(DownloadItem... params) {
        DownloadItem item = params[0];
        DownloadItem.Payload payload = item.payload;

        // Without a stream there is nothing to upload, so null is returned before any network
        // call.
        if (payload.stream == null) return null;

        // Closing this Okio buffer also closes payload.stream.
        BufferedSource source = Okio.buffer(Okio.source(payload.stream));

        byte[] data;
        try {
            // The whole stream is read into one byte array, so the file size is bounded by
            // available memory.
            data = source.readByteArray();
            source.close();
        } catch (IOException ex) {
            Log.e("UploadFileTask", "Error reading bytes from inputStream", ex);
            // The close is tried again after a read failure, and its own IOException is ignored so
            // the method still returns null.
            try {
                source.close();
            } catch (IOException ignored) {
            }
            return null;
        }

        FileUploadResponse result = null;

        // The upload name is twelve digits of local time in yyMMddHHmmss order, then an
        // underscore, then payload.contentType.
        String uploadFileName = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_" + payload.contentType;
        // payload.fileName supplies the media type; when it is null, the bytes are sent as
        // application/octet-stream.
        String type = payload.fileName != null ? payload.fileName : "application/octet-stream";

        try {
            Response<ApiResponse<FileUploadResponse>> response = ApiProvider.getInstance(getContext()).getApi().taskUploadFile(
                    MultipartBody.Part.createFormData("filename", "textfile"),
                    MultipartBody.Part.createFormData("method", "TaskServis.uploadFile"),
                    MultipartBody.Part.createFormData("id", "1"),
                    MultipartBody.Part.createFormData("params", String.valueOf(item.id)),
                    MultipartBody.Part.createFormData("licence", "," + getLicence()),
                    MultipartBody.Part.createFormData("textfile", uploadFileName, RequestBody.create(MediaType.parse(type), data))
            ).execute();

            ApiResponse<FileUploadResponse> body = response.body();

            // All three checks must pass, and even a successful reply without a result leaves
            // result null.
            if (response.isSuccessful() && body != null && body.isSuccess()) {
                if (body.result != null) {
                    result = body.result;
                }
            }
        } catch (IOException ex) {
            Log.e(UploadFileTask2.tag, "doInBackground: ", ex);
        }

        return result;
    }
}
