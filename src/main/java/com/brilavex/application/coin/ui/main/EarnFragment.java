/*
 * Shows the ways to earn coins as a two-column grid, with a name and a coin value in each cell.
 * Entries come from the static Indi_Coin_F.earningModel list, which the adapter reads on every
 * count and bind, so it must be filled before the grid is laid out. onCreate keeps the host
 * activity, onCreateView finds the list, and onActivityCreated configures the grid and attaches a
 * new adapter.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.R;
import com.brilavex.application.coin.Indi_Coin_F;

public class EarnFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private RecyclerView recycleList;
    private   EarnAdapter earnAdapter;

    private Context context;

    public EarnFragment() {
    }

    /**
     * Factory used by CoinPagerAdapter; it stores the 1-based tab number under ARG_SECTION_NUMBER.
     */
    public static EarnFragment newInstance(int index) {
        EarnFragment fragment = new EarnFragment();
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

        // Two cells per row, so 5 entries are laid out as rows of 2, 2 and 1.
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(context,2);
        recycleList.setHasFixedSize(true);
        recycleList.setLayoutManager(mLayoutManager1);
        recycleList.setItemAnimator(new DefaultItemAnimator());
        recycleList.setNestedScrollingEnabled(false);
         earnAdapter=null;
        // The old adapter is detached before the new one is attached, so a recreated view starts
        // from a fresh adapter.
        recycleList.setAdapter(null);
        earnAdapter = new EarnAdapter(context);
        recycleList.setAdapter(earnAdapter);

        earnAdapter.notifyDataSetChanged();
    }


    /**
     * Reads Indi_Coin_F.earningModel directly, so it holds no data of its own.
     */
    private class EarnAdapter extends RecyclerView.Adapter<EarnAdapter.EarnHolder> {

        Context context;


        EarnAdapter(Context context) {
            this.context = context;
        }

        @Override
        public EarnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_coins_earn_erning,
                    parent, false);
            return new EarnHolder(view);
        }

        @Override
        public void onBindViewHolder(EarnHolder holder, final int position) {

            // Title and coin value come from the same entry, at the position being bound.
            holder.txtTitle.setText(Indi_Coin_F.earningModel.get(position).getName());
            holder.txtCoins.setText(Indi_Coin_F.earningModel.get(position).getCoin());


        }

        @Override
        public int getItemCount() {
            // The size is read from the shared list on every call, so it follows the list's
            // current contents.
            return Indi_Coin_F.earningModel.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so holders are not reused across positions.
            return position;
        }

        class EarnHolder extends RecyclerView.ViewHolder {

            TextView txtTitle,txtCoins;

            EarnHolder(View itemView) {
                super(itemView);
                txtTitle=itemView.findViewById(R.id.txtTitle);
                txtCoins=itemView.findViewById(R.id.txtCoins);
            }


        }
    }
}
