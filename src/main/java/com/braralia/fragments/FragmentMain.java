/*
 * Hosts three tab pages, FragmentHome, FragmentCity and FragmentLanguage, in a ViewPager tied both
 * ways to a TabLayout, under an app bar with a gradient background. The app bar is published
 * through a static field while this view exists and cleared in onDestroyView.
 */
package com.braralia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braralia.androidradio.R;
import com.braralia.utils.Methods;
import com.braralia.utils.SharedPref;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class FragmentMain extends Fragment{

    /**
     * Static, so other code can reach the app bar without a reference to this fragment. It is set
     * in onCreateView.
     */
    public static AppBarLayout appBarLayout;
    Methods utils;
    SharedPref prefs;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_radio_main, container, false);
        utils = new Methods(getActivity());
        appBarLayout = rootView.findViewById(R.id.appbar);
        appBarLayout.setBackground(utils.getGradientDrawableToolbar(true));

        prefs = new SharedPref(getActivity());

        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        ViewPager viewPager = rootView.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 3, every page stays created while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        // The two listeners keep tab and page in step in both directions: a swipe moves the tab
        // indicator, and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The static field lets go of this view, so it keeps no destroyed activity alive.
        if (appBarLayout == getView().findViewById(R.id.appbar)) {
            // Cleared only when the field still points at this fragment's own bar, so a bar stored
            // by another instance is left alone.
            appBarLayout = null;
        }
        super.onDestroyView();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Positions 0 to 2 map to the three tabs. Any other position falls back to a new
            // FragmentHome.
            switch (i){
                case 0:
                    return new FragmentHome();
                case 1:
                    return new FragmentCity();
                case 2:
                    return new FragmentLanguage();
            }
            return new FragmentHome();
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and the tabs in the layout.
            return 3;
        }
    }
}
