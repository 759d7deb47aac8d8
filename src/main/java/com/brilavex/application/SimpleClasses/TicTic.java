/*
 * onCreate runs once per process before any screen. It initialises Fresco and Picasso, fills in
 * the folder paths in Variables that other code builds file names from, and opens the size-capped
 * video cache. WorkManager takes its configuration from getWorkManagerConfiguration.
 */
package com.brilavex.application.SimpleClasses;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The Application: sets up the image libraries, the video cache and the app's folders.
 */
public class TicTic extends Application implements Configuration.Provider {

    /**
     * Static, so any code in the process reaches the same single cache instance.
     */
    public static SimpleCache simpleCache = null;

    /**
     * 90 * 1024 * 1024 = 94,371,840 bytes. The multiplication is done in int, which this fits,
     * before it is widened to long.
     */
    private static final long exoPlayerCacheSize = 90 * 1024 * 1024;

    @Override
    public void onCreate() {
        super.onCreate();

        // Fresco must be initialised before any of its image views are inflated.
        Fresco.initialize(this);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // a second start in the same process keeps the instance already set
        }

        File appFolder = getFilesDir();
        // Every path lies under the app's private files folder, and the folder paths end with "/".
        Variables.app_showing_folder = appFolder.getAbsolutePath() + "/videos/";
        Variables.draft_app_folder = appFolder.getAbsolutePath() + "/drafts/";
        Variables.output_filter_file = appFolder.getAbsolutePath() + "/output-filtered.mp4";
        // mkdirs returns false when the folder already exists; the result is ignored because
        // existing folders are fine.
        new File(Variables.app_showing_folder).mkdirs();
        new File(Variables.draft_app_folder).mkdirs();

        // an earlier instance in the same process frees its folder lock first
        if (simpleCache != null) {
            simpleCache.release();
        }
        // kept out of getCacheDir(), which Functions.deleteCache empties
        simpleCache = new SimpleCache(new File(getFilesDir(), "media_cache"),
                new LeastRecentlyUsedCacheEvictor(exoPlayerCacheSize), new ExoDatabaseProvider(this));
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The builder's defaults are used unchanged.
        return new Configuration.Builder().build();
    }
}
