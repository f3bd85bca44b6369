/*
 * Serves a fragment list and a parallel title array to a ViewPager; setFragmentList swaps both and
 * notifies the pager.
 */
package com.vellalix.common.couponbase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments with their tab titles. Being a state adapter, a new adapter on the same
 * FragmentManager shows its own fragments rather than old ones.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[0];

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void setFragmentList(ArrayList<Fragment> fragments, String[] titles) {
        // The list and array are kept as given, not copied, so later changes to them show on the
        // next refresh.
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have an entry for every fragment, or this throws for the positions without
        // one.
        return titles[position];
    }
}
