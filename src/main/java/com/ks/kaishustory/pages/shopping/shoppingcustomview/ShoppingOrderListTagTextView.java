/*
 * Renders a product name preceded by zero or more pill-shaped tags drawn as images inside the
 * text. Each setInfo overload builds matching lists of tag labels and background drawables and
 * hands them to setContentAndTag. setContentAndTag puts the labels ahead of the name, turns each
 * label into a bitmap from a small inflated layout, and sets it as an image span over exactly that
 * label's characters.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.shopping.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签+ textView
 */
public class ShoppingOrderListTagTextView extends AppCompatTextView {

    /**
     * Rebuilt on each setContentAndTag call, so earlier content never carries over.
     */
    private StringBuffer content_buffer;

    private Context mContext;

    private TextView tv_tag;

    private View view;

    public ShoppingOrderListTagTextView(Context context) {
        super(context);
        mContext = context;
    }

    public ShoppingOrderListTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ShoppingOrderListTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * UNSPECIFIED specs let the detached view take its natural size. Laying it out at the origin
     * also gives its child text view a real width and height before the drawing cache is read.
     */
    private static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    public void setInfo(String tagName, String skuName) {
        // A null name leaves the current text unchanged; an empty or null tag renders the name
        // alone with no tag.
        if (skuName == null) {
            return;
        }

        //用来设置内容，标签的集合
        List<String> list = new ArrayList<String>();

        //用来设置标签的颜色背景
        List<Integer> bgColorRes = new ArrayList<Integer>();
        //如果是周期购
        if (!TextUtils.isEmpty(tagName)) {
            // Only this exact cycle-purchase label gets the green background; any other label gets
            // the red one.
            if ("周期购".equals(tagName)) {
                bgColorRes.add(R.drawable.shopping_green_cyclebuy_bg);
            } else {
                bgColorRes.add(R.drawable.shopping_ddetai_red_bg);
            }
            list.add(tagName);
        }

        setContentAndTag(skuName, list, bgColorRes);

    }

    public void setInfo(ShoppingOrderListMultiItem mMultiItem) {
        if (mMultiItem == null) {
            return;
        }
        ShoppingOrderDetailSku sku = mMultiItem.getmSku();
        if (sku == null) {
            return;
        }
        //用来设置内容，标签的集合
        List<String> list = new ArrayList<String>();

        //用来设置标签的颜色背景
        List<Integer> bgColorRes = new ArrayList<Integer>();

        // Tags are added in a fixed order: cycle, promotion, then content. Each label is added
        // together with its background, so both lists keep matching indices.
        if (mMultiItem.getMyOrderBean().isCycle()) {
            //如果是周期购
            list.add("周期购");
            bgColorRes.add(R.drawable.shopping_green_cyclebuy_bg);
        }
        if (!TextUtils.isEmpty(sku.getPromotionTag())) {
            //如果是普通促销 促销文案
            list.add(sku.getPromotionTag());
            bgColorRes.add(R.drawable.shopping_ddetai_red_bg);
        }
        // A content tag is shown only for a fictitious SKU that has a non-empty content tag.
        if (sku.isFictitiousSKU() && !TextUtils.isEmpty(sku.getContentTag())) {
            //如果是内容标签
            list.add(sku.getContentTag());
            bgColorRes.add(R.drawable.shopping_ddetai_red_bg);
        }
        setContentAndTag(sku.getSkuName(), list, bgColorRes);
    }

    /**
     * list and bg must be the same length with matching indices, since bg.get(i) is read for each
     * label. A null name is appended by StringBuffer as the text "null".
     */
    public void setContentAndTag(String skuName, List<String> list, List<Integer> bg) {
        content_buffer = new StringBuffer();
        for (String str : list) {
            content_buffer.append(str);
        }
        content_buffer.append(skuName);
        SpannableString spannableString = new SpannableString(content_buffer);
        for (int i = 0; i < list.size(); i++) {
            String textContent = list.get(i);
            // A new view is inflated for each tag, so each bitmap holds only its own label.
            View view = LayoutInflater.from(mContext).inflate(R.layout.shopping_orderlist_tag_textview, null);
            tv_tag = view.findViewById(R.id.shopping_cycle_buy);

            tv_tag.setText(textContent);
            tv_tag.setBackgroundResource(bg.get(i));

            Bitmap bit = convertViewToBitmap(view);
            Drawable drawable = new BitmapDrawable(bit);
            // The drawable is the tag's measured width plus 3 dp, which adds a gap before the next
            // character, and the tag's measured height.
            drawable.setBounds(0, 0, tv_tag.getWidth() + ScreenUtil.dp2px(3f), tv_tag.getHeight());
            CenterImageSpan imageSpan = new CenterImageSpan(drawable);
            // Labels sit back to back from offset 0. With tags "AB" and "CDE" and name "X", the
            // text is "ABCDEX", tag 0 covers 0 to 2 and tag 1 covers 2 to 5.
            int start = getLastLength(list, i);
            int end = start + textContent.length();
            Log.e("tag", "the start is" + start + "the end is" + end);
            spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数为具体设置的span，第二个参数为开始点，第三个参数为结束点，第四个参数为标记类型
        }
        setText(spannableString);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 用来计算传进来的 标签的list 创建成span的部分的长度，方便设置到SpannableString里面
     *
     * @param list
     * @param a
     * @return
     */
    private int getLastLength(List<String> list, int a) {
        // Sums the lengths of all labels before index a, which is where label a starts in the
        // combined text.
        int count = 0;
        for (int i = 0; i < a; i++) {
            count += list.get(i).length();
        }
        return count;
    }
}
