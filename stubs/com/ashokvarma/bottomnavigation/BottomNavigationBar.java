// Stand-in for BottomNavigationBar (com.ashokvarma.bottomnavigation), in the variant the code uses (icons given as
// image URLs, e.g. res://package/id): Maven Central serves 2.0.4, whose items take drawables only, so it does not fit.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A row of tabs (icon over title) along the bottom; one is selected at a time. */
public class BottomNavigationBar extends FrameLayout {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_FIXED = 1;
    public static final int MODE_SHIFTING = 2;
    public static final int BACKGROUND_STYLE_DEFAULT = 0;
    public static final int BACKGROUND_STYLE_STATIC = 1;
    public static final int BACKGROUND_STYLE_RIPPLE = 2;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomNavigationItem> mBottomNavigationItems = new ArrayList<>();
    private final List<View> mTabs = new ArrayList<>();
    private final LinearLayout mContainer;
    private OnTabSelectedListener mTabSelectedListener;
    private int mSelectedPosition = -1;
    private int mFirstSelectedPosition = 0;
    private int mMode = MODE_DEFAULT;
    private int mBackgroundStyle = BACKGROUND_STYLE_DEFAULT;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        mBottomNavigationItems.add(item);
        return this;
    }

    public BottomNavigationBar setMode(int mode) {
        // The mode is only stored, and every tab here gets the same equal-width layout. The
        // library lays tabs out fixed or shifting according to the mode.
        this.mMode = mode;
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        // The background style is also only stored. The library uses it to paint the bar's
        // background either static or with a ripple.
        this.mBackgroundStyle = backgroundStyle;
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int firstSelectedPosition) {
        this.mFirstSelectedPosition = firstSelectedPosition;
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.mTabSelectedListener = listener;
        return this;
    }

    /** Builds the tabs from the items added and selects the first selected position. */
    public void initialise() {
        mContainer.removeAllViews();
        mTabs.clear();
        mSelectedPosition = -1;
        for (int i = 0; i < mBottomNavigationItems.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            tab.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setText(mBottomNavigationItems.get(i).mTitle);
            title.setTextSize(12);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabInternal(position, true);
                }
            });
            mContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
            bindTab(i, false);
        }
        if (!mTabs.isEmpty() && mFirstSelectedPosition >= 0 && mFirstSelectedPosition < mTabs.size()) {
            selectTabInternal(mFirstSelectedPosition, false);
        }
    }

    private void bindTab(int position, boolean active) {
        BottomNavigationItem item = mBottomNavigationItems.get(position);
        LinearLayout tab = (LinearLayout) mTabs.get(position);
        ImageView icon = (ImageView) tab.getChildAt(0);
        TextView title = (TextView) tab.getChildAt(1);
        String url = active || item.mInactiveIconUrl == null ? item.mIconUrl : item.mInactiveIconUrl;
        showIcon(icon, url);
        title.setTextColor(active ? item.getActiveColor(getContext()) : item.getInActiveColor(getContext()));
    }

    /** res://package/id names a drawable by id; other URLs go to ImageView as they are. */
    private static void showIcon(ImageView icon, String url) {
        if (url == null) {
            icon.setImageDrawable(null);
            return;
        }
        Uri uri = Uri.parse(url);
        if ("res".equals(uri.getScheme()) && uri.getLastPathSegment() != null) {
            try {
                icon.setImageResource(Integer.parseInt(uri.getLastPathSegment()));
                return;
            } catch (RuntimeException e) {
                icon.setImageDrawable(null);
                return;
            }
        }
        icon.setImageURI(uri);
    }

    public void selectTab(int newPosition) {
        selectTab(newPosition, true);
    }

    public void selectTab(int newPosition, boolean callListener) {
        selectTabInternal(newPosition, callListener);
    }

    private void selectTabInternal(int newPosition, boolean callListener) {
        if (newPosition < 0 || newPosition >= mTabs.size()) {
            return;
        }
        int oldPosition = mSelectedPosition;
        if (oldPosition != newPosition) {
            if (oldPosition >= 0) {
                bindTab(oldPosition, false);
            }
            bindTab(newPosition, true);
            mSelectedPosition = newPosition;
        }
        if (callListener && mTabSelectedListener != null) {
            if (oldPosition == newPosition) {
                mTabSelectedListener.onTabReselected(newPosition);
            } else {
                mTabSelectedListener.onTabSelected(newPosition);
                if (oldPosition != -1) {
                    mTabSelectedListener.onTabUnselected(oldPosition);
                }
            }
        }
    }

    public int getCurrentSelectedPosition() {
        return mSelectedPosition;
    }
}
