/*
 * Shows the videos of the currently opened contest as a three-column grid of animated previews,
 * and tapping one opens the video player. Nothing is fetched here: the adapter reads the static
 * allVideos list held by Contest_Details_F, so that list must be filled before onActivityCreated
 * runs. onCreate keeps the host activity as context, onCreateView inflates the layout and finds
 * the grid, and onActivityCreated configures the grid and attaches the adapter. The contest id
 * sent to the player also comes from a static field of Contest_Details_F.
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

public class AllFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private AnimatedRecyclerView recycleContest;
    private EarningAdapter earningAdapter;
    /**
     * Host activity captured in onCreate and used for the layout manager, the adapter and Glide;
     * it is null until onCreate runs.
     */
    private Context context;

    public AllFragment() {
    }

    /**
     * Factory used by ContestDetailsPagerAdapter; it stores the 1-based tab number under
     * ARG_SECTION_NUMBER, so the second tab stores 2.
     */
    public static AllFragment newInstance(int index) {
        AllFragment fragment = new AllFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            getArguments().getInt(ARG_SECTION_NUMBER);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ongoing, container, false);
        recycleContest = root.findViewById(R.id.recycleContest);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Three cells per row, so 7 videos are laid out as rows of 3, 3 and 1.
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(context, 3);
        recycleContest.setHasFixedSize(true);
        recycleContest.setLayoutManager(mLayoutManager1);
        recycleContest.setItemAnimator(new DefaultItemAnimator());


        // The adapter keeps a reference to the shared static list, not a copy, so later changes to
        // that list appear only after a notify call on this adapter.
        earningAdapter = new EarningAdapter(context,Contest_Details_F.allVideos);
        recycleContest.setAdapter(earningAdapter);

        earningAdapter.notifyDataSetChanged();
        // Starts the layout animation of the AnimatedRecyclerView for the items just attached.
        recycleContest.scheduleLayoutAnimation();
    }


    /**
     * Binds one grid cell per entry of the list it was given, and its item count is that list's
     * size.
     */
    private class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.EarningHolder> {

        Context context;
        List<ContestDetailModel.Data.AllVideo> allVideos;


        EarningAdapter(Context context, List<ContestDetailModel.Data.AllVideo> allVideos) {
            this.context = context;
            this.allVideos=allVideos;
        }

        @Override
        public EarningHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_vertical_layout,
                    parent, false);
            return new EarningHolder(view);
        }

        @Override
        public void onBindViewHolder(EarningHolder holder, final int position) {

            try {
                // Disk caching is off and the GIF also skips the memory cache, so every bind
                // downloads again; the placeholder shows until the static thumbnail or the GIF
                // arrives.
                RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                        .placeholder(context.getResources().getDrawable(R.drawable.image_placeholder));
                // raw type so the static thumbnail can accompany the GIF request
                ((RequestBuilder) Glide.with(context)
                        .asGif()
                        .load(allVideos.get(position).getGifUrl())
                        .skipMemoryCache(true))
                        .thumbnail(
                                Glide.with(context).load(allVideos.get(position).getThumbUrl())
                        )
                        .apply(requestOptions.centerCrop())
                        .into(holder.img_thumb);
            } catch (Resources.NotFoundException e) {
                // Only a missing placeholder drawable is caught, and in that case the image view
                // is left as it was.
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            return allVideos.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder made for one
            // position is never reused for another.
            return position;
        }

        class EarningHolder extends RecyclerView.ViewHolder {

            ImageView img_thumb;

            EarningHolder(View itemView) {
                super(itemView);

                img_thumb = (ImageView) itemView.findViewById(R.id.video_thumbnail);

                img_thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, WatchVideos_F.class);
                        // getLayoutPosition is read at tap time, so the id belongs to the item
                        // this holder currently shows; it is sent as a string.
                        intent.putExtra("video_id", String.valueOf(allVideos.get(getLayoutPosition()).getVideoId()));
                        intent.putExtra("type", "contest");
                        // The player gets the fixed type "contest" and the contest id read from
                        // the static field at the moment of the tap.
                        intent.putExtra("contest_id", Contest_Details_F.contestid);
                        // This is the fragment's startActivity, so it works only while the
                        // fragment is attached to its activity.
                        startActivity(intent);

                    }
                });
            }


        }
    }
}
