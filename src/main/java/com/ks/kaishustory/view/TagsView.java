/*
 * Builds its row of tags in code. setTags clears the old labels and adds one orange outlined
 * TextView for each non-empty string, up to the cap, with a gap before every label after the
 * first. createTagView styles each label, and dp turns density-independent sizes into whole
 * pixels.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of small outlined tag labels. Narrow cards (two in a row) show at most two tags, others at
 * most three; empty labels are skipped. The callers decide the visibility of an empty row.
 */
public class TagsView extends LinearLayout {

    /**
     * The caps count labels actually shown, not items in the list.
     */
    private static final int MAX_TAGS = 3;
    private static final int MAX_TAGS_TWO = 2;

    public TagsView(Context context) {
        super(context);
        init();
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * A null or empty list leaves the row empty and does not change its visibility; any other list
     * makes the row visible. Empty strings do not count toward the cap: with isTwo, the list [a,
     * "", b, c] shows a and b.
     */
    public void setTags(List<String> tags, boolean isTwo) {
        removeAllViews();
        if (tags == null || tags.isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        int max = isTwo ? MAX_TAGS_TWO : MAX_TAGS;
        int shown = 0;
        for (String tag : tags) {
            if (shown >= max) {
                break;
            }
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            addView(createTagView(tag, shown > 0));
            shown++;
        }
    }

    private TextView createTagView(String text, boolean withMargin) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setTextColor(Color.parseColor("#FF8A00"));
        int padH = dp(4);
        int padV = dp(1);
        tv.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(2));
        // A 0.5 dp stroke truncates to 0 px at densities below 2, so at least 1 px is kept. At
        // density 3 it comes to 1 px.
        bg.setStroke(Math.max(1, dp(0.5f)), Color.parseColor("#FF8A00"));
        tv.setBackground(bg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (withMargin) {
            lp.leftMargin = dp(4);
        }
        tv.setLayoutParams(lp);
        return tv;
    }

    private int dp(float value) {
        // The cast drops the fraction instead of rounding. For example, 1 dp at density 2.75
        // becomes 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
