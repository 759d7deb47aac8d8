/*
 * Fetches the user's contests from the server and lists the past ones as banners with names;
 * tapping a row's see-all label opens Contest_Details_F for that contest. onActivityCreated sets
 * up the list and then calls getContest. getContest's Retrofit callback either attaches a new
 * adapter or shows the no-records text. The request is keyed by the device token kept in shared
 * preferences.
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

public class CompletedFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private AnimatedRecyclerView recycleCompleted;
    private EarningAdapter earningAdapter;
    private Context context;
    /**
     * Shown in place of the list when the response has no past contests.
     */
    TextView txt_no_record_found;

    public CompletedFragment() {
    }

    public static CompletedFragment newInstance(int index) {
        CompletedFragment fragment = new CompletedFragment();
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
        View root = inflater.inflate(R.layout.fragment_completed, container, false);
        recycleCompleted = root.findViewById(R.id.recycleCompleted);
        txt_no_record_found = root.findViewById(R.id.txt_no_record_found);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(context);
        recycleCompleted.setHasFixedSize(true);
        recycleCompleted.setLayoutManager(mLayoutManager1);
        recycleCompleted.setItemAnimator(new DefaultItemAnimator());
        recycleCompleted.setNestedScrollingEnabled(false);
        // The request starts only after the list has its layout manager, because the callback
        // attaches the adapter straight away.
        getContest();
    }

    public void getContest() {

        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getActivity());
        // Device token stored under DEVICE_TOKEN, sent as the first argument of getContest.
        String device_token = sharedPrefUtil.getString("DEVICE_TOKEN");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The call is asynchronous, and Retrofit on Android delivers its callbacks on the main
        // thread, so onResponse may update views directly.
        apiInterface.getContest(device_token,"1").enqueue(new Callback<ContestModel>() {
            @Override
            public void onResponse(Call<ContestModel> call, Response<ContestModel> response) {
                // error responses carry no body
                if (response.body() == null) {
                    return;
                }
                // Only the past contests in the response are used here.
                List<ContestModel.Data.Past> past = response.body().getData().getPast();
                // With 4 past contests the list shows 4 rows and the message is hidden; with 0 the
                // list is hidden and the message is shown.
                if (past.size() > 0) {
                    recycleCompleted.setVisibility(View.VISIBLE);
                    txt_no_record_found.setVisibility(View.GONE);
                    // Each successful response builds a new adapter, which replaces any earlier
                    // one.
                    earningAdapter = new EarningAdapter(context, past);
                    recycleCompleted.setAdapter(earningAdapter);
                    earningAdapter.notifyDataSetChanged();
                    recycleCompleted.scheduleLayoutAnimation();
                } else {
                    recycleCompleted.setVisibility(View.GONE);
                    txt_no_record_found.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ContestModel> call, Throwable t) {

            }
        });

    }

    /**
     * Binds one row per past contest: its name, its banner, and a click handler that opens the
     * contest's details.
     */
    private class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.EarningHolder> {

        Context context;
        List<ContestModel.Data.Past> past;

        EarningAdapter(Context context,List<ContestModel.Data.Past> past) {
            this.context = context;
            this.past=past;
        }

        @Override
        public EarningHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_completed,
                    parent, false);
            return new EarningHolder(view);
        }

        @Override
        public void onBindViewHolder(EarningHolder holder, final int position) {
            holder.txtContestName.setText(past.get(position).getName());
            // Picasso shows the placeholder while the banner loads and also when loading fails.
            Picasso.get().load(past.get(position).getBanners()).placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder).into(holder.img_banner);

            // The listener is set on every bind, replacing the one left by the previous position
            // of this holder.
            holder.see_all_contests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Contest_Details_F f = new Contest_Details_F();
                    // Replaces the content of the MainMenuFragment container, and addToBackStack
                    // makes Back return to this list.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("contest", "ongoing");
                    // The contest id is passed as a string, while the whole Past entry is passed
                    // as a Serializable, so Past has to implement Serializable.
                    bundle.putString("contestid", String.valueOf(past.get(position).getContestId()));
                    bundle.putSerializable("ongoing", past.get(position));
                    f.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.MainMenuFragment, f).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return past.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so holders are not reused across positions.
            return position;
        }

        class EarningHolder extends RecyclerView.ViewHolder {

            TextView see_all_contests,txtContestName;
            ImageView img_banner;

            EarningHolder(View itemView) {
                super(itemView);
                see_all_contests = itemView.findViewById(R.id.see_all_contests);
                txtContestName = itemView.findViewById(R.id.txtContestName);
                img_banner = itemView.findViewById(R.id.img_banner);
            }


        }
    }
}
