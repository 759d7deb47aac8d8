/*
 * Exercises the profile screens, the fans and following lists and chat under Robolectric against
 * the backend in Variables.backend_url, reading Profile_New_F's view fields directly. Helpers
 * either select the profile tab of a fresh main menu, or push another user's profile into the
 * MainMenuFragment container with a back-stack entry. top then reads whatever fragment currently
 * fills that container. rows lays a RecyclerView out at a fixed size so its rows exist. post calls
 * the backend's development endpoints directly, either to change server data or to check what the
 * app sent.
 */
package com.brilavex.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilavex.application.Chat.ChatActivity;
import com.brilavex.application.Following.Following_F;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.Main_Menu.MainMenuFragment;
import com.brilavex.application.Profile.Liked_Videos.Liked_Video_F;
import com.brilavex.application.Profile.Profile_New_F;
import com.brilavex.application.Profile.UserVideos.UserVideo_F;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.WatchVideos.WatchVideos_F;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, following / fans, chat. */
public class ProfileTest extends AppTest {

    /**
     * Builds a fresh, fully set-up activity on each call. The class keeps no fields, so each test
     * holds its own reference.
     */
    private MainMenuActivity mainMenu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /**
     * Selects tab 4, gets its fragment from the pager adapter, and waits until username2_txt has
     * text, which shows that the profile answer has been applied.
     */
    private Profile_New_F ownProfile(MainMenuActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        MainMenuFragment.tabLayout.getTabAt(4).select();
        Profile_New_F p = (Profile_New_F) pager.getAdapter().instantiateItem(pager, 4);
        waitFor(() -> p.username2_txt.getText().length() > 0);
        return p;
    }

    /** Opens arjun_beats' profile the way Discover does: replace the menu, with its arguments. */
    private Profile_New_F arjunsProfile(FragmentActivity activity) {
        Profile_New_F p = new Profile_New_F();
        Bundle args = new Bundle();
        args.putString("user_id", "4");
        args.putString("user_name", "Arjun Das");
        p.setArguments(args);
        // addToBackStack lets a pop bring back the menu. Waiting for isResumed makes sure the
        // fragment's view fields exist before the test reads them.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.MainMenuFragment, p).addToBackStack(null).commit();
        waitFor(p::isResumed);
        return p;
    }

    /**
     * Returns null when the container holds no fragment.
     */
    private static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }

    /**
     * Returns the first attached child fragment of that type; this is how the profile's video and
     * liked tabs are reached. The test fails if none is attached yet.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out at a fixed size and returns its rows. */
    private static List<View> rows(RecyclerView rv) {
        // EXACTLY on both axes makes the RecyclerView create rows until 4000 px are filled. The
        // result is therefore the whole list only while all of it fits, and children come in
        // layout order.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    /**
     * Returns the text of view id from each laid-out row, in row order. Every row must hold a
     * TextView with that id.
     */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (View row : rows(rv)) l.add(((TextView) row.findViewById(id)).getText().toString());
        return l;
    }

    /**
     * Both profile tabs keep their grid under the same id.
     */
    private static RecyclerView grid(Fragment f) {
        return f.getView().findViewById(R.id.recylerview);
    }

    /**
     * Posts body to backend_url/development/endpoint with the given content type and returns the
     * answer decoded as UTF-8. getInputStream throws on an HTTP error status, so a rejected call
     * fails the test.
     */
    private String post(String endpoint, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Variables.backend_url + "/development/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body);
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void ownProfileShowsHeaderTabsAndFullImage() {
        signIn();
        MainMenuActivity activity = mainMenu();
        Profile_New_F p = ownProfile(activity);

        assertEquals("asha_k", p.username2_txt.getText().toString());
        assertEquals("Asha Kumar", p.username.getText().toString());
        // Five counts, read together so that one assertion shows all of them.
        assertEquals(Arrays.asList("2", "3", "2", "2", "4"), Arrays.asList(p.video_count_txt.getText().toString(),
                p.follow_count_txt.getText().toString(), p.fans_count_txt.getText().toString(),
                p.heart_count_txt.getText().toString(), p.gift_count_txt.getText().toString()));

        RecyclerView videos = grid(child(p, UserVideo_F.class)), likes = grid(child(p, Liked_Video_F.class));
        // The two child grids load on their own, so the wait covers both counts.
        waitFor(() -> videos.getAdapter().getItemCount() == 2 && likes.getAdapter().getItemCount() == 4);
        // Row 1 of the liked grid starts the player at position 1 with the whole liked list of 4.
        rows(likes).get(1).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), watch.getComponent().getClassName());
        assertEquals(1, watch.getIntExtra("position", -1));
        assertEquals(4, ((ArrayList<?>) watch.getSerializableExtra("arraylist")).size());

        // Tapping the avatar pushes See_Full_Image_F with the picture url. Its close button must
        // bring back the menu.
        p.imageView.performClick();
        waitFor(() -> top(activity) instanceof See_Full_Image_F);
        Fragment image = top(activity);
        assertTrue(image.getArguments().getString("image_url").endsWith("/media/pic_red.png"));
        image.getView().findViewById(R.id.close_gallery).performClick();
        waitFor(() -> top(activity) instanceof MainMenuFragment);
    }

    @Test
    public void tabsReloadOnResumeOnlyWhenFlagged() throws Exception {
        signIn();
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        Profile_New_F p = ownProfile(controller.get());
        RecyclerView videos = grid(child(p, UserVideo_F.class));
        waitFor(() -> videos.getAdapter().getItemCount() == 2);

        String b = "----b";
        // A hand-built multipart body with boundary ----b, holding a device_token field and a
        // small file part. Posting it straight to uploadVideo gives the server a third video
        // without the app taking part.
        String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"device_token\"\r\n\r\ntok-asha-0001\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"uploaded_file\"; filename=\"v.mp4\"\r\n\r\nxyz\r\n--" + b + "--\r\n";
        post("uploadVideo", "multipart/form-data; boundary=" + b, body.getBytes(StandardCharsets.UTF_8));

        // With the flag false, a resume must not reload. The sleep and the looper turn give any
        // request time to land, yet the count must stay at 2.
        Variables.Reload_my_videos_inner = false;
        controller.pause().resume();
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(2, videos.getAdapter().getItemCount());

        // With the flag true, the resume reloads, picks up the third video and sets the flag back
        // to false.
        Variables.Reload_my_videos_inner = true;
        controller.pause().resume();
        waitFor(() -> videos.getAdapter().getItemCount() == 3);
        assertFalse(Variables.Reload_my_videos_inner);
    }

    @Test
    public void followIsLoginGatedTogglesLabelAndCountsAndMessageOpensChat() {
        signIn();
        MainMenuActivity activity = mainMenu();
        Profile_New_F p = arjunsProfile(activity);
        waitFor(() -> p.username2_txt.getText().toString().equals("arjun_beats"));
        assertEquals("Follow", p.follow_unfollow_btn.getText().toString());
        assertEquals("0", p.follow_count_txt.getText().toString());

        // signed out: a toast, nothing sent
        Variables.sharedPreferences.edit().putBoolean("is_login", false).commit();
        p.follow_unfollow_btn.performClick();
        assertEquals("Please login in to app", ShadowToast.getTextOfLatestToast());
        p.message_btn.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Signed in again, each follow tap toggles both the label and the count. Waiting on the
        // count covers the server round trip.
        Variables.sharedPreferences.edit().putBoolean("is_login", true).commit();

        p.follow_unfollow_btn.performClick();
        waitFor(() -> p.follow_count_txt.getText().toString().equals("1"));
        assertEquals("Unfollow", p.follow_unfollow_btn.getText().toString());

        p.follow_unfollow_btn.performClick();
        waitFor(() -> p.follow_count_txt.getText().toString().equals("0"));
        assertEquals("Follow", p.follow_unfollow_btn.getText().toString());

        // The message button passes the user id and display name from the fragment's arguments
        // into ChatActivity's extras.
        p.message_btn.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4", chat.getStringExtra("user_id"));
        assertEquals("Arjun Das", chat.getStringExtra("user_name"));
    }

    @Test
    public void profileLeftBeforeItsAnswerStillTakesIt() {
        signIn();
        MainMenuActivity activity = mainMenu();
        // Only the id is passed this time, with no user_name.
        Profile_New_F p = new Profile_New_F();
        Bundle args = new Bundle();
        args.putString("user_id", "4");
        p.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.MainMenuFragment, p).addToBackStack(null).commit();
        // executePendingTransactions followed by popBackStackImmediate adds the profile and
        // removes it at once, before its request can answer.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The fragment is no longer shown, yet its fields must still receive the answer.
        waitFor(() -> p.username2_txt.getText().toString().equals("arjun_beats"));
        assertEquals("Follow", p.follow_unfollow_btn.getText().toString());
    }

    @Test
    public void fansAndFollowingListTheirUsersAndOpenProfiles() {
        signIn();
        MainMenuActivity activity = mainMenu();
        Profile_New_F p = ownProfile(activity);

        // This tap opens a Following_F titled Fans that lists three users.
        p.getView().findViewById(R.id.following_layout).performClick();
        waitFor(() -> top(activity) instanceof Following_F);
        View fans = top(activity).getView();
        RecyclerView fanList = fans.findViewById(R.id.recylerview);
        waitFor(() -> fanList.getAdapter().getItemCount() == 3);
        assertEquals("Fans", ((TextView) fans.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(Arrays.asList("Ravi Singh", "Meena Iyer", "Arjun Das"), texts(fanList, R.id.user_name));

        // Back pops the list. ownProfile then selects tab 4 again and returns the pager's profile
        // fragment.
        fans.findViewById(R.id.back_btn).performClick();
        Profile_New_F own = ownProfile(activity);
        own.getView().findViewById(R.id.fans_layout).performClick();
        waitFor(() -> top(activity) instanceof Following_F);
        View following = top(activity).getView();
        RecyclerView followingList = following.findViewById(R.id.recylerview);
        waitFor(() -> followingList.getAdapter().getItemCount() == 2);
        assertEquals("Following", ((TextView) following.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(Arrays.asList("Ravi Singh", "Meena Iyer"), texts(followingList, R.id.user_name));

        // Row 1 opens that user's profile, where the button reads Unfollow for the signed-in user.
        rows(followingList).get(1).performClick();
        waitFor(() -> top(activity) instanceof Profile_New_F);
        Profile_New_F meena = (Profile_New_F) top(activity);
        waitFor(() -> meena.username2_txt.getText().toString().equals("meena_cooks"));
        assertEquals("Unfollow", meena.follow_unfollow_btn.getText().toString());
    }

    @Test
    public void chatLoadsMessagesAndSends() throws Exception {
        signIn();
        Intent intent = new Intent(app, ChatActivity.class).putExtra("user_id", "2").putExtra("user_name", "Ravi Singh");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.chatlist);
        // The thread with user 2 starts with 3 messages, and the third reads Already did.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Ravi Singh", ((TextView) chat.findViewById(R.id.username)).getText().toString());
        assertEquals("Already did.", texts(list, R.id.msgtxt).get(2));

        EditText input = chat.findViewById(R.id.msgedittext);
        input.setText("See you at the finals");
        // Sending must add the message as row 4 and empty the input box.
        chat.findViewById(R.id.sendbtn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("See you at the finals", texts(list, R.id.msgtxt).get(3));
        assertEquals("", input.getText().toString());

        // Asks the backend directly, as user 2 with that user's device token, for the messages
        // with user 1. The sent text must be among them, proving it was stored on the server and
        // not only added to the list.
        String seen = post("getMessages", "application/json",
                new JSONObject().put("device_token", "tok-ravi-0002").put("user_id", "1").toString().getBytes(StandardCharsets.UTF_8));
        assertTrue(seen.contains("See you at the finals"));
    }
}
