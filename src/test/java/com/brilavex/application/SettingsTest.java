/*
 * Exercises the settings activity, app language and content preferences screens, plus the error
 * toast they share. Screens are reached as a user would: menu items on MainMenuActivity either
 * start PreferencesActivity or swap a fragment into the MainMenuFragment container. A grid tile
 * counts as selected when its background was inflated from lang_cat_pref_background_selected, and
 * only bound rows are searched. Backend answers arrive asynchronously, so results are awaited
 * through toasts, and ShadowToast.reset clears earlier toasts before a repeated message is
 * awaited.
 */
package com.brilavex.application;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Accounts.PreferencesActivity;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.Profile.Language_F;
import com.brilavex.application.Profile.Preferences_F;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, app language, content preferences, and the error answer they share. */
public class SettingsTest extends AppTest {

    private MainMenuActivity mainMenu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /**
     * Builds PreferencesActivity from the intent the menu started, so any extras the menu adds
     * reach it.
     */
    private PreferencesActivity openSettings() {
        MainMenuActivity menu = mainMenu();
        shadowOf(menu).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
    }

    /**
     * Clicks the item and returns whatever fragment then fills the MainMenuFragment container. The
     * always-true wait is there only so queued work, such as the fragment transaction, runs before
     * the lookup.
     */
    private static Fragment open(MainMenuActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" into "null", so equals checks inside waits never
        // throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The tile of a language/category grid whose title is the given text. */
    private static View tile(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtTitle)).getText().toString().equals(title))
                return row.findViewById(R.id.linerBack);
        }
        // Fails naming the missing title; tiles not yet bound are not found.
        throw new AssertionError("no tile " + title);
    }

    private static boolean selected(View view) {
        // Compares the resource id the background drawable was created from, so it only tells the
        // selection of backgrounds set from resources.
        return shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.lang_cat_pref_background_selected;
    }

    private static int selectedCount(RecyclerView grid) {
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (selected(grid.getChildAt(i).findViewById(R.id.linerBack))) n++;
        return n;
    }

    @Test
    public void settingsSwitchReachesBackendAndLanguageSheetSendsPickedId() {
        // meena_cooks: push off at the backend, default video language Tamil, as login stores it
        signIn("3", "tok-meena-0003", "meena_cooks");
        // "10" is Tamil's id in the language list, as the label checked next shows.
        new SharedPrefUtil(app).saveString("VIDEO_DEFAULT_LANG", "10");
        PreferencesActivity activity = openSettings();
        TextView language = activity.findViewById(R.id.tv_language);
        waitFor(() -> language.getText().toString().equals("Tamil"));

        // the backend toggles its push setting and the stored flag follows the 200 answer
        Switch push = activity.findViewById(R.id.switchPushNotification);
        push.performClick();
        waitFor(() -> toast().equals("Push notifications turned on"));
        // The stored flag turns on only after the backend's success answer.
        assertTrue(pref().getBoolean("isPushNotificationSettingAllow", false));
        // the switch's state is sent: shown off again, as after a fresh install, it turns push on
        pref().edit().putBoolean("isPushNotificationSettingAllow", false).commit();
        // A fresh activity reads the off flag at creation, so clicking its switch must again send
        // "on".
        PreferencesActivity again = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ShadowToast.reset();
        ((Switch) again.findViewById(R.id.switchPushNotification)).performClick();
        waitFor(() -> toast().equals("Push notifications turned on"));

        activity.findViewById(R.id.ll_language).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView grid = sheet.findViewById(R.id.recycle);
        // The language sheet lists all 10 languages; picking Hindi must store its id "2" and
        // update the settings label.
        waitFor(() -> grid.getChildCount() == 10);
        tile(grid, "Hindi").performClick();
        waitFor(() -> toast().equals("Default video language set to Hindi"));
        assertEquals("2", new SharedPrefUtil(app).getString("VIDEO_DEFAULT_LANG"));
        assertEquals("Hindi", language.getText().toString());
    }

    /**
     * The "pref_name" file holds the login and settings flags this class checks.
     */
    private android.content.SharedPreferences pref() {
        return app.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
    }

    @Test
    public void savingAppLanguageRestartsThroughSplashInThatLocale() {
        // Saving an app language changes the JVM default locale, so it is restored in finally to
        // keep it from leaking into later tests.
        Locale before = Locale.getDefault();
        try {
            signIn();
            MainMenuActivity activity = mainMenu();
            Fragment language = open(activity, R.id.menu_app_language);
            assertTrue(language instanceof Language_F);
            assertTrue(selected(language.getView().findViewById(R.id.lang_en)));

            language.getView().findViewById(R.id.lang_tamil).performClick();
            assertTrue(selected(language.getView().findViewById(R.id.lang_tamil)));
            assertFalse(selected(language.getView().findViewById(R.id.lang_en)));
            // Saving must store "ta", finish the menu and restart through Splash_A; running that
            // splash applies the locale to the app's resources.
            language.getView().findViewById(R.id.btnSave).performClick();

            assertEquals("ta", new SharedPrefUtil(app).getString("INDI_LANGUAGE"));
            assertTrue(activity.isFinishing());
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(Splash_A.class.getName(), restart.getComponent().getClassName());
            Robolectric.buildActivity(Splash_A.class, restart).setup();
            assertEquals("ta", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void contentPreferencesRefuseEmptySaveThenComeBackPreselected() {
        // arjun_beats has no saved preferences
        signIn("4", "tok-arjun-0004", "arjun_beats");
        MainMenuActivity activity = mainMenu();
        Fragment prefs = open(activity, R.id.menu_content_preferences);
        assertTrue(prefs instanceof Preferences_F);
        RecyclerView languages = prefs.getView().findViewById(R.id.recycleLanguage);
        RecyclerView categories = prefs.getView().findViewById(R.id.recycleCategories);
        waitFor(() -> languages.getChildCount() == 10 && categories.getChildCount() == 5);
        // A user with no saved preferences starts with nothing selected in either grid.
        assertEquals(0, selectedCount(languages) + selectedCount(categories));

        View save = prefs.getView().findViewById(R.id.btnSave);
        // Saving is refused first for no language, then, once languages are picked, for no
        // category.
        save.performClick();
        assertEquals("please select atleast one language", toast());
        tile(languages, "Hindi").performClick();
        tile(languages, "Tamil").performClick();
        save.performClick();
        assertEquals("please select atleast one category", toast());
        tile(categories, "Food").performClick();
        save.performClick();
        waitFor(() -> toast().equals("Preferences saved"));
        // A successful save leaves the preferences screen; reopening it must preselect exactly the
        // three saved tiles.
        waitFor(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) instanceof Preferences_F));

        Fragment again = open(activity, R.id.menu_content_preferences);
        RecyclerView languages2 = again.getView().findViewById(R.id.recycleLanguage);
        RecyclerView categories2 = again.getView().findViewById(R.id.recycleCategories);
        waitFor(() -> languages2.getChildCount() == 10 && categories2.getChildCount() == 5);
        assertTrue(selected(tile(languages2, "Hindi")) && selected(tile(languages2, "Tamil")));
        assertTrue(selected(tile(categories2, "Food")));
        assertEquals(3, selectedCount(languages2) + selectedCount(categories2));
    }

    @Test
    public void errorAnswerShowsItsFirstMessageAndLeavesStoredFlag() {
        // the backend no longer knows the stored token once the main menu is up
        signIn();
        MainMenuActivity menu = mainMenu();
        // The token is replaced after the menu is up, so every later backend call is answered with
        // the error.
        new SharedPrefUtil(app).saveString("DEVICE_TOKEN", "tok-expired");
        shadowOf(menu).clickMenuItem(R.id.menu_settings);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        waitFor(() -> toast().equals("Invalid device token"));

        ShadowToast.reset();
        ((Switch) activity.findViewById(R.id.switchLocation)).performClick();
        waitFor(() -> toast().equals("Invalid device token"));
        // A refused location change must leave the stored flag off.
        assertFalse(pref().getBoolean("isLocationSettingAllow", false));

        ShadowToast.reset();
        open(menu, R.id.menu_content_preferences);
        waitFor(() -> toast().equals("Invalid device token"));
    }
}
