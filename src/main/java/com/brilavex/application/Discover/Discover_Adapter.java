package com.brilavex.application.Discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Home.Home_Get_Set;

import java.util.ArrayList;

public class Discover_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Discover_Get_Set> datalist;
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ArrayList<Home_Get_Set> arrayList, int position);
    }

    public Discover_Adapter(Context context, ArrayList<Discover_Get_Set> datalist, OnItemClickListener listener) {
        this.context = context;
        this.datalist = datalist;
        this.listener = listener;
    }

    // filled in its own issue
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
