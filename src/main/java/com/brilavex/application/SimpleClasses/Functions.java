/*
 * Static helpers with no shared state apart from the single loader dialog. The follow call goes
 * through ApiRequest and sorts its answer by whether it parses as JSON. deleteCache walks the
 * cache directory recursively through deleteDir. The rest are standalone conversions and lookups.
 */
package com.brilavex.application.SimpleClasses;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

/**
 * Helpers shared by the screens: the loader, the follow call, cache cleanup and small utilities.
 */
public class Functions {

    /**
     * Only one loader exists at a time. It keeps a reference to the Context it was created with
     * until cancel_loader runs.
     */
    private static ProgressDialog dialog;

    public static void Show_loader(Context context, boolean outside_touch, boolean cancleable) {
        // Any earlier loader is closed first, so repeated calls never stack dialogs.
        cancel_loader();
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait");
        dialog.setCanceledOnTouchOutside(outside_touch);
        dialog.setCancelable(cancleable);
        dialog.show();
    }

    public static void cancel_loader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next Show_loader always starts
        // fresh.
        dialog = null;
    }

    /**
     * status "1" follows, "0" unfollows, "" toggles. A JSON answer goes to OnSuccess whatever its
     * code; a failed request goes to OnFail.
     */
    public static void Call_Api_For_Follow_or_unFollow(final Activity activity, String fb_id,
                                                       String followed_fb_id, String status,
                                                       final API_CallBack api_callBack) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", fb_id);
            parameters.put("followed_fb_id", followed_fb_id);
            parameters.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api(activity, "https://api.videoapp.example/development/follow_users", parameters, resp -> {
            try {
                // The answer is parsed only to check that it is JSON. The exception text that
                // ApiRequest passes on a network failure does not parse, so it goes to OnFail.
                new JSONObject(resp);
                api_callBack.OnSuccess(resp);
            } catch (JSONException e) {
                api_callBack.OnFail(resp);
            }
        });
    }

    public static void deleteCache(Context context) {
        try {
            // Removes the cache directory's contents and then the directory itself. The video
            // cache lives elsewhere, so it survives.
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: children are deleted before their folder. The first failure returns false at
     * once and leaves the remaining entries in place. A null or missing path returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        }
        return false;
    }

    public static String Bitmap_to_base64(Activity activity, Bitmap imagebitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG. Base64.DEFAULT also inserts a line break every 76
        // output characters.
        imagebitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static String getRandomString() {
        // The alphabet has 36 characters and 10 are drawn, so there are 36^10, about 3.66e15,
        // possible strings.
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the list is not cut short. The
        // match is on the fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
