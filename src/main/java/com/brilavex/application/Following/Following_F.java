/*
 * Lists the users connected to one user in one direction, chosen by from_where. "fan" loads that
 * user's followers; anything else, null included, loads the users they follow, and the title uses
 * the same test. onCreateView reads the arguments, sets up the list and starts the request.
 * Parse_data rebuilds datalist as Home_Get_Set rows with only the user fields filled, and toggles
 * the empty message. A tapped row opens Profile_New_F in whichever container the hosting activity
 * has.
 */
package com.brilavex.application.Following;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Home.Home_Get_Set;
import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.Profile.Profile_New_F;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The users the user in argument "id" follows ("from_where" = "following", from getFollowing) or
 * the users following them ("fan", from getFollowers). A row opens that user's profile.
 */
public class Following_F extends RootFragment {

    View view;
    Context context;
    /**
     * Read from the arguments; without a bundle both stay null, which selects the following list.
     */
    String user_id, from_where;
    TextView title_txt, no_data_layout;
    RecyclerView recyclerView;
    /**
     * Shared by Parse_data and Following_Adapter; each row's fb_id carries the listed user's id.
     */
    ArrayList<Home_Get_Set> datalist = new ArrayList<>();
    Following_Adapter adapter;

    public Following_F() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_following, container, false);
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            user_id = bundle.getString("id");
            from_where = bundle.getString("from_where");
        }
        title_txt = view.findViewById(R.id.title_txt);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        // Literal titles: from_where "fan" gives "Fans", while "following" or null gives
        // "Following".
        title_txt.setText("fan".equals(from_where) ? "Fans" : "Following");
        view.findViewById(R.id.back_btn).setOnClickListener(v -> getActivity().onBackPressed());

        recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Following_Adapter();
        recyclerView.setAdapter(adapter);
        // Runs every time the view is created, so coming back from a profile through the back
        // stack reloads the list.
        Call_Api_For_get_List();
        return view;
    }

    void Call_Api_For_get_List() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(context).getString("DEVICE_TOKEN"));
            parameters.put("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both endpoints get the same parameters; only from_where picks between them.
        String url = "fan".equals(from_where) ? "https://api.videoapp.example/development/getFollowers"
                : "https://api.videoapp.example/development/getFollowing";
        ApiRequest.Call_Api(context, url, parameters, resp -> Parse_data(resp));
    }

    public void Parse_data(String responce) {
        try {
            JSONObject jsonObject = new JSONObject(responce);
            if (jsonObject.optString("code").equals("200")) {
                JSONArray msgArray = jsonObject.getJSONArray("msg");
                // datalist is cleared only after msg has parsed, so an error answer keeps the old
                // rows.
                datalist.clear();
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject userdata = msgArray.optJSONObject(i);
                    Home_Get_Set item = new Home_Get_Set();
                    // The row's user_id is stored in fb_id, which Open_Profile passes on as the
                    // profile's user_id.
                    item.fb_id = userdata.optString("user_id");
                    item.username = userdata.optString("username");
                    item.first_name = userdata.optString("first_name");
                    item.last_name = userdata.optString("last_name");
                    item.profile_pic = userdata.optString("profile_pic");
                    item.verified = userdata.optString("verified");
                    datalist.add(item);
                }
                // Updated only for a successful answer, so an error leaves the empty message as it
                // was.
                no_data_layout.setVisibility(datalist.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the profile with the arguments the other callers of Profile_New_F pass.
     */
    void Open_Profile(Home_Get_Set item) {
        Profile_New_F f = new Profile_New_F();
        Bundle args = new Bundle();
        args.putString("user_id", item.fb_id);
        // Missing names come back as "", so first name "Ann" with no last name gives "Ann " with a
        // trailing space.
        args.putString("user_name", item.first_name + " " + item.last_name);
        args.putString("user_pic", item.profile_pic);
        f.setArguments(args);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        // On the back stack, so back returns to this list, which then reloads.
        ft.addToBackStack(null);
        // Inside MainMenuActivity the profile replaces the whole tab host in
        // R.id.MainMenuFragment; in an activity without that container, R.id.Profile_F is used
        // instead.
        if (getActivity().findViewById(R.id.MainMenuFragment) != null) {
            ft.replace(R.id.MainMenuFragment, f).commit();
        } else {
            ft.replace(R.id.Profile_F, f).commit();
        }
    }

    class Following_Adapter extends RecyclerView.Adapter<Following_Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_following, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Home_Get_Set item = datalist.get(position);
            holder.user_name.setText(item.first_name + " " + item.last_name);
            holder.user_id.setText(item.username);
            if (!TextUtils.isEmpty(item.profile_pic)) {
                Picasso.get().load(item.profile_pic).placeholder(R.drawable.profile_image_placeholder).into(holder.user_image);
            }
            // The item is looked up at click time through getAdapterPosition rather than the bound
            // position, so the click follows list changes.
            holder.itemView.setOnClickListener(v -> Open_Profile(datalist.get(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView user_image;
            TextView user_name, user_id;

            ViewHolder(View itemView) {
                super(itemView);
                user_image = itemView.findViewById(R.id.user_image);
                user_name = itemView.findViewById(R.id.user_name);
                user_id = itemView.findViewById(R.id.user_id);
            }
        }
    }
}
