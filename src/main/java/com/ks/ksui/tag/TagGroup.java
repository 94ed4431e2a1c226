/*
 * Shows a list of tag beans as rounded text chips that wrap into rows through TagRowLayout, with 8
 * dp gaps between chips and between rows. setTags clears the children and adds one TagView for
 * each non-null bean. Each TagView reads the group's listener field when it is tapped, so a
 * listener set after setTags still receives taps, and setting it to null silences them.
 */
package com.ks.ksui.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

/**
 * Tags laid out in rows, each row as wide as the group; a tap on a tag tells the listener.
 */
public class TagGroup extends TagRowLayout {
    @Nullable
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, TagBean tag);
    }

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        // 8 and 8 are the horizontal and vertical gaps in dp; TagRowLayout converts them to pixels
        // once, in its constructor.
        super(context, attrs, defStyleAttr, 8, 8);
    }

    public void setOnTagClickListener(@Nullable OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Shows these tags (in place of the ones shown).
     */
    public void setTags(List<? extends TagBean> tags) {
        // Clearing first makes setTags replace the shown tags rather than append to them, and a
        // null list therefore leaves the group empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (TagBean tag : tags) {
            // Null entries are skipped, so there can be fewer chips than list entries.
            if (tag != null) {
                addView(new TagView(getContext(), tag));
            }
        }
    }

    /**
     * One tag: its name in a rounded box.
     */
    public class TagView extends TextView {
        private final TagBean mTag;

        public TagView(Context context, TagBean tag) {
            super(context);
            mTag = tag;
            setText(tag.tagname);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setTextColor(Color.parseColor("#666666"));
            setSingleLine(true);
            // A single line with an end ellipsis keeps a long name from wrapping inside the chip.
            setEllipsize(TextUtils.TruncateAt.END);
            setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F5F5F5"));
            bg.setCornerRadius(dp(14));
            setBackground(bg);
            setOnClickListener(v -> {
                // The field is read at tap time rather than captured here, so the listener in
                // place at that moment is the one called.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(TagView.this, mTag);
                }
            });
        }
    }
}
