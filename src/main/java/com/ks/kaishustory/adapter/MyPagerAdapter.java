/*
 * Pages a caller-built list of fragments through FragmentStatePagerAdapter with optional tab
 * titles. saveState returns null, so the adapter hands back no saved state of its own.
 * setPageTitle can rename a tab later and redraws the pager.
 */
package com.ks.kaishustory.adapter;

import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 自定义FragmentStatePagerAdapter
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Both lists are stored as passed in, so later changes by the caller show up in getCount and
     * getPageTitle.
     */
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> titles;
    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, ArrayList<String> titles) {
        super(fm);
        this.mFragments = list;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives "" for every page; a non-empty one needs an entry for
        // each position asked for.
        if (titles != null && titles.size() > 0) {
            return titles.get(position);
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position) == null ? null : mFragments.get(position);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

    public void setPageTitle(int pos, String title) {
        // Out-of-range positions are ignored; titles must not be null when this is called.
        if (pos >= 0 && pos < titles.size()) {
            titles.set(pos, title);
            notifyDataSetChanged();
        }
    }
}
