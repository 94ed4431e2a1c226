// Stand-in for XTabLayout (com.androidkun.xtablayout): not served by Maven Central (JCenter only).
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of text tabs with an indicator under the selected one; fixed (tabs share the width) or
 * scrollable. setupWithViewPager() makes one tab a page and keeps the two in step.
 */
public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final SlidingTabStrip mTabStrip;
    private Tab mSelectedTab;
    private int mMode = MODE_FIXED;
    private OnTabSelectedListener mSetListener;
    private ViewPager mViewPager;
    private final ColorStateList mTabTextColors = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.BLACK, Color.GRAY});

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        // Only the base view receives attrs, and no tab attribute is read from XML. The mode, text
        // colours and indicator colour therefore start at the fixed values set here: fixed mode,
        // black selected text over grey, and a black 2dp indicator. The library reads its own
        // styled attributes for these.
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        tab.mView = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, tabParams());
        if (setSelected) {
            tab.select();
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mMode == MODE_FIXED) {
            lp.width = 0;
            lp.weight = 1;
        }
        return lp;
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    public void setTabMode(int mode) {
        mMode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : mTabs) {
            tab.mView.setLayoutParams(tabParams());
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        mTabStrip.mPaint.setColor(color);
        mTabStrip.invalidate();
    }

    /** Replaces the listener set before by this method; those added by addOnTabSelectedListener stay. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (mSetListener != null) {
            mListeners.remove(mSetListener);
        }
        mSetListener = listener;
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        populate(viewPager, adapter);
        // pages added later (notifyDataSetChanged) become tabs too, as the library does
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                if (mViewPager == viewPager) {
                    populate(viewPager, adapter);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mViewPager == viewPager && getSelectedTabPosition() != position && position < getTabCount()) {
                    selectTab(getTabAt(position));
                }
            }
        });
    }

    private void populate(ViewPager viewPager, PagerAdapter adapter) {
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)), false);
        }
        if (getTabCount() > 0) {
            selectTab(getTabAt(Math.min(viewPager.getCurrentItem(), getTabCount() - 1)));
        }
    }

    void selectTab(Tab tab) {
        final Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null) {
                for (int i = mListeners.size() - 1; i >= 0; i--) {
                    mListeners.get(i).onTabReselected(current);
                }
            }
            return;
        }
        mSelectedTab = tab;
        for (Tab t : mTabs) {
            t.mView.setSelected(t == tab);
        }
        if (tab != null) {
            View view = tab.mView;
            smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
            if (mViewPager != null && mViewPager.getCurrentItem() != tab.getPosition()
                    && mViewPager.getAdapter() != null && tab.getPosition() < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
        }
        mTabStrip.invalidate();
        if (current != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabSelected(tab);
            }
        }
    }

    public static final class Tab {
        private XTabLayout mParent;
        private TabView mView;
        private CharSequence mText;
        private Object mTag;
        private int mPosition = -1;

        Tab() {
        }

        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) {
                mView.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public int getPosition() {
            return mPosition;
        }

        public View getView() {
            return mView;
        }

        public void select() {
            if (mParent != null) {
                mParent.selectTab(this);
            }
        }

        public boolean isSelected() {
            return mParent != null && mParent.getSelectedTabPosition() == mPosition;
        }
    }

    private class TabView extends TextView {
        TabView(Context context, final Tab tab) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(pad, 0, pad, 0);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setTextColor(mTabTextColors);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }
    }

    private class SlidingTabStrip extends LinearLayout {
        final Paint mPaint = new Paint();
        private final int mIndicatorHeight;

        SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            // fixed tabs share the widest tab's width when the bar wraps its content, as the library's do
            setMeasureWithLargestChildEnabled(true);
            mPaint.setColor(Color.BLACK);
            mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mSelectedTab != null && mSelectedTab.mView.getParent() == this) {
                View v = mSelectedTab.mView;
                // The indicator is drawn straight under the selected tab, with no motion. The
                // library slides it between tabs and moves it along with the page while the pager
                // is dragged.
                canvas.drawRect(v.getLeft(), getHeight() - mIndicatorHeight, v.getRight(), getHeight(), mPaint);
            }
        }
    }
}
