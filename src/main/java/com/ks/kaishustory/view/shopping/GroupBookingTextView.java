package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A product title that starts with tag pictures such as "拼团" or "秒杀".
 */
public class GroupBookingTextView extends TagTextView {

    public GroupBookingTextView(Context context) {
        super(context);
    }

    public GroupBookingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupBookingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tags (each with its background drawable) at the start, then the title. */
    public void setTagStart(List<String> tags, List<Integer> backgrounds, String content) {
        setContentAndTag(getContext(), tags, backgrounds, content);
    }
}
