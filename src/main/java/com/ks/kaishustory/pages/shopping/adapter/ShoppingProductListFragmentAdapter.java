/*
 * Pages through a list of ShoppingProductListFragment by position, stored as passed. Each tab
 * title is taken from the fragment's getTitle.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ks.kaishustory.pages.shopping.fragment.ShoppingProductListFragment;

import java.util.List;

/**
 * 分类商品列表的各个子分类页；Tab 标题取自子分类名。
 */
public class ShoppingProductListFragmentAdapter extends FragmentPagerAdapter {

    private final List<ShoppingProductListFragment> fragments;

    public ShoppingProductListFragmentAdapter(FragmentManager fm, List<ShoppingProductListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so neither getItem nor getPageTitle is reached for it.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
