/*
 * Shows a discovery screen with two vertical lists: a block of popular creators on top and, below
 * it, titled sections of videos. Both lists come from POSTing the stored user id to the backend.
 * Each resume or pull-to-refresh fetches the creators first. Parse_top starts the sections request
 * only when that reply has code "200" and parses cleanly, so the two lists always load in that
 * order. Both parse methods empty their list and notify its adapter before reading the reply, so a
 * rejected or malformed reply leaves that list empty. Taps open the video player activity, a
 * profile fragment or the search fragment.
 */
package com.brilavex.application.Discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilavex.application.Home.Home_Get_Set;
import com.brilavex.application.Main_Menu.MainMenuFragment;
import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.Profile.Profile_New_F;
import com.brilavex.application.R;
import com.brilavex.application.Search.Search_Main_F;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Callback;
import com.brilavex.application.SimpleClasses.Fragment_Callback;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.WatchVideos.WatchVideos_F;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discover_F_V2 extends RootFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; click_listiner looks up the search area in it, so it
     * must be assigned first.
     */
    View view;
    /**
     * Context captured at view creation and reused for the adapters, the API calls and the toasts.
     */
    Context context;

    SwipeRefreshLayout swiperefresh;

    /**
     * Adapter for the sections list; its item clicks open the player with that section's videos.
     */
    Discover_Adapter adapter;
    /**
     * Adapter for the creators block; its item clicks open the tapped creator's profile.
     */
    Discover_Adapter_New adapterTop;
    RecyclerView recyclerView;
    RecyclerView recylerviewTop;

    /**
     * Lists handed to the adapters at construction; the parse methods clear and refill them in
     * place and never reassign them.
     */
    ArrayList<Discover_Get_Set> datalist,datalistTop;

    EditText search_edit;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover_v2, container, false);

        context = getContext();

        // Created before the adapters because each adapter receives its list in its constructor.
        datalist = new ArrayList<>();
        datalistTop = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recylerviewTop = view.findViewById(R.id.recylerviewTop);
        LinearLayoutManager layoutManagerTop = new LinearLayoutManager(context);
        recylerviewTop.setLayoutManager(layoutManagerTop);
        recyclerView.setHasFixedSize(true);
        // The click delivers the section's video list and the tapped index, which are passed on
        // unchanged to the player.
        adapter = new Discover_Adapter(context, datalist, new Discover_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(ArrayList<Home_Get_Set> arrayList, int position) {
                OpenWatchVideo(position, arrayList);
            }
        });
        // Here data is the creator list built by Parse_top, so posi picks the creator whose id,
        // name and picture fill the profile arguments.
        adapterTop = new Discover_Adapter_New(context, datalistTop, new Discover_Adapter_New.OnItemClickListener() {
            @Override
            public void onItemClick(ArrayList<Home_Get_Set> data, int posi) {
                OpenProfile(data.get(posi), false);
            }
        });
        recyclerView.setAdapter(adapter);
        recylerviewTop.setAdapter(adapterTop);


        swiperefresh = view.findViewById(R.id.swiperefresh);
        swiperefresh_setup();

        click_listiner();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, not only on first creation, so returning from a profile or
        // the player reloads both lists.
        Call_Api_For_top();
    }

    private void swiperefresh_setup() {
        swiperefresh.setColorSchemeResources(R.color.black);
        // Refresh runs the same chain as onResume; the creators request in turn reloads the
        // sections.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Call_Api_For_top();
            }
        });
    }

    /**
     * When data.fb_id equals the stored "u_id" (read as "0" if none is stored), it selects the
     * main menu tab at index 4 instead of pushing a fragment. Otherwise it puts Profile_New_F in
     * the MainMenuFragment container with the id, display name and picture as arguments. The
     * transaction goes on the back stack, so Back returns here.
     */
    private void OpenProfile(Home_Get_Set data, boolean new_one) {
        Bundle args = new Bundle();
        if (Variables.sharedPreferences.getString("u_id", "0").equals(data.fb_id))
            MainMenuFragment.tabLayout.getTabAt(4).select();
        else {
            Profile_New_F f = new Profile_New_F(new Fragment_Callback() {
                @Override
                public void Responce(Bundle bundle) {

                }
            });
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit; the only caller passes
            // false, so profiles opened here slide in from the bottom.
            if (new_one)
                ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            else
                ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            args.putString("user_id", data.fb_id);
            // First and last name joined by a space: "A" and "B" give "A B", and an empty last
            // name leaves a trailing space.
            args.putString("user_name", data.first_name + " " + data.last_name);
            args.putString("user_pic", data.profile_pic);
            f.setArguments(args);
            ft.addToBackStack(null);
            ft.replace(R.id.MainMenuFragment, f).commit();
        }
    }


    public void click_listiner() {
        view.findViewById(R.id.search_layout).setOnClickListener(this);
    }

    /**
     * Requests the discover sections for the stored user id. Only Parse_top calls this, after a
     * successful creators reply; resume and refresh never call it directly.
     */
    private void   Call_Api_For_get_Allvideos() {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("user_id", Variables.sharedPreferences.getString("u_id", "0"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("resp",parameters.toString());

        ApiRequest.Call_Api(context, "https://api.videoapp.example/development/discover", parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                Parse_data(resp);
                swiperefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the popular creators; this is where the load chain starts for both resume and
     * pull-to-refresh.
     */
    private void Call_Api_For_top() {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("user_id", Variables.sharedPreferences.getString("u_id", "0"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("resp",parameters.toString());

        ApiRequest.Call_Api(context, "https://api.videoapp.example/development/popular_creator", parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                Parse_top(resp);
                // Runs even when Parse_top met a non-200 code or bad JSON, because Parse_top
                // catches its own errors, so a bad reply does not leave the spinner running.
                swiperefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Each element of "msg" becomes one Discover_Get_Set, titled from "section_name", whose
     * arrayList holds one Home_Get_Set per entry of "sections_videos". For example, a reply with
     * two sections of 3 and 5 videos yields two rows holding 3 and 5 items.
     */
    public void Parse_data(String responce) {

        // Clearing and notifying first means a non-200 reply or a JSON error leaves the list empty
        // rather than stale.
        datalist.clear();
        adapter.notifyDataSetChanged();
        try {
            JSONObject jsonObject = new JSONObject(responce);
            // optString turns a numeric code into text, so 200 matches whether it is sent as a
            // number or as a string.
            if (jsonObject.optString("code").equals("200")) {
                JSONArray msgarray = jsonObject.getJSONArray("msg");
                for (int i = 0; i < msgarray.length(); i++) {
                    Discover_Get_Set datas = new Discover_Get_Set();
                    JSONObject section_obj = msgarray.optJSONObject(i);
                    datas.title = section_obj.optString("section_name");

                    JSONArray videos_array = section_obj.optJSONArray("sections_videos");
                    ArrayList<Home_Get_Set> videos_list = new ArrayList<>();
                    for (int k = 0; k < videos_array.length(); k++) {
                        Home_Get_Set video = new Home_Get_Set();
                        JSONObject videos_jsonobj = videos_array.optJSONObject(k);

                        //UserDetails
                        JSONObject user_details_obj = videos_jsonobj.optJSONObject("user_info");
                        video.fb_id = user_details_obj.optString("user_id");
                        video.username = user_details_obj.optString("username");
                        video.first_name = user_details_obj.optString("first_name");
                        video.last_name = user_details_obj.optString("last_name");
                        video.profile_pic = user_details_obj.optString("profile_pic");
                        video.verified = user_details_obj.optString("verified");

                        //Count
                        JSONObject count_obj = videos_jsonobj.optJSONObject("count");
                        video.like_count = count_obj.optString("like_count");
                        video.video_comment_count = count_obj.optString("video_comment_count");

                        //SoundDetails
                        JSONObject sound_details_obj = videos_jsonobj.optJSONObject("sound");
                        // Sound is optional: when it is absent, the sound fields stay unset and
                        // the rest of the video is still read.
                        if (null != sound_details_obj) {
                            video.sound_id = sound_details_obj.optString("id");
                            video.sound_name = sound_details_obj.optString("sound_name");
                            video.sound_pic = sound_details_obj.optString("thum");
                            JSONObject path_obj = sound_details_obj.optJSONObject("audio_path");
                            video.sound_url_mp3 = path_obj.optString("mp3");
                            video.sound_url_acc = path_obj.optString("acc");
                        }
                        video.video_id = videos_jsonobj.optString("id");
                        video.liked = videos_jsonobj.optString("liked");
                        video.video_url = videos_jsonobj.optString("video");
                        video.thum = videos_jsonobj.optString("thum");
                        video.gif = videos_jsonobj.optString("gif");
                        video.created_date = videos_jsonobj.optString("created");
                        video.video_description = videos_jsonobj.optString("description");

                        videos_list.add(video);
                    }
                    datas.arrayList = videos_list;
                    datalist.add(datas);
                }
                // One notify after the whole loop; the adapter is not told about rows one at a
                // time.
                adapter.notifyDataSetChanged();

            } else {
                // A non-200 reply shows the server's "msg" text as a short toast.
                Toast.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts every entry of "msg" into a single Discover_Get_Set titled "Top Stars", so datalistTop
     * holds one row; five creators, for example, give one row with five items.
     */
    public void Parse_top(String responce) {

        datalistTop.clear();
        adapterTop.notifyDataSetChanged();
        try {
            JSONObject jsonObject = new JSONObject(responce);
            if (jsonObject.optString("code").equals("200")) {
                JSONArray msgarray = jsonObject.getJSONArray("msg");
                ArrayList<Home_Get_Set> videos_list = new ArrayList<>();
                Discover_Get_Set data = new Discover_Get_Set();
                for (int i = 0; i < msgarray.length(); i++) {
                    JSONObject videos_jsonobj = msgarray.optJSONObject(i);
                    data.title = "Top Stars";


                        Home_Get_Set video = new Home_Get_Set();
                        video.fb_id = videos_jsonobj.optString("user_id");
                        // Creators carry their total views in views; the video fields stay unset.
                        video.views = videos_jsonobj.optString("total_view");
                        video.username = videos_jsonobj.optString("username");
                        video.first_name = videos_jsonobj.optString("first_name");
                        video.last_name = videos_jsonobj.optString("last_name");
                        video.profile_pic = videos_jsonobj.optString("profile_pic");
                        videos_list.add(video);
                    // Every pass assigns the same videos_list, so the single row ends up holding
                    // all creators.
                    data.arrayList = videos_list;

                }
                datalistTop.add(data);
                adapterTop.notifyDataSetChanged();
                // The sections request starts only here, after the creator row is shown.
                Call_Api_For_get_Allvideos();
            } else {
                Toast.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the whole section list and the tapped index to the player activity. The ArrayList
     * travels as a Serializable extra, so its items must be serializable.
     */
    private void OpenWatchVideo(int position, ArrayList<Home_Get_Set> arrayList) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", arrayList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Puts the search fragment in the MainMenuFragment container and adds it to the back stack, so
     * Back returns to this screen.
     */
    public void Open_search() {
        Fragment fragment = new Search_Main_F();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.MainMenuFragment, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // click_listiner registers only the search area, so no other id needs handling.
        if (v.getId() == R.id.search_layout) {
            Open_search();
        }
    }
}
