/*
 * setTags clears the current children and adds each string through addTag, which builds one
 * TextView per string and adds it to this TagRowLayout. Every tag gets the same orange text and
 * outline.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ks.ksui.tag.TagRowLayout;

import java.util.List;

/**
 * Shows short texts as small rounded tags, laid out left to right and wrapped into rows.
 */
public class TagContainerLayout extends TagRowLayout {

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 6, 4);
    }

    /** replaces the shown tags */
    public void setTags(List<String> tags) {
        // Cleared before the null check, so setTags(null) leaves the layout empty; each call
        // rebuilds every tag.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // Added in list order; duplicate strings give duplicate tags.
        for (String tag : tags) {
            addTag(tag);
        }
    }

    /** adds one tag at the end */
    public void addTag(String text) {
        TextView tagView = new TextView(getContext());
        tagView.setText(text);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tagView.setTextColor(Color.parseColor("#FF8A00"));
        // Single line, so a long tag does not wrap within itself.
        tagView.setSingleLine(true);
        tagView.setPadding(dp(4), dp(1), dp(4), dp(1));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(2));
        // The stroke width is 1 pixel, not dp, unlike the padding and corner radius.
        background.setStroke(1, Color.parseColor("#FF8A00"));
        tagView.setBackground(background);
        // WRAP_CONTENT lets each tag size itself to its text.
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
