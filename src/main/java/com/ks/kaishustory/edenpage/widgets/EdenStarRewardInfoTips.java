/*
 * A vertical panel of two TextViews built in code, the title above the content. show fills in and
 * reveals both, and a tap anywhere on the panel hides it.
 */
package com.ks.kaishustory.edenpage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The star explanation panel of the Eden page: a title and a text, closed by a tap.
 */
public class EdenStarRewardInfoTips extends LinearLayout implements View.OnClickListener {

    private final TextView mTitleView;
    private final TextView mContentView;

    public EdenStarRewardInfoTips(Context context) {
        this(context, null);
    }

    public EdenStarRewardInfoTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        mContentView = new TextView(context);
        addView(mTitleView);
        addView(mContentView);
        // The panel is its own click listener and starts hidden, so nothing shows until show is
        // called.
        setOnClickListener(this);
        setVisibility(View.GONE);
    }

    /**
     * Each call replaces both texts; a call while the panel is visible just updates them.
     */
    public void show(String title, String content) {
        mTitleView.setText(title);
        mContentView.setText(content);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        setVisibility(View.GONE);
    }
}
