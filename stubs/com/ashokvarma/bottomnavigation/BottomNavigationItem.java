// Stand-in for BottomNavigationBar (com.ashokvarma.bottomnavigation), in the variant the code uses (icons given as
// image URLs, e.g. res://package/id): Maven Central serves 2.0.4, whose items take drawables only, so it does not fit.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

/** One tab of a BottomNavigationBar: icon URLs (active and inactive), a title and two colours. */
public class BottomNavigationItem {
    final String mIconUrl;
    String mInactiveIconUrl;
    final String mTitle;
    private int mActiveColorResource;
    private int mInActiveColorResource;

    public BottomNavigationItem(String iconUrl, String title) {
        this.mIconUrl = iconUrl;
        this.mTitle = title;
    }

    public BottomNavigationItem setInactiveIcon(String iconUrl) {
        this.mInactiveIconUrl = iconUrl;
        return this;
    }

    public BottomNavigationItem setActiveColorResource(int colorResource) {
        this.mActiveColorResource = colorResource;
        return this;
    }

    public BottomNavigationItem setInActiveColorResource(int colorResource) {
        this.mInActiveColorResource = colorResource;
        return this;
    }

    int getActiveColor(Context context) {
        return mActiveColorResource != 0 ? ContextCompat.getColor(context, mActiveColorResource) : Color.BLACK;
    }

    int getInActiveColor(Context context) {
        return mInActiveColorResource != 0 ? ContextCompat.getColor(context, mInActiveColorResource) : Color.GRAY;
    }
}
