/*
 * Shows a three-column grid of videos for either a hashtag or a category, chosen by the "type",
 * "title" and "id" intent extras. onCreate attaches an empty adapter first and then starts one of
 * two requests; each posts a JSON body through ApiRequest.Call_Api, parses the reply with Gson
 * into CategoriesAndHashTagDataListModel and, on code 200, swaps in a new adapter and fills the
 * video count and header. Tapping a thumbnail opens WatchVideos_F with the video id and the source
 * type and id. A second adapter binds Home_Get_Set items and sends the whole list and the tapped
 * index to WatchVideos_F.
 */
package com.brilavex.application.Discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.brilavex.application.Home.Home_Get_Set;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.WatchVideos.WatchVideos_F;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesAndTrendingListActivity extends AppCompatActivity {
    /**
     * Read from the "type" extra; only "hash", in any letter case, selects the hashtag flow, and
     * the thumbnail click handler checks it again to choose which extras to send.
     */
    String type;
    /**
     * Hashtag or category id from the "id" extra, 0 when the extra is absent; it goes into the
     * request body and is passed on as a string when a video is opened.
     */
    int id;
    /**
     * Starts as an empty list for the first adapter; a successful response reassigns this field to
     * the server's list, and the first adapter keeps pointing at the old empty list.
     */
    List<CategoriesAndHashTagDataListModel.VideoDataCatAndHash> listCategoryAndTrending;
    RecyclerView rvCategoriesAndTrending;
    private CircleImageView ivCatHash;
    private TextView tvCatHash;
    TextView txtTotalVideo;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories_and_trending_list_activity);
         String  title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        id = getIntent().getIntExtra("id",0);
        // Both header texts show the same title; any exception here is swallowed so the rest of
        // setup still runs.
        try {
            TextView title_txt = (TextView) findViewById(R.id.title_txt);
            title_txt.setText(title);
            TextView txtCategoryHash = (TextView) findViewById(R.id.txtCategoryHashName);
            txtCategoryHash.setText(title);
        } catch(Exception e){ }
        txtTotalVideo = findViewById(R.id.txtTotalVideo);
        ivCatHash=findViewById(R.id.ivCatHash);
        tvCatHash=findViewById(R.id.tvCatHash);
        listCategoryAndTrending = new ArrayList<>();
        rvCategoriesAndTrending =findViewById(R.id.rvCategoriesAndTrending);
        // An empty adapter is attached at once so the grid exists before the request answers; when
        // data arrives it is replaced rather than updated.
        CategoryAndTrendingAdapter categoryAndTrendingAdapter = new CategoryAndTrendingAdapter(CategoriesAndTrendingListActivity.this, listCategoryAndTrending);
        rvCategoriesAndTrending.setLayoutManager(new GridLayoutManager(CategoriesAndTrendingListActivity.this,3));
        rvCategoriesAndTrending.setAdapter(categoryAndTrendingAdapter);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A null or empty type, or any value other than "hash", falls through to the category
        // flow; the hashtag flow shows the text header and hides the image, and the category flow
        // does the reverse.
        if(!TextUtils.isEmpty(type)&&type.equalsIgnoreCase("hash")){
            tvCatHash.setVisibility(View.VISIBLE);
            ivCatHash.setVisibility(View.GONE);
            getHashTagVideoList();
        }else{
            tvCatHash.setVisibility(View.GONE);
            ivCatHash.setVisibility(View.VISIBLE);
            getCategoryVideoList();
        }
    }

    @SuppressLint("SetTextI18n")
    private void getHashTagVideoList(){
        // Request body: device token from shared preferences, language fixed to "1", the id, and
        // one page with skip 0 and limit 100. A JSONException is only logged, and the request
        // still goes out with whatever keys were added before it.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token",new SharedPrefUtil(CategoriesAndTrendingListActivity.this).getString("DEVICE_TOKEN"));
            parameters.put("language_id","1");
            parameters.put("hashtag_id",id);
            parameters.put("skip","0");
            parameters.put("limit","100");
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The callback parses with Gson; a code other than 200, or any exception from parsing or
        // from a missing data object, leaves the screen as it was.
        ApiRequest.Call_Api(CategoriesAndTrendingListActivity.this, "https://api.videoapp.example/development/hashtagDetail", parameters, response -> {
            try {
                CategoriesAndHashTagDataListModel categoriesAndHashTagDataListModel = new Gson().fromJson(response,CategoriesAndHashTagDataListModel.class);
                if(categoriesAndHashTagDataListModel.getCode()==200){
                    listCategoryAndTrending = categoriesAndHashTagDataListModel.getData().getVideos();
                    // A null or empty video list keeps the initial empty adapter, so the grid
                    // stays blank; otherwise a fresh adapter and grid layout replace the old ones.
                    if(listCategoryAndTrending!=null&&listCategoryAndTrending.size()>0){
                        CategoryAndTrendingAdapter categoryAndTrendingAdapter = new CategoryAndTrendingAdapter(CategoriesAndTrendingListActivity.this, listCategoryAndTrending);
                        rvCategoriesAndTrending.setLayoutManager(new GridLayoutManager(CategoriesAndTrendingListActivity.this,3));
                        rvCategoriesAndTrending.setAdapter(categoryAndTrendingAdapter);
                    }
                    try {
                        // The hashtag count comes from the server's total_video field, not from
                        // the list size; if the hashtag object is missing, the exception path
                        // shows "0 Videos".
                        txtTotalVideo.setText(categoriesAndHashTagDataListModel.getData().getHastag().total_video+" Videos");
                    }catch (Exception e){
                        txtTotalVideo.setText("0 Videos");
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void getCategoryVideoList(){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token",new SharedPrefUtil(CategoriesAndTrendingListActivity.this).getString("DEVICE_TOKEN"));
            parameters.put("language_id","1");
            parameters.put("category_id",id);
            parameters.put("skip","0");
            parameters.put("limit","100");
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Same request shape as the hashtag call, but it sends category_id and calls the category
        // endpoint.
        ApiRequest.Call_Api(this, "https://api.videoapp.example/development/categoryDetail", parameters, response -> {
            try {
                CategoriesAndHashTagDataListModel categoriesAndHashTagDataListModel = new Gson().fromJson(response,CategoriesAndHashTagDataListModel.class);
                if(categoriesAndHashTagDataListModel.getCode()==200){
                    listCategoryAndTrending = categoriesAndHashTagDataListModel.getData().getVideos();
                    if(listCategoryAndTrending!=null&&listCategoryAndTrending.size()>0){
                        CategoryAndTrendingAdapter categoryAndTrendingAdapter = new CategoryAndTrendingAdapter(CategoriesAndTrendingListActivity.this, listCategoryAndTrending);
                        rvCategoriesAndTrending.setLayoutManager(new GridLayoutManager(CategoriesAndTrendingListActivity.this,3));
                        rvCategoriesAndTrending.setAdapter(categoryAndTrendingAdapter);
                    }
                    try {
                        // Here the count is the size of the returned list, so it counts only the
                        // videos in this one page; a null list throws and the catch shows "0
                        // Videos".
                        if(categoriesAndHashTagDataListModel.getData().getVideos().size()==0){
                            txtTotalVideo.setText("0 Videos");
                        }else {
                            txtTotalVideo.setText(categoriesAndHashTagDataListModel.getData().getVideos().size()+" Videos");
                        }
                    }catch (Exception e){
                        txtTotalVideo.setText("0 Videos");
                        e.printStackTrace();
                    }
                    try {
                        // The category picture loads through Picasso with the placeholder shown
                        // while loading and on error; an empty picture URL, or a missing category
                        // object caught below, sets the placeholder directly.
                        if(!TextUtils.isEmpty(categoriesAndHashTagDataListModel.getData().getCategory().getPicture())){
                            Picasso.get().load(categoriesAndHashTagDataListModel.getData().getCategory().getPicture()).placeholder(R.drawable.profile_image_placeholder).error(R.drawable.profile_image_placeholder).into(ivCatHash);
                        }else {
                            ivCatHash.setImageDrawable(getResources().getDrawable(R.drawable.profile_image_placeholder));
                        }
                    }catch (Exception e){
                        ivCatHash.setImageDrawable(getResources().getDrawable(R.drawable.profile_image_placeholder));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }
    /**
     * Binds one VideoDataCatAndHash per grid cell from the list it was constructed with; later
     * reassignments of the activity's field do not reach it.
     */
    private class  CategoryAndTrendingAdapter extends RecyclerView.Adapter<CategoryAndTrendingAdapter.CategoryAndTrendingHolder>{
        Context context;
        List<CategoriesAndHashTagDataListModel.VideoDataCatAndHash> videos;
        CategoryAndTrendingAdapter(Context context, List<CategoriesAndHashTagDataListModel.VideoDataCatAndHash> videos){
            this.context=context;
            this.videos=videos;
        }

        @NonNull
        @Override
        public CategoryAndTrendingAdapter.CategoryAndTrendingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_categories_and_trending_list,parent,false);
            return new CategoryAndTrendingHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CategoryAndTrendingAdapter.CategoryAndTrendingHolder holder, int position) {
            CategoriesAndHashTagDataListModel.VideoDataCatAndHash video=videos.get(position);
            holder.txtUsername.setText(video.getName());
            // Description and likes are set inside a try, so a failure in either still lets the
            // images below load.
            try {
                holder.txtdesc.setText(video.getVideo_desc());
                holder.txtPostView.setText(video.getTotal_likes());
            }catch (Exception e){
            }
            // Images are requested only for non-empty URLs; the GIF bypasses both memory and disk
            // cache and is centre-cropped over a placeholder.
            if(!TextUtils.isEmpty(video.getProfile_pic())) {
                Picasso.get().load(video.getProfile_pic()).placeholder(R.drawable.profile_image_placeholder).error(R.drawable.profile_image_placeholder).into(holder.imgUserImage);
            }
            if(!TextUtils.isEmpty(video.getGif_url())){
                Glide.with(context).asGif().load(video.getGif_url()).skipMemoryCache(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(holder.imgVideoThumb);
            }
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position reports its own view type, so a holder created for one position is
            // only ever rebound to that same position.
            return position;
        }

        class CategoryAndTrendingHolder extends RecyclerView.ViewHolder{
            SimpleDraweeView imgVideoThumb;
            CircleImageView imgUserImage;
            TextView txtUsername,txtPostView,txtCategoryHashName,txtdesc;

            @SuppressLint("ClickableViewAccessibility")
            CategoryAndTrendingHolder(@NonNull View itemView) {
                super(itemView);
                imgVideoThumb=itemView.findViewById(R.id.imgVideoThumb);
                imgUserImage=itemView.findViewById(R.id.imgUserImage);

                txtUsername=itemView.findViewById(R.id.txtUsername);
                txtPostView=itemView.findViewById(R.id.txtPostView);
                txtCategoryHashName=itemView.findViewById(R.id.txtCategoryHashName);
                txtdesc=itemView.findViewById(R.id.txtdesc);


                imgVideoThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition indexes this adapter's list to find the tapped video.
                        // Hashtag grids send type "hashtag" with hashtag_id, and all others send
                        // "category" with category_id, both as the string form of id.
                        if(!TextUtils.isEmpty(type)&&type.equalsIgnoreCase("hash")){
                            Intent i = new Intent(CategoriesAndTrendingListActivity.this, WatchVideos_F.class);
                            i.putExtra("video_id", videos.get(getLayoutPosition()).video_id);
                            i.putExtra("type", "hashtag");
                            i.putExtra("hashtag_id", String.valueOf(id));
                            startActivity(i);
                        }else {
                            Intent i = new Intent(CategoriesAndTrendingListActivity.this, WatchVideos_F.class);
                            i.putExtra("video_id", videos.get(getLayoutPosition()).video_id);
                            i.putExtra("type", "category");
                            i.putExtra("category_id",String.valueOf(id));
                            startActivity(i);
                        }
                    }
                });
            }
        }
    }
    /**
     * Binds Home_Get_Set items into item_discover_vertical_layout cells, each showing the item's
     * GIF with its still image loaded as a Glide thumbnail request.
     */
    class Horizontal_Adapter extends  RecyclerView.Adapter<Horizontal_Adapter.CustomViewHolder> {

        public  Context  context ;
        ArrayList<Home_Get_Set> datalist;
        public  Horizontal_Adapter (Context  context , ArrayList<Home_Get_Set> datalist) {
            this.context = context ;
            this.datalist = datalist ;

        }
        @NonNull
        @Override
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View   view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_vertical_layout, parent, false);
            CustomViewHolder  customViewHolder = new CustomViewHolder(view);

            return customViewHolder;
        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
            // The holder is kept out of the recycling pool, so its image target stays tied to this
            // item.
            holder.setIsRecyclable(false);
            Home_Get_Set  model = datalist.get(position);

            holder.bind(position,datalist);

            // Any exception thrown while building the request is ignored, and the cell is left
            // without an image.
            try {
                 // raw builder so the GIF request can take a plain drawable thumbnail
                 ((RequestBuilder) Glide.with(context).asGif().load(model.gif).skipMemoryCache(true)).thumbnail(Glide.with(context).load(model.thum)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(holder.video_thumbnail);
            }catch (Exception ignore){}

        }
        class   CustomViewHolder extends  RecyclerView.ViewHolder{

            SimpleDraweeView video_thumbnail;

            public CustomViewHolder(@NonNull View itemView) {
                super(itemView);
                video_thumbnail= itemView.findViewById(R.id.video_thumbnail);


            }
            /**
             * Captures the bound position and the whole list; a tap sends both to WatchVideos_F as
             * "arraylist" and "position", so the player receives every item along with the tapped
             * index.
             */
            public void bind(final int pos, ArrayList<Home_Get_Set> datalist) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CategoriesAndTrendingListActivity.this, WatchVideos_F.class);
                        intent.putExtra("arraylist",datalist);
                        intent.putExtra("position",pos);
                        startActivity(intent);
                    }
                });
            }

        }


    }

}
