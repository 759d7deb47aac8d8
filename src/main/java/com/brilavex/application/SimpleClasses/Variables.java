/*
 * Static fields read and written across screens with no synchronisation. TicTic fills in the
 * folder paths in onCreate, and they are null before that.
 */
package com.brilavex.application.SimpleClasses;

import android.content.SharedPreferences;

/**
 * App-wide values shared between screens. The folders are set by TicTic at start.
 */
public class Variables {

    /**
     * Scheme, host and port of the backend. Every request keeps its own path and takes its
     * scheme and host from here.
     */
    public static String backend_url = "http://127.0.0.1:8088";

    // the "pref_name" preferences
    public static SharedPreferences sharedPreferences;

    /**
     * Static, so it lasts only as long as the process.
     */
    public static String user_id;

    public static boolean Reload_my_videos = false;
    /**
     * Read and cleared by UserVideo_F.Reload. Setting it true makes the next resumed videos tab
     * refetch once.
     */
    public static boolean Reload_my_videos_inner = false;
    /**
     * Read and cleared by Liked_Video_F.Reload, with the same one-shot behaviour as the videos
     * flag.
     */
    public static boolean Reload_my_likes_inner = false;
    public static boolean Reload_my_notification = false;

    // folders end with "/", so a file name can be appended directly
    public static String app_showing_folder;
    public static String draft_app_folder;
    /**
     * A single file path, not a folder, so it has no trailing "/".
     */
    public static String output_filter_file;
}
