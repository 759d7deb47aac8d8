/*
 * Shows a back button and a vertical list of 50 participant rows, each labelled only with its
 * rank. onCreateView inflates the layout and finds the list view, and onActivityCreated then
 * attaches the layout manager and the inner adapter, so the view must exist before that step runs.
 * The adapter holds no data: the row count is fixed and each row's text is derived from its
 * position.
 */
package com.brilavex.application.Discover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.R;

import java.util.Objects;

public class ParticioantsFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    private Context context;

    private RecyclerView recycleList;
    private ContestAdapter contestAdapter;

    public ParticioantsFragment() {
    }

    /**
     * Puts the section number into the arguments bundle under ARG_SECTION_NUMBER, which the
     * framework keeps when it recreates the fragment.
     */
    public static ParticioantsFragment newInstance(int sectionNumber) {
        ParticioantsFragment fragment = new ParticioantsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept here because onActivityCreated builds the layout manager and the adapter from this
        // context.
        context = getActivity();

        if (getArguments() != null) {
            getArguments().getInt(ARG_SECTION_NUMBER);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_participate, container, false);

        // Hands the back arrow to the host activity's back handling; requireNonNull throws if the
        // fragment has no activity when clicked.
        rootView.findViewById(R.id.Goback).setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());

        recycleList = rootView.findViewById(R.id.recycleParticipate);


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so recycleList has already been found.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleList.setHasFixedSize(true);
        recycleList.setLayoutManager(manager);
        recycleList.setItemAnimator(new DefaultItemAnimator());
        recycleList.setNestedScrollingEnabled(false);
        contestAdapter = new ContestAdapter(context);
        recycleList.setAdapter(contestAdapter);
        contestAdapter.notifyDataSetChanged();

    }


    private class ContestAdapter extends RecyclerView.Adapter<ContestAdapter.ContestHolder> {

        Context context;

        ContestAdapter(Context mContext) {
            context = mContext;
        }

        @NonNull
        @Override
        public ContestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_participant, parent, false);
            return new ContestHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ContestHolder holder, int position) {

            // Ranks are one-based: position 0 shows "1" and position 49 shows "50". Appending ""
            // makes a String, so setText does not treat the int as a resource id.
            holder.txtRank.setText((position+1) + "");

        }

        @Override
        public int getItemCount() {
            // Fixed count, so the list always has exactly 50 rows, numbered 1 to 50.
            return 50;
        }

        @Override
        public int getItemViewType(int position) {
            // Gives each position its own view type, so a recycled holder is only reused for the
            // same position.
            return position;
        }

        class ContestHolder extends RecyclerView.ViewHolder {

            TextView txtRank, txtCoins;

            ContestHolder(View view) {
                super(view);

                txtRank = view.findViewById(R.id.txtRank);

            }
        }

    }


}
