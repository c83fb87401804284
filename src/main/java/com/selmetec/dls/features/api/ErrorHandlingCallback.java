/*
 * Retrofit callback that turns each failing call returning ApiResponse into one onError call and a
 * usable result into onSuccess. onFailure maps transport exceptions. onResponse checks, in order,
 * the HTTP status, the body, the server error and the result. Error texts come from string
 * resources through the application context, with an HTTP or server code prefixed by
 * withErrorCode. Without a context, each resource text becomes an empty string.
 */
package com.selmetec.dls.features.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selmetec.companyacademy.R;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ErrorHandlingCallback<D> implements Callback<ApiResponse<D>> {
    private final Context context;
    private final Context appContext;

    public ErrorHandlingCallback() {
        // Mask bit 1 makes the three-argument constructor drop its context, so this callback has
        // no context and all resource messages are empty.
        this(null, 1, null);
    }

    public ErrorHandlingCallback(Context context) {
        this.context = context;
        this.appContext = this.context != null ? this.context.getApplicationContext() : null;
    }

    public ErrorHandlingCallback(Context context, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (Context) null : context);
    }

    public abstract void onSuccess(D data);

    public abstract void onError(int id_msg, String message, Throwable error);

    /**
     * A marker other than null throws. Mask bit 1 resets id_msg to 0 and bit 4 clears error; every
     * call in this class passes 4 with a null error, so the given id is kept.
     */
    public static void reportError(ErrorHandlingCallback callback, int id_msg, String message, Throwable error, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onError");
        } else {
            if ((mask & 1) != 0) {
                id_msg = 0;
            }

            if ((mask & 4) != 0) {
                error = (Throwable) null;
            }

            callback.onError(id_msg, message, error);
        }
    }

    private String withErrorCode(String message, int code) {
        // Code 404 with message "Not Found" gives "#404", a line break, then "Not Found"; code 0
        // returns the message alone.
        return code != 0 ? "#" + code + "\n" + message : message;
    }

    @Override
    public void onFailure(@NonNull Call<ApiResponse<D>> call, @NonNull Throwable t) {
        String err;
        int id = 0;
        // Connection, timeout and unknown-host failures share the internet message and its
        // resource id.
        if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
            id = R.string.error_message_internet_connection;
            err = appContext != null ? appContext.getString(R.string.error_message_internet_connection) : "";
        } else if (t instanceof HttpException) {
            HttpException ex = (HttpException) t;
            // HTTP errors carry id 0, so callers only get the text with the status code in front.
            err = withErrorCode(ex.message(), ex.code());
        } else if (t instanceof JsonSyntaxException) {
            id = R.string.error_message_data;
            err = appContext != null ? appContext.getString(R.string.error_message_data) : "";
        } else {
            // Other failures get the unknown-error text but keep id 0.
            err = withErrorCode(appContext != null ? appContext.getString(R.string.error_unknown) : "", 0);
        }
        onError(id, err, t);
    }

    @Override
    public void onResponse(@NonNull Call<ApiResponse<D>> call, @NonNull Response<ApiResponse<D>> response) {
        String msg = "";
        if (response == null) {
            reportError(this, R.string.error_message_data, appContext != null ? appContext.getString(R.string.error_message_data) : "", null, 4, null);
            return;
        }
        // A non-2xx status is reported with its reason phrase and status code, for example "#500"
        // above the phrase.
        if (!response.isSuccessful()) {
            String err = response.message();
            reportError(this, 0, withErrorCode(err, response.code()), null, 4, null);
            return;
        }


        ApiResponse<D> res = response.body();
        if (res == null) {
            reportError(this, R.string.error_message_data, appContext != null ? appContext.getString(R.string.error_message_data) : "", null, 4, null);
            return;
        }
        if (!res.isSuccess()) {
            int err_code = 0;
            String err_msg = "";
            int id = 0;

            ApiResponse.ServerError err = res.error;
            // A failed reply without an error object counts as unknown; with one, its own message,
            // or else the unknown text or an empty string, gets the server number in front.
            if (err == null) {
                id = R.string.error_unknown;
                err_msg = appContext != null ? appContext.getString(R.string.error_unknown) : "";
            } else {
                err_msg = err.message != null ? err.message : (appContext != null ? appContext.getString(R.string.error_unknown) : null);
                err_code = err.code;
                err_msg = withErrorCode(err_msg != null ? err_msg : msg, err_code);
            }
            reportError(this, id, err_msg, null, 4, null);
            return;
        }

        D wrapper = res.result;
        if (wrapper != null) {
            onSuccess(wrapper);
        } else {
            reportError(this, R.string.error_message_data, appContext != null ? appContext.getString(R.string.error_message_data) : "", null, 4, null);
        }
    }
}
