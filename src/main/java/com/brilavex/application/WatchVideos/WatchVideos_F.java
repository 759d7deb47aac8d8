package com.brilavex.application.WatchVideos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WatchVideos_F extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // filled in its own issue
    }
}
