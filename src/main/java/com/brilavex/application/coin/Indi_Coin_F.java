/*
 * Fetches the user's coin data once the host activity exists, copies it into three static lists,
 * and only then attaches the tab adapter, so the tabs it creates find the lists already filled.
 * Because the lists are static, they are shared by every instance and outlive the fragment. Each
 * answer clears and refills them rather than appending.
 */
package com.brilavex.application.coin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.coin.ui.main.CoinPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The coins: earnings, ways to earn and the passbook, as tabs through CoinPagerAdapter. The tabs
 * read the static lists below, so the pager is set only once getCoins has filled them.
 */
public class Indi_Coin_F extends RootFragment {

    // filled from getCoins; read by the coin tabs
    public static List<String> passbooks = new ArrayList<>();
    /**
     * The same list objects are kept and only refilled, so a reference taken earlier sees the new
     * entries.
     */
    public static List<CoinModel> earningModel = new ArrayList<>();
    public static List<CoinModel> earnModels = new ArrayList<>();

    private Context context;
    private ViewPager viewPager;
    private TabLayout tabs;

    /**
     * One line of the coin lists: its name and its coins as text.
     */
    public static class CoinModel {
        private final String name;
        private final String coin;

        public CoinModel(String name, String coin) {
            this.name = name;
            this.coin = coin;
        }

        public String getName() {
            return name;
        }

        public String getCoin() {
            return coin;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the pager adapter built later in the network callback.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        tabs = view.findViewById(R.id.tabs);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the pager and tab fields are set by the time the answer
        // arrives.
        getCoins();
    }

    private void getCoins() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(getActivity()).getString("DEVICE_TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api(getActivity(), "https://api.videoapp.example/development/getCoins", parameters, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Any code other than "200" leaves the screen as it is.
                if (jsonObject.optString("code").equals("200") && getView() != null) {
                    // A missing data, passbook, earnings or earn key throws JSONException, which
                    // is only logged. The lists are then left partly refilled; for example, the
                    // passbook may be new while the earnings are still old.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray passbook = data.getJSONArray("passbook");
                    passbooks.clear();
                    for (int i = 0; i < passbook.length(); i++) {
                        passbooks.add(passbook.getString(i));
                    }
                    fill(earningModel, data.getJSONArray("earnings"));
                    fill(earnModels, data.getJSONArray("earn"));

                    // A new adapter is set on every answer, built on the child fragment manager so
                    // the tab fragments belong to this fragment.
                    viewPager.setAdapter(new CoinPagerAdapter(context, getChildFragmentManager()));
                    tabs.setupWithViewPager(viewPager);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Clears the list, then appends one CoinModel per element, taking name and coin as text. A
     * missing key becomes an empty string, and a non-object element throws midway, leaving the
     * list partly filled.
     */
    private static void fill(List<CoinModel> list, JSONArray array) throws JSONException {
        list.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.add(new CoinModel(item.optString("name"), item.optString("coin")));
        }
    }
}
