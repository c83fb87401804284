/*
 * Lazily builds and caches one OkHttp client and one Retrofit WebApi, shared through a
 * process-wide instance. getApi builds Retrofit on top of getClient, so the timeouts and the
 * server setting reach every WebApi call. WebLoader also reuses getClient for its plain requests.
 * The instance is kept after the first getInstance call, so later calls ignore their context
 * argument.
 */
package com.selmetec.dls.features.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiProvider {
    private static ApiProvider instance;

    private Context context;
    private OkHttpClient client;
    private WebApi api;

    ApiProvider(Context context) {
        super();
        this.context = context;
    }

    public static ApiProvider getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the shared instance keeps no activity or other
            // short-lived context that was passed in.
            instance = new WebApiManager(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return this.context;
    }

    public OkHttpClient getClient() {
        if (this.client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 30 * 1000 ms is 30 seconds, used for both the connect and the read timeout.
            long time = 30 * 1000;

            builder.connectTimeout(time, TimeUnit.MILLISECONDS);
            builder.readTimeout(time, TimeUnit.MILLISECONDS);
            // Must run before build(), since interceptors added to the builder afterwards would
            // not reach the built client.
            pointAtServerSetting(builder);
            this.client = builder.build();
        }
        return client;
    }

    /**
     * The server setting: when the system property "dls.server" names a server (for example
     * http://127.0.0.1:8080), every request of this client, whatever host it was built for, goes
     * to that server instead, with its path and query unchanged. The new chat's socket client
     * (ChatViewModel) takes the setting too.
     */
    public static OkHttpClient.Builder pointAtServerSetting(OkHttpClient.Builder builder) {
        // HttpUrl.parse gives null for text it cannot read as a URL, so an unreadable setting
        // leaves requests untouched.
        final HttpUrl server = System.getProperty("dls.server") == null ? null : HttpUrl.parse(System.getProperty("dls.server"));
        if (server != null) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build()));
        }
        return builder;
    }

    public WebApi getApi() {
        if (api == null) {
            Retrofit.Builder retrofit_Build = new Retrofit.Builder();
            retrofit_Build.baseUrl(WebApi.BASE_URL);
            retrofit_Build.client(getClient());
            retrofit_Build.addConverterFactory(GsonConverterFactory.create());
            Retrofit build_retrofit = retrofit_Build.build();
            this.api = build_retrofit.create(WebApi.class);
        }
        return api;
    }

    public String getPreferenceKey() {
        SharedPreferences preferences = this.context.getSharedPreferences("web_preferences", Context.MODE_PRIVATE);
        // Returns an empty string when nothing is stored under the key.
        return preferences.getString("web_preferences_pk", "");
    }

}
