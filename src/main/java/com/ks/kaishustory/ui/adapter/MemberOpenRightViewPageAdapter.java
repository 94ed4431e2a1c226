/*
 * Feeds a fixed list of MemberOpenRightFragment pages and their tab titles to a ViewPager through
 * FragmentStatePagerAdapter.
 */
package com.ks.kaishustory.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ks.kaishustory.ui.fragment.MemberOpenRightFragment;

import java.util.List;

public class MemberOpenRightViewPageAdapter extends FragmentStatePagerAdapter {

    private List<MemberOpenRightFragment> mFragments;

    private List<String> titles;

    public MemberOpenRightViewPageAdapter(FragmentManager fragmentManager, List<MemberOpenRightFragment> fragments, List<String> titles) {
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
        // A null or empty titles list gives "" for every page. Otherwise titles needs at least as
        // many entries as there are fragments, or get throws.
        return titles != null && titles.size() > 0 ? titles.get(position) : "";
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt fragment instance held in the list, not a new one.
        return mFragments.get(position);
    }
}
