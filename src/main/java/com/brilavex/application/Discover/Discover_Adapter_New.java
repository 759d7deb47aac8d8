/*
 * Reuses Discover_Adapter's section rows and replaces only the inner strip: row_adapter returns
 * Stars_Adapter, which shows each Home_Get_Set as a creator with picture, username and view count.
 * Clicks reach the same OnItemClickListener as the base adapter, with the row's list and the
 * index.
 */
package com.brilavex.application.Discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Home.Home_Get_Set;
import com.brilavex.application.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The "Top Stars" row: its title and a horizontal strip of creators (picture, name, views). A tap
 * on a creator reports the row's list and the tapped index.
 */
public class Discover_Adapter_New extends Discover_Adapter {

    public Discover_Adapter_New(Context context, ArrayList<Discover_Get_Set> datalist, OnItemClickListener listener) {
        super(context, datalist, listener);
    }

    @Override
    RecyclerView.Adapter<?> row_adapter(ArrayList<Home_Get_Set> list) {
        // The base onBindViewHolder calls this for every section, so every row of this adapter
        // shows creators, never thumbnails.
        return new Stars_Adapter(list);
    }

    class Stars_Adapter extends RecyclerView.Adapter<Stars_Adapter.StarViewHolder> {

        // null when the creators call returned none
        ArrayList<Home_Get_Set> stars;

        Stars_Adapter(ArrayList<Home_Get_Set> stars) {
            this.stars = stars;
        }

        @NonNull
        @Override
        public StarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_star, parent, false);
            return new StarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StarViewHolder holder, int position) {
            Home_Get_Set star = stars.get(position);
            holder.username_txt.setText(star.username);
            // The count is followed by a space and the str_views string, so views "1200" shows as
            // 1200 and that word.
            holder.views_txt.setText(star.views + " " + context.getString(R.string.str_views));
            if (!TextUtils.isEmpty(star.profile_pic)) {
                // Picasso runs only for a non-empty URL, and the placeholder also serves as the
                // error image when loading fails.
                Picasso.get().load(star.profile_pic).placeholder(R.drawable.profile_image_placeholder)
                        .error(R.drawable.profile_image_placeholder).into(holder.user_image);
            }
        }

        @Override
        public int getItemCount() {
            // The null check lets a section with no creators show as an empty strip.
            return stars == null ? 0 : stars.size();
        }

        class StarViewHolder extends RecyclerView.ViewHolder {
            CircleImageView user_image;
            TextView username_txt, views_txt;

            StarViewHolder(@NonNull View itemView) {
                super(itemView);
                user_image = itemView.findViewById(R.id.user_image);
                username_txt = itemView.findViewById(R.id.username_txt);
                views_txt = itemView.findViewById(R.id.views_txt);
                // Same contract as the base thumbnails: the strip's list and the position read at
                // click time.
                itemView.setOnClickListener(v -> listener.onItemClick(stars, getAdapterPosition()));
            }
        }
    }
}
