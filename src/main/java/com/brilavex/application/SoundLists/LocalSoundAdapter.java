/*
 * Shows a list of MediaFile entries as rows inflated from item_sound_layout, with each file's name
 * in both the title and description text and the favourite button hidden. The adapter keeps the
 * list reference it was given, not a copy, so binding and the item count follow that list's
 * current contents. Clicks on a whole row or on its done button both go to the one listener passed
 * to the constructor, along with the row's layout position.
 */
package com.brilavex.application.SoundLists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilavex.application.R;
import com.brilavex.application.Util.MediaFile;

import java.util.List;

public class LocalSoundAdapter extends RecyclerView.Adapter<LocalSoundAdapter.MyViewHolder> {

    private Context context;
    private List<MediaFile> localSounds ;
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        public void onItemClick(View view , int adapterPosition);
    }

    public LocalSoundAdapter(Context context, List<MediaFile> localSound, OnItemClickListener onItemClickListener){
        this.context = context;
        this.localSounds = localSound;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the row
        // still gets layout params from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sound_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        MediaFile localSound = localSounds.get(i);
        myViewHolder.sound_name.setText(localSound.getName());
        myViewHolder.description_txt.setText(localSound.getName());
        // Hidden on every bind and never made visible again, so recycled rows stay consistent.
        myViewHolder.fav_btn.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return localSounds.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageButton done ;
        ImageButton fav_btn;
        TextView sound_name;
        TextView description_txt;
        SimpleDraweeView sound_image;
        public MyViewHolder(View itemView) {
            super(itemView);
            done = (ImageButton) itemView.findViewById(R.id.done);
            fav_btn = (ImageButton) itemView.findViewById(R.id.fav_btn);
            sound_name =(TextView) itemView.findViewById(R.id.sound_name);
            description_txt =(TextView) itemView.findViewById(R.id.description_txt);
            sound_image = itemView.findViewById(R.id.sound_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position can differ from the adapter position while a data change
                    // is still waiting for layout.
                    onItemClickListener.onItemClick(view , getLayoutPosition());
                }
            });
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view , getLayoutPosition());
                }
            });
        }
    }
}
