package com.brilavex.application.Video_Recording;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Video_Recoder_A extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // filled in its own issue
    }
}
