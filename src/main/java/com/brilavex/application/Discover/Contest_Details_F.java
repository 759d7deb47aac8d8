/*
 * Shows one contest: it reads the contest id from the fragment arguments, fetches the details
 * through Retrofit, and fills the banner, name, description, prize, end date and a tabbed pager.
 * The popular videos, all videos and rewards are kept in static fields. Buttons open the reward
 * screen with the prize and rewards, the participants screen, the video recorder tagged with the
 * contest id, and a popup menu. onCreateView finds the views and reads the id, and
 * onActivityCreated wires the listeners before it starts the fetch.
 */
package com.brilavex.application.Discover;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.Util.ApiClient;
import com.brilavex.application.Util.ApiInterface;
import com.brilavex.application.Video_Recording.Video_Recoder_A;
import com.brilavex.application.coin.ui.main.ContestDetailsPagerAdapter;
import com.brilavex.application.models.ContestDetailModel;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Contest_Details_F extends RootFragment {


    /**
     * Taken from getActivity() in onCreate; the progress dialog and the popup theme both use it.
     */
    private Context context;
    private ImageButton more_layout;
    private ViewPager viewPager;
    private TabLayout tabs;
    TextView txtContestName, txtEndDate, txtContestDisc,txt_total_price,txtParticipate;
    ImageView imgBanner;
    /**
     * Static, so it is shared by every instance and outlives this fragment; onCreateView
     * overwrites it from the "contestid" argument, which the arguments must carry.
     */
    public static String contestid;
    private LinearLayout linearReward;
    private LinearLayout linearLeaderBoard;
    /**
     * Static lists overwritten by each accepted response and readable from other classes without a
     * reference to this fragment; they are null until the first response.
     */
    public static List<ContestDetailModel.Data.PopularVideo> popularVideos;
    public static List<ContestDetailModel.Data.AllVideo> allVideos;
    public static List<ContestDetailModel.Data.Reward> rewards;
    /**
     * Prize total as text, set from the response and passed to Reward_F; it is null until the
     * response arrives.
     */
    String amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_details, container, false);

        view.findViewById(R.id.Goback).setOnClickListener(v -> Objects.requireNonNull(getActivity()).onBackPressed());
        contestid = getArguments().getString("contestid");

        viewPager = view.findViewById(R.id.view_pager);
        tabs = view.findViewById(R.id.tabs);
        txtContestName = view.findViewById(R.id.txtContestName);
        txtEndDate = view.findViewById(R.id.txtEndDate);
        txtContestDisc = view.findViewById(R.id.txtContestDisc);
        txt_total_price = view.findViewById(R.id.txt_total_price);
        txtParticipate = view.findViewById(R.id.txtParticipate);
        imgBanner = view.findViewById(R.id.imgBanner);
        linearReward = view.findViewById(R.id.linearReward);
        linearLeaderBoard = view.findViewById(R.id.linearLeaderBoard);
        more_layout = view.findViewById(R.id.more_layout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Puts Reward_F in the main menu container on the back stack, handing it amount and
        // rewards as they stand at the moment of the tap.
        linearReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Reward_F rewardDialog = new Reward_F();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("amount" , amount);
                args.putSerializable("reward", (Serializable) rewards);
                rewardDialog.setArguments(args);
                transaction.addToBackStack(null);
                transaction.replace(R.id.MainMenuFragment, rewardDialog).commit();
            }
        });

        // Opens the participants screen in the same container, on the back stack, with no
        // arguments.
        linearLeaderBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ParticioantsFragment participantDialog = new ParticioantsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.MainMenuFragment, participantDialog).commit();
            }
        });
        more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Open_menu_tab(more_layout);
            }
        });
        txtParticipate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts recording with the contest id as the "contest" extra; the transition
                // slides the new screen in from the bottom.
                Intent intent = new Intent(getActivity(), Video_Recoder_A.class);
                intent.putExtra("contest",contestid);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);


            }
        });
        // The fetch starts after the listeners are wired, so a tap before the response passes null
        // amount and rewards.
        getContestDetail();
    }
    
    public void getContestDetail() {
        // The dialog cannot be cancelled by the user; both callbacks dismiss it.
        ProgressDialog progressDialog = ProgressDialog.show(context, null,
                "Please Wait", false, false);

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // Sends the device token from shared preferences, the contest id and language "1";
        // Retrofit runs these callbacks on the main thread.
        apiService.getContesDetail(new SharedPrefUtil(getActivity()).getString("DEVICE_TOKEN"),contestid, "1").enqueue(new Callback<ContestDetailModel>() {

            @Override
            public void onResponse(Call<ContestDetailModel> call, Response<ContestDetailModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // An error status has no body, and a fragment that has left its activity has no
                // views to fill.
                if (response.body() == null || !isAdded())
                    return;

                // The static lists are replaced only when a body arrived and the fragment is still
                // added.
                popularVideos = response.body().getData().getPopularVideos();
                allVideos = response.body().getData().getAllVideos();
                rewards = response.body().getData().getRewards();



                try {
                    // Picasso shows the placeholder on load errors; exceptions, such as from a
                    // missing contest object, are only logged.
                    Picasso.get().load(response.body().getData().getContest().getBanners()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(imgBanner);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each response builds a new pager adapter on the child fragment manager, and the
                // tabs are rebuilt from it.
                ContestDetailsPagerAdapter sectionsPagerAdapter = new ContestDetailsPagerAdapter(getActivity(), getChildFragmentManager());
                viewPager.setAdapter(sectionsPagerAdapter);
                tabs.setupWithViewPager(viewPager);

                txtContestName.setText(response.body().getData().getContest().getName());
                txtContestDisc.setText(response.body().getData().getContest().getDescription());
                // Shows the rupee string, a space, then the total; the same total is stored as
                // amount.
                txt_total_price.setText(getString(R.string.rupee) + " " + response.body().getData().getContest().getTotalPrice());
                amount = String.valueOf(response.body().getData().getContest().getTotalPrice());



                // Turns the end date from digits in year-month-day order into day, abbreviated
                // month name and year in the default locale. A ParseException leaves output null,
                // and the end-date text then shows empty.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputformat = new SimpleDateFormat("dd MMM yyyy");
                Date date = null;
                String output = null;
                try {
                    //Converting the input String to Date
                    date = df.parse(response.body().getData().getContest().getEndDate());
                    //Changing the format of date and storing it in String
                    output = outputformat.format(date);

                } catch (ParseException pe) {
                    pe.printStackTrace();
                }

                txtEndDate.setText(output);

            }

            @Override
            public void onFailure(Call<ContestDetailModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

    }

    /**
     * Shows the list_menu popup themed with AlertDialogCustom; top-right gravity is applied only
     * on API 23 and above.
     */
    public void Open_menu_tab(View anchorv) {

        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        PopupMenu popup = new PopupMenu(ctw, anchorv);
        popup.getMenuInflater().inflate(R.menu.list_menu, popup.getMenu());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
        popup.show();

        // Report and support both show the coming-soon toast, and every item, known or not, is
        // reported as handled.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.report:


                    Toast.makeText(getActivity(), getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();


                    return true;
                case R.id.support:
                    Toast.makeText(getActivity(), getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                    return true;
            }
            return true;
        });
    }

}
