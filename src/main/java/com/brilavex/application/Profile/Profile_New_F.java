/*
 * Shows a user's profile: who the user is, their counters, a follow button, and two tabs of
 * videos. onCreateView takes user_id, user_name and user_pic from the arguments, and init wires
 * the views and pager, then starts the profile request. Parse_data fills the header and follow
 * button from that reply. The follow toggle works from follow_status and is_followed, which
 * Parse_data sets, and it refetches the profile afterwards. The other click targets open chat, a
 * full-size picture, or the follow lists in whichever container the host activity has.
 * onActivityCreated depends on init having already found recycleCategories, which holds 13 blank
 * rows.
 */
package com.brilavex.application.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brilavex.application.Chat.ChatActivity;
import com.brilavex.application.Following.Following_F;
import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.Profile.Liked_Videos.Liked_Video_F;
import com.brilavex.application.Profile.UserVideos.UserVideo_F;
import com.brilavex.application.R;
import com.brilavex.application.See_Full_Image_F;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.API_CallBack;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Fragment_Callback;
import com.brilavex.application.SimpleClasses.Functions;
import com.brilavex.application.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile_New_F extends RootFragment implements View.OnClickListener {

    RelativeLayout tabs_main_layout, top_layout;
    View view;
    Context context;
    public Button follow_unfollow_btn;
    public TextView username, follow_count_txt, fans_count_txt, video_count_txt, heart_count_txt;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private int[] tabIcons = {
            R.drawable.tab_video_selecter,
            R.drawable.tab_like_selecter
    };

    private ViewPagerAdapter adapter;
    public boolean isdataload = false;
    boolean is_run_first_time = false;
    ImageView setting_btn, back_btn;
    public ImageView message_btn;
    public TextView username2_txt;
    NestedScrollView scrollview;
    public ImageView imageView;
    public String pic_url;
    Bundle bundle;
    String user_id;
    public TextView gift_count_txt;
    String user_name;
    String user_pic;
    private CategoryAdapter categoryAdapter;
    /**
     * Holds "1" when the last profile reply said the viewer follows this user and "0" otherwise;
     * Follow_unFollow_User sends the opposite value.
     */
    public String follow_status = "0";
    /**
     * Set from the profile reply's is_followed flag; the follow callbacks read it to pick the
     * button text.
     */
    private boolean is_followed;
    private LinearLayout linearSuperFan;
    private RecyclerView recycleCategories;

    /**
     * Gets an empty Bundle in onDetach; it stays null when the no-argument constructor is used.
     */
    Fragment_Callback fragment_callback;

    public Profile_New_F() {
    }

    /**
     * When the system recreates a fragment it calls the no-argument constructor, so this callback
     * is lost then; onDetach allows for that by checking for null.
     */
    public Profile_New_F(Fragment_Callback fragment_callback) {
        this.fragment_callback = fragment_callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        view = inflater.inflate(R.layout.fragment_profile_new_2, container, false);
        // A null bundle is remembered, and Call_Api_For_get_Allvideos then uses the stored "u_id"
        // instead of an argument user id.
        bundle = getArguments();
        if (bundle != null) {
            user_id = bundle.getString("user_id");
            user_name = bundle.getString("user_name");
            user_pic = bundle.getString("user_pic");
        }
        // init returns the inflated view and also starts the profile request, so the request
        // starts before the fragment is fully shown.
        return init();
    }

    @Override
    public void onClick(View v) {
        // The message button also goes through Open_Setting, which opens chat. following_layout
        // opens the list tagged "fan" and fans_layout opens the one tagged "following".
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.user_image:
                OpenfullsizeImage(pic_url);
                break;
            case R.id.setting_btn:
                Open_Setting();
                break;
            case R.id.follow_unfollow_btn:
                // Following needs a logged-in session, read from the shared "is_login" flag, which
                // defaults to false; without it the user only sees a toast.
                if (Variables.sharedPreferences.getBoolean("is_login", false)) {
                    Follow_unFollow_User();

                } else {
                    Toast.makeText(context, "Please login in to app", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.message_btn:
                Open_Setting();
                break;
            case R.id.following_layout:
                Open_Followers();
                break;
            case R.id.fans_layout:
                Open_Following();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recycleCategories was found in init during onCreateView, which runs before this
        // callback, so it is not null here.
        RecyclerView.LayoutManager mLayoutManagerPostsTop = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycleCategories.setHasFixedSize(true);
        recycleCategories.setLayoutManager(mLayoutManagerPostsTop);
        recycleCategories.setItemAnimator(new DefaultItemAnimator());
        recycleCategories.setNestedScrollingEnabled(false);
        categoryAdapter = new CategoryAdapter(context);
        recycleCategories.setAdapter(categoryAdapter);
        // The adapter has a fixed item count and no backing list, so this only asks the
        // RecyclerView to lay out its 13 blank rows.
        categoryAdapter.notifyDataSetChanged();


    }

    public View init() {

        username = (TextView) view.findViewById(R.id.username);
        username2_txt = (TextView) view.findViewById(R.id.username2_txt);
        imageView = view.findViewById(R.id.user_image);
        imageView.setOnClickListener(this);
        linearSuperFan = (LinearLayout) view.findViewById(R.id.linearSuperFan);
        recycleCategories = (RecyclerView) view.findViewById(R.id.recycleCategories);
        video_count_txt = (TextView) view.findViewById(R.id.video_count_txt);
        follow_count_txt = (TextView) view.findViewById(R.id.follow_count_txt);
        fans_count_txt = (TextView) view.findViewById(R.id.fan_count_txt);
        heart_count_txt = (TextView) view.findViewById(R.id.heart_count_txt);
        gift_count_txt = (TextView) view.findViewById(R.id.gift_count_txt);
        setting_btn = (ImageView) view.findViewById(R.id.setting_btn);
        setting_btn.setOnClickListener(this);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        follow_unfollow_btn = (Button) view.findViewById(R.id.follow_unfollow_btn);
        message_btn = (ImageView) view.findViewById(R.id.message_btn);
        follow_unfollow_btn.setOnClickListener(this);
        message_btn.setOnClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The adapter must be set before setupWithViewPager so the tabs are built from its two
        // page titles; setupTabIcons then needs those two tabs to exist.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();


        tabs_main_layout = (RelativeLayout) view.findViewById(R.id.tabs_main_layout);
        top_layout = (RelativeLayout) view.findViewById(R.id.top_layout);
        // The outer listener runs on the first layout pass and then removes itself, so it runs
        // once. The height it reads is not stored, and the inner listener it adds to the tabs
        // layout has an empty body.
        top_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            @Override
            public void onGlobalLayout() {
                top_layout.getMeasuredHeight();
                top_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                tabs_main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                    }
                });
            }
        });


        view.findViewById(R.id.following_layout).setOnClickListener(this);
        view.findViewById(R.id.fans_layout).setOnClickListener(this);

        // isdataload becomes true before the request finishes, so it marks that a load was
        // started, not that one succeeded.
        isdataload = true;
        Call_Api_For_get_Allvideos();
        return view;
    }

    private void setupTabIcons() {
        // Indexes 0 and 1 match the adapter's two titles, "Videos" and "Likes", in the same order
        // as tabIcons.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The offscreen limit equals the page count (2), so both tab fragments stay alive while
        // the user swipes between them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // is_run_first_time starts false and nothing here sets it, so the profile is refetched on
        // resume only if something else sets it.
        if (is_run_first_time) {
            Call_Api_For_get_Allvideos();
        }
    }

    /**
     * Page count and titles come from mFragmentTitleList. getItem builds a new fragment for each
     * position, and both pages receive user_id as it stands when the pager first asks for them.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {


        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            mFragmentTitleList.add("Videos");
            mFragmentTitleList.add("Likes");
        }


        @Override
        public Fragment getItem(int position) {

            // Position 0 gets the user's own videos; any other position, which with two pages
            // means position 1, gets the liked videos. Each page also gets its position under
            // "selection".
            if (position == 0) {
                Fragment frag = new UserVideo_F(false, user_id);
                Bundle bundle = new Bundle();
                bundle.putInt("selection", position);
                frag.setArguments(bundle);
                return frag;
            } else {
                Fragment frag = new Liked_Video_F(false, user_id);
                Bundle bundle = new Bundle();
                bundle.putInt("selection", position);
                frag.setArguments(bundle);
                return frag;
            }
        }

        @Override
        public int getCount() {
            return mFragmentTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void Call_Api_For_get_Allvideos() {
        // With no arguments the screen shows the viewer's own profile: user_id comes from the
        // stored "u_id", or "0" if nothing is stored.
        if (bundle == null) {
            user_id = Variables.sharedPreferences.getString("u_id", "0");
        }
        JSONObject parameters = new JSONObject();
        // A JSONException here leaves the parameters object partly filled, and the request is
        // still sent with whatever was put.
        try {
            parameters.put("device_token", new SharedPrefUtil(getActivity()).getString("DEVICE_TOKEN"));
            parameters.put("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw reply string goes straight to Parse_data, which does all the parsing and
        // updating of the views.
        ApiRequest.Call_Api(context, "https://api.profile-service.example/development/getUserProfile", parameters, resp -> {
            Parse_data(resp);
        });
    }

    public void Parse_data(String responce) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responce);


            // The code is compared as a string, so a reply with the number 200 also matches,
            // because optString turns it into "200". Any other code shows the reply's "message" as
            // a toast.
            if (jsonObject.optString("code").equals("200")) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                JSONObject userData = jsonObjectData.getJSONObject("user");
                username2_txt.setText(userData.optString("username"));
                username.setText(userData.optString("first_name") + " " + userData.optString("last_name"));
                // If profile_pic is empty, pic_url keeps its earlier value, which is null before
                // any picture has loaded; that null is what OpenfullsizeImage would receive.
                if (!TextUtils.isEmpty(userData.optString("profile_pic"))) {
                    pic_url = userData.optString("profile_pic");
                    Picasso.get().load(userData.optString("profile_pic")).placeholder(R.drawable.profile_image_placeholder).error
                            (R.drawable.profile_image_placeholder).into(imageView);
                }
                video_count_txt.setText(userData.optString("total_video"));
                // The "following" row shows total_followes and the "fans" row shows
                // total_following, paired with the click targets in the same crossed way.
                follow_count_txt.setText(userData.optString("total_followes"));
                fans_count_txt.setText(userData.optString("total_following"));
                heart_count_txt.setText(userData.optString("total_likes"));
                gift_count_txt.setText(userData.optString("total_gift_received"));

                is_followed = userData.optBoolean("is_followed");
                // follow_status is rebuilt from the boolean here, so after each reload it agrees
                // with the server.
                follow_status = is_followed ? "1" : "0";

                if (is_followed == true) {

                    is_followed = true;

                    // context stays set after the fragment has lost its activity.
                    follow_unfollow_btn.setText(context.getString(R.string.str_unfollow));

                } else {

                    is_followed = false;

                    follow_unfollow_btn.setText(context.getString(R.string.str_follow));
                }
                // The badge is only ever made visible here; when is_verified is not "1", its
                // visibility stays as the layout set it.
                if (userData.optString("is_verified").equalsIgnoreCase("1")) {
                    view.findViewById(R.id.varified_btn).setVisibility(View.VISIBLE);
                }
            } else {
                // getString throws if "message" is missing, and that exception lands in the catch
                // below, so no toast is shown.
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Open_Setting() {
        if (Variables.sharedPreferences.getBoolean("is_login", false)) {
            Open_Chat_F();

        } else {
            Toast.makeText(context, "Please login in to app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The local follow_status hides the field and holds the state to send. For example, a field
     * value of "0" sends "1" (follow), and any other value sends "0".
     */
    public void Follow_unFollow_User() {
        String follow_status;
        if (this.follow_status.equals("0")) {
            follow_status = "1";
        } else {
            follow_status = "0";
        }
        // The viewer's id comes from the stored "u_id", which defaults to an empty string; the
        // profile's user_id is the target.
        Functions.Call_Api_For_Follow_or_unFollow(getActivity(), Variables.sharedPreferences.getString("u_id", ""), user_id, follow_status, new API_CallBack() {
            @Override
            public void OnSuccess(String responce) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responce);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // jsonObject stays null if the reply is not valid JSON, and this line needs a
                // parsed object.
                if (jsonObject.optString("code").equals("200")) {

                    // On success the button shows the opposite of the last loaded state, and
                    // is_followed itself is left unchanged. For example, a loaded true shows
                    // "follow" until the reload below resets both.
                    if (is_followed == true) {
                        is_followed = true;

                        follow_unfollow_btn.setText(getString(R.string.str_follow));

                    } else {
                        is_followed = false;

                        follow_unfollow_btn.setText(getString(R.string.str_unfollow));
                    }

                } else {
                    // A non-200 reply and a failed call both leave the button as is_followed reads.
                    follow_unfollow_btn.setText(getString(is_followed ? R.string.str_unfollow : R.string.str_follow));
                }
                // reload the profile so the counters and follow state match the server
                Call_Api_For_get_Allvideos();
            }

            @Override
            public void OnFail(String responce) {
                follow_unfollow_btn.setText(getString(is_followed ? R.string.str_unfollow : R.string.str_follow));
            }

            @Override
            public void ArrayData(ArrayList arrayList) {

            }


        });
    }

    /**
     * img_url can be null when no picture has loaded yet. The full-image screen replaces
     * MainMenuFragment when the activity has that container, and Profile_F otherwise.
     */
    public void OpenfullsizeImage(String img_url) {
        Fragment f = new See_Full_Image_F();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_url", img_url);
        f.setArguments(bundle);
        // Adding to the back stack lets Back pop the image screen and bring this profile back.
        transaction.addToBackStack(null);
        if (getActivity().findViewById(R.id.MainMenuFragment) != null) {
            transaction.replace(R.id.MainMenuFragment, f).commit();
        } else {
            transaction.replace(R.id.Profile_F, f).commit();
        }
    }

    /**
     * The chat activity gets the ids and picture from the arguments; when no bundle was passed,
     * user_name and user_pic are null.
     */
    public void Open_Chat_F() {
        startActivity(new Intent(context, ChatActivity.class)
                .putExtra("user_id", user_id)
                .putExtra("user_name", user_name)
                .putExtra("user_pic", user_pic));
    }

    /**
     * Opens the follow list with from_where "following" for user_id. It uses the same container
     * choice and back-stack handling as OpenfullsizeImage.
     */
    public void Open_Following() {
        Fragment f = new Following_F();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("id", user_id);
        bundle.putString("from_where", "following");
        f.setArguments(bundle);
        transaction.addToBackStack(null);
        if (getActivity().findViewById(R.id.MainMenuFragment) != null) {
            transaction.replace(R.id.MainMenuFragment, f).commit();
        } else {
            transaction.replace(R.id.Profile_F, f).commit();
        }
    }

    /**
     * Same as Open_Following, except from_where is "fan".
     */
    public void Open_Followers() {
        Fragment f = new Following_F();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("id", user_id);
        bundle.putString("from_where", "fan");
        f.setArguments(bundle);
        transaction.addToBackStack(null);
        if (getActivity().findViewById(R.id.MainMenuFragment) != null) {
            transaction.replace(R.id.MainMenuFragment, f).commit();
        } else {
            transaction.replace(R.id.Profile_F, f).commit();
        }
    }

    /**
     * Runs after the fragment leaves its activity: the callback, if any, gets an empty Bundle, and
     * then Functions.deleteCache runs with the context kept from onCreateView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (fragment_callback != null) {
            fragment_callback.Responce(new Bundle());
        }
        Functions.deleteCache(context);
    }


    /**
     * A horizontal strip with a fixed count and no data; each row inflates raw_super_fan and is
     * bound to nothing.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
        Context context;

        CategoryAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_super_fan, viewGroup, false);
            return new CategoryHolder(view);
        }

        @Override
        public int getItemCount() {
            return 13;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives each of the 13 rows its own type, so a
            // holder is never reused for a different position.
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder categoryHolder, int i) {
        }

        class CategoryHolder extends RecyclerView.ViewHolder {
            public CategoryHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
