/*
 * Uploads the file chosen for an assignment as a multipart request through the shared Retrofit API
 * and returns the server's FileUploadResponse. doInBackground reads the whole SelectedFile stream
 * into memory, builds a timestamped filename and a MIME type, then calls taskUploadFile
 * synchronously with execute(). It returns null when there is no stream, reading fails, the call
 * fails or the reply has no successful result.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.FileUploadResponse;
import com.selmetec.dls.features.assigment_execution.SelectedFile;
import com.selmetec.dls.model.Assignment;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Response;

public abstract class UploadFileTask extends ContextAsyncTask<Assignment, Void, FileUploadResponse> {
    @Override
    protected FileUploadResponse doInBackground(Assignment... tasks) {
        Assignment task = tasks[0];
        SelectedFile execution = task.execution;
        InputStream inputStream = execution.stream;
        if (inputStream == null) {
            return null;
        }

        // The stream is read fully into a byte array and is closed on both the success and the
        // failure path. Closing the buffered source also closes the wrapped stream.
        BufferedSource source = Okio.buffer(Okio.source(inputStream));
        byte[] bytes;
        try {
            bytes = source.readByteArray();
            source.close();
        } catch (IOException e) {
            Log.e("UploadFileTask", "Error reading bytes from inputStream", e);
            try {
                source.close();
            } catch (IOException ignored) {
            }
            return null;
        }

        // The name gets a twelve-digit local-time prefix, with two digits each for year, month,
        // day, hour, minute and second. So report.pdf is sent as those digits, an underscore, then
        // report.pdf.
        String timeStamp = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date());
        String filename = timeStamp + "_" + execution.name;
        // Without a known type, the file is sent as generic binary.
        String mimeType = execution.mimeType == null ? "application/octet-stream" : execution.mimeType;

        FileUploadResponse rv = null;
        try {
            Response<ApiResponse<FileUploadResponse>> response = ApiProvider.getInstance(getContext()).getApi().taskUploadFile(
                    MultipartBody.Part.createFormData("filename", "textfile"),
                    MultipartBody.Part.createFormData("method", "AssignmentServis.uploadFile"),
                    MultipartBody.Part.createFormData("id", "1"),
                    MultipartBody.Part.createFormData("params", String.valueOf(task.id)),
                    MultipartBody.Part.createFormData("licence", "," + this.getLicence()),
                    MultipartBody.Part.createFormData("textfile", filename, RequestBody.create(MediaType.parse(mimeType), bytes))
            ).execute();
            ApiResponse<FileUploadResponse> body = response.body();
            // A result is taken only when the HTTP status is successful, a body was parsed and the
            // body reports success. Any other reply leaves rv null.
            if (response.isSuccessful() && body != null && body.isSuccess()) {
                if (body.result != null) {
                    rv = body.result;
                }
            }
        } catch (IOException e) {
            Log.e("DlsAssignmentUploadFile", "doInBackground: ", e);
        }

        return rv;
    }
}
