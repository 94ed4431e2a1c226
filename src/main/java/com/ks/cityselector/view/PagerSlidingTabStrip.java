/*
 * Horizontal scrolling row of text tabs built from a string array. setTabsText rebuilds the
 * TextViews inside one LinearLayout and wires each click to the listener with that tab's index;
 * updateTabStyles then restyles every child, painting the tab at currentPosition in the selected
 * colour. As a ViewPager page-change listener it moves currentPosition on page selection. Style
 * setters work before or after tabs exist, since each restyles the current children.
 */
package com.ks.cityselector.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.cityselector.callback.TabOnClickListener;

/**
 * The tab row of the region selector: one text tab a level (province, city, district). The tab at
 * the current position is drawn in the selected colour; a tap on a tab goes to the listener with
 * its position.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child; its children are the TextViews from setTabsText, which
     * updateTabStyles casts back.
     */
    private final LinearLayout tabsContainer;
    private String[] tabs = new String[0];
    private int currentPosition;
    /**
     * Applied as pixels by updateTabStyles, so the default 14 means 14 px, not sp.
     */
    private int textSize = 14;
    private int textColor = Color.DKGRAY;
    private int selectedColor = Color.RED;
    private TabOnClickListener tabOnClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Text size in pixels. */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        updateTabStyles();
    }

    public void setTabOnClickListener(TabOnClickListener tabOnClickListener) {
        this.tabOnClickListener = tabOnClickListener;
    }

    public String[] getTabs() {
        return tabs;
    }

    public void setTabsText(String[] tabs) {
        // Null becomes an empty array, which getTabs and onPageSelected read a length from.
        this.tabs = tabs == null ? new String[0] : tabs;
        tabsContainer.removeAllViews();
        for (int i = 0; i < this.tabs.length; i++) {
            // A final copy so each click reports its own index, not the loop's last value.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(this.tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // 12 dp of side padding in pixels for the screen density, e.g. 36 px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabOnClickListener != null) {
                        tabOnClickListener.onClick(v, position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // currentPosition is kept, so it may point past the new array; then no tab gets the
        // selected colour.
        updateTabStyles();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? selectedColor : textColor);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages beyond the shown tabs keep the old highlight, e.g. page 2 with two tabs.
        if (position < tabs.length) {
            setCurrentPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
