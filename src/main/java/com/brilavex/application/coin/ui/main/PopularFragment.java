/*
 * Shows a contest's popular videos, held in the static list Contest_Details_F.popularVideos, as a
 * three-column grid of animated previews, and opens WatchVideos_F for a tapped video. Each cell
 * loads the video's GIF with Glide and shows its still thumbnail while the GIF loads. The GIF
 * request skips the memory cache and has disk caching turned off. The grid is filled only in
 * onActivityCreated, and only when the static list has entries; with an empty list no adapter is
 * set and nothing is shown. The launched activity receives the video id, the type "contest" and
 * the contest id from Contest_Details_F.contestid.
 */
package com.brilavex.application.coin.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brilavex.application.Discover.Contest_Details_F;
import com.brilavex.application.R;
import com.brilavex.application.WatchVideos.WatchVideos_F;
import com.brilavex.application.models.ContestDetailModel;
import com.mlsdev.animatedrv.AnimatedRecyclerView;

import java.util.List;

public class PopularFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private EarningAdapter earningAdapter;
    private AnimatedRecyclerView recycleContest;
    private Context context;

    public PopularFragment() {

    }

    public static PopularFragment newInstance(int sectionNumber) {
        PopularFragment fragment = new PopularFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        if (getArguments() != null) {
            getArguments().getInt(ARG_SECTION_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the ongoing-contests layout, but uses only its recycleContest list.
        View layout = inflater.inflate(R.layout.fragment_ongoing, container, false);
        recycleContest = (AnimatedRecyclerView) layout.findViewById(R.id.recycleContest);

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Three spans per row: for example, seven videos give three rows, and the last row holds a
        // single cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recycleContest.setHasFixedSize(true);
        recycleContest.setLayoutManager(gridLayoutManager);
        recycleContest.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps a reference to the static list, not a copy, so it shows that list's
        // current contents.
        if (!Contest_Details_F.popularVideos.isEmpty()) {
            earningAdapter = new EarningAdapter(context, Contest_Details_F.popularVideos);
            recycleContest.setAdapter(earningAdapter);
            earningAdapter.notifyDataSetChanged();
            recycleContest.scheduleLayoutAnimation();
        }
    }

    private class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.EarningHolder> {


        Context context;
        List<ContestDetailModel.Data.PopularVideo> popularVideos;

        EarningAdapter(Context context, List<ContestDetailModel.Data.PopularVideo> popularVideos) {
            this.context = context;
            this.popularVideos = popularVideos;
        }

        @NonNull
        @Override
        public EarningAdapter.EarningHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_discover_vertical_layout, viewGroup, false);
            return new EarningHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final EarningHolder earningHolder, final int i) {
            // Because memory caching is skipped and disk caching is off, every bind fetches the
            // GIF again, including when a cell scrolls back into view.
            try {
                // raw builder: the GIF request takes a plain drawable request as its thumbnail
                ((RequestBuilder) Glide.with(context)
                        .asGif().load(popularVideos.get(i).getGifUrl()).skipMemoryCache(true))
                        .thumbnail(Glide.with(context).load(popularVideos.get(i).getThumbUrl()))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder))
                                .centerCrop())
                        .into(earningHolder.img_thumb);
            } catch (Resources.NotFoundException e) {
                // If the placeholder resource cannot be found, getDrawable throws before into is
                // reached, so the error is logged and this cell gets no image instead of crashing
                // the list.
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return popularVideos.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder is reused only for the row it was
            // made for.
            return position;
        }

        class EarningHolder extends RecyclerView.ViewHolder {
            ImageView img_thumb;

            EarningHolder(@NonNull View itemView) {
                super(itemView);
                img_thumb = (ImageView) itemView.findViewById(R.id.video_thumbnail);
                // The listener is set once per holder. It looks up the item by getLayoutPosition
                // at click time, so it opens the video that the cell currently shows.
                img_thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WatchVideos_F.class);
                        intent.putExtra("video_id", String.valueOf(popularVideos.get(getLayoutPosition()).getVideoId()));
                        intent.putExtra("type", "contest");
                        // The contest id is read from the static field when the click happens, not
                        // when the cell is bound.
                        intent.putExtra("contest_id",Contest_Details_F.contestid);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
