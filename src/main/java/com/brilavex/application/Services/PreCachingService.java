/*
 * Background WorkManager job that warms the shared video cache. It reads a comma-separated list of
 * URLs saved under "videoUrl" and downloads the first 500 KiB of each one into the SimpleCache
 * taken from TicTic. The constructor captures the cache and the URL list. doWork then runs the
 * inner task synchronously for each URL and reports success, because download errors are caught
 * inside preLoadVideo.
 */
package com.brilavex.application.Services;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.TicTic;

public class PreCachingService extends Worker {


    private String[] urlArray;

    private CacheDataSourceFactory cacheDataSourceFactory = null;
    private SimpleCache simpleCache;

    public PreCachingService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Uses the single cache instance held on TicTic, so bytes written here land in that same
        // shared object.
        simpleCache = TicTic.simpleCache;
        SharedPrefUtil pref = new SharedPrefUtil(context);
        // URLs are read once, when the worker is built, so a list saved afterwards is not seen by
        // this run.
        urlArray = pref.getString("videoUrl", "").split(",");
    }

    @NonNull
    @Override
    public Result doWork() {
        cacheDataSourceFactory = new CacheDataSourceFactory(simpleCache,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(getApplicationContext(),
                        getApplicationContext().getResources().getString(R.string.app_name))));

        for (String url : urlArray) {
            // doWork already runs off the main thread, so each URL is cached here before success is
            // returned.
            new AsyncTaskRunner().doInBackground(url);
        }

        return Result.success();
    }

    /**
     * CacheUtil.cache pulls the requested range through dataSource and writes it into cache. Any
     * exception is printed and swallowed, so the remaining URLs are still processed.
     */
    private void preLoadVideo(DataSpec dataSpec, Cache cache, DataSource dataSource
            , CacheUtil.ProgressListener progressListener) {

        try {
            CacheUtil.cache(dataSpec, cache, dataSource, progressListener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            Uri uri = Uri.parse(strings[0]);
            // Position 0 with length 500 * 1024 = 512,000 bytes limits caching to the start of
            // each video. The null key leaves the cache key to be derived from the URI.
            DataSpec dataSpec = new DataSpec(uri, 0, 500 * 1024, null);
            DefaultDataSource dataSource = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.app_name))).createDataSource();

            // Logs percent done: for example, 256,000 of 512,000 bytes cached logs 50.0.
            preLoadVideo(dataSpec, simpleCache, dataSource, (requestLength, bytesCached, newBytesCached) ->
                    Log.d("download", String.valueOf((double) bytesCached * 100 / requestLength)));

            return null;
        }
    }
}
