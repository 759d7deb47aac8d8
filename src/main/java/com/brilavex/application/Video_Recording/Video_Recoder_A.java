/*
 * Ties together three pieces: a music list read from MediaStore once permissions are granted, one
 * MediaPlayer shared by preview and recording playback, and the camera app launched for a result.
 * Every path that starts a sound first releases the previous player. The capture result and
 * onDestroy release it as well, so at most one player exists at a time.
 */
package com.brilavex.application.Video_Recording;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.R;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.SoundLists.LocalSoundAdapter;
import com.brilavex.application.Util.MediaFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Records a video with the camera app into Variables.output_filter_file, optionally over a sound
 * picked from the device's music, then hands it on to Post_Video_A. A row tap previews its sound;
 * the row's done button records with it; the record button records without one.
 */
public class Video_Recoder_A extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that tell the permission result and the camera result apart in their
     * callbacks.
     */
    private static final int PERMISSION_REQUEST = 100;
    private static final int VIDEO_CAPTURE_REQUEST = 101;

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter sees
     * new rows after notifyDataSetChanged.
     */
    ArrayList<MediaFile> localSounds = new ArrayList<>();
    LocalSoundAdapter adapter;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recoder);

        findViewById(R.id.Goback).setOnClickListener(this);
        findViewById(R.id.record_btn).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A tap on the done view records with that row's sound; a tap on any other view of the row
        // only previews it.
        adapter = new LocalSoundAdapter(this, localSounds, (view, position) -> {
            if (view.getId() == R.id.done) {
                Start_recording(localSounds.get(position));
            } else {
                Play_sound(localSounds.get(position));
            }
        });
        recyclerView.setAdapter(adapter);

        // The list needs storage access and recording needs the camera, so if either permission is
        // missing both are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Get_local_sounds();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for storage, is checked; a denied camera grant on its own does
        // not stop the list from loading.
        if (requestCode == PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Get_local_sounds();
        }
    }

    private void Get_local_sounds() {
        localSounds.clear();
        // Reads the title and file path of entries flagged as music, sorted by title. Column 0 is
        // the title and column 1 the path, following the projection order.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor leaves the list empty, yet the adapter is still notified, which clears
        // rows from an earlier load.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                localSounds.add(new MediaFile(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void Play_sound(MediaFile sound) {
        // Releases any earlier player so two sounds never overlap.
        Stop_sound();
        player = new MediaPlayer();
        try {
            player.setDataSource(sound.getPath());
            // prepare() is synchronous, so the main thread waits until the file is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the half-set-up player is released and the field is nulled.
            Stop_sound();
        }
    }

    private void Stop_sound() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Opens the camera app writing into the output file; a picked sound plays meanwhile. */
    private void Start_recording(@Nullable MediaFile sound) {
        Stop_sound();
        File file = new File(Variables.output_filter_file);
        // The file is exposed through the app's FileProvider authority, and the grant flags let
        // the camera app write the recording into it.
        Uri uri = FileProvider.getUriForFile(this, "com.brilavex.application.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The sound starts just before the camera app opens, so it is playing while the user
        // records; a null sound means no playback.
        if (sound != null) {
            Play_sound(sound);
        }
        startActivityForResult(intent, VIDEO_CAPTURE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIDEO_CAPTURE_REQUEST) {
            // The sound stops whether the capture succeeded or was cancelled; only RESULT_OK moves
            // on.
            Stop_sound();
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(this, Post_Video_A.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Goback:
                onBackPressed();
                break;
            case R.id.record_btn:
                Start_recording(null);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Stop_sound();
        super.onDestroy();
    }
}
