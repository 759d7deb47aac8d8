/*
 * Hosts the contest tabs. The pager and tab strip are looked up in onCreateView but bound only in
 * onActivityCreated, where ContestPagerAdapter gets the context saved in onCreate and the child
 * fragment manager. The back button hands off to the activity's back handling.
 */
package com.brilavex.application.Discover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.R;
import com.brilavex.application.coin.ui.main.ContestPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * The contests: ongoing, upcoming and completed tabs through ContestPagerAdapter. Each tab loads
 * its own list; a row opens Contest_Details_F.
 */
public class Contest_F extends RootFragment {

    private Context context;
    private ViewPager viewPager;
    private TabLayout tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved in onCreate so the adapter can be built later, once the views exist.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest, container, false);
        view.findViewById(R.id.Goback).setOnClickListener(v -> Objects.requireNonNull(getActivity()).onBackPressed());
        viewPager = view.findViewById(R.id.view_pager);
        tabs = view.findViewById(R.id.tabs);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager makes the tab pages belong to this fragment, so they are torn
        // down with it and do not sit in the activity's manager.
        ContestPagerAdapter contestPagerAdapter = new ContestPagerAdapter(context, getChildFragmentManager());
        viewPager.setAdapter(contestPagerAdapter);
        // setupWithViewPager takes the tab titles from the adapter, so it has to run after
        // setAdapter.
        tabs.setupWithViewPager(viewPager);
    }
}
