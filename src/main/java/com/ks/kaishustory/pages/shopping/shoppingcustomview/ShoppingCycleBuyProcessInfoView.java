/*
 * A relative layout that shows caller-supplied text in its top label and opens the cycle-buy
 * introduction dialog when tapped anywhere on it. Only the two-argument constructor, which is the
 * one used for XML inflation, inflates the child layout and registers the click listener.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCycleBuyIntroduceDialog;

public class ShoppingCycleBuyProcessInfoView extends RelativeLayout{
    private TextView tv_top;
    public ShoppingCycleBuyProcessInfoView(Context context) {
        super(context);
    }

    public ShoppingCycleBuyProcessInfoView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_cycle_buy_process_info_view, this, true);
        tv_top = (TextView) findViewById(R.id.tv_top);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so a tap only works when the view was created
                // with an Activity context.
                ShoppingCycleBuyIntroduceDialog.popCouponDialog((Activity) getContext());
            }
        });
    }

    public ShoppingCycleBuyProcessInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setInfo(String info){
        // tv_top stays null when either of the other constructors was used, and the text is then
        // dropped.
        if(null != tv_top){
            tv_top.setText(info);
        }
    }
}
