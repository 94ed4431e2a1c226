package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.List;

/**
 * A text that starts with small tag pictures (e.g. "自营", "周期购"), each tag on its own
 * background, followed by the content.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param showPromotion the item is on a flash sale (抢购); its text is drawn bold
     * @param tags          tag texts, in order
     * @param context       context to inflate the tag views with
     * @param backgrounds   the background drawable of each tag, same length as tags
     * @param content       the text after the tags
     */
    public void setMultiTagAndContent(boolean showPromotion, List<String> tags, Context context, List<Integer> backgrounds, String content) {
        setTypeface(null, showPromotion ? Typeface.BOLD : Typeface.NORMAL);
        setContentAndTag(context, tags, backgrounds, content);
    }

    /** Tag texts are written first and covered by picture spans; the content follows. */
    protected void setContentAndTag(Context context, List<String> tags, List<Integer> backgrounds, String content) {
        StringBuilder builder = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                builder.append(tag);
            }
        }
        builder.append(content == null ? "" : content);
        SpannableString spannableString = new SpannableString(builder);
        int start = 0;
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.shopping_orderlist_tag_textview, null);
                TextView tvTag = view.findViewById(R.id.shopping_cycle_buy);
                tvTag.setText(tag);
                if (backgrounds != null && i < backgrounds.size()) {
                    tvTag.setBackgroundResource(backgrounds.get(i));
                }
                Drawable drawable = new BitmapDrawable(getResources(), convertViewToBitmap(view));
                drawable.setBounds(0, 0, view.getMeasuredWidth() + ScreenUtil.dp2px(3f), view.getMeasuredHeight());
                spannableString.setSpan(new CenterImageSpan(drawable), start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += tag.length();
            }
        }
        setText(spannableString);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
