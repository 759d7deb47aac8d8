/*
 * Plays one video from a list that either arrives in the intent or is built from a backend answer
 * for a single video id. Both paths end in Set_Player, which shows an entry's name and description
 * and starts the VideoView. They also end in Pre_cache_videos, which saves the list's urls in
 * shared preferences and queues a WorkManager job. Parse_video is static and public, so it turns
 * the same JSON entries into Home_Get_Set objects without an instance.
 */
package com.brilavex.application.WatchVideos;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brilavex.application.Home.Home_Get_Set;
import com.brilavex.application.R;
import com.brilavex.application.Services.PreCachingService;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player. Opened with a list of videos ("arraylist") and the tapped "position", or with one
 * "video_id" (plus "type" and that type's id, e.g. "hashtag" and "hashtag_id") which is fetched
 * first. Plays the video, shows its user name and description, and has the list's videos
 * pre-cached.
 */
public class WatchVideos_F extends AppCompatActivity {

    /**
     * Either the intent's list or a list filled from the backend answer; onCreate assigns it on
     * both paths, so it is never null afterwards.
     */
    ArrayList<Home_Get_Set> data_list;

    VideoView video_view;
    TextView username_txt, desc_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_videos);

        video_view = findViewById(R.id.video_view);
        username_txt = findViewById(R.id.username_txt);
        desc_txt = findViewById(R.id.desc_txt);
        findViewById(R.id.Goback).setOnClickListener(v -> finish());

        // The cast is unchecked, so a list of another element type fails only when an item is
        // read.
        data_list = (ArrayList<Home_Get_Set>) getIntent().getSerializableExtra("arraylist");
        if (data_list != null) {
            // A missing position plays the first entry; a position outside the list throws in
            // Set_Player.
            Set_Player(getIntent().getIntExtra("position", 0));
            Pre_cache_videos();
        } else {
            data_list = new ArrayList<>();
            Call_Api_For_get_video(getIntent().getStringExtra("video_id"));
        }
    }

    private void Call_Api_For_get_video(String video_id) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(this).getString("DEVICE_TOKEN"));
            parameters.put("video_id", video_id);
            // When a type is given, the extra named by the type plus "_id" is sent too, so type
            // "contest" sends contest_id. String.valueOf turns a missing extra into the text
            // "null".
            String type = getIntent().getStringExtra("type");
            if (type != null) {
                parameters.put("type", type);
                parameters.put(type + "_id", String.valueOf(getIntent().getExtras().get(type + "_id")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback gets the response as text; a body that is not JSON is shown as a toast.
        ApiRequest.Call_Api(this, "https://api.videoapp.example/development/showVideoDetail", parameters, resp -> {
            try {
                JSONObject jsonObject = new JSONObject(resp);
                // The code is compared as text, and optString also turns a numeric 200 into "200".
                if (jsonObject.optString("code").equals("200")) {
                    JSONArray msgarray = jsonObject.getJSONArray("msg");
                    for (int i = 0; i < msgarray.length(); i++)
                        data_list.add(Parse_video(msgarray.getJSONObject(i)));
                    // Plays the first video of the answer, so the answer must hold at least one
                    // entry for index 0 to exist.
                    Set_Player(0);
                    Pre_cache_videos();
                } else {
                    Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, resp, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // a video of the backend's lists, as the player and the profile's grids hold it
    public static Home_Get_Set Parse_video(JSONObject videos_jsonobj) {
        Home_Get_Set video = new Home_Get_Set();
        // optJSONObject returns null when user_info or count is absent, so an entry without them
        // throws a NullPointerException on the next read.
        JSONObject user_details_obj = videos_jsonobj.optJSONObject("user_info");
        video.fb_id = user_details_obj.optString("user_id");
        video.username = user_details_obj.optString("username");
        video.first_name = user_details_obj.optString("first_name");
        video.last_name = user_details_obj.optString("last_name");
        video.profile_pic = user_details_obj.optString("profile_pic");
        video.verified = user_details_obj.optString("verified");

        JSONObject count_obj = videos_jsonobj.optJSONObject("count");
        video.like_count = count_obj.optString("like_count");
        video.video_comment_count = count_obj.optString("video_comment_count");

        // The remaining fields use optString, so absent keys become empty strings rather than
        // errors.
        video.video_id = videos_jsonobj.optString("id");
        video.liked = videos_jsonobj.optString("liked");
        video.video_url = videos_jsonobj.optString("video");
        video.thum = videos_jsonobj.optString("thum");
        video.gif = videos_jsonobj.optString("gif");
        video.created_date = videos_jsonobj.optString("created");
        video.video_description = videos_jsonobj.optString("description");
        return video;
    }

    private void Set_Player(int position) {
        Home_Get_Set item = data_list.get(position);
        username_txt.setText(item.username);
        desc_txt.setText(item.video_description);
        // setVideoURI prepares in the background; start() here makes playback begin once
        // preparation is done.
        video_view.setVideoURI(Uri.parse(item.video_url));
        video_view.start();
    }

    // PreCachingService reads the urls from "videoUrl" and caches the opening bytes of each
    private void Pre_cache_videos() {
        ArrayList<String> urls = new ArrayList<>();
        // Empty urls are left out and the rest are joined with commas; urls a and b give "a,b".
        for (Home_Get_Set item : data_list)
            if (!TextUtils.isEmpty(item.video_url))
                urls.add(item.video_url);
        new SharedPrefUtil(this).saveString("videoUrl", TextUtils.join(",", urls));
        // Each call queues a new one-time job, and the job reads the list saved last before it
        // runs.
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(PreCachingService.class).build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // start() in onResume continues from the position paused here.
        video_view.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_view.start();
    }

    @Override
    protected void onDestroy() {
        video_view.stopPlayback();
        super.onDestroy();
    }
}
