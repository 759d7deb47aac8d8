/*
 * Shows the earning options held in the static list Indi_Coin_F.earnModels as a two-column grid,
 * and opens a referral screen when the option named "Refer a Friend" is tapped. The RecyclerView
 * is found in onCreateView but is only configured and given an adapter in onActivityCreated. The
 * adapter holds no data of its own: it reads the static list each time it counts or binds, so that
 * list must be filled before this grid is shown. The tapped row's name goes to ReferFriendFragment
 * as its "title" argument, and that fragment replaces the MainMenuFragment container through a
 * transaction added to the back stack.
 */
package com.brilavex.application.coin.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.R;
import com.brilavex.application.coin.Indi_Coin_F;

public class EarningFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private EarningAdapter earningAdapter;
    private RecyclerView recycleList;
    private Context context;

    public EarningFragment() {
    }
    /**
     * Factory that puts the section number into the argument bundle under "section_number" before
     * the system attaches the fragment.
     */
    public static EarningFragment newInstance(int sectionNumber) {
        EarningFragment fragment = new EarningFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is kept as the context that is later passed to the grid layout
        // manager and to the adapter.
        this.context = getActivity();
        if (getArguments() != null) {
            getArguments().getInt(ARG_SECTION_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_indi_coins, container, false);
        recycleList=layout.findViewById(R.id.recycleList);

        return layout;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Two spans per row: for example, five options give three rows, and the last row holds a
        // single cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recycleList.setHasFixedSize(true);
        recycleList.setLayoutManager(gridLayoutManager);
        recycleList.setItemAnimator(new DefaultItemAnimator());
        // Turns off nested scrolling so the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        recycleList.setNestedScrollingEnabled(false);
        earningAdapter=null;
        recycleList.setAdapter(null);
        // A new adapter is built each time the activity is created; since it reads
        // Indi_Coin_F.earnModels directly, it shows whatever that list holds at bind time.
        earningAdapter = new EarningAdapter(context);
        recycleList.setAdapter(earningAdapter);
        earningAdapter.notifyDataSetChanged();
    }

    private class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.EarningHolder> {

        Context context;
        EarningAdapter(Context context) {
            this.context = context;
        }
        @NonNull
        @Override
        public EarningAdapter.EarningHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView= LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.raw_coins_earn_erning,viewGroup,false);
            return new EarningHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final EarningHolder earningHolder, final int i) {
            earningHolder.txtTitle.setText(Indi_Coin_F.earnModels.get(i).getName());
            earningHolder.txtCoins.setText(Indi_Coin_F.earnModels.get(i).getCoin());

            earningHolder.ll_earning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row reacts to a tap only when its name matches "Refer a Friend", compared
                    // without regard to case; a tap on any other row does nothing. The index i is
                    // the position captured when the row was bound.
                    if(Indi_Coin_F.earnModels.get(i).getName().equalsIgnoreCase("Refer a Friend")) {
                        ReferFriendFragment myFragment = new ReferFriendFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // The first pair of animations plays when the referral screen slides in
                        // from the right, and the second pair plays in reverse when the back stack
                        // is popped.
                        ft.setCustomAnimations(R.anim.in_from_right,R.anim.out_to_left,R.anim.in_from_left,R.anim.out_to_right );
                        Bundle bundle = new Bundle();
                        bundle.putString("title",Indi_Coin_F.earnModels.get(i).getName());
                        myFragment.setArguments(bundle);
                        // The back-stack entry lets the back button bring this grid back after the
                        // referral screen replaces it.
                        ft.addToBackStack(null);
                        ft.replace(R.id.MainMenuFragment, myFragment).commit();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count is read from the static list on every call, so a change to that list shows
            // after the adapter is notified.
            return Indi_Coin_F.earnModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder inflated for one row is reused only
            // for that same row.
            return position;
        }

        class EarningHolder extends RecyclerView.ViewHolder {
            TextView txtTitle;
            TextView txtCoins;
            LinearLayout ll_earning;
            EarningHolder(@NonNull View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtCoins=itemView.findViewById(R.id.txtCoins);
                ll_earning=itemView.findViewById(R.id.ll_earning);
            }
        }
    }
}
