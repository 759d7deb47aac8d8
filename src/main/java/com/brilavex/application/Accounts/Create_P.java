package com.brilavex.application.Accounts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Create_P extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // filled in its own issue
    }
}
