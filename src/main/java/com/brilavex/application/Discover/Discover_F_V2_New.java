/*
 * Shows a discover screen whose sections come from one JSON request sent on every resume. onCreate
 * keeps the host activity as the context, and onCreateView binds the views and click targets.
 * onActivityCreated attaches the fixed banner and recent carousels and the layout managers for the
 * category and hashtag lists, so all three must run before a reply is handled. getDiscover turns
 * each array in the reply's data object into models, builds a fresh adapter for each section and
 * hides any section whose array is empty. Taps either replace the MainMenuFragment container with
 * another fragment on the back stack, or start CategoriesAndTrendingListActivity with an id, a
 * type and a title.
 */
package com.brilavex.application.Discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.brilavex.application.Main_Menu.MainMenuFragment;
import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.Profile.Profile_New_F;
import com.brilavex.application.R;
import com.brilavex.application.Search.Search_Main_New_F;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.API_CallBack;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Fragment_Callback;
import com.brilavex.application.SimpleClasses.Functions;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.models.ContestModel;
import com.brilavex.application.models.IndiStarModel;
import com.nex3z.flowlayout.FlowLayout;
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
 * Acts as the click listener for the search bar and the two see-all links. The adapters below are
 * inner classes, so their click handlers can call this fragment's getActivity, getString and
 * startActivity directly.
 */
public class Discover_F_V2_New extends RootFragment implements View.OnClickListener {

    /**
     * Holds one inflated raw_trending row per hashtag. When hashtags arrive, this view is the one
     * made visible, not recycleTrending.
     */
    FlowLayout hashTagFlowLayout;
    private Context context;
    private View view;
    /**
     * Horizontal carousels. Each one that gets filled also gets a 150 ms transition and a scale
     * transformer, so items away from the center shrink down to 80 percent.
     */
    private DiscreteScrollView recycleContest, recycleFeatured, recycleIndiStar, recycleRecent, recycleBanner;
    /**
     * Section adapters are replaced with new instances each time a reply is parsed. Only the
     * banner and recent adapters are created once, in onActivityCreated.
     */
    private ContestAdapter contestAdapter;
    private CategoryAdapter categoryAdapter;
    private BannerAdapter bannerAdapter;
    private FeaturedAdapter featuredAdapter;
    private RecentAdapter recentAdapter;
    private IndiStarAdapter indiStarAdapter;
    private RecyclerView recycleCategories,recycleTrending;
    private TrendingAdapter trendingAdapter;
    /**
     * Each wrapper is toggled together with its list, so a section with no data hides both.
     */
    private LinearLayout linearContest,linearFeatured,linearIndiStar,linearRecent,linearTrending,linearCategories;
    private boolean is_followed=false;
    /**
     * Target of setCategoryChips. getDiscover keeps it hidden whatever the reply holds.
     */
    private ChipGroup chipHashTags;

    public Discover_F_V2_New() {
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is stored as the context for adapters, layout managers and Intents.
        // onCreate runs after attach, so getActivity is set here.
        context = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =   inflater.inflate(R.layout.fragment_discover_v2_new, container, false);
        // Every view is looked up once here. The later methods use these fields without null
        // checks, so the layout must contain each id.
        recycleBanner = view.findViewById(R.id.recycleBanner);
        recycleIndiStar = view.findViewById(R.id.recycleIndiStar);
        recycleContest = view.findViewById(R.id.recycleContest);
        recycleRecent = view.findViewById(R.id.recycleRecent);
        recycleCategories = view.findViewById(R.id.recycleCategories);
        recycleTrending = view.findViewById(R.id.recycleTrending);
        recycleFeatured = view.findViewById(R.id.recycleFeatured);
        chipHashTags = view.findViewById(R.id.chipHashTags);
        hashTagFlowLayout = view.findViewById(R.id.hashTagFlowLayout);
        linearContest = view.findViewById(R.id.linearContest);
        linearIndiStar = view.findViewById(R.id.linearIndiStar);
        linearFeatured = view.findViewById(R.id.linearFeatured);
        linearRecent = view.findViewById(R.id.linearRecent);
        linearTrending = view.findViewById(R.id.linearTrending);
        linearCategories = view.findViewById(R.id.linearCategories);
        // Only these three views route to onClick. Its switch matches on these same ids.
        view.findViewById(R.id.search_layout).setOnClickListener(this);
        view.findViewById(R.id.see_all_contests).setOnClickListener(this);
        view.findViewById(R.id.see_all_indi_star).setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner carousel has five fixed items and binds nothing, so it is shown without any
        // server data.
        bannerAdapter = new BannerAdapter(context);
        recycleBanner.setAdapter(bannerAdapter);
        bannerAdapter.notifyDataSetChanged();
        // Each snap takes 150 ms. ScaleTransformer draws off-center items at 80 percent and grows
        // them to full size as they reach the center.
        recycleBanner.setItemTransitionTimeMillis(150);
        recycleBanner.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.8f)
                        .build());

        // The recent carousel gets the same setup with ten fixed items, but getDiscover hides it
        // once a 200 reply with a contests array is parsed.
        recentAdapter = new RecentAdapter(context);
        recycleRecent.setAdapter(recentAdapter);
        recentAdapter.notifyDataSetChanged();
        recycleRecent.setItemTransitionTimeMillis(150);
        recycleRecent.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.8f)
                        .build());

        LinearLayoutManager layoutManager=new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Categories scroll sideways. Fixed size tells RecyclerView that adapter changes do not
        // alter the list's own size.
        recycleCategories.setHasFixedSize(true);
        recycleCategories.setLayoutManager(layoutManager);
        recycleCategories.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for both lists, so neither passes scroll deltas to a
        // nested-scrolling parent.
        recycleCategories.setNestedScrollingEnabled(false);

        // Three columns, so cells fill rows of three; for example, seven hashtags give rows of 3,
        // 3 and 1. Size is not fixed because the row count grows with the item count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false);
        recycleTrending.setHasFixedSize(false);
        recycleTrending.setLayoutManager(gridLayoutManager);
        recycleTrending.setItemAnimator(new DefaultItemAnimator());
        recycleTrending.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the fetch runs on every resume, coming back from a pushed fragment or activity
        // reloads all sections.
        getDiscover();
    }

    /**
     * Sends the request and, inside the callback, rebuilds the sections in this order: contests,
     * stars, featured, hashtags, categories. Each block reads its array with getJSONArray, which
     * throws when the key is absent. The single catch then skips that block and all later ones,
     * while the earlier blocks keep their new state.
     */
    private void getDiscover(){

        JSONObject jsonObject = new JSONObject();
        try {
            // The body is just the stored device token and a fixed language id. A JSONException
            // from put is only logged, and the request still goes out with whatever was added.
            jsonObject.put("device_token",new SharedPrefUtil(getActivity()).getString("DEVICE_TOKEN"));
            jsonObject.put("language_id","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the success callback is handled here. It touches this fragment's views directly, so
        // those views must still exist when it runs.
        ApiRequest.Call_Api(getActivity(), "https://api.service.example/development/discover", jsonObject, response -> {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // The code is compared as a string. A missing code gives an empty string,
                    // which is not 200, so every section keeps its previous state.
                    if (responseObj.optString("code").equals("200")){
                        JSONObject datObj = responseObj.getJSONObject("data");
                        {
                            JSONArray mContestArray = datObj.getJSONArray("contests");
                            // Each contest entry becomes a Running model. optInt and optString
                            // fill missing fields with 0 and an empty string, so an entry without
                            // contest_id later opens details for id 0.
                            if (mContestArray.length() != 0){
                                List<ContestModel.Data.Running> runningList = new ArrayList<>();
                                for (int i = 0; i < mContestArray.length(); i++) {
                                    JSONObject contestObj = mContestArray.getJSONObject(i);
                                    ContestModel.Data.Running running = new ContestModel.Data.Running();
                                    running.setName(contestObj.optString("name"));
                                    running.setDescription(contestObj.optString("description"));
                                    running.setContestId(contestObj.optInt("contest_id"));
                                    running.setStartDate(contestObj.optString("start_date"));
                                    running.setEndDate(contestObj.optString("end_date"));
                                    running.setBanners(contestObj.optString("banner"));
                                    running.setTotalPrice(contestObj.optInt("total_price"));
                                    runningList.add(running);
                                }
                                // The contest list and its wrapper are shown together, and so are
                                // hidden together in the empty branch.
                                recycleContest.setVisibility(View.VISIBLE);
                                linearContest.setVisibility(View.VISIBLE);
                                // Recent is hidden in both branches, so after any 200 reply that
                                // has a contests array, the recent carousel is gone.
                                recycleRecent.setVisibility(View.GONE);
                                linearRecent.setVisibility(View.GONE);
                                // A new adapter takes over from the previous one instead of
                                // updating its list, so no list is shared between replies.
                                contestAdapter = new ContestAdapter(context,runningList);
                                recycleContest.setAdapter(contestAdapter);
                                contestAdapter.notifyDataSetChanged();
                                recycleContest.setItemTransitionTimeMillis(150);
                                recycleContest.setItemTransformer(
                                        new ScaleTransformer.Builder()
                                                .setMinScale(0.8f)
                                                .build());
                            }else{
                                recycleContest.setVisibility(View.GONE);
                                linearContest.setVisibility(View.GONE);
                                recycleRecent.setVisibility(View.GONE);
                                linearRecent.setVisibility(View.GONE);
                            }
                        }
                        {
                            JSONArray mIndiStarArray = datObj.getJSONArray("indi_star");
                            // Stars use the seven-argument model. is_followed stays a string and
                            // is read later by comparing it to false.
                            if (mIndiStarArray.length() != 0){
                                List<IndiStarModel> starModels = new ArrayList<>();
                                for (int i = 0; i < mIndiStarArray.length(); i++) {
                                    JSONObject starObj = mIndiStarArray.getJSONObject(i);
                                    IndiStarModel starModel = new IndiStarModel(starObj.optInt("user_id"),
                                            starObj.optString("name"),
                                            starObj.optInt("total_posts"),
                                            starObj.optString("profile_pic"),
                                            starObj.optString("gif"),
                                            starObj.optInt("total_views"),
                                            starObj.optString("is_followed"));
                                    starModels.add(starModel);
                                }
                                recycleIndiStar.setVisibility(View.VISIBLE);
                                linearIndiStar.setVisibility(View.VISIBLE);
                                indiStarAdapter = new IndiStarAdapter(context,starModels);
                                recycleIndiStar.setAdapter(indiStarAdapter);
                                indiStarAdapter.notifyDataSetChanged();
                                recycleIndiStar.setItemTransitionTimeMillis(150);
                                recycleIndiStar.setItemTransformer(
                                        new ScaleTransformer.Builder()
                                                .setMinScale(0.8f)
                                                .build());
                            }else{
                                recycleIndiStar.setVisibility(View.GONE);
                                linearIndiStar.setVisibility(View.GONE);
                            }
                        }
                        {
                            JSONArray mIndiFeaturedArray = datObj.getJSONArray("featured_videos");
                            // Featured entries use the three-argument model, built only from
                            // user_id, id and gif_url.
                            if (mIndiFeaturedArray.length() != 0){
                                List<IndiStarModel> featuredModels = new ArrayList<>();
                                for (int i = 0; i < mIndiFeaturedArray.length(); i++) {
                                    JSONObject featuredObj = mIndiFeaturedArray.getJSONObject(i);
                                    IndiStarModel featuredModel = new IndiStarModel(featuredObj.optInt("user_id"),
                                            featuredObj.optInt("id"),
                                            featuredObj.optString("gif_url"));
                                    featuredModels.add(featuredModel);
                                }
                                recycleFeatured.setVisibility(View.VISIBLE);
                                linearFeatured.setVisibility(View.VISIBLE);
                                featuredAdapter = new FeaturedAdapter(context,featuredModels);
                                recycleFeatured.setAdapter(featuredAdapter);
                                featuredAdapter.notifyDataSetChanged();
                                recycleFeatured.setItemTransitionTimeMillis(150);
                                recycleFeatured.setItemTransformer(
                                        new ScaleTransformer.Builder()
                                                .setMinScale(0.8f)
                                                .build());
                            }else{
                                recycleFeatured.setVisibility(View.GONE);
                                linearFeatured.setVisibility(View.GONE);
                            }
                        }
                        {
                            JSONArray mTrendingArray = datObj.getJSONArray("hashtags");
                            if (mTrendingArray.length() != 0){
                                List<IndiStarModel> trendingModels = new ArrayList<>();
                                for (int i = 0; i < mTrendingArray.length(); i++) {
                                    JSONObject hashtagObj = mTrendingArray.getJSONObject(i);
                                    IndiStarModel trendingModel = new IndiStarModel(hashtagObj.optInt("id"),
                                            hashtagObj.optString("hashtag"));
                                    trendingModels.add(trendingModel);
                                }
                                // Hashtags are shown through hashTagFlowLayout. The grid gets an
                                // adapter but stays hidden, the chip group is hidden too, and the
                                // section wrapper becomes visible.
                                recycleTrending.setVisibility(View.GONE);
                                linearTrending.setVisibility(View.VISIBLE);
                                chipHashTags.setVisibility(View.GONE);
                                hashTagFlowLayout.setVisibility(View.VISIBLE);
                                trendingAdapter = new TrendingAdapter(context, trendingModels);
                                recycleTrending.setAdapter(trendingAdapter);
                                trendingAdapter.notifyDataSetChanged();
                                // Rebuilds the flow layout from the same list that backs the
                                // hidden grid.
                                setChipHashTags(trendingModels);

                            }else{
                                // With no hashtags, every hashtag view is hidden, including the
                                // wrapper.
                                recycleTrending.setVisibility(View.GONE);
                                linearTrending.setVisibility(View.GONE);
                                chipHashTags.setVisibility(View.GONE);
                                hashTagFlowLayout.setVisibility(View.GONE);
                            }
                        }
                        {
                            JSONArray mCategoriesArray = datObj.getJSONArray("categories");
                            // Categories use the name, id and picture model, and fill the
                            // horizontal list set up in onActivityCreated.
                            if (mCategoriesArray.length() != 0){
                                List<IndiStarModel> categoryModels = new ArrayList<>();
                                for (int i = 0; i < mCategoriesArray.length(); i++) {
                                    JSONObject categoryObj = mCategoriesArray.getJSONObject(i);
                                    IndiStarModel categoryModel = new IndiStarModel(categoryObj.optString("name"),
                                            categoryObj.optInt("id"),
                                            categoryObj.optString("picture"));
                                    categoryModels.add(categoryModel);
                                }
                                recycleCategories.setVisibility(View.VISIBLE);
                                linearCategories.setVisibility(View.VISIBLE);
                                categoryAdapter = new CategoryAdapter(context,categoryModels);
                                recycleCategories.setAdapter(categoryAdapter);
                                categoryAdapter.notifyDataSetChanged();
                            }else{
                                recycleCategories.setVisibility(View.GONE);
                                linearCategories.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        });
    }

    /**
     * Shows one banner image per running contest, and a tap opens that contest's details.
     */
    private class ContestAdapter extends RecyclerView.Adapter<ContestAdapter.ContestHolder> {
        Context context;
        List<ContestModel.Data.Running> contestModels;


        ContestAdapter(Context context,List<ContestModel.Data.Running> contestModels){
            this.context = context;
            this.contestModels = contestModels;
        }

        @Override
        public ContestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_contest, parent, false);
            return new ContestHolder(view);
        }

        @Override
        public void onBindViewHolder(ContestHolder holder, final int position) {

            try {
                // Picasso fills the image asynchronously, showing the placeholder while loading
                // and on error. If starting the load throws, the placeholder is set directly
                // instead.
                Picasso.get().load(contestModels.get(position).getBanners()).placeholder(R.drawable.image_placeholder).
                        error(R.drawable.image_placeholder).into(holder.imgContest);
            }catch (Exception e){
                holder.imgContest.setImageResource(R.drawable.image_placeholder);
            }

            // The listener captures the position from this bind. Each position has its own view
            // type, so a holder is only ever bound to that one position, and the captured index
            // stays with its item while the list is unchanged.
            holder.imgContest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contest_Details_F fragment = new Contest_Details_F();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle=new Bundle();
                    // Details receive the source tag discover and the contest id as a string; for
                    // example, contest_id 42 becomes "42".
                    bundle.putString("contest","discover");
                    bundle.putString("contestid",String.valueOf(contestModels.get(position).getContestId()));
                    fragment.setArguments(bundle);
                    // The transaction goes on the back stack, so back returns to this screen,
                    // which then fetches again in onResume.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.MainMenuFragment, fragment).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return contestModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each item its own view type, so RecyclerView reuses a
            // holder only for the same position.
            return position;
        }


        class ContestHolder extends RecyclerView.ViewHolder {
            ImageView imgContest;
            public ContestHolder(@NonNull View itemView) {
                super(itemView);
                imgContest = itemView.findViewById(R.id.imgContest);
            }
        }
    }


    /**
     * Placeholder carousel of five raw_banner items with nothing bound to them.
     */
    private class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {
        Context context;
        BannerAdapter(Context context){
            this.context = context;
        }

        @Override
        public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_banner, parent, false);
            return new BannerHolder(view);
        }

        @Override
        public void onBindViewHolder(BannerHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Fixed count; no model list backs these items.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        class BannerHolder extends RecyclerView.ViewHolder {

            public BannerHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Renders one card per star with name, counts, profile picture, animated preview and a follow
     * button.
     */
    private class IndiStarAdapter extends RecyclerView.Adapter<IndiStarAdapter.IndiHolder> {
        Context context;
        List<IndiStarModel> starModels;

        IndiStarAdapter(Context context,List<IndiStarModel> starModels){
            this.context = context;
            this.starModels = starModels;
        }

        @Override
        public IndiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_indi_star, parent, false);
            return new IndiHolder(view);
        }

        @Override
        public void onBindViewHolder(IndiHolder holder, final int position) {
            IndiStarModel starModel = starModels.get(position);
            holder.txtUsername.setText(starModel.getName());

            // Both counts are joined into one line; for example, 12 posts and 340 views show as
            // "12 Posts    340 Views", with four spaces between.
            holder.txtPostView.setText(starModel.getTotalPosts()+" Posts"+"    "+starModel.getTotalViews()+" Views");

            // The follow button is hidden on the viewer's own card. When no USER_ID is stored, its
            // visibility is left as inflated.
            if (!TextUtils.isEmpty(new SharedPrefUtil(context).getString("USER_ID"))){
                if (new SharedPrefUtil(context).getString("USER_ID").equalsIgnoreCase(String.valueOf(starModel.getUserId()))){
                    holder.btnFollow.setVisibility(View.GONE);
                }else{
                    holder.btnFollow.setVisibility(View.VISIBLE);
                }
            }
            // Only a case-insensitive match of false shows Follow. Any other value, including the
            // empty string optString returns for a missing key, shows Unfollow.
            if (starModels.get(position).getIs_followed().equalsIgnoreCase("false")){
                holder.btnFollow.setText(context.getString(R.string.str_follow));
            }else{
                holder.btnFollow.setText(context.getString(R.string.str_unfollow));
            }

            holder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer id comes from Variables.sharedPreferences under u_id and defaults
                    // to empty. The target is the star's user id as a string, and the third
                    // argument is an empty string.
                    Functions.Call_Api_For_Follow_or_unFollow(getActivity(), Variables.sharedPreferences.getString("u_id", ""),""+starModel.getUserId(),  "", new API_CallBack() {
                        @Override
                        public void OnSuccess(String responce) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(responce);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A reply counts as success only when it parses and its "code" is the
                            // string "200". On success the label is flipped based on its current
                            // text, and the model's is_followed follows it for a later rebind.
                            if (jsonObject != null && jsonObject.optString("code").equals("200")){
                                if (holder.btnFollow.getText().toString().equalsIgnoreCase(context.getString(R.string.str_unfollow))){
                                    holder.btnFollow.setText(getString(R.string.str_follow));
                                    starModel.setIs_followed("false");
                                }else{
                                    holder.btnFollow.setText(getString(R.string.str_unfollow));
                                    starModel.setIs_followed("true");
                                }
                            }else{
                                // Both failure paths write the label's own text back, so the label
                                // and the model stay as they were.
                                holder.btnFollow.setText(holder.btnFollow.getText().toString());
                            }
                        }

                        @Override
                        public void OnFail(String responce) {
                            holder.btnFollow.setText(holder.btnFollow.getText().toString());
                        }

                        @Override
                        public void ArrayData(ArrayList dataList) {

                        }
                    });
                }
            });

            // The profile picture loads only when one is present. Otherwise the image keeps what
            // the layout gave it.
            if(!TextUtils.isEmpty(starModel.getProfilePic())){

                    Picasso.get().load(starModel.getProfilePic()).placeholder(R.drawable.profile_image_placeholder).error(R.drawable.profile_image_placeholder).into(holder.imgUserImage);

            }

            if(!TextUtils.isEmpty(starModel.getGif())){
                // Disk caching is off and the memory cache is skipped, so each bind downloads the
                // gif again. centerCrop fills the thumbnail.
                RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                        .placeholder(context.getResources().getDrawable(R.drawable.image_placeholder));
                Glide.with(context).asGif()
                        .load(starModel.getGif())
                        .skipMemoryCache(true)
                        .apply(requestOptions.centerCrop())
                        .into(holder.imgVideoThumb);
            }

            // The whole card is the tap target for opening the star's profile.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matching ids, with u_id defaulting to 0, mean the viewer tapped their own
                    // card. In that case tab index 4 of MainMenuFragment's tab layout is selected
                    // instead of opening a profile.
                    if (Variables.sharedPreferences.getString("u_id","0").equals(String.valueOf(starModel.getUserId()))) {
                        MainMenuFragment.tabLayout.getTabAt(4).select();
                    } else {
                        // The profile fragment requires a callback, and this one ignores whatever
                        // bundle it receives.
                        Fragment_Callback callback = bundle -> {

                        };
                        Profile_New_F fragment= new Profile_New_F(callback);
                        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                        // Enters from the bottom and leaves to the top, with the reverse pair used
                        // on back.
                        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom,R.anim.out_to_top,R.anim.in_from_top,R.anim.out_from_bottom);
                        Bundle bundle=new Bundle();
                        // The profile gets the user id as a string, along with the name and
                        // picture already held by the model.
                        bundle.putString("user_id", starModel.getUserId()+"");
                        bundle.putString("user_name", starModel.getName());
                        bundle.putString("user_pic", starModel.getProfilePic());
                        fragment.setArguments(bundle);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.MainMenuFragment,fragment).commit();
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
            return position;
        }


        class IndiHolder extends RecyclerView.ViewHolder {
            /**
             * Declared as a SimpleDraweeView, but filled here through Glide.
             */
            SimpleDraweeView imgVideoThumb;
            CircleImageView imgUserImage;
            TextView txtUsername,txtPostView;
            Button btnFollow;
            CardView cardview;

            public IndiHolder(@NonNull View itemView) {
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
     * Ten raw_indi_star items with no binding. The holder reads none of the item's views.
     */
    private class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentHolder> {
        Context context;
        RecentAdapter(Context context){
            this.context = context;
        }

        @Override
        public RecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_indi_star, parent, false);
            return new RecentHolder(view);
        }

        @Override
        public void onBindViewHolder(RecentHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Fixed count; no server data backs these items.
            return 10;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        class RecentHolder extends RecyclerView.ViewHolder {

            public RecentHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Shows each featured video as an animated gif. A tap opens the poster's profile, or selects
     * the own-profile tab when the poster is the viewer.
     */
    private class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.FeaturedHolder> {
        Context context;
        List<IndiStarModel> starModels;

        FeaturedAdapter(Context context, List<IndiStarModel> starModels){
            this.context = context;
            this.starModels = starModels;
        }

        @Override
        public FeaturedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_featured_video, parent, false);
            return new FeaturedHolder(view);
        }

        @Override
        public void onBindViewHolder(FeaturedHolder holder, final int position) {
            final IndiStarModel starModel = starModels.get(position);
            // Without a gif URL, nothing is loaded into the thumbnail.
            if(!TextUtils.isEmpty(starModel.getGifUrl())){
                RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                        .placeholder(context.getResources().getDrawable(R.drawable.image_placeholder));
                Glide.with(context).asGif()
                        .load(starModel.getGifUrl())
                        .skipMemoryCache(true)
                        .apply(requestOptions.centerCrop())
                        .into(holder.imgVideoThumb);
            }
            holder.imgVideoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same own-profile check as the star cards: u_id defaults to 0 and is compared
                    // with the model's user id as a string.
                    if (Variables.sharedPreferences.getString("u_id","0").equals(String.valueOf(starModel.getUserId()))) {
                        MainMenuFragment.tabLayout.getTabAt(4).select();
                    } else {
                        Fragment_Callback callback = bundle -> {

                        };
                        Profile_New_F fragment= new Profile_New_F(callback);
                        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom,R.anim.out_to_top,R.anim.in_from_top,R.anim.out_from_bottom);
                        Bundle bundle=new Bundle();
                        bundle.putString("user_id", starModel.getUserId()+"");
                        bundle.putString("user_name", starModel.getName());
                        // Name and picture are passed as the model holds them. The featured block
                        // in getDiscover set only user id, id and gif URL from the JSON.
                        bundle.putString("user_pic", starModel.getPicture());
                        fragment.setArguments(bundle);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.MainMenuFragment,fragment).commit();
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
            return position;
        }


        class FeaturedHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView imgVideoThumb;
            public FeaturedHolder(@NonNull View itemView) {
                super(itemView);
                imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
            }
        }
    }

    /**
     * Binds one hashtag per cell of the three-column grid, with no click handling.
     */
    private class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingHolder> {
        Context context;
        List<IndiStarModel> starModels;
        TrendingAdapter(Context context, List<IndiStarModel> models){
            this.context = context;
            this.starModels = models;
        }

        @Override
        public TrendingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_trending, parent, false);
            return new TrendingHolder(view);
        }

        @Override
        public void onBindViewHolder(TrendingHolder holder, int position) {
            // Text only; getDiscover keeps the grid holding these cells hidden.
            holder.txtHashTag.setText(starModels.get(position).getHashtag());
        }

        @Override
        public int getItemCount() {
            return starModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        class TrendingHolder extends RecyclerView.ViewHolder {
            TextView txtHashTag;
            public TrendingHolder(@NonNull View itemView) {
                super(itemView);
                txtHashTag = itemView.findViewById(R.id.txtHashTag);
            }
        }
    }

    /**
     * One round thumbnail and name per category. A tap starts CategoriesAndTrendingListActivity
     * with type category.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
        Context context;
        List<IndiStarModel> starModels;

        CategoryAdapter(Context context, List<IndiStarModel> models){
            this.context = context;
            this.starModels = models;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_category, parent, false);
            return new CategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            IndiStarModel categoryModel = starModels.get(position);
            holder.txtCategoryName.setText(categoryModel.getName());
            // An empty picture skips the load, leaving the layout's image in place.
            if (!TextUtils.isEmpty(categoryModel.getPicture())){
                Picasso.get().load(categoryModel.getPicture()).placeholder(R.drawable.profile_image_placeholder).error(R.drawable.profile_image_placeholder).into(holder.category_thumbnail);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is sent as an int and the title as the category name. The hashtag
                    // rows in setChipHashTags send the same keys with type hash.
                    startActivity(new Intent(context,CategoriesAndTrendingListActivity.class)
                            .putExtra("id",categoryModel.getId())
                            .putExtra("type","category")
                            .putExtra("title",categoryModel.getName()));
                }
            });

        }

        @Override
        public int getItemCount() {
            return starModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class CategoryHolder extends RecyclerView.ViewHolder {
            CircleImageView category_thumbnail;
            TextView txtCategoryName;
            public CategoryHolder(@NonNull View itemView) {
                super(itemView);
                category_thumbnail = itemView.findViewById(R.id.category_thumbnail);
                txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
            }
        }
    }

    /**
     * Appends one chip per item to chipHashTags without clearing it first, so calling it twice
     * gives every chip twice. Each chip comes from raw_trending, with the root treated as a Chip
     * and its text set to the item's hashtag.
     */
    public void setCategoryChips(List<IndiStarModel> chipItemList) {
        for(int i=0; i<chipItemList.size(); i++) {
            String category = chipItemList.get(i).getHashtag();
            Chip chip = (Chip) getLayoutInflater().inflate(R.layout.raw_trending, null, false);
            chip.setText(category);
            // 10 dp is converted to pixels and truncated; for example, at a density of 2.75 it is
            // 27.5, which becomes 27 px on each side.
            int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            chip.setPadding(paddingDp, 0, paddingDp, 0);
            // The listener is empty, so checking a chip changes nothing beyond the chip's own
            // state.
            chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            chipHashTags.addView(chip);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case replaces the MainMenuFragment container and adds the change to the back stack.
        // Any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.see_all_contests:
                Contest_F contest_f = new Contest_F();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.MainMenuFragment, contest_f).commit();
                break;

            case R.id.see_all_indi_star:
                All_Indi_Star_New indi_star_new = new All_Indi_Star_New();
                FragmentTransaction indiStarTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                indiStarTransaction.addToBackStack(null);
                indiStarTransaction.replace(R.id.MainMenuFragment, indi_star_new).commit();
                break;

            case R.id.search_layout:
                Search_Main_New_F search_main_new_f = new Search_Main_New_F();
                FragmentTransaction searchTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                searchTransaction.addToBackStack(null);
                searchTransaction.replace(R.id.MainMenuFragment, search_main_new_f).commit();
                break;
        }
    }

    /**
     * Clearing first stops repeated resumes from stacking duplicate tags. Each item inflates a
     * raw_trending row whose root is cast to LinearLayout. The try around each item means a
     * failing row is logged and skipped, while the rest still appear.
     */
    public void setChipHashTags(List<IndiStarModel> chipItemList) {
        hashTagFlowLayout.removeAllViews();
        for(int i=0; i<chipItemList.size(); i++) {
            try {
                final String category = chipItemList.get(i).getHashtag();
                // Held in final locals so each row's click handler opens its own tag's id and
                // text.
                final int id = chipItemList.get(i).getId();
                View view = (LinearLayout) getLayoutInflater().inflate(R.layout.raw_trending, null, false);
                TextView txtHashTag = view.findViewById(R.id.txtHashTag);
                txtHashTag.setText(category);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context,CategoriesAndTrendingListActivity.class)
                                .putExtra("id",id)
                                .putExtra("type","hash")
                                .putExtra("title",category));
                    }
                });
                // Rows are added in list order, and FlowLayout wraps them onto new lines as width
                // runs out.
                hashTagFlowLayout.addView(view);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
