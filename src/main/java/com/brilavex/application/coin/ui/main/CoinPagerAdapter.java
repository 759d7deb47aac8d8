/*
 * Supplies the three pages of the coin screen: EarnFragment, EarningFragment and
 * CoinPassBookFragment, each built by getItem and titled from TAB_TITLES. Because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
 */
package com.brilavex.application.coin.ui.main;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilavex.application.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class CoinPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.str_earnings, R.string.str_earn,R.string.str_coin_passbook};
    private final Context mContext;

    public CoinPagerAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        if (position == 0) {
            // Each page gets its 1-based tab number, so page 0 is passed 1.
            return EarnFragment.newInstance(position + 1);
        } else if (position == 1) {
            return EarningFragment.newInstance(position + 1);
        } else if (position == 2) {
            return CoinPassBookFragment.newInstance(position + 1);
        } else {
            // While getCount returns 3 this branch is not reached; any higher position would get
            // an EarningFragment.
            return EarningFragment.newInstance(position + 1);
        }


    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TAB_TITLES is indexed directly, so a position past 2 would throw.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Must stay equal to the length of TAB_TITLES, which getPageTitle indexes.
        return 3;
    }
}
