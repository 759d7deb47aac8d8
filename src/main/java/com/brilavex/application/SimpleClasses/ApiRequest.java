/*
 * Call_Api builds a POST with the JSON body, rewrites the target through backend_url, and queues
 * it on one shared OkHttpClient. Both outcomes are turned into a string and posted to the main
 * looper through a Handler. Callers cannot tell a transport error from a body except by trying to
 * parse it as JSON, and Functions.Call_Api_For_Follow_or_unFollow relies on exactly that.
 */
package com.brilavex.application.SimpleClasses;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON object to a backend endpoint. The url's path is kept; its scheme, host and port
 * come from Variables.backend_url. The answer's body, or the error's text, is handed to the
 * callback on the main thread.
 */
public class ApiRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * A single client for all calls shares one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void Call_Api(final Context context, final String url, JSONObject jsonObject,
                                final Callback callback) {

        final Handler handler = new Handler(Looper.getMainLooper());
        Log.d("Api_Request", url + " " + jsonObject);

        // An unparsable url or backend_url makes HttpUrl.get throw IllegalArgumentException here,
        // on the caller's thread, before anything is sent.
        Request request = new Request.Builder()
                .url(backend_url(url))
                .post(RequestBody.create(jsonObject.toString(), JSON))
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // The exception's text is passed on as if it were a body, so callers see a string
                // that is not JSON.
                final String error = e.toString();
                handler.post(() -> {
                    if (callback != null)
                        callback.Responce(error);
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                String body;
                try {
                    // The body is read whatever the HTTP status, so a 404 or 500 page also reaches
                    // the callback as a normal answer.
                    body = response.body().string();
                } catch (IOException e) {
                    body = e.toString();
                } finally {
                    // Closing in finally frees the connection even when reading the body fails.
                    response.close();
                }
                final String resp = body;
                handler.post(() -> {
                    if (callback != null)
                        callback.Responce(resp);
                });
            }
        });
    }

    /**
     * The given url with the scheme, host and port of Variables.backend_url.
     */
    public static HttpUrl backend_url(String url) {
        HttpUrl backend = HttpUrl.get(Variables.backend_url);
        // Path and query of the given url are kept. For example, a path of
        // /development/getUserVideos stays the same while scheme, host and port all come from
        // backend_url. The port is always set explicitly, since port() reports the scheme's
        // default when none is written.
        return HttpUrl.get(url).newBuilder()
                .scheme(backend.scheme())
                .host(backend.host())
                .port(backend.port())
                .build();
    }
}
