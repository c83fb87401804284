package com.selmetec.dls.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.model.AssignmentState;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of the tasks that call the RPC service with a hand-built GET URL. It supplies the service
 * URL, the licence key of the logged-in user, the HTTP call and a place to keep the last error.
 * Subclasses hand in their context by overriding one of getContext, getAppContext or
 * getTaskContext.
 */
public abstract class ContextAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = ContextAsyncTask.class.getSimpleName();

    /**
     * The last error reported by the task or by the server; null while there is none.
     */
    private String errorMessage;

    /**
     * Request parameters for the course wall posts. It is a ChatRequests.LoadPostsParams, so it
     * can be handed to LoadPostsTask.
     */
    public static class ProgressInfo extends ChatRequests.LoadPostsParams {
        public ProgressInfo(ChatRequests requests) {
            requests.super();
        }
    }

    /**
     * Shared holder needed to create the request classes of ChatRequests.
     */
    public static ChatRequests getChatRequests() {
        return ChatRequestsProvider.getInstance();
    }

    /**
     * Shared holder needed to create the request classes of CourseModels.
     */
    public static CourseModels getCourseModels() {
        return CourseModels.getInstance();
    }

    // Context: each of these falls through to the next, so a subclass overrides whichever one
    // it likes.

    protected Context getContext() {
        return getAppContext();
    }

    protected Context getAppContext() {
        return getTaskContext();
    }

    protected Context getTaskContext() {
        throw new IllegalStateException(getClass().getName() + " has no context");
    }

    protected DlsApp getApp() {
        return (DlsApp) getContext().getApplicationContext();
    }

    /**
     * The logged-in user's session as the application keeps it.
     */
    protected UserSession getUserSession() {
        return new UserSession(getApp());
    }

    public static class UserSession {
        private final DlsApp app;

        UserSession(DlsApp app) {
            this.app = app;
        }

        public AssignmentState getCurrentSession() {
            return app.getAssignmentState();
        }
    }

    // Service address

    /**
     * The RPC handler the application was set up with. Tasks for another server override it.
     */
    protected String getBaseUrl() {
        return DlsApp.getBaseUrl();
    }

    protected String getServiceUrl() {
        return getBaseUrl();
    }

    // Licence: the session key ("pk") the login stored in web_preferences, sent as the second
    // data[licence][] value. Empty when nobody is logged in.

    protected String getLicence() {
        return getContext().getSharedPreferences("web_preferences", Context.MODE_PRIVATE)
                .getString("web_preferences_pk", "");
    }

    protected String getLicenceKey() {
        return getLicence();
    }

    protected String getPreferenceKey() {
        return getLicence();
    }

    protected String getToken() {
        return getLicence();
    }

    protected String pk() {
        return getLicence();
    }

    // The data[id][] value. The Retrofit calls to the same handler send 1 there, as does
    // UserProfileTask; the user is known to the server by the licence key.

    protected int getUserId() {
        return 1;
    }

    protected int getId() {
        return getUserId();
    }

    protected int getRequestId() {
        return getUserId();
    }

    // JSONP: a task whose service wraps its reply in a callback names it here, and fetch unwraps
    // the reply.

    protected String getCallbackName() {
        return null;
    }

    protected String callbackName() {
        return getCallbackName();
    }

    // HTTP

    /**
     * Runs a blocking GET through the application's shared OkHttp client. Returns the body, or
     * null when the call fails or the status is not 2xx; the reason is kept as the error message.
     */
    protected String fetch(String url) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = ApiProvider.getInstance(getContext()).getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                setErrorMessage("#" + response.code() + " " + response.message());
                return null;
            }
            return unwrapCallback(body.string());
        } catch (IOException e) {
            Log.e(TAG, "fetch: " + url, e);
            setErrorMessage(e.getMessage());
            return null;
        }
    }

    protected String fetchResponse(String url) {
        return fetch(url);
    }

    protected String request(String url) {
        return fetch(url);
    }

    protected String sendRequest(String url) {
        return fetch(url);
    }

    /**
     * "name({...});" becomes "{...}" when name is this task's callback; any other text is kept.
     */
    private String unwrapCallback(String text) {
        String callback = callbackName();
        if (callback == null || text == null) {
            return text;
        }
        String trimmed = text.trim();
        int end = trimmed.lastIndexOf(')');
        if (trimmed.startsWith(callback + "(") && end > callback.length()) {
            return trimmed.substring(callback.length() + 1, end);
        }
        return text;
    }

    /**
     * Reads a reply into an ApiResult: its JSON is the reply's "result" object, or null when the
     * reply is missing, not JSON or carries no result object. The server's "error" text becomes
     * the error message.
     */
    protected ApiResult toApiResult(String response) {
        ApiResult result = new ApiResult();
        if (response == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(response);
            result.setJson(json.optJSONObject("result"));
            if (!json.isNull("error")) {
                String error = json.optString("error");
                result.setMessage(error);
                setErrorMessage(error);
            }
        } catch (JSONException e) {
            Log.e(TAG, "toApiResult: ", e);
            setErrorMessage(e.getMessage());
        }
        return result;
    }

    // Errors: every setter keeps the message for getErrorMessage and getDetail, which the
    // callers read in onPostExecute. showError is called from doInBackground, so it shows
    // nothing itself.

    protected void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    protected void setError(String message) {
        setErrorMessage(message);
    }

    protected void setMessage(String message) {
        setErrorMessage(message);
    }

    protected void showError(String message) {
        Log.w(TAG, getClass().getSimpleName() + ": " + message);
        setErrorMessage(message);
    }

    protected String getErrorMessage() {
        return errorMessage;
    }

    protected String getDetail() {
        return getErrorMessage();
    }
}
