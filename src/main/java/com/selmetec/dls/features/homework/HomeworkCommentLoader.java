/*
 * Posts a homework comment with its text and one or two multipart attachments on a loader
 * background thread. It picks the addComment overload by whether a second attachment is present,
 * runs the call synchronously, and returns the raw Response or null when the request fails with an
 * IOException.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;

import com.selmetec.dls.features.api.WebLoader;
import com.selmetec.dls.features.homework.wrappers.HWResult;

import java.io.IOException;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class HomeworkCommentLoader extends WebLoader<Response<HWResult<HomeworkComment>>> {

    private String text;
    private MultipartBody.Part attachment;
    private MultipartBody.Part secondAttachment;

    public HomeworkCommentLoader(Context context, String text, MultipartBody.Part attachment,
                                 MultipartBody.Part secondAttachment) {
        super(context);
        this.text = text;
        this.attachment = attachment;
        this.secondAttachment = secondAttachment;
    }

    @Override
    public Response<HWResult<HomeworkComment>> loadInBackground() {
        // With no second part the shorter overload is used, so a null secondAttachment is never
        // sent as a form part.
        Call<HWResult<HomeworkComment>> call
                = secondAttachment == null
                ? api.addComment("HomeworkService.addComment", "", getPreferenceKey(), 1, text, attachment)
                : api.addComment("HomeworkService.addComment", "", getPreferenceKey(), 1, text, attachment, secondAttachment);
        try {
            return call.execute();
        } catch (IOException e) {
            // Null marks a network failure, distinct from an unsuccessful Response that still
            // returns.
            return null;
        }
    }
}
