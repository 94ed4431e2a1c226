/*
 * Compound view that shows a tag label at the left and a description whose first line is indented
 * to clear the tag. The layout is inflated in the constructor, so setTvProductIcon can be called
 * right after creation. That method sets the tag's background and text and measures the text with
 * the tag's own paint. It adds 15dp to the measured width and applies the total as a first-line
 * leading margin on the description.
 */
package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.utils.ScreenUtil;

/**
 * 商品标签文本：左侧标签图标，描述文字首行按标签宽度缩进
 */

public class ShoppingProductTagTextView extends RelativeLayout {

    private Context mContext;

    private TextView tvProductIcon;
    private TextView tvProductDesc;

    public ShoppingProductTagTextView(Context context) {
        // Passes null attrs so both constructors go through the same single inflation.
        this(context, null);

    }

    public ShoppingProductTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.shopping_product_tag_textview_layout, this);

        tvProductIcon = (TextView) findViewById(R.id.tvProductIcon);
        tvProductDesc = (TextView) findViewById(R.id.tvDesc);
    }

    public TextView getTvProductDesc() {
        return tvProductDesc;
    }

    /**
     * An iconRes of 0 means no tag: the tag is blanked and the description is shown without
     * indent. iconText and descStr are read with length(), so neither may be null when a tag is
     * set.
     */
    public void setTvProductIcon(int iconRes, String iconText, String descStr) {


        if (iconRes != 0) {
            tvProductIcon.setBackgroundResource(iconRes);
            tvProductIcon.setText(iconText);

            Rect bounds = new Rect();
            TextPaint textPaint = tvProductIcon.getPaint();
            // The bounds cover only the drawn glyphs, not the view's padding or background. The
            // 15dp added below supplies that extra room. For example, 40px of text plus a
            // dp2px(15) of 45px gives an 85px indent.
            textPaint.getTextBounds(iconText, 0, iconText.length(), bounds);

            tvProductDesc.setText(getSpannableString(descStr, bounds.width()+ScreenUtil.dp2px(15)));
        } else {
            tvProductIcon.setBackground(null);
            tvProductIcon.setText("");
            tvProductDesc.setText(descStr);
        }

    }

    private SpannableString getSpannableString(String descStr, float allLeftMargin) {
        SpannableString spanString = new SpannableString(descStr);
        // The first line is indented by the margin and later lines by 0, so wrapped lines run
        // under the tag. The int cast drops any fractional pixel.
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard((int) (allLeftMargin), 0);
        spanString.setSpan(span, 0, descStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;

    }

}
