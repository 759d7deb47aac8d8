/*
 * onCreate sets the locale, chooses the next activity from the stored login flag, starts it and
 * finishes. Nothing is shown in between.
 */
package com.brilavex.application;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.brilavex.application.Accounts.Login_A;
import com.brilavex.application.Main_Menu.MainMenuActivity;

import java.util.Locale;

/**
 * The launcher: applies the saved app language, then opens the main menu for a signed-in user
 * and the login screen otherwise.
 */
public class Splash_A extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved language, "en" is used.
        Locale locale = new Locale(new SharedPrefUtil(this).getString("INDI_LANGUAGE", "en"));
        Locale.setDefault(locale);
        // The application's and the activity's Resources each hold their own configuration, so
        // both are updated.
        for (Resources resources : new Resources[]{getApplicationContext().getResources(), getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        // The login flag is read from the "pref_name" preferences, not from SharedPrefUtil's file.
        boolean is_login = getSharedPreferences("pref_name", MODE_PRIVATE).getBoolean("is_login", false);
        startActivity(new Intent(this, is_login ? MainMenuActivity.class : Login_A.class));
        // Finishing here keeps the splash off the back stack, so back does not return to it.
        finish();
    }
}
