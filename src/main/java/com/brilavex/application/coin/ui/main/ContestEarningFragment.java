/*
 * Shows a vertical list of five rows built from the passbook row layout, and every row carries the
 * same fixed message text. Nothing is loaded from the server or from shared data. onCreate keeps
 * the host activity, onCreateView finds the list, and onActivityCreated configures it and attaches
 * the adapter.
 */
package com.brilavex.application.coin.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.R;

public class ContestEarningFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private RecyclerView recycleList;
    private ContestAdapter contestAdapter;

    private Context context;

    public ContestEarningFragment() {
    }

    /**
     * Factory that stores the 1-based tab number under ARG_SECTION_NUMBER.
     */
    public static ContestEarningFragment newInstance(int index) {
        ContestEarningFragment fragment = new ContestEarningFragment();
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
        View root = inflater.inflate(R.layout.fragment_indi_coins, container, false);


        recycleList = root.findViewById(R.id.recycleList);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(context);
        recycleList.setHasFixedSize(true);
        recycleList.setLayoutManager(mLayoutManager1);
        recycleList.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list moves with an enclosing scrolling container.
        recycleList.setNestedScrollingEnabled(false);

        // A new adapter is built each time onActivityCreated runs, so a recreated view gets its
        // own.
        contestAdapter = new ContestAdapter(context);
        recycleList.setAdapter(contestAdapter);

        contestAdapter.notifyDataSetChanged();
    }


    /**
     * Holds no data: the row count and the row text are both fixed in the code.
     */
    private class ContestAdapter extends RecyclerView.Adapter<ContestAdapter.ContestHolder> {

        Context context;


        ContestAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ContestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_contest_pass_book,
                    parent, false);
            return new ContestHolder(view);
        }

        @Override
        public void onBindViewHolder(ContestHolder holder, final int position) {

            // Every row shows the same literal text, whatever its position.
            holder.txtMessage.setText("Indi coins earned for contest on 23rd Sep");

        }

        @Override
        public int getItemCount() {
            // The count is fixed, so the list always has five rows.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so holders are not reused across positions.
            return position;
        }

        class ContestHolder extends RecyclerView.ViewHolder {

            TextView txtCoins, txtMessage;

            ContestHolder(View itemView) {
                super(itemView);
                txtCoins = itemView.findViewById(R.id.txtCoins);
                txtMessage = itemView.findViewById(R.id.txtMessage);
            }


        }
    }
}
