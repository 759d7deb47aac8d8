/*
 * Fetches the running contests from the API and lists them vertically, each with its name and
 * banner image, or shows a "no record" text when there are none. onActivityCreated sets up the
 * list and starts the request. The Retrofit callback then either installs a new adapter over the
 * returned list, or hides the list and shows the empty text. The request sends the device token
 * saved in shared preferences along with the fixed value "1". Tapping a contest's participate view
 * opens Contest_Details_F in the MainMenuFragment container. It passes the contest object under
 * "ongoing", its id under "contestid" and the mode string "ongoing" under "contest".
 */
package com.brilavex.application.coin.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class OngoingFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private EarningAdapter earningAdapter;
    /**
     * Animated list of running contests; scheduleLayoutAnimation replays its entry animation once
     * results arrive.
     */
    private AnimatedRecyclerView recycleongoing;
    TextView txt_no_record_found;
    private Context context;


    public static OngoingFragment newInstance(int sectionNumber) {
        OngoingFragment fragment = new OngoingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        if (getArguments() != null) {
            getArguments().getInt(ARG_SECTION_NUMBER);
        }
    }

    public OngoingFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_ongoing, container, false);
        recycleongoing = layout.findViewById(R.id.recycleContest);
        txt_no_record_found = layout.findViewById(R.id.txt_no_record_found);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycleongoing.setHasFixedSize(true);
        recycleongoing.setLayoutManager(linearLayoutManager);
        recycleongoing.setItemAnimator(new DefaultItemAnimator());
        // The request starts only after the layout manager is set, and the callback uses the two
        // views found in onCreateView.
        getContest();
    }

    public void getContest() {
        SharedPrefUtil pref = new SharedPrefUtil(getActivity());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The token is read from shared preferences under "DEVICE_TOKEN"; the second argument is
        // always the string "1".
        Call<ContestModel> call = apiService.getContest(pref.getString("DEVICE_TOKEN"), "1");
        // The call runs asynchronously, and on Android Retrofit delivers these callbacks on the
        // main thread, so the view updates below can run directly.
        call.enqueue(new Callback<ContestModel>() {


            @Override
            public void onResponse(Call<ContestModel> call, Response<ContestModel> response) {
                // An error status has no body; it and a body without a running list show the
                // empty state.
                List<ContestModel.Data.Running> running = response.body() == null || response.body().getData() == null ? null : response.body().getData().getRunning();
                // A body whose running list has three entries shows three rows and hides the empty
                // text; an empty list takes the else branch, the same as a missing body.
                if (running != null && running.size() > 0) {
                    recycleongoing.setVisibility(View.VISIBLE);
                    txt_no_record_found.setVisibility(View.GONE);
                        // The adapter keeps a reference to the returned list itself rather than a
                        // copy.
                        earningAdapter = new EarningAdapter(context, running);
                    recycleongoing.setAdapter(earningAdapter);
                    earningAdapter.notifyDataSetChanged();
                    recycleongoing.scheduleLayoutAnimation();
                } else {
                    recycleongoing.setVisibility(View.GONE);
                    txt_no_record_found.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Call<ContestModel> call, Throwable t) {
                // A network or conversion failure leaves the same empty state as a reply with no
                // contests, and no retry is made.
                recycleongoing.setVisibility(View.GONE);
                txt_no_record_found.setVisibility(View.VISIBLE);
            }
        });
    }


    private class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.EarningHolder> {


        Context context;
        List<ContestModel.Data.Running> runnings;

        EarningAdapter(Context context, List<ContestModel.Data.Running> running) {
            this.context = context;
            this.runnings = running;
        }

        @NonNull
        @Override
        public EarningAdapter.EarningHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.raw_ongoing, viewGroup, false);
            return new EarningHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final EarningHolder earningHolder, final int i) {
            earningHolder.txtContestName.setText(runnings.get(i).getName());
            Picasso.get().load(runnings.get(i).getBanners()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(earningHolder.img_banner);

            earningHolder.txtParticipate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Contest_Details_F myFragment = new Contest_Details_F();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("contest", "ongoing");
                    // The id is sent as a string under "contestid", and the whole contest is also
                    // passed as a Serializable under "ongoing", which requires Running to
                    // implement Serializable.
                    bundle.putString("contestid",String.valueOf(runnings.get(i).getContestId()));
                    bundle.putSerializable("ongoing", runnings.get(i));
                    myFragment.setArguments(bundle);
                    ft.addToBackStack(null);
                    // Adding the swap to the back stack lets the back button return to this list.
                    // Unlike the referral screen, this transaction sets no custom animations.
                    ft.replace(R.id.MainMenuFragment, myFragment).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return runnings.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so holders are reused only for the same row.
            return position;
        }

        class EarningHolder extends RecyclerView.ViewHolder {
            TextView txtParticipate;
            TextView txtContestName;
            ImageView img_banner;

            EarningHolder(@NonNull View itemView) {
                super(itemView);
                txtParticipate = itemView.findViewById(R.id.txtParticipate);
                txtContestName = itemView.findViewById(R.id.txtContestName);
                img_banner = itemView.findViewById(R.id.img_banner);
            }
        }
    }
}
