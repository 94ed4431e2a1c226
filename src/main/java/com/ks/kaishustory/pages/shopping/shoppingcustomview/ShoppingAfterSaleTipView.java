/*
 * Inflates a centered after-sale tip row that reports a "100_pk" click event to the hosting
 * product detail page when tapped. Only the (Context, AttributeSet) constructor inflates the
 * layout and sets the click handler; the other two constructors leave the layout empty.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;

public class ShoppingAfterSaleTipView extends LinearLayout {
    public ShoppingAfterSaleTipView(Context context) {
        super(context);
    }

    public ShoppingAfterSaleTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_after_sale_tip, this, true);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            // The cast requires the view's context to be a ShoppingProductDetailActivity itself,
            // not a wrapper or another activity.
            ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
            if (activity != null) {
                activity.button_click_PT("100_pk");
            }
        });
    }

    public ShoppingAfterSaleTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
