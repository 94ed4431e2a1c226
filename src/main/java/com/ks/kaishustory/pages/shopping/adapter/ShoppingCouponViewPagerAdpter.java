/*
 * Feeds a fixed list of coupon selection fragments to a ViewPager, reading the page count, each
 * page and each tab title from that list by position.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ks.kaishustory.pages.shopping.fragment.ShoppingCouponSelectFragment;

import java.util.List;

public class ShoppingCouponViewPagerAdpter extends FragmentStatePagerAdapter {
    private List<ShoppingCouponSelectFragment> mFragments;

    public ShoppingCouponViewPagerAdpter(FragmentManager fm, List<ShoppingCouponSelectFragment> mFragments) {
        super(fm);
        // The caller's list is held by reference, so later changes to it show only after the pager
        // is notified.
        this.mFragments=mFragments;

    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getPageTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
