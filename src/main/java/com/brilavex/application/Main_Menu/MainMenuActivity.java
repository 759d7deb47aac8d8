/*
 * Stores the shared preferences and the signed-in user id in Variables before any fragment runs,
 * then puts MainMenuFragment into R.id.MainMenuFragment, on first creation only. Each options-menu
 * item either replaces that container with a fragment on the back stack or starts
 * PreferencesActivity.
 */
package com.brilavex.application.Main_Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brilavex.application.Accounts.PreferencesActivity;
import com.brilavex.application.Profile.Language_F;
import com.brilavex.application.Profile.Preferences_F;
import com.brilavex.application.R;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.coin.ui.main.ContestEarningFragment;

/**
 * The signed-in home: holds MainMenuFragment (the tabs) in R.id.MainMenuFragment, where the
 * screens opened from the tabs replace it. Its options menu opens the screens no tab opens.
 */
public class MainMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Set before the tabs are added, because code such as ChatActivity's adapter reads
        // Variables.sharedPreferences later; with no u_id stored, the user id is "".
        Variables.sharedPreferences = getSharedPreferences("pref_name", MODE_PRIVATE);
        Variables.user_id = Variables.sharedPreferences.getString("u_id", "");

        // On recreation the fragment manager restores MainMenuFragment by itself, and a second
        // replace would swap the restored one for a fresh instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.MainMenuFragment, new MainMenuFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_app_language:
                open(new Language_F());
                return true;
            case R.id.menu_content_preferences:
                open(new Preferences_F());
                return true;
            case R.id.menu_contest_earnings:
                open(ContestEarningFragment.newInstance(0));
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, PreferencesActivity.class));
                return true;
        }
        // Items not handled above go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void open(Fragment fragment) {
        // addToBackStack lets back undo the replace and show the tabs again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.MainMenuFragment, fragment).addToBackStack(null).commit();
    }
}
