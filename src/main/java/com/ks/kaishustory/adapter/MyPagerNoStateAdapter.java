/*
 * Pages a caller-built list of fragments through FragmentPagerAdapter, which keeps each fragment
 * instance once created, with optional tab titles. saveState returns null, so the adapter hands
 * back no saved state of its own.
 */
package com.ks.kaishustory.adapter;

import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 自定义FragmentPagerAdapter(不保持Fragment状态)
 */
public class MyPagerNoStateAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are stored as passed in, so later changes by the caller show up in getCount and
     * getPageTitle.
     */
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> titles;
    public MyPagerNoStateAdapter(FragmentManager fm, ArrayList<Fragment> list, ArrayList<String> titles) {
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
}
