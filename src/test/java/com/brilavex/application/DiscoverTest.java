/*
 * Drives the discover, discover-new, search, hashtag and category grid and video player screens
 * under Robolectric against the backend in Variables.backend_url, and checks views, started
 * intents, toasts and cached bytes. Most tests start through tab, which signs in, builds the main
 * menu, selects a pager page and waits for that page's view. item and withText then reach into
 * RecyclerView rows and text. Two tests point Variables.backend_url at a local HttpServer with
 * canned JSON to produce failing and empty answers. Those tests depend on the controller and menu
 * fields that tab sets.
 */
package com.brilavex.application;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brilavex.application.Discover.All_Indi_Star_New;
import com.brilavex.application.Discover.CategoriesAndTrendingListActivity;
import com.brilavex.application.Home.Home_Get_Set;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.Main_Menu.MainMenuFragment;
import com.brilavex.application.Profile.Profile_New_F;
import com.brilavex.application.Search.Search_Main_F;
import com.brilavex.application.Services.PreCachingService;
import com.brilavex.application.SimpleClasses.TicTic;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.WatchVideos.WatchVideos_F;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover screens, search, the hashtag/category grids and the player. */
public class DiscoverTest extends AppTest {

    /**
     * Set by tab. Tests that pause and resume the activity to make a page reload use it. It is
     * null until tab runs.
     */
    private ActivityController<MainMenuActivity> controller;
    /**
     * The activity built from controller. shown and the started-intent assertions read it.
     */
    private MainMenuActivity menu;

    /**
     * Builds a fresh signed-in main menu and returns the root view of pager page index. Selecting
     * the tab does not hand back its fragment, so the adapter's instantiateItem is asked for the
     * page at the same index, and the wait lasts until that fragment has created its view. Each
     * call replaces controller and menu, so a test calls it only once.
     */
    private View tab(int index) {
        signIn();
        controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        menu = controller.get();
        ViewPager pager = menu.findViewById(R.id.viewpager);
        // tabLayout is a static field reached without an instance.
        MainMenuFragment.tabLayout.getTabAt(index).select();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        waitFor(() -> page.getView() != null);
        return page.getView();
    }

    /**
     * Returns the fragment that now fills the MainMenuFragment container, where opened profiles,
     * search and the all-stars page replace the menu. The always-true waitFor gives the main
     * looper a turn first, so a click's fragment transaction has gone through before the lookup.
     */
    private Fragment shown() {
        waitFor(() -> true);
        return menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }

    /**
     * Returns the row view at an adapter position once the adapter holds more than position items.
     * The list is measured exactly 2000 px wide and at most 4000 px tall, then laid out at that
     * size. This is needed because no frame is drawn in a test, and
     * findViewHolderForAdapterPosition finds only rows that layout has created. A position below
     * the 4000 px limit has no holder, which gives a NullPointerException.
     */
    private static View item(View recycler, int position) {
        RecyclerView rv = (RecyclerView) recycler;
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 2000, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; Button and
     * EditText count, since they are subclasses. It returns null when nothing matches, and
     * waitForText treats null as the signal to keep waiting.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Runs the main looper for a while, long enough for a local answer to arrive. */
    private static void settle() {
        // A deadline 500 ms of wall clock ahead. waitFor keeps checking until the deadline has
        // passed, however soon the looper runs out of work.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Waits until some view under root shows exactly this text.
     */
    private static void waitForText(View root, String text) {
        waitFor(() -> withText(root, text) != null);
    }

    @Test
    public void discoverShowsStarsAndSectionsOpensPlayerAndProfiles() {
        View page = tab(0);
        waitForText(page, "Top Stars");
        waitForText(page, "Trending");
        // Row 0 of the outer list is a section whose horizontal list holds videos. Tapping
        // position 1 must start the player with that position and the section's whole list of 8
        // videos.
        View section = item(page.findViewById(R.id.recylerview), 0);
        item(section.findViewById(R.id.horizontal_recylerview), 1).performClick();
        Intent player = shadowOf(menu).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals(8, ((ArrayList<?>) player.getSerializableExtra("arraylist")).size());

        // The stars carousel sits inside row 0 of recylerviewTop.
        View stars = item(page.findViewById(R.id.recylerviewTop), 0).findViewById(R.id.horizontal_recylerview);
        item(stars, 2).performClick(); // asha_k, the signed-in user
        // Tapping the signed-in user's own star switches the menu to tab 4 instead of opening a
        // profile.
        assertEquals(4, MainMenuFragment.tabLayout.getSelectedTabPosition());
        item(stars, 0).performClick(); // ravi_dance
        // Another user's star replaces the menu with a fragment whose arguments carry that user's
        // id, here 2.
        assertEquals("2", shown().getArguments().getString("user_id"));
    }

    @Test
    public void failedDiscoverReloadEmptiesTheListItReplaces() throws Exception {
        View page = tab(0);
        waitForText(page, "Trending");
        // a failed reload empties the list it replaces: the sections, then the stars row
        boolean[] creatorsUp = {true};
        // Port 0 lets the system choose a free port, which is read back through getAddress. While
        // creatorsUp is true, a path ending in popular_creator still answers code 200 with one
        // creator, so only the sections request fails. Every other path answers code 400 with msg
        // Server busy, which the screen shows as a toast.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            byte[] body = (creatorsUp[0] && ex.getRequestURI().getPath().endsWith("popular_creator")
                    ? "{\"code\":\"200\",\"msg\":[{\"user_id\":\"2\",\"username\":\"ravi_dance\"}]}"
                    : "{\"code\":\"400\",\"msg\":\"Server busy\"}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        // From here on, every request the app makes goes to this server.
        Variables.backend_url = "http://127.0.0.1:" + failing.getAddress().getPort();
        // The first pass fails only the sections list. creatorsUp then turns false, so the second
        // pass fails the stars row as well.
        for (int list : new int[]{R.id.recylerview, R.id.recylerviewTop}) {
            RecyclerView rv = page.findViewById(list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
            // The list must still show rows from the earlier good load, so the zero checked later
            // proves that the failure cleared them.
            assertTrue(rv.getChildCount() > 0);
            // Clears earlier toasts so the wait below can only match a toast from this reload.
            ShadowToast.reset();
            // Pausing and resuming the activity is what makes the page request its lists again.
            controller.pause().resume();
            waitFor(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, rv.getChildCount());
            creatorsUp[0] = false;
        }
        // stop(0) closes the server without waiting for open exchanges.
        failing.stop(0);
    }

    @Test
    public void discoverNewFillsSectionsOpensHashtagAndFollowsOnlyOnSuccess() throws Exception {
        View page = tab(1);
        ViewGroup tags = page.findViewById(R.id.hashTagFlowLayout);
        // The flow layout gets one child view per hashtag, and this backend sends 6.
        waitFor(() -> tags.getChildCount() == 6);
        for (int id : new int[]{R.id.linearContest, R.id.linearIndiStar, R.id.linearFeatured, R.id.linearTrending, R.id.linearCategories})
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        // With this data, Recent stays hidden while the other five sections show.
        assertEquals(View.GONE, page.findViewById(R.id.linearRecent).getVisibility());

        // Tapping the first hashtag opens the grid activity with type hash and id 1.
        tags.getChildAt(0).performClick();
        Intent grid = shadowOf(menu).getNextStartedActivity();
        assertEquals(CategoriesAndTrendingListActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("hash", grid.getStringExtra("type"));
        assertEquals(1, grid.getIntExtra("id", 0));

        Button follow = item(page.findViewById(R.id.recycleIndiStar), 0).findViewById(R.id.btnFollow);
        assertEquals("Unfollow", follow.getText().toString()); // asha follows ravi
        // Follow requests take the user id from u_id in shared preferences, so this makes the next
        // request fail. A failed request must leave the label as it was.
        Variables.sharedPreferences.edit().putString("u_id", "99").commit(); // the backend answers 400
        follow.performClick();
        // A failure gives no text change to wait for, so settle allows time for the answer to
        // arrive before the check.
        settle();
        assertEquals("Unfollow", follow.getText().toString());
        // Back to user 1. This request succeeds, so the label flips.
        Variables.sharedPreferences.edit().putString("u_id", "1").commit();
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("Follow"));
        // bound again, as after scrolling away and back, the row keeps the new state
        RecyclerView starRow = page.findViewById(R.id.recycleIndiStar);
        // notifyItemChanged rebinds row 0 from the adapter's data. The check passes only if the
        // click changed that data, and not just the button's text.
        starRow.getAdapter().notifyItemChanged(0);
        assertEquals("Follow", ((Button) item(starRow, 0).findViewById(R.id.btnFollow)).getText().toString());

        // a discover answer with no data hides every section on the next resume
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with code 200 and empty arrays for all five keys.
        empty.createContext("/", ex -> {
            byte[] body = ("{\"code\":\"200\",\"data\":{\"contests\":[],\"indi_star\":[],\"featured_videos\":[],"
                    + "\"hashtags\":[],\"categories\":[]}}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        Variables.backend_url = "http://127.0.0.1:" + empty.getAddress().getPort();
        controller.pause().resume();
        // Waiting for the contest section alone is enough; the other four are checked once it has
        // gone.
        waitFor(() -> page.findViewById(R.id.linearContest).getVisibility() == View.GONE);
        for (int id : new int[]{R.id.linearIndiStar, R.id.linearFeatured, R.id.linearTrending, R.id.linearCategories})
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        empty.stop(0);
    }

    @Test
    public void allStarsFillsBothCarouselsAndOpensAProfile() {
        View page = tab(1);
        // See-all replaces the menu with All_Indi_Star_New, which shown reads back.
        page.findViewById(R.id.see_all_indi_star).performClick();
        All_Indi_Star_New stars = (All_Indi_Star_New) shown();
        // The featured carousel's row at position 2 must show that user's full name, which proves
        // the carousel was filled.
        View featured = item(stars.getView().findViewById(R.id.recycleFeatured), 2);
        assertEquals("Priya Nair", ((TextView) featured.findViewById(R.id.txtUsername)).getText().toString());
        RecyclerView popularList = stars.getView().findViewById(R.id.recycleIndiStar);
        Button follow = item(popularList, 1).findViewById(R.id.btnFollow);
        assertEquals("Unfollow", follow.getText().toString()); // asha follows meena
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("Follow"));
        // bound again, as after scrolling away and back, the row keeps the new state
        popularList.getAdapter().notifyItemChanged(1);
        View popular = item(popularList, 1);
        assertEquals("Follow", ((Button) popular.findViewById(R.id.btnFollow)).getText().toString());
        // Tapping the card, not its button, replaces the menu with the profile of user 3.
        popular.findViewById(R.id.cardview).performClick();
        assertEquals("3", shown().getArguments().getString("user_id"));
    }

    @Test
    public void gridCountsHashtagTotalOrCategoryListAndOpensPlayer() {
        signIn();
        // The grid activity is built straight from an intent. id and type choose a hashtag or a
        // category, and title is passed along.
        CategoriesAndTrendingListActivity hash = Robolectric.buildActivity(CategoriesAndTrendingListActivity.class,
                new Intent(app, CategoriesAndTrendingListActivity.class).putExtra("id", 6).putExtra("type", "hash")
                        .putExtra("title", "challenge")).setup().get();
        TextView total = hash.findViewById(R.id.txtTotalVideo);
        // For hashtag 6 the header must reach 2 Videos.
        waitFor(() -> total.getText().toString().equals("2 Videos"));
        // Tapping the thumbnail in row 1 starts the player with video id 1 and hashtag id 6, both
        // read as strings, although the grid was given an int id.
        item(hash.findViewById(R.id.rvCategoriesAndTrending), 1).findViewById(R.id.imgVideoThumb).performClick();
        Intent player = shadowOf(hash).getNextStartedActivity();
        assertEquals("1", player.getStringExtra("video_id"));
        assertEquals("6", player.getStringExtra("hashtag_id"));

        CategoriesAndTrendingListActivity category = Robolectric.buildActivity(CategoriesAndTrendingListActivity.class,
                new Intent(app, CategoriesAndTrendingListActivity.class).putExtra("id", 1).putExtra("type", "category")
                        .putExtra("title", "Dance")).setup().get();
        TextView count = category.findViewById(R.id.txtTotalVideo);
        // For category 1 the header must reach 3 Videos.
        waitFor(() -> count.getText().toString().equals("3 Videos"));
    }

    @Test
    public void searchNarrowsByKeywordAndOpensProfile() {
        View page = tab(0);
        page.findViewById(R.id.search_layout).performClick();
        Search_Main_F search = (Search_Main_F) shown();
        RecyclerView results = search.getView().findViewById(R.id.recylerview);
        // With the search box empty the list starts with 5 users. Typing a keyword must narrow it
        // to the one match.
        waitFor(() -> results.getAdapter().getItemCount() == 5);
        ((EditText) search.getView().findViewById(R.id.search_edit)).setText("meena");
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        // Tapping the result replaces the search page with a Profile_New_F for user 3.
        item(results, 0).performClick();
        Fragment profile = shown();
        assertTrue(profile instanceof Profile_New_F);
        assertEquals("3", profile.getArguments().getString("user_id"));
    }

    @Test
    public void playerShowsTappedOrFetchedVideoAndPreCachesTheList() {
        signIn();
        // Builds two videos locally, with only owner, text and a url under the backend's media
        // path, so the player gets its list from the intent.
        ArrayList<Home_Get_Set> list = new ArrayList<>();
        for (String name : new String[]{"clip_a", "clip_b"}) {
            Home_Get_Set video = new Home_Get_Set();
            video.username = name + "_owner";
            video.video_description = name + " text";
            video.video_url = Variables.backend_url + "/media/" + name + ".mp4";
            list.add(video);
        }
        // Opened at position 1, the player must show the second clip's owner and load its url into
        // the VideoView.
        WatchVideos_F player = Robolectric.buildActivity(WatchVideos_F.class, new Intent(app, WatchVideos_F.class)
                .putExtra("arraylist", list).putExtra("position", 1)).setup().get();
        assertEquals("clip_b_owner", ((TextView) player.findViewById(R.id.username_txt)).getText().toString());
        assertEquals(list.get(1).video_url, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        // The urls of the whole list are stored under videoUrl, joined by commas in list order.
        assertEquals(list.get(0).video_url + "," + list.get(1).video_url, new SharedPrefUtil(app).getString("videoUrl"));
        // the work reports success only once both clips are cached
        waitFor(() -> {
            try {
                // The work is looked up by the PreCachingService class name as tag, and its first
                // entry must reach SUCCEEDED. A failed lookup is rethrown as AssertionError.
                List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(PreCachingService.class.getName()).get();
                return !work.isEmpty() && work.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // getCachedBytes counts cached bytes from offset 0 up to the given length. Each count
        // equals the length asked for, so the first 2575 and 2577 bytes of the two clips are fully
        // cached.
        assertEquals(2575, TicTic.simpleCache.getCachedBytes(list.get(0).video_url, 0, 2575));
        assertEquals(2577, TicTic.simpleCache.getCachedBytes(list.get(1).video_url, 0, 2577));

        // No list is passed this time, only ids, so the description and owner for video 3 must
        // come from the backend.
        WatchVideos_F fetched = Robolectric.buildActivity(WatchVideos_F.class, new Intent(app, WatchVideos_F.class)
                .putExtra("video_id", "3").putExtra("type", "hashtag").putExtra("hashtag_id", "3")).setup().get();
        waitForText(fetched.findViewById(android.R.id.content), "Ten minute dosa #foodie");
        assertEquals("meena_cooks", ((TextView) fetched.findViewById(R.id.username_txt)).getText().toString());

        // For an id the backend does not know, the player shows a toast.
        Robolectric.buildActivity(WatchVideos_F.class, new Intent(app, WatchVideos_F.class).putExtra("video_id", "99")).setup();
        waitFor(() -> "Video not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
