/*
 * Shows the coin passbook messages as a vertical list. The rows come from the static
 * Indi_Coin_F.passbooks list, which the adapter reads on every count and bind, so that list must
 * be filled before the list is laid out. onCreate keeps the host activity, onCreateView finds the
 * list, and onActivityCreated configures it and attaches a new adapter.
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
import com.brilavex.application.coin.Indi_Coin_F;

public class CoinPassBookFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private RecyclerView recycleList;
    private PassbookAdapter passbookAdapter;
    private Context context;

    public CoinPassBookFragment() {
    }

    /**
     * Factory used by CoinPagerAdapter; it stores the 1-based tab number under ARG_SECTION_NUMBER.
     */
    public static CoinPassBookFragment newInstance(int index) {
        CoinPassBookFragment fragment = new CoinPassBookFragment();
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
        // With nested scrolling off, the list moves with an enclosing scrolling container instead
        // of scrolling on its own.
        recycleList.setNestedScrollingEnabled(false);
        passbookAdapter = null;
        // The old adapter is detached before the new one is attached, so a recreated view starts
        // from a fresh adapter.
        recycleList.setAdapter(null);
        passbookAdapter = new PassbookAdapter(context);
        recycleList.setAdapter(passbookAdapter);
        passbookAdapter.notifyDataSetChanged();
    }


    /**
     * Reads Indi_Coin_F.passbooks directly, so it holds no data of its own.
     */
    private class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.PassbookHolder> {

        Context context;


        PassbookAdapter(Context context) {
            this.context = context;
        }

        @Override
        public PassbookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_contest_pass_book,
                    parent, false);
            return new PassbookHolder(view);
        }

        @Override
        public void onBindViewHolder(PassbookHolder holder, final int position) {

            // Reads the entry at this position from the shared list, which must still hold at
            // least getItemCount entries when the row is bound.
            holder.txtMessage.setText(Indi_Coin_F.passbooks.get(position));

        }

        @Override
        public int getItemCount() {
            // The size is read from the shared list on every call, so it follows the list's
            // current contents.
            return Indi_Coin_F.passbooks.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so holders are not reused across positions.
            return position;
        }

        class PassbookHolder extends RecyclerView.ViewHolder {

            TextView txtMessage, txtCoins;

            PassbookHolder(View itemView) {
                super(itemView);
                txtMessage = itemView.findViewById(R.id.txtMessage);
                txtCoins = itemView.findViewById(R.id.txtCoins);
            }


        }
    }
}
