/*
 * Runs a video upload as a foreground service. A "startservice" intent shows an ongoing
 * notification, copies the upload metadata from intent extras into fields, and starts a thread
 * that builds a MultiPartRequest with form fields, optional audio and thumbnail files, and the
 * video file. The request's response handler shows a result toast, and on success it deletes the
 * draft file and updates shared static flags. After handling either result it stops the service
 * and sends the "uploadVideo" and "newVideo" broadcasts. Bound clients get the instance through
 * LocalBinder and can attach a ServiceCallback.
 */
package com.brilavex.application.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.brilavex.application.Discover.Contest_Details_F;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.SimpleClasses.Functions;
import com.brilavex.application.SimpleClasses.MultiPartRequest;
import com.brilavex.application.SimpleClasses.Variables;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Upload_Service extends Service {
    private String video_id;
    String videopath, audiopath, draft_file, duet_video_id, description
            , privacy_type, allow_comment, allow_duet, lan_id, cat_id, video_duration, video_thumbnail;
    private double lati;
    private double longi;
    private String latitude, longitude, gif;

    SharedPreferences sharedPreferences;

    public Upload_Service() {
    }

    /**
     * The system creates services through the no-argument constructor, so this one only applies
     * when the class is instantiated directly.
     */
    public Upload_Service(ServiceCallback callback) {
        Callback = callback;
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Returned from onUnbind; it stays false unless set, so the service does not ask for onRebind
     * on later binds.
     */
    boolean mAllowRebind;

    @Override
    public boolean onUnbind(Intent intent) {

        return mAllowRebind;
    }

    public class LocalBinder extends Binder {
        public Upload_Service getService() {
            // Return this instance so clients can call public methods
            return Upload_Service.this;
        }
    }

    ServiceCallback Callback;

    public void setCallbacks(ServiceCallback callbacks) {
        Callback = callbacks;
    }


    @Override
    public void onCreate() {
        // Supplies the api_token that each upload sends as device_token.
        sharedPreferences = getSharedPreferences("pref_name", Context.MODE_PRIVATE);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action;

        // A null intent arrives when the system restarts this sticky service, and in that case
        // nothing is started.
        if (intent != null) {
            action = intent.getAction();
            if (action.equals("startservice")) {
                // Called first so the service is in the foreground before the slow upload work
                // begins.
                showNotification();

                // These two fields are replaced only when the extra is present; otherwise they
                // keep any value from an earlier start of the same instance.
                if (intent.getStringExtra("audio_uri") != null) {
                    audiopath = intent.getStringExtra("audio_uri");
                }
                if (intent.getStringExtra("video_thumbnail") != null) {
                    video_thumbnail = intent.getStringExtra("video_thumbnail");
                }
                videopath = intent.getStringExtra("uri");
                draft_file = intent.getStringExtra("draft_file");

                duet_video_id = intent.getStringExtra("duet_video_id");
                description = intent.getStringExtra("desc");
                privacy_type = intent.getStringExtra("privacy_type");
                allow_comment = intent.getStringExtra("allow_comment");
                allow_duet = intent.getStringExtra("allow_duet");
                lan_id = intent.getStringExtra("language_id");
                gif = intent.getStringExtra("gif");
                cat_id = intent.getStringExtra("category_id");
                video_duration = intent.getStringExtra("video_duration");
                // Missing coordinates default to 0 and are still sent as latitude and longitude.
                lati = intent.getDoubleExtra("lati", 0);
                longi = intent.getDoubleExtra("longi", 0);

                Thread thread = new Thread(() -> {

                    // Inside the lambda, this still refers to the service instance, which is what
                    // gets passed to MultiPartRequest.
                    MultiPartRequest multipart = new MultiPartRequest(this, response -> {

                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.optString("code");
                            if (code.equalsIgnoreCase("200")) {
                                // Reset to the string "null", which the contest check below treats
                                // as no contest, so the next upload is not tagged.
                                Contest_Details_F.contestid = "null";
                                Variables.Reload_my_videos = true;
                                Variables.Reload_my_videos_inner = true;

                                Delete_draft_file();

                                Toast.makeText(Upload_Service.this, "Your Video is uploaded Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Upload_Service.this, "Your Video could not be uploaded", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Upload_Service.this, "Your Video could not be uploaded", Toast.LENGTH_SHORT).show();
                        }

                        // Reached after success, failure or a JSON parse error alike, so the
                        // notification is removed once any response is handled.
                        stopForeground(true);
                        stopSelf();
                        sendBroadcast(new Intent("uploadVideo"));
                        sendBroadcast(new Intent("newVideo"));
                    });

                    // Defaulting here means the description field is always sent.
                    if (description == null || description.isEmpty()) {
                        description = "Indi App";
                    }

                    multipart.addString("device_token", sharedPreferences.getString("api_token", ""));
                    if (!TextUtils.isEmpty(description)) {
                        multipart.addString("description", description);
                    }
                    if (!TextUtils.isEmpty(allow_duet)) {
                        multipart.addString("allow_duet", allow_duet);
                    }
                    if (!TextUtils.isEmpty(gif)) {
                        multipart.addString("gif", gif);
                    }

                    if (!TextUtils.isEmpty(video_id)) {
                        multipart.addString("video_id", video_id);
                    }

                    // privacy_type must be in the intent: "public" in any letter case maps to 1,
                    // and any other value maps to 0.
                    if (privacy_type.equalsIgnoreCase("public")) {
                        multipart.addString("privacy_type", "1");
                    } else {
                        multipart.addString("privacy_type", "0");
                    }

                    try {
                        // Three cases: null only logs, the literal string "null" sends nothing,
                        // and any other value is sent as contest_id.
                        if (Contest_Details_F.contestid == null) {
                            Log.d("Contestid", "null");
                        } else {
                            if (!Contest_Details_F.contestid.equalsIgnoreCase("null")) {
                                multipart.addString("contest_id", Contest_Details_F.contestid);
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // Only "true", ignoring case, enables comments; any other value sends 0.
                    if (allow_comment.equalsIgnoreCase("true")) {
                        multipart.addString("allow_comments", "1");
                    } else {
                        multipart.addString("allow_comments", "0");
                    }

                    if (!TextUtils.isEmpty(lan_id)) {
                        multipart.addString("language_id", lan_id);
                    }
                    if (!TextUtils.isEmpty(cat_id)) {
                        multipart.addString("category_id", cat_id);
                    }

                    multipart.addString("latitude", String.valueOf(lati));
                    multipart.addString("longitude", String.valueOf(longi));
                    multipart.addString("duration", video_duration);

                    if (audiopath != null) {
                        // Attached files are named with Functions.getRandomString() plus a fixed
                        // extension such as .mp3.
                        multipart.addAudio("audio_path", audiopath, Functions.getRandomString() + ".mp3");
                    }

                    if (video_thumbnail != null) {
                        multipart.addImage("video_thumbnail", video_thumbnail, Functions.getRandomString() + ".jpg");
                    }

                    // For a duet, the original video's id is sent as video_id alongside duet=1.
                    if (duet_video_id != null) {
                        multipart.addString("duet", "1");
                        multipart.addString("video_id", duet_video_id);
                    } else {
                        multipart.addString("duet", "0");
                    }

                    // The video part is added last, then execute sends everything; the response
                    // handler above runs when the reply arrives.
                    multipart.addvideoFile("uploaded_file", videopath, Functions.getRandomString() + ".mp4");
                    multipart.execute();
                });

                thread.start();
            } else if (action.equals("stopservice")) {
                stopForeground(true);
                stopSelf();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which delivers
        // the null intent handled above.
        return START_STICKY;
    }

    private void showNotification() {

        Intent notificationIntent = new Intent(this, MainMenuActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        String CHANNEL_ID = "default";
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, and creating the "default" channel
        // again on later uploads leaves the existing one in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID, "Default", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle("Uploading Video")
                .setContentText("Please hold on while your video is uploading.")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.stat_sys_upload))
                .setContentIntent(pendingIntent)
                .build();

        // Id 101 ties this notification to the foreground state that stopForeground(true) later
        // removes.
        startForeground(101, notification);
    }

    public void Delete_draft_file() {
        try {
            // Without a draft path nothing is deleted; any exception thrown while deleting is
            // printed and ignored.
            if (draft_file != null) {
                File file = new File(draft_file);
                file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
