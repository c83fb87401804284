/*
 * Background loader that uploads a profile picture as a multipart request and returns the raw
 * Retrofit response. The bytes come from the bitmap, re-encoded as JPEG, or else from reading the
 * content URI; the content type comes from the URI when the resolver knows it, otherwise JPEG, and
 * it also picks the file extension. A null result means nothing was read or the call threw an I/O
 * error.
 */
package com.selmetec.dls.ui.peronalrecord;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.features.api.WebApiManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public final class UploadProfilePhotoTask extends ResultLoader<ProfilePhoto> {

    private final Uri uri;
    private final Bitmap bitmap;

    /**
     * Runs off the main thread, where the synchronous execute call below may block.
     */
    @Override
    public Response<ApiResponse<ProfilePhoto>> loadInBackground() {
        Context context = getContext();
        ContentResolver resolver = context.getContentResolver();

        byte[] data = null;
        // A bitmap wins whenever present; the URI is then used only for the content type.
        if (bitmap != null) {
            ByteArrayOutputStream oStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oStream);
            data = oStream.toByteArray();
        } else {
            try {
                if (uri != null) {
                    // openInputStream may return null, in which case data stays null and the
                    // method returns null.
                    InputStream stream = resolver.openInputStream(uri);
                    if (stream != null) {
                        try {
                            data = ByteStreamsKt.readBytes(stream);
                        } finally {
                            // A failure while closing is ignored so it cannot discard bytes
                            // already read.
                            try {
                                stream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e(UPLOAD_PROFILE_PHOTO, e.getMessage(), e);
                // The loader runs on a background thread, so the toast is shown on the main one.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getDlsApp(), e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        }

        // Example: a URI the resolver types as image/png gives the part name profile_img.png; with
        // no URI or no type, image/jpeg is used.
        String contentType = "image/jpeg";
        if (uri != null) {
            String uriType = resolver.getType(uri);
            if (uriType != null) {
                contentType = uriType;
            }
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);

        // With nothing to send there is no request; callers take the null response as a failure.
        if (data == null) {
            return null;
        }
        Response<ApiResponse<ProfilePhoto>> resp = null;
        // The form fields besides the image are fixed values, except licence, which is the
        // preference key prefixed by a comma.
        try {
            resp = WebApiManager.get(getContext()).getApi().uploadProfilePhoto(
                    MultipartBody.Part.createFormData("method", "KorisnikServis.uploadUserPhoto"),
                    MultipartBody.Part.createFormData("licence", "," + getPreferenceKey()),
                    MultipartBody.Part.createFormData("params", ""),
                    MultipartBody.Part.createFormData("id", "1"),
                    MultipartBody.Part.createFormData("filename", "upload_picture"),
                    MultipartBody.Part.createFormData("upload_picture", "profile_img." + extension,
                            RequestBody.create(MediaType.parse(contentType), data))
            ).execute();
        } catch (IOException e) {
            // On an I/O failure the error is logged and resp stays null.
            Log.e(UPLOAD_PROFILE_PHOTO, e.getMessage(), e);
        }

        return resp;
    }

    /**
     * Either source may be null; with both null nothing is read and the loader returns null.
     */
    public UploadProfilePhotoTask(Context context, Uri uri, Bitmap photo) {
        super(context);

        this.uri = uri;
        this.bitmap = photo;
    }

    private static final String UPLOAD_PROFILE_PHOTO = "UploadProfilePhoto";
}
