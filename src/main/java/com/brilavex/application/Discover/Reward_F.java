/*
 * Shows a contest amount and a two-column grid of reward cards, each with a name, winner count,
 * price and image. onActivityCreated reads the "amount" string and the serialized "reward" list
 * from the fragment arguments, so the caller must supply both. onCreateView must already have
 * found the views that step fills. The list is stored in a static field and also passed to the
 * inner adapter, which binds one reward per cell and loads its image through Picasso with a
 * placeholder.
 */
package com.brilavex.application.Discover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.R;
import com.brilavex.application.models.ContestDetailModel;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

public class Reward_F extends RootFragment {


    private Context context;

    String amount;
    /**
     * Static, so the list read by the most recent instance is shared by all instances and outlives
     * the fragment.
     */
    public static List<ContestDetailModel.Data.Reward> rewards;

    private AnimatedRecyclerView recycleContest;
    private EarningAdapter earningAdapter;
    TextView txt_amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reward, container, false);

        rootView.findViewById(R.id.Goback).setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());

        recycleContest = rootView.findViewById(R.id.recycleContest);

        txt_amount = rootView.findViewById(R.id.txt_amount);

        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments() is dereferenced without a check, so the fragment must be created with
        // arguments set.
        amount = bundle.getString("amount");
        // Unchecked cast: the "reward" entry must be a Serializable List of Reward.
        // getSerializable returns null if the key is absent.
        rewards = (List<ContestDetailModel.Data.Reward>) bundle.getSerializable("reward");

        // Prefixes the currency symbol string resource, so amount "500" displays as that symbol
        // followed by " 500".
        txt_amount.setText(getString(R.string.rupee)+" "+amount);

        // Two columns: rewards at positions 0 and 1 share the first row, and positions 2 and 3
        // share the second.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recycleContest.setHasFixedSize(true);
        recycleContest.setLayoutManager(manager);
        recycleContest.setItemAnimator(new DefaultItemAnimator());
        recycleContest.setNestedScrollingEnabled(false);
        earningAdapter = new EarningAdapter(context, rewards);
        recycleContest.setAdapter(earningAdapter);
        earningAdapter.notifyDataSetChanged();
        // Called after the adapter is set, so the layout animation plays over the first populated
        // layout.
        recycleContest.scheduleLayoutAnimation();

    }


    /**
     * Binds one reward per grid cell. It holds the same list object it was given, without copying
     * it.
     */
    private class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.EarningHolder> {

        Context context;
        List<ContestDetailModel.Data.Reward> rewards;

        EarningAdapter(Context mContext, List<ContestDetailModel.Data.Reward> rewards) {
            context = mContext;
            this.rewards = rewards;
        }

        @NonNull
        @Override
        public EarningHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_reward, parent, false);
            return new EarningHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final EarningHolder holder, int position) {

            // A reward named "Gold" with 3 winners reads "Gold (3 nos)".
            holder.txt_name.setText(rewards.get(position).getName() + " ("+rewards.get(position).getNoOfWinner()+" nos)");

            holder.txt_amount.setText(getString(R.string.rupee)+" "+ rewards.get(position).getPriceAmount());

            // An exception thrown while building the Picasso request is only printed, and the cell
            // keeps its current image. Load failures reported later show the placeholder through
            // error().
            try {
                Picasso.get()
                        .load(rewards.get(position).getPriceImage())
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .into(holder.image_thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // The count follows the list passed in, so later changes to that list need a notify
            // call to appear.
            return rewards.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, so holders are reused only for the same reward index.
            return position;
        }

        class EarningHolder extends RecyclerView.ViewHolder {

            TextView txt_name;
            TextView txt_amount;
            ImageView image_thumb;

            EarningHolder(@NonNull View view) {
                super(view);

                txt_name = view.findViewById(R.id.txt_name);
                txt_amount = view.findViewById(R.id.txt_amount);
                image_thumb = view.findViewById(R.id.image_thumb);

            }
        }

    }

}
