/*
 * Fetches the popular and featured creator lists from the backend and shows each in its own
 * snapping carousel, with a search entry and a back button above them. onCreateView binds the
 * views, then onActivityCreated sends the request, and its callback turns each JSON array into
 * IndiStarModel lists that feed one of two adapters, hiding a section whose array is empty.
 * Popular cards carry a follow button that calls the follow API and, on a "200" reply, flips both
 * the label and the model's follow state. Tapping any card either selects a main-menu tab, when
 * the card is the current user, or pushes a profile fragment onto the back stack.
 */
package com.brilavex.application.Discover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brilavex.application.Main_Menu.MainMenuFragment;
import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.Profile.Profile_New_F;
import com.brilavex.application.R;
import com.brilavex.application.Search.Search_Main_F;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.API_CallBack;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Fragment_Callback;
import com.brilavex.application.SimpleClasses.Functions;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.models.IndiStarModel;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that hosts both carousels and handles the search click through its own onClick.
 */
public class All_Indi_Star_New extends RootFragment implements View.OnClickListener {

    private Context context;
    private View view;
    private boolean is_followed;
    private DiscreteScrollView recycleIndiStar, recycleFeatured;
    private LinearLayout linearFeatured, linearPopular;
    /**
     * Both adapters are rebuilt from scratch on each successful response, not updated in place.
     */
    private IndiStarAdapter indiStarAdapter;
    private FeaturedAdapter featuredAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is kept as the context that the adapters use for preferences,
        // strings and Glide.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_indi_star, container, false);
        // The back arrow hands off to the activity's own back handling, so it behaves like the
        // system back key.
        view.findViewById(R.id.Goback).setOnClickListener(view -> getActivity().onBackPressed());
        recycleIndiStar = view.findViewById(R.id.recycleIndiStar);
        recycleFeatured = view.findViewById(R.id.recycleFeatured);
        linearFeatured = view.findViewById(R.id.linearFeatured);
        linearPopular = view.findViewById(R.id.linearPopular);
        // Only the search area routes through this fragment's onClick; the back arrow uses its own
        // lambda.
        view.findViewById(R.id.search_layout).setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the carousel and section fields are already assigned when
        // the response callback uses them.
        getDiscover();
    }

    /**
     * Builds the request body, calls the endpoint and fills both sections from the reply. A
     * JSONException while adding parameters is only printed, and the request is still sent with
     * whatever keys were added.
     */
    private void getDiscover() {
        JSONObject parameters = new JSONObject();

        try {
            parameters.put("device_token", new SharedPrefUtil(getActivity()).getString("DEVICE_TOKEN"));
            parameters.put("language_id", "1");
            // An empty keyword is sent, so the request is not narrowed by a search term.
            parameters.put("keyword", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api(getActivity(), "https://api.app-backend.example/development/getIndistars", parameters, response -> {
            try {
                JSONObject responceObj = new JSONObject(response);

                // Any code other than "200" skips all UI changes, so both sections keep the
                // visibility their layout gives them.
                if (responceObj.optString("code").equals("200")) {

                    JSONObject data = responceObj.getJSONObject("data");
                    // getJSONArray throws if "populars" is missing, and the catch below then skips
                    // the featured section as well.
                    JSONArray populars = data.getJSONArray("populars");
                    if (populars.length() != 0) {
                        List<IndiStarModel> starModelList = new ArrayList<>();

                        for (int i = 0; i < populars.length(); i++) {
                            JSONObject jsonObject = populars.getJSONObject(i);

                            // optInt yields 0 and optString yields "" for missing keys, so a
                            // record without "is_followed" gets "" and will later show the
                            // unfollow label.
                            starModelList.add(new IndiStarModel(
                                    jsonObject.optInt("user_id"),
                                    jsonObject.optString("name"),
                                    jsonObject.optInt("total_posts"),
                                    jsonObject.optString("profile_pic"),
                                    jsonObject.optString("gif"),
                                    jsonObject.optInt("total_views"),
                                    jsonObject.optString("is_followed")
                            ));
                        }

                        if (starModelList.size() == 0) {
                            recycleIndiStar.setVisibility(View.GONE);
                            linearPopular.setVisibility(View.GONE);

                        } else {
                            recycleIndiStar.setVisibility(View.VISIBLE);
                            linearPopular.setVisibility(View.VISIBLE);

                            // The adapter keeps a reference to this list, so follow toggles made
                            // in the adapter change these same model objects.
                            indiStarAdapter = new IndiStarAdapter(context, starModelList);
                            recycleIndiStar.setAdapter(indiStarAdapter);
                            indiStarAdapter.notifyDataSetChanged();
                            // A 150 ms snap animation, and cards away from the centre shrink
                            // toward 80% of their size.
                            recycleIndiStar.setItemTransitionTimeMillis(150);
                            recycleIndiStar.setItemTransformer(
                                    new ScaleTransformer.Builder()
                                            .setMinScale(0.8f)
                                            .build());
                        }
                    } else {
                        recycleIndiStar.setVisibility(View.GONE);
                        linearPopular.setVisibility(View.GONE);
                    }
                    // Read only after the popular section is done, so a parse error there leaves
                    // this section untouched.
                    JSONArray featured = data.getJSONArray("featured");

                    if (featured.length() != 0) {
                        List<IndiStarModel> featuredStarModelList = new ArrayList<>();

                        for (int i = 0; i < featured.length(); i++) {
                            JSONObject jsonObject = featured.getJSONObject(i);

                            // Featured records use the six-argument constructor with no follow
                            // state; FeaturedAdapter never reads it.
                            featuredStarModelList.add(new IndiStarModel(
                                    jsonObject.optInt("user_id"),
                                    jsonObject.optString("name"),
                                    jsonObject.optInt("total_posts"),
                                    jsonObject.optString("profile_pic"),
                                    jsonObject.optString("gif"),
                                    jsonObject.optInt("total_views"))
                            );
                        }

                        if (featuredStarModelList.size() == 0) {
                            recycleFeatured.setVisibility(View.GONE);
                            linearFeatured.setVisibility(View.GONE);

                        } else {
                            recycleFeatured.setVisibility(View.VISIBLE);
                            linearFeatured.setVisibility(View.VISIBLE);

                            featuredAdapter = new FeaturedAdapter(context, featuredStarModelList);
                            recycleFeatured.setAdapter(featuredAdapter);
                            featuredAdapter.notifyDataSetChanged();
                            recycleFeatured.setItemTransitionTimeMillis(150);
                            recycleFeatured.setItemTransformer(
                                    new ScaleTransformer.Builder()
                                            .setMinScale(0.8f)
                                            .build());
                        }
                    } else {
                        recycleFeatured.setVisibility(View.GONE);
                        linearFeatured.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the search area is handled; any other view id falls through with no effect.
        switch (view.getId()) {
            case R.id.search_layout:
                Search_Main_F search_fragment = new Search_Main_F();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added to the back stack so back returns to this screen instead of leaving the
                // container empty.
                transaction.addToBackStack(null);
                // Replaces whatever occupies the MainMenuFragment container, not just this
                // fragment's own view.
                transaction.replace(R.id.MainMenuFragment, search_fragment).commit();
                break;
        }
    }

    /**
     * Adapter for the popular carousel: shows name, counts, avatar and animated preview, and owns
     * the follow button logic.
     */
    private class IndiStarAdapter extends RecyclerView.Adapter<IndiStarAdapter.IndiHolder> {
        Context context;
        List<IndiStarModel> starModels;

        IndiStarAdapter(Context context, List<IndiStarModel> starModelList) {
            this.context = context;
            this.starModels = starModelList;
        }

        @NonNull
        @Override
        public IndiStarAdapter.IndiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both adapters inflate the same row layout, so the holders look up the same view ids.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_indi_star, parent, false);
            return new IndiStarAdapter.IndiHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull IndiStarAdapter.IndiHolder holder, int position) {
            IndiStarModel starModel = starModels.get(position);

            holder.txtUsername.setText(starModel.getName());
            // Example: 12 posts and 340 views gives "12 Posts    340 Views", with four spaces
            // between the parts.
            holder.txtPostView.setText(starModel.getTotalPosts() + " Posts" + "    " + starModel.getTotalViews() + " Views");

            // When the id is null or 0 the visibility is left as the row layout sets it.
            if (starModel.getUserId() != null && starModel.getUserId() != 0) {
                // Compares the stored USER_ID text with the card's id ignoring case, and hides the
                // follow button on the viewer's own card.
                if (new SharedPrefUtil(context).getString("USER_ID").equalsIgnoreCase(String.valueOf(starModel.getUserId()))) {
                    holder.btnFollow.setVisibility(View.GONE);
                } else {
                    holder.btnFollow.setVisibility(View.VISIBLE);
                }
            }

            // With an empty picture URL no Picasso request is made and the avatar keeps its layout
            // drawable.
            if (!TextUtils.isEmpty(starModel.getProfilePic())) {
                Picasso.get()
                        .load(starModel.getProfilePic())
                        .placeholder(R.drawable.profile_image_placeholder)
                        .error(R.drawable.profile_image_placeholder)
                        .into(holder.imgUserImage);
            }

            // Only the exact text "false", ignoring case, gives the follow label; "true", "" or
            // any other value shows unfollow.
            if (starModels.get(position).getIs_followed().equalsIgnoreCase("false")) {
                holder.btnFollow.setText(context.getString(R.string.str_follow));
            } else {
                holder.btnFollow.setText(context.getString(R.string.str_unfollow));
            }

            holder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The follower id comes from the "u_id" preference with "" as default, and the
                    // target id is the card's user id turned into text.
                    Functions.Call_Api_For_Follow_or_unFollow(getActivity(), Variables.sharedPreferences.getString("u_id", ""), "" + starModel.getUserId(), "", new API_CallBack() {
                        @Override
                        public void ArrayData(ArrayList arrayList) {

                        }

                        @Override
                        public void OnSuccess(String s) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A reply that is not valid JSON leaves obj null and takes the else
                            // branch, the same as a non-"200" code.
                            if (obj != null && obj.optString("code").equals("200")) {

                                // Toggle the button label after a successful follow/unfollow
                                if (holder.btnFollow.getText().toString().equalsIgnoreCase(context.getString(R.string.str_unfollow))) {
                                    holder.btnFollow.setText(getString(R.string.str_follow));
                                    // The model is updated too, so a later rebind of this row
                                    // shows the same label as the button now does.
                                    starModel.setIs_followed("false");
                                } else {
                                    holder.btnFollow.setText(getString(R.string.str_unfollow));
                                    starModel.setIs_followed("true");
                                }

                            } else {
                                holder.btnFollow.setText(holder.btnFollow.getText().toString());
                            }
                        }

                        @Override
                        public void OnFail(String response) {
                            holder.btnFollow.setText(holder.btnFollow.getText().toString());
                        }
                    });
                }
            });

            // The preview is loaded as an animated GIF with both memory and disk caching turned
            // off, so each bind requests it again; with an empty URL the thumbnail keeps its
            // layout image.
            if (!TextUtils.isEmpty(starModel.getGif())) {
                Glide.with(context)
                        .asGif()
                        .load(starModel.getGif())
                        .skipMemoryCache(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                .placeholder(context.getResources().getDrawable(R.drawable.image_placeholder))
                                .centerCrop())
                        .into(holder.imgVideoThumb);

            }

            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // "u_id" defaults to "0" when unset, so a card whose id is 0 counts as the
                    // current user and takes the tab branch.
                    if (Variables.sharedPreferences.getString("u_id", "0").equals(String.valueOf(starModel.getUserId()))) {
                        // Selects the tab at index 4 through MainMenuFragment's static tab layout
                        // instead of opening a profile screen.
                        MainMenuFragment.tabLayout.getTabAt(4).select();
                    } else {
                        // The profile fragment is given a callback whose Responce method does
                        // nothing.
                        Profile_New_F profile_fragment = new Profile_New_F(new Fragment_Callback() {
                            @Override
                            public void Responce(Bundle bundle) {

                            }
                        });
                        FragmentTransaction fr = getActivity().getSupportFragmentManager().beginTransaction();
                        // Sets the enter, exit, pop-enter and pop-exit animations, so opening
                        // slides up from the bottom and going back reverses it.
                        fr.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);

                        // The profile screen gets the user id as text plus the name and picture
                        // URL already held in this card's model.
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", "" + starModel.getUserId());
                        bundle.putString("user_name", starModel.getName());
                        bundle.putString("user_pic", starModel.getProfilePic());
                        profile_fragment.setArguments(bundle);

                        // Kept on the back stack so back returns to the carousels.
                        fr.addToBackStack(null);
                        fr.replace(R.id.MainMenuFragment, profile_fragment).commit();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return starModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means a holder is only ever reused for the
            // same position, so state left from an earlier bind stays with that same card.
            return position;
        }

        /**
         * Caches the row's child views once, so binding does not repeat findViewById.
         */
        class IndiHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView imgVideoThumb;
            CircleImageView imgUserImage;
            TextView txtUsername, txtPostView;
            Button btnFollow;
            CardView cardview;

            IndiHolder(@NonNull View itemView) {
                super(itemView);
                imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
                imgUserImage = itemView.findViewById(R.id.imgUserImage);
                txtUsername = itemView.findViewById(R.id.txtUsername);
                txtPostView = itemView.findViewById(R.id.txtPostView);
                btnFollow = itemView.findViewById(R.id.btnFollow);
                cardview = itemView.findViewById(R.id.cardview);
            }
        }
    }

    /**
     * Adapter for the featured carousel. It binds the same row as the popular adapter but sets no
     * follow label or click action, so a visible follow button shows the layout's own text and
     * does nothing.
     */
    private class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.FeaturedHolder> {
        Context context;
        List<IndiStarModel> starModels;

        FeaturedAdapter(Context context, List<IndiStarModel> starModelList) {
            this.context = context;
            this.starModels = starModelList;
        }

        @NonNull
        @Override
        public FeaturedAdapter.FeaturedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_indi_star, parent, false);
            return new FeaturedAdapter.FeaturedHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FeaturedAdapter.FeaturedHolder holder, int position) {
            IndiStarModel starModel = starModels.get(position);

            holder.txtUsername.setText(starModel.getName());
            holder.txtPostView.setText(starModel.getTotalPosts() + " Posts" + "    " + starModel.getTotalViews() + " Views");

            // Unlike the popular adapter there is no null or 0 check, so visibility is always set
            // from the USER_ID comparison.
            if (new SharedPrefUtil(context).getString("USER_ID").equalsIgnoreCase(String.valueOf(starModel.getUserId()))) {
                holder.btnFollow.setVisibility(View.GONE);
            } else {
                holder.btnFollow.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(starModel.getProfilePic())) {
                Picasso.get()
                        .load(starModel.getProfilePic())
                        .placeholder(R.drawable.profile_image_placeholder)
                        .error(R.drawable.profile_image_placeholder)
                        .into(holder.imgUserImage);
            }

            // Same uncached GIF loading as the popular carousel; an empty URL leaves the layout
            // image in place.
            if (!TextUtils.isEmpty(starModel.getGif())) {
                Glide.with(context)
                        .asGif()
                        .load(starModel.getGif())
                        .skipMemoryCache(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                .placeholder(context.getResources().getDrawable(R.drawable.image_placeholder))
                                .centerCrop())
                        .into(holder.imgVideoThumb);

            }

            // Same navigation as a popular card: the viewer's own card selects tab index 4, and
            // any other card pushes a profile fragment with id, name and picture.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Variables.sharedPreferences.getString("u_id", "0").equals(String.valueOf(starModel.getUserId()))) {
                        MainMenuFragment.tabLayout.getTabAt(4).select();
                    } else {
                        Profile_New_F profile_fragment = new Profile_New_F(new Fragment_Callback() {
                            @Override
                            public void Responce(Bundle bundle) {

                            }
                        });
                        FragmentTransaction fr = getActivity().getSupportFragmentManager().beginTransaction();
                        fr.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);

                        // These three bundle keys match the ones the popular adapter passes to the
                        // same profile fragment.
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", "" + starModel.getUserId());
                        bundle.putString("user_name", starModel.getName());
                        bundle.putString("user_pic", starModel.getProfilePic());
                        profile_fragment.setArguments(bundle);

                        fr.addToBackStack(null);
                        fr.replace(R.id.MainMenuFragment, profile_fragment).commit();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return starModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, as in the popular adapter, so holders are never shared
            // between positions.
            return position;
        }

        /**
         * Holds the same six view references as the popular holder, looked up from the shared row
         * layout.
         */
        class FeaturedHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView imgVideoThumb;
            CircleImageView imgUserImage;
            TextView txtUsername, txtPostView;
            Button btnFollow;
            CardView cardview;

            FeaturedHolder(@NonNull View itemView) {
                super(itemView);
                imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
                imgUserImage = itemView.findViewById(R.id.imgUserImage);
                txtUsername = itemView.findViewById(R.id.txtUsername);
                txtPostView = itemView.findViewById(R.id.txtPostView);
                btnFollow = itemView.findViewById(R.id.btnFollow);
                cardview = itemView.findViewById(R.id.cardview);
            }
        }
    }
}
