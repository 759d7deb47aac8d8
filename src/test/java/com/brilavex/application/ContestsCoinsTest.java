/*
 * Drives the main menu activity under Robolectric against the local backend and checks the contest
 * tabs, contest details, rewards, coins and contest-earnings screens. Helpers find child fragments
 * once their views exist, find text views by exact text through a recursive walk, and wait for
 * recycler rows. Every lookup goes through waitFor, so backend answers have arrived before
 * assertions run. Expected texts and ids come from the backend's seeded data.
 */
package com.brilavex.application;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilavex.application.Discover.Contest_Details_F;
import com.brilavex.application.Discover.Contest_F;
import com.brilavex.application.Discover.Reward_F;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.Main_Menu.MainMenuFragment;
import com.brilavex.application.Video_Recording.Video_Recoder_A;
import com.brilavex.application.WatchVideos.WatchVideos_F;
import com.brilavex.application.coin.Indi_Coin_F;
import com.brilavex.application.coin.ui.main.AllFragment;
import com.brilavex.application.coin.ui.main.CompletedFragment;
import com.brilavex.application.coin.ui.main.ContestEarningFragment;
import com.brilavex.application.coin.ui.main.EarnFragment;
import com.brilavex.application.coin.ui.main.EarningFragment;
import com.brilavex.application.coin.ui.main.CoinPassBookFragment;
import com.brilavex.application.coin.ui.main.OngoingFragment;
import com.brilavex.application.coin.ui.main.PopularFragment;
import com.brilavex.application.coin.ui.main.ReferFriendFragment;
import com.brilavex.application.coin.ui.main.UpcomingFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contests, contest details, coins, contest earnings. */
public class ContestsCoinsTest extends AppTest {

    /**
     * Set by mainTab or directly by a test; shown() and details() read it, so one of these must
     * run first.
     */
    private MainMenuActivity activity;

    private Fragment mainTab(int index, Class<? extends Fragment> type) {
        // Builds a new activity on each call, so a second call within one test replaces the field
        // and starts from a fresh menu.
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Selects a main tab by index through the static tab layout; in these tests 2 opens
        // contests and 3 opens coins.
        MainMenuFragment.tabLayout.getTabAt(index).select();
        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
        return child(menu, type);
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // A one-slot array lets the lambda store its match, since captured locals must be
        // effectively final. The cast is unchecked, but only instances that passed the type check
        // are stored.
        T[] found = (T[]) new Fragment[1];
        waitFor(() -> {
            // A fragment counts only once its view exists, so callers may read getView() at once;
            // with several matches the last one wins.
            for (Fragment f : parent.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = type.cast(f);
            return found[0] != null;
        });
        return found[0];
    }

    private static void selectTab(Fragment f, int index) {
        ((TabLayout) f.getView().findViewById(R.id.tabs)).getTabAt(index).select();
    }

    private Fragment shown() {
        // A condition that is already true idles the looper once, letting a pending transaction
        // commit before the container is read.
        waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }

    private static TextView text(View view, String text) {
        // Depth-first search in child order that returns the first TextView whose whole text
        // equals the given one; partial matches are not found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = text(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    private static TextView waitText(Fragment f, String text) {
        waitFor(() -> text(f.getView(), text) != null);
        return text(f.getView(), text);
    }

    private static View row(Fragment f, int id, int position) {
        RecyclerView list = f.getView().findViewById(id);
        // Rows exist only after the adapter has data and layout has run, so position 2 needs at
        // least three children. Children are the laid-out rows, not the whole list.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void contestTabsFillByDateAndARowOpensTheDetails() {
        signIn();
        Fragment contests = mainTab(2, Contest_F.class);

        // Each tab shows its own seeded contest, so the three names confirm the lists were split
        // by date.
        waitText(child(contests, OngoingFragment.class), "Dance Fever");
        selectTab(contests, 1);
        waitText(child(contests, UpcomingFragment.class), "Kitchen Stars");
        selectTab(contests, 2);
        waitText(child(contests, CompletedFragment.class), "Beat Makers");

        selectTab(contests, 0);
        row(child(contests, OngoingFragment.class), R.id.recycleContest, 0).findViewById(R.id.txtParticipate).performClick();
        Fragment details = shown();
        assertTrue(details instanceof Contest_Details_F);
        // The first ongoing row's Participate view opens the details with that contest's id as a
        // string argument.
        assertEquals("1", details.getArguments().getString("contestid"));
    }

    @Test
    public void emptyContestListsShowTheNoRecordText() throws Exception {
        // Reflection replaces the server's contests with an empty array before any request is
        // made, so the contest requests find none.
        java.lang.reflect.Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(backend)).add("contests", new JsonArray());
        signIn();
        Fragment contests = mainTab(2, Contest_F.class);

        Fragment ongoing = child(contests, OngoingFragment.class);
        View none = ongoing.getView().findViewById(R.id.txt_no_record_found);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        // With no rows, the list is hidden and only the no-record text is visible.
        assertEquals(View.GONE, ongoing.getView().findViewById(R.id.recycleContest).getVisibility());

        // an unknown token gets an error status without a body: both tabs show the text as well
        new SharedPrefUtil(app).saveString("DEVICE_TOKEN", "tok-expired");
        // A second activity makes the tabs load again, this time with the expired token.
        Fragment again = mainTab(2, Contest_F.class);
        for (Class<? extends Fragment> tab : Arrays.asList(OngoingFragment.class, UpcomingFragment.class)) {
            View text = child(again, tab).getView().findViewById(R.id.txt_no_record_found);
            waitFor(() -> text.getVisibility() == View.VISIBLE);
        }
    }

    /** Opens the details of a contest the way a contest row does, without waiting for them. */
    private Contest_Details_F details(String contestId) {
        Contest_Details_F f = new Contest_Details_F();
        Bundle args = new Bundle();
        args.putString("contestid", contestId);
        f.setArguments(args);
        // Commits at once through executePendingTransactions, so the fragment's view exists when
        // this returns while its request may still be running.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.MainMenuFragment, f).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return f;
    }

    @Test
    public void contestDetailsOutliveAnErrorAnswerAndBeingLeftBeforeTheAnswer() {
        signIn();
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // an unknown contest: the error status has no body, the dialog closes and no tabs are set
        Contest_Details_F unknown = details("99");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ((ViewPager) unknown.getView().findViewById(R.id.view_pager)).getAdapter());

        // Leaving right after opening checks that an answer arriving once the fragment is gone
        // still closes the dialog without a crash.
        details("1");
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contestDetailsFillTilesPlayRewardsShowAndParticipateRecords() {
        signIn();
        Fragment contests = mainTab(2, Contest_F.class);
        row(child(contests, OngoingFragment.class), R.id.recycleContest, 0).findViewById(R.id.txtParticipate).performClick();
        Fragment details = shown();

        waitText(details, "Dance Fever");
        waitText(details, "Show your best one-minute routine.");
        waitText(details, "₹ 5000");
        // The seeded contest ends four days from today at local midnight, so the expected text is
        // computed the same way and formatted as dd MMM yyyy.
        Date end = Date.from(LocalDate.now().plusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant());
        waitText(details, new SimpleDateFormat("dd MMM yyyy").format(end));

        row(child(details, PopularFragment.class), R.id.recycleContest, 0).findViewById(R.id.video_thumbnail).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later call sees
        // only newer starts.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), play.getComponent().getClassName());
        assertEquals("contest", play.getStringExtra("type"));
        assertEquals("1", play.getStringExtra("contest_id"));
        // The first popular tile may be any of the contest's popular videos, so only membership
        // among 1, 2 and 7 is asserted.
        assertTrue(Arrays.asList("1", "2", "7").contains(play.getStringExtra("video_id")));
        selectTab(details, 1);
        // The third tile of the all-videos tab opens the player with the same contest type.
        row(child(details, AllFragment.class), R.id.recycleContest, 2).findViewById(R.id.video_thumbnail).performClick();
        assertEquals("contest", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));

        details.getView().findViewById(R.id.txtParticipate).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Recoder_A.class.getName(), record.getComponent().getClassName());
        // Participate opens the recorder with the contest id under the "contest" extra.
        assertEquals("1", record.getStringExtra("contest"));

        details.getView().findViewById(R.id.linearReward).performClick();
        Fragment rewards = shown();
        assertTrue(rewards instanceof Reward_F);
        // Reward rows combine the name with the winner count in brackets.
        waitText(rewards, "First prize (1 nos)");
        waitText(rewards, "Runners up (2 nos)");
        assertNotNull(text(rewards.getView(), "₹ 5000"));
    }

    @Test
    public void coinsFillFromTheBackendAndReferAFriendCopiesAndSharesTheCode() {
        signIn();
        // The referral code is stored before the tab opens, so the refer screen can copy and share
        // it.
        new SharedPrefUtil(app).saveString("USER_REFERRAL", "ASHA50");
        Fragment coins = mainTab(3, Indi_Coin_F.class);

        Fragment earnings = child(coins, EarnFragment.class);
        waitText(earnings, "Daily Login");
        waitText(earnings, "10");
        waitText(earnings, "Refer a Friend");
        // Tab 2 is the passbook, whose seeded line is dated today.
        selectTab(coins, 2);
        waitText(child(coins, CoinPassBookFragment.class), "+5 coins for Daily Login on " + LocalDate.now());
        // Tab 1 holds EarningFragment, whose first row opens the refer screen.
        selectTab(coins, 1);
        Fragment earn = child(coins, EarningFragment.class);
        waitText(earn, "Win a Contest");
        waitText(earn, "100");

        row(earn, R.id.recycleList, 0).performClick();
        Fragment refer = shown();
        assertTrue(refer instanceof ReferFriendFragment);
        assertEquals("Refer a Friend", ((TextView) refer.getView().findViewById(R.id.txt_title)).getText().toString());
        refer.getView().findViewById(R.id.img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ASHA50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying puts the code on the clipboard and confirms with the copied toast.
        assertEquals(app.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        refer.getView().findViewById(R.id.ll_bottom_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, so the actual send intent is read from its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("invite code ASHA50 "));
    }

    @Test
    public void contestEarningsOpenFromTheMenu() {
        signIn();
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Clicking the contest earnings menu item opens the earnings fragment in the menu
        // container.
        shadowOf(activity).clickMenuItem(R.id.menu_contest_earnings);
        Fragment earnings = shown();
        assertTrue(earnings instanceof ContestEarningFragment);
        RecyclerView list = earnings.getView().findViewById(R.id.recycleList);
        // Waits for exactly five rows, the seeded number of earnings.
        waitFor(() -> list.getChildCount() == 5);
        assertNotNull(text(list.getChildAt(0), "Indi coins earned for contest on 23rd Sep"));
    }
}
