/*
 * Builds the main tab strip. A FragmentPagerAdapter creates a new fragment for each position and
 * takes its titles from TITLES. The adapter is bound to the tab layout, which is also published
 * through the static tabLayout field.
 */
package com.brilavex.application.Main_Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilavex.application.Discover.Contest_F;
import com.brilavex.application.Discover.Discover_F_V2;
import com.brilavex.application.Discover.Discover_F_V2_New;
import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.Profile.Profile_New_F;
import com.brilavex.application.R;
import com.brilavex.application.coin.Indi_Coin_F;
import com.google.android.material.tabs.TabLayout;

/**
 * The five tabs of the main menu: discover, discover new, contests, coins and the signed-in
 * user's own profile (tab 4).
 */
public class MainMenuFragment extends RootFragment {

    /**
     * Public and static, so any class can read it; it holds the tab layout from the most recent
     * onCreateView.
     */
    public static TabLayout tabLayout;

    /**
     * The order must match getItem's positions: index 4 is the profile title, and profile is also
     * getItem's default.
     */
    private static final int[] TITLES = {R.string.tab_discover, R.string.tab_explore,
            R.string.tab_contests, R.string.tab_coins, R.string.tab_profile};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // A limit equal to the tab count keeps every page once it is created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the adapter has no fragment for a position yet, and any
                // position past 3 gets Profile_New_F.
                switch (position) {
                    case 0:
                        return new Discover_F_V2();
                    case 1:
                        return new Discover_F_V2_New();
                    case 2:
                        return new Contest_F();
                    case 3:
                        return new Indi_Coin_F();
                    default:
                        return new Profile_New_F();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Looks up the string resource at this position, so the tab titles follow the
                // app's current locale.
                return getString(TITLES[position]);
            }
        });
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
