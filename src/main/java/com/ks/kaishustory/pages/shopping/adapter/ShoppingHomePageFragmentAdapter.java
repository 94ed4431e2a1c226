/*
 * Serves the fragments of the given list to a pager by position. The list is stored as passed, not
 * copied.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商城首页的一级页面：首页、分类、购物车、我的，按底部 Tab 的顺序。
 */
public class ShoppingHomePageFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ShoppingHomePageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks for no items and getItem is never
        // reached with it.
        return fragments == null ? 0 : fragments.size();
    }
}
