/*
 * Two-level list: each outer row is a Discover_Get_Set section that shows its title above a
 * horizontal RecyclerView, whose adapter comes from row_adapter. Horizontal_Adapter binds each
 * Home_Get_Set as an animated GIF thumbnail. On a tap it hands the section's whole list and the
 * tapped index to the OnItemClickListener, so the receiver can page through the neighbouring
 * videos. Subclasses change the inner strip by overriding row_adapter; the inner adapters share
 * the outer context and listener.
 */
package com.brilavex.application.Discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brilavex.application.Home.Home_Get_Set;
import com.brilavex.application.R;

import java.util.ArrayList;

/**
 * One row per discover section: its title and a horizontal strip of video thumbnails. A tap on a
 * thumbnail reports the section's whole list and the tapped index.
 */
public class Discover_Adapter extends RecyclerView.Adapter<Discover_Adapter.CustomViewHolder> {

    Context context;
    ArrayList<Discover_Get_Set> datalist;
    OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * arrayList is the tapped section's own list, the same object the strip binds, and
         * position indexes into it.
         */
        void onItemClick(ArrayList<Home_Get_Set> arrayList, int position);
    }

    public Discover_Adapter(Context context, ArrayList<Discover_Get_Set> datalist, OnItemClickListener listener) {
        this.context = context;
        this.datalist = datalist;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_layout, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        Discover_Get_Set item = datalist.get(position);
        holder.title.setText(item.title);
        // A new inner adapter is built on every bind, because a recycled row may now be showing a
        // different section.
        holder.horizontal_reycler.setAdapter(row_adapter(item.arrayList));
    }

    /**
     * Hook for subclasses: Discover_Adapter_New overrides it to show creators instead of
     * thumbnails, while the outer rows stay the same.
     */
    RecyclerView.Adapter<?> row_adapter(ArrayList<Home_Get_Set> list) {
        return new Horizontal_Adapter(list);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView horizontal_reycler;

        CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            horizontal_reycler = itemView.findViewById(R.id.horizontal_recylerview);
            // The horizontal layout manager is set once per holder; a rebind only swaps the
            // adapter.
            horizontal_reycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    class Horizontal_Adapter extends RecyclerView.Adapter<Horizontal_Adapter.ThumbViewHolder> {

        ArrayList<Home_Get_Set> videos;

        Horizontal_Adapter(ArrayList<Home_Get_Set> videos) {
            this.videos = videos;
        }

        @NonNull
        @Override
        public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_vertical_layout, parent, false);
            return new ThumbViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbViewHolder holder, int position) {
            Home_Get_Set video = videos.get(position);
            // asGif decodes the gif URL as an animation, and DiskCacheStrategy.NONE keeps it out
            // of Glide's disk cache, so each new load fetches it again.
            Glide.with(context).asGif().load(video.gif)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.image_placeholder).centerCrop())
                    .into(holder.video_thumbnail);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        class ThumbViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView video_thumbnail;

            ThumbViewHolder(@NonNull View itemView) {
                super(itemView);
                video_thumbnail = itemView.findViewById(R.id.video_thumbnail);
                // The position is read at click time, so it follows any moves since binding;
                // during a removal it can be RecyclerView.NO_POSITION (-1).
                itemView.setOnClickListener(v -> listener.onItemClick(videos, getAdapterPosition()));
            }
        }
    }
}
