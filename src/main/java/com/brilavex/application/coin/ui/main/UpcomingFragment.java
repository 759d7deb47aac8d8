/*
 * Fetches the current user's contests from the server and shows only the upcoming ones as a list
 * of name-and-banner rows. After the view is inflated, onActivityCreated configures the list and
 * starts an asynchronous Retrofit request. The callback either builds the inner adapter and shows
 * the list, or hides the list and shows the no-record text for an empty result, an error response
 * or a failed request. Tapping a row's participate text swaps the main menu container for a
 * contest details fragment and passes it the contest id.
 */
package com.brilavex.application.coin.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Discover.Contest_Details_F;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.Util.ApiClient;
import com.brilavex.application.Util.ApiInterface;
import com.brilavex.application.models.ContestModel;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingFragment extends Fragment {
private AnimatedRecyclerView recycleContest;
private Context context;
/**
 * Replaced by a new adapter on every non-empty response and null until the first one arrives.
 */
private EarningAdapter earningAdapter;
/**
 * Kept as a field because the asynchronous callback toggles it against the list's visibility.
 */
TextView txt_no_record_found;

    private static final String ARG_SECTION_NUMBER = "section_number";


    public UpcomingFragment() {
        // Required empty public constructor
    }


    public static UpcomingFragment newInstance(int sectionNumber) {
        UpcomingFragment fragment = new UpcomingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and later handed to the layout manager and the adapter, so it is the
        // activity this fragment is attached to.
        context = getActivity();
        if (getArguments() != null) {
            getArguments().getInt(ARG_SECTION_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_upcoming, container, false);
        // These lookups must happen here, before onActivityCreated starts the request whose
        // callback touches both views.
        recycleContest=rootView.findViewById(R.id.recycleContest);
        txt_no_record_found=rootView.findViewById(R.id.txt_no_record_found);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout manager is set before getContest runs so it is already in place when the
        // callback attaches an adapter.
        LinearLayoutManager linearLayoutManagerCoupon = new LinearLayoutManager(context);
        // Tells the RecyclerView that changes to its items never change its own size, so it can
        // skip resizing itself.
        recycleContest.setHasFixedSize(true);
        recycleContest.setLayoutManager(linearLayoutManagerCoupon);
        recycleContest.setItemAnimator(new DefaultItemAnimator());
        getContest();
    }
    public void getContest() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getActivity());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The device token is read from shared preferences under the key DEVICE_TOKEN and sent
        // with the fixed second argument "1".
        Call<ContestModel> responseCall = apiInterface.getContest(sharedPrefUtil.getString("DEVICE_TOKEN"),"1");
        // The request runs in the background, and Retrofit on Android delivers these callbacks on
        // the main thread, so they may change views directly.
        responseCall.enqueue(new Callback<ContestModel>() {
            @Override
            public void onResponse(Call<ContestModel> call, Response<ContestModel> response) {
              // Only the upcoming part of the response feeds this screen.
              // An error status has no body; it and a body without an upcoming list show the
              // no-record text.
              List<ContestModel.Data.Upcoming> list=response.body() == null || response.body().getData() == null ? null : response.body().getData().getUpcoming();
            // A list of zero items goes to the else branch like a missing one, so the screen never
            // shows an empty list.
            if(list != null && list.size()>0)
            {

                recycleContest.setVisibility(View.VISIBLE);
                txt_no_record_found.setVisibility(View.GONE);
                earningAdapter=new EarningAdapter(context,list);
                recycleContest.setAdapter(earningAdapter);
                earningAdapter.notifyDataSetChanged();
                // Replays the AnimatedRecyclerView entry animation over the rows just attached.
                recycleContest.scheduleLayoutAnimation();
            }
            else
                {
                    recycleContest.setVisibility(View.GONE);
                    txt_no_record_found.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ContestModel> call, Throwable t) {
                // Covers requests that never got a usable response, such as a network error or a
                // body that could not be parsed.
                recycleContest.setVisibility(View.GONE);
                txt_no_record_found.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * Binds each upcoming contest to one row and opens its details when the participate text is
     * tapped.
     */
    private class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.EarningHolder> {

        Context context;
        List<ContestModel.Data.Upcoming> upcoming;

        public EarningAdapter(Context context, List<ContestModel.Data.Upcoming> upcoming)
        {
            this.context = context;
            this.upcoming = upcoming;
        }

        @Override
        public EarningAdapter.EarningHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_upcoming, parent, false);

            return new EarningAdapter.EarningHolder(view);
        }

        @Override
        public void onBindViewHolder(EarningAdapter.EarningHolder holder, final int position) {
            holder.txtContestName.setText(upcoming.get(position).getName());
            // The placeholder is shown while the banner loads and stays in place if loading fails.
            Picasso.get().load(upcoming.get(position).getBanners()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(holder.img_banner);
            holder.txtParticipate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contest_Details_F mvhp_frag = new Contest_Details_F();
                    // Uses the enclosing fragment's activity, so a tap only works while this
                    // fragment is attached.
                    FragmentTransaction fr = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("contestid",String.valueOf(upcoming.get(position).getContestId()));
                    mvhp_frag.setArguments(args);
                    // Adding the transaction to the back stack lets Back return from the details
                    // screen to this list.
                    fr.addToBackStack(null);
                    fr.replace(R.id.MainMenuFragment, mvhp_frag).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only called on adapters built from a non-null, non-empty list in the callback above.
            return upcoming.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is only reused
            // for the row at the same position.
            return position;
        }

        class EarningHolder extends RecyclerView.ViewHolder {
            TextView  txtParticipate, txtContestName;
            ImageView img_banner;

            public EarningHolder(View itemView) {
                super(itemView);

                txtParticipate = itemView.findViewById(R.id.txtParticipate);
                txtContestName = itemView.findViewById(R.id.txtContestName);
                img_banner=itemView.findViewById(R.id.img_banner);
            }
        }
    }

}
