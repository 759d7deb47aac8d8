/*
 * onCreateView builds the grid and fetches at once, and onResume fetches again whenever Reload()
 * hands over a set flag. Call_Api_For_get_Allvideos sends the device token and user_id to
 * Api_url(). ApiRequest delivers the answer on the main thread to Parse_data, which refills
 * data_list in place and notifies the adapter. The adapter, the parser and Open_Watch_Video all
 * read that one list, so a tap passes on exactly what is on screen. Subclasses override only
 * Reload() and Api_url().
 */
package com.brilavex.application.Profile.UserVideos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Home.Home_Get_Set;
import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.WatchVideos.WatchVideos_F;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The videos tab of a profile: a 3-column grid of the user's videos from getUserVideos. A tile
 * opens WatchVideos_F with the whole list and its position. Liked_Video_F is the same grid from
 * getLikedVideos.
 */
public class UserVideo_F extends RootFragment {

    /**
     * Set only by the two-argument constructor. The no-argument constructor leaves them false and
     * null, and org.json's put with a null value leaves user_id out of the request.
     */
    boolean is_my_profile;
    String user_id;

    View view;
    Context context;
    RecyclerView recyclerView;
    TextView no_data_layout;
    /**
     * Refilled in place and never replaced, so the adapter, the parser and Open_Watch_Video always
     * share the same list.
     */
    ArrayList<Home_Get_Set> data_list = new ArrayList<>();
    MyVideos_Adapter adapter;

    public UserVideo_F() {
    }

    public UserVideo_F(boolean is_my_profile, String user_id) {
        this.is_my_profile = is_my_profile;
        this.user_id = user_id;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_video, container, false);
        context = getContext();
        recyclerView = view.findViewById(R.id.recylerview);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        // Three tiles per row, so item 4 (index 3) starts the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new MyVideos_Adapter();
        recyclerView.setAdapter(adapter);
        // The first load happens here. onResume runs right after, but it fetches a second time
        // only if the reload flag was already set.
        Call_Api_For_get_Allvideos();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload() clears a static flag, so when several instances are alive only the first to
        // resume refetches.
        if (Reload()) {
            Call_Api_For_get_Allvideos();
        }
    }

    /**
     * Takes this tab's reload flag: true once after someone set it, and clears it.
     */
    protected boolean Reload() {
        // The flag is static and shared by every instance of this tab.
        boolean reload = Variables.Reload_my_videos_inner;
        Variables.Reload_my_videos_inner = false;
        return reload;
    }

    /**
     * Liked_Video_F overrides this; the host and scheme are replaced by ApiRequest before sending.
     */
    protected String Api_url() {
        return "https://api.videoapp.example/development/getUserVideos";
    }

    void Call_Api_For_get_Allvideos() {
        JSONObject parameters = new JSONObject();
        try {
            // SharedPrefUtil returns "" when no token is stored, so the key is always present.
            parameters.put("device_token", new SharedPrefUtil(context).getString("DEVICE_TOKEN"));
            parameters.put("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback runs on the main thread, so Parse_data may touch views directly.
        ApiRequest.Call_Api(context, Api_url(), parameters, resp -> Parse_data(resp));
    }

    public void Parse_data(String responce) {
        try {
            JSONObject jsonObject = new JSONObject(responce);
            // optString turns a numeric code into text, so both 200 and "200" pass.
            if (jsonObject.optString("code").equals("200")) {
                // getJSONArray throws before the clear when "msg" is missing, so in that case the
                // old tiles stay on screen.
                JSONArray msgArray = jsonObject.getJSONArray("msg");
                data_list.clear();
                for (int i = 0; i < msgArray.length(); i++) {
                    data_list.add(WatchVideos_F.Parse_video(msgArray.optJSONObject(i)));
                }
                // An empty array shows the no-data text over the empty grid.
                no_data_layout.setVisibility(data_list.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                // Only a JSON answer reaches this branch. The error text that ApiRequest passes on
                // a network failure is not JSON, so it lands in the catch and is only printed.
                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void Open_Watch_Video(int position) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        // The full list goes as a Serializable extra, together with the tapped index, so the
        // player can page through the whole grid.
        intent.putExtra("arraylist", data_list);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    class MyVideos_Adapter extends RecyclerView.Adapter<MyVideos_Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_video_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Home_Get_Set item = data_list.get(position);
            holder.like_txt.setText(item.like_count);
            // A tile with no thumbnail URL skips Picasso and keeps whatever image the view already
            // holds.
            if (!TextUtils.isEmpty(item.thum)) {
                Picasso.get().load(item.thum).placeholder(R.drawable.image_placeholder).into(holder.thumb_image);
            }
            // The position is read when the tap happens, not when the view is bound, so it still
            // matches after the list changes.
            holder.itemView.setOnClickListener(v -> Open_Watch_Video(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return data_list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView thumb_image;
            TextView like_txt;

            ViewHolder(View itemView) {
                super(itemView);
                thumb_image = itemView.findViewById(R.id.thumb_image);
                like_txt = itemView.findViewById(R.id.like_txt);
            }
        }
    }
}
