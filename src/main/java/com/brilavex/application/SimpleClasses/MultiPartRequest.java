/*
 * Callers add parts one by one to a shared builder and then call execute. execute builds the form,
 * sends it with a new OkHttpClient and turns the body or the error into a single string. That
 * string is posted to the main looper for the callback.
 */
package com.brilavex.application.SimpleClasses;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Multipart upload of a video with its fields and files to the backend's uploadVideo endpoint.
 * execute() blocks, so it runs on a worker thread; the answer, or the error's text, goes to the
 * callback on the main thread.
 */
public class MultiPartRequest {

    private final Callback callback;
    /**
     * Parts are kept in the order they are added, and FORM sends them as multipart/form-data.
     */
    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public MultiPartRequest(Context context, Callback callback) {
        this.callback = callback;
    }

    public void addString(String name, String value) {
        builder.addFormDataPart(name, value);
    }

    public void addImage(String name, String path, String fileName) {
        addFile(name, path, fileName, "image/jpeg");
    }

    public void addAudio(String name, String path, String fileName) {
        addFile(name, path, fileName, "audio/mpeg");
    }

    public void addvideoFile(String name, String path, String fileName) {
        addFile(name, path, fileName, "video/mp4");
    }

    private void addFile(String name, String path, String fileName, String type) {
        // The file is read only when the request is sent. A missing path therefore shows up in
        // execute as an IOException, whose text then goes to the callback.
        builder.addFormDataPart(name, fileName, RequestBody.create(new File(path), MediaType.get(type)));
    }

    public void execute() {
        String result;
        Request request = new Request.Builder()
                .url(Variables.backend_url + "/development/uploadVideo")
                .post(builder.build())
                .build();
        // try-with-resources closes the response, and with it the connection, once the body has
        // been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            result = e.toString();
        }
        final String resp = result;
        // Delivery happens on the main thread even though execute runs on a worker.
        new Handler(Looper.getMainLooper()).post(() -> callback.Responce(resp));
    }
}
