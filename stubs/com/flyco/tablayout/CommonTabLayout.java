// Stand-in for FlycoTabLayout (com.flyco.tablayout), in the variant the code uses (image URLs, title colours and a
// double-click icon in CustomTabEntity): not served by Maven Central (JCenter only).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/** A row of icon-over-title tabs, one selected, each with an optional message count badge. */
public class CommonTabLayout extends FrameLayout {
    private final LinearLayout mTabsContainer;
    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The tl_ layout attributes are ignored in this stub; only FrameLayout's own attributes apply.
     * FlycoTabLayout reads them for indicator, text size, icon size and the like, and this stub
     * draws no indicator or underline at all.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mTabEntitys.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            content.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView title = new TextView(getContext());
            title.setTextSize(11);
            content.addView(title);
            tab.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView msg = new TextView(getContext());
            msg.setTextSize(10);
            msg.setTextColor(Color.WHITE);
            msg.setGravity(Gravity.CENTER);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.RED);
            badge.setCornerRadius(8 * density);
            msg.setBackground(badge);
            msg.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            msg.setVisibility(GONE);
            LayoutParams msgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            msgParams.leftMargin = (int) (16 * density);
            msgParams.topMargin = (int) (2 * density);
            tab.addView(msg, msgParams);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabStyles();
    }

    /** Shows each tab's icon and title colour for its state. */
    public void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            CustomTabEntity entity = mTabEntitys.get(i);
            boolean selected = i == mCurrentTab;
            LinearLayout content = (LinearLayout) ((FrameLayout) mTabsContainer.getChildAt(i)).getChildAt(0);
            ImageView icon = (ImageView) content.getChildAt(0);
            TextView title = (TextView) content.getChildAt(1);
            title.setText(entity.getTabTitle());
            title.setTextColor(selected ? entity.getTabTitleSelectedColor() : entity.getTabTitleUnSelectedColor());
            int res = selected ? (entity.getTabSelectedDoubleClickIcon() != 0 ? entity.getTabSelectedDoubleClickIcon() : entity.getTabSelectedIcon())
                    : entity.getTabUnselectedIcon();
            String img = selected ? entity.getTabSelectedImg() : entity.getTabUnselectedImg();
            if (res != 0) {
                icon.setImageResource(res);
            } else if (!TextUtils.isEmpty(img) && !img.startsWith("http")) {
                icon.setImageURI(Uri.parse(img));
            }
        }
    }

    public void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabEntitys.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    private TextView msgView(int position) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return null;
        }
        return (TextView) ((FrameLayout) mTabsContainer.getChildAt(position)).getChildAt(1);
    }

    /**
     * In this stub a count of 0 or less hides the badge, and a position out of range does nothing.
     * FlycoTabLayout instead shows a small dot for such a count and moves an overlarge position to
     * the last tab.
     */
    public void showMsg(int position, int num) {
        TextView msg = msgView(position);
        if (msg != null) {
            msg.setText(num > 99 ? "99+" : String.valueOf(num));
            msg.setVisibility(num > 0 ? VISIBLE : GONE);
        }
    }

    public void hideMsg(int position) {
        TextView msg = msgView(position);
        if (msg != null) {
            msg.setVisibility(GONE);
        }
    }
}
