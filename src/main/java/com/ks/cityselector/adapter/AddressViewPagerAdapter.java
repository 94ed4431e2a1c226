/*
 * Pages a fixed list of prebuilt views through a ViewPager. Each page's view serves as its own key
 * object, so instantiateItem adds and returns the view, and isViewFromObject is an identity check.
 */
package com.ks.cityselector.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AddressViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public AddressViewPagerAdapter(List<View> list) {
        this.views = list;
    }

    public int getCount() {
        List<View> list = this.views;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        // The view is looked up by position, so the list must keep its order while pages are
        // attached.
        viewGroup.removeView(this.views.get(position));
    }

    public Object instantiateItem(ViewGroup viewGroup, int position) {
        viewGroup.addView(this.views.get(position), 0);
        return this.views.get(position);
    }
}
