/*
 * Each text change in the box sends a new getIndistars request. The callback drops any answer
 * whose keyword no longer matches the box, and Parse_data rebuilds datalist from data.populars
 * before notifying the adapter. A tap in the adapter goes to OpenProfile. It compares the tapped
 * id with the stored "u_id" and then either pops back to the main menu's tab 4 or pushes a
 * Profile_New_F onto the activity's back stack.
 */
package com.brilavex.application.Search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Main_Menu.MainMenuFragment;
import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.Profile.Profile_New_F;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.models.IndiStarModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User search: the keyword box asks getIndistars for the matching "populars" as it is typed; a
 * tap on a user opens that profile, or the profile tab for the signed-in user.
 */
public class Search_Main_F extends RootFragment {

    View view;
    Context context;
    EditText search_edit;
    RecyclerView recyclerView;
    /**
     * Created in onCreateView and shared by Parse_data, the adapter and the row click handlers.
     */
    ArrayList<IndiStarModel> datalist;
    Users_Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_main, container, false);
        context = getContext();

        datalist = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Users_Adapter();
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.Goback).setOnClickListener(v -> getActivity().onBackPressed());

        search_edit = view.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, deletions included, sends a request. Earlier requests are not
                // cancelled; only their answers are ignored.
                Call_Api_For_Search(s.toString());
            }
        });

        // The box is still empty, so the answer for "" passes the keyword check and fills the list
        // before any typing.
        Call_Api_For_Search("");
        return view;
    }

    private void Call_Api_For_Search(final String keyword) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(context).getString("DEVICE_TOKEN"));
            // The language is fixed at "1" and does not follow the saved app language.
            parameters.put("language_id", "1");
            parameters.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, typing "a" then "ab" sends two requests; if the answer for "a" arrives
        // after "ab" is in the box, "a" does not equal "ab" and that answer is discarded.
        ApiRequest.Call_Api(context, "https://api.videoapp.example/development/getIndistars", parameters, resp -> {
            // an answer for an older keyword than the one in the box is dropped
            if (keyword.equals(search_edit.getText().toString()))
                Parse_data(resp);
        });
    }

    public void Parse_data(String responce) {
        // The list is cleared before parsing. A non-200 code, a missing "data.populars" or a
        // non-JSON error text therefore leaves the list empty, not stale.
        datalist.clear();
        try {
            JSONObject jsonObject = new JSONObject(responce);
            if (jsonObject.optString("code").equals("200")) {
                JSONArray populars = jsonObject.getJSONObject("data").getJSONArray("populars");
                for (int i = 0; i < populars.length(); i++) {
                    JSONObject user = populars.getJSONObject(i);
                    // A missing field gives 0 for the numbers and "" for the text, so a row still
                    // shows up.
                    datalist.add(new IndiStarModel(user.optInt("user_id"),
                            user.optString("name"),
                            user.optInt("total_posts"),
                            user.optString("profile_pic"),
                            user.optString("gif"),
                            user.optInt("total_views")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    private void OpenProfile(IndiStarModel user) {
        // Ids are compared as text. A stored "u_id" of "15" matches user 15 because
        // String.valueOf(15) is "15". When nothing is stored, the default "0" matches only a user
        // with id 0.
        if (Variables.sharedPreferences.getString("u_id", "0").equals(String.valueOf(user.getUserId()))) {
            // The immediate pop runs synchronously, so the search screen is gone before tab 4 is
            // selected.
            getParentFragmentManager().popBackStackImmediate();
            MainMenuFragment.tabLayout.getTabAt(4).select();
        } else {
            Profile_New_F profile_fragment = new Profile_New_F(bundle -> {
            });
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // The first pair animates opening the profile; the second pair animates the way back
            // when the back stack pops.
            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            Bundle args = new Bundle();
            // All arguments are passed as strings, so the numeric id is turned into text here.
            args.putString("user_id", "" + user.getUserId());
            args.putString("user_name", user.getName());
            args.putString("user_pic", user.getProfilePic());
            profile_fragment.setArguments(args);
            // Adding to the back stack lets back return to this search screen with its results.
            ft.addToBackStack(null);
            ft.replace(R.id.MainMenuFragment, profile_fragment).commit();
        }
    }

    class Users_Adapter extends RecyclerView.Adapter<Users_Adapter.CustomViewHolder> {

        @NonNull
        @Override
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_user, parent, false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
            IndiStarModel user = datalist.get(position);
            holder.username_txt.setText(user.getName());
            // For example, 12 posts and 340 views show as "12 Posts    340 Views", with four
            // spaces between the two parts.
            holder.posts_txt.setText(user.getTotalPosts() + " Posts" + "    " + user.getTotalViews() + " Views");
            if (!TextUtils.isEmpty(user.getProfilePic())) {
                // The placeholder covers the time the image is loading, and the same image is
                // shown if it fails to load.
                Picasso.get().load(user.getProfilePic()).placeholder(R.drawable.profile_image_placeholder)
                        .error(R.drawable.profile_image_placeholder).into(holder.user_image);
            }
        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {
            CircleImageView user_image;
            TextView username_txt, posts_txt;

            CustomViewHolder(@NonNull View itemView) {
                super(itemView);
                user_image = itemView.findViewById(R.id.user_image);
                username_txt = itemView.findViewById(R.id.username_txt);
                posts_txt = itemView.findViewById(R.id.posts_txt);
                // The listener is set once per holder and looks up the row at tap time, so
                // recycled holders open the right user.
                itemView.setOnClickListener(v -> OpenProfile(datalist.get(getAdapterPosition())));
            }
        }
    }
}
