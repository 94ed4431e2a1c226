/*
 * Builds, in code, a centred container holding a single wrapping TextView. Both constructors share
 * init, and setText and setChecked act on that text.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One read-along version choice of the record page: its name, shown as selected when checked.
 */
public class BanduItemComposeView extends LinearLayout {

    private TextView mTextView;

    public BanduItemComposeView(Context context) {
        super(context);
        init(context);
    }

    public BanduItemComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setChecked(boolean checked) {
        // The selected state goes to the container and the text alike, so selector backgrounds and
        // text colours both follow the check.
        setSelected(checked);
        mTextView.setSelected(checked);
    }
}
