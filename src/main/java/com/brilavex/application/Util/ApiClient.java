/*
 * Builds a fresh Retrofit on every call, with Gson conversion and main-thread callbacks.
 */
package com.brilavex.application.Util;

import android.os.Handler;
import android.os.Looper;

import com.brilavex.application.SimpleClasses.Variables;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the backend's "/development/" endpoints. Answers are delivered on the main
 * thread.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Variables.backend_url + "/development/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
