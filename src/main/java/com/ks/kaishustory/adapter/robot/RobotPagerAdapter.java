/*
 * Supplies a fixed list of fragments and their titles to a ViewPager by position, and lets titles
 * change later. Both lists are kept as the same objects the caller passed in.
 */
package com.ks.kaishustory.adapter.robot;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class RobotPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> mFragments;
    private ArrayList<String> titles;

    public RobotPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fragmentManager);
        this.mFragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a null or empty title list every page gets an empty title.
        if(titles != null && titles.size() > 0)
            return titles.get(position);
        return "";
    }


    @Override
    public Parcelable saveState() {
        // Returning null means no fragment states are written into the pager's saved state.
        return null;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    public void setPageTitle(int position, String title) {
        // Positions outside the list are ignored; a valid change calls notifyDataSetChanged so the
        // pager reads its titles again.
        if (position >= 0 && position < titles.size()) {
            titles.set(position, title);
            notifyDataSetChanged();
        }
    }
}
