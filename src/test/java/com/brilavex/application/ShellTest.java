/*
 * Covers start-up and the main menu: the splash screen's choice between login and main menu,
 * applying the saved app language, and the menu's tabs and items. startFromSplash runs Splash_A,
 * which finishes at once, and returns the intent it started. The menu test walks the five tabs,
 * then each menu item, checking which fragment fills the container or which activity starts.
 */
package com.brilavex.application;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brilavex.application.Accounts.Login_A;
import com.brilavex.application.Accounts.PreferencesActivity;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.Main_Menu.MainMenuFragment;
import com.brilavex.application.Profile.Language_F;
import com.brilavex.application.Profile.Preferences_F;
import com.brilavex.application.Profile.Profile_New_F;
import com.brilavex.application.coin.ui.main.ContestEarningFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and the main menu. */
public class ShellTest extends AppTest {

    private Intent startFromSplash() {
        Splash_A splash = Robolectric.buildActivity(Splash_A.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void startOpensLoginOrMainMenuInTheSavedLanguage() {
        assertEquals(Login_A.class.getName(), startFromSplash().getComponent().getClassName());

        // The language is saved before signing in; the splash must apply "hi" both to the
        // resources configuration and to the default locale.
        new SharedPrefUtil(app).saveString("INDI_LANGUAGE", "hi");
        signIn();
        assertEquals(MainMenuActivity.class.getName(), startFromSplash().getComponent().getClassName());
        assertEquals("hi", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("hi", Locale.getDefault().getLanguage());
    }

    @Test
    public void mainMenuHasFiveTabsOwnProfileAndMenuScreens() {
        signIn();
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

        // tabLayout is static on MainMenuFragment and read from there.
        assertEquals(5, MainMenuFragment.tabLayout.getTabCount());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        MainMenuFragment.tabLayout.getTabAt(4).select();
        waitFor(() -> pager.getCurrentItem() == 4);
        // instantiateItem hands back the fragment the adapter already holds for page 4; null
        // arguments mean it shows the signed-in user's own profile.
        Fragment profile = (Fragment) pager.getAdapter().instantiateItem(pager, 4);
        assertTrue(profile instanceof Profile_New_F);
        assertNull(profile.getArguments());
        waitFor(() -> profile.getView() != null && hasText(profile.getView(), "asha_k"));

        // screens and items are parallel arrays: item i must put screens[i] into the container.
        Class<?>[] screens = {Language_F.class, Preferences_F.class, ContestEarningFragment.class};
        int[] items = {R.id.menu_app_language, R.id.menu_content_preferences, R.id.menu_contest_earnings};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            waitFor(() -> true);
            assertEquals(screens[i], activity.getSupportFragmentManager()
                    .findFragmentById(R.id.MainMenuFragment).getClass());
        }
        // Settings is a separate activity, not a fragment in the container.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(PreferencesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text contains the given text.
     */
    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
