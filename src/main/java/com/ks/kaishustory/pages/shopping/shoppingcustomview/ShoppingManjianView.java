/*
 * Displays a full-reduction promotion line that stays hidden until it gets non-empty text; tapping
 * it opens ShoppingFullReduceProductActivity for the activity id of the ShoppingManJianData stored
 * in the view's tag.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.shopping.ShoppingManJianData;
import com.ks.kaishustory.pages.shopping.ShoppingFullReduceProductActivity;

public class ShoppingManjianView extends RelativeLayout {

    private TextView mTvCouponCurrent;


    public ShoppingManjianView(Context context) {
        super(context);
    }


    /**
     * Only this constructor inflates the layout and sets the click handler; the others leave
     * mTvCouponCurrent null, so setManjianTextStr does nothing.
     */
    public ShoppingManjianView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_receive_manjian_view, this, true);
        mTvCouponCurrent = (TextView) findViewById(R.id.tv_coupon_current);

        setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The tag must be null or a ShoppingManJianData, or the cast throws; a null tag makes
            // the tap do nothing.
            ShoppingManJianData shoppingManJianData = (ShoppingManJianData) v.getTag();
            if (shoppingManJianData != null) {
                ShoppingFullReduceProductActivity.startActivity(context, shoppingManJianData.getActivityId(), false);
            }
        });
        setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this, View.GONE);
    }


    public void setManjianTextStr(String block) {
        if(mTvCouponCurrent ==null){
            return;
        }
        // Null or empty text hides the whole view.
        if(TextUtils.isEmpty(block)) {
                setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(this, View.GONE);
        }else {
            setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this, View.VISIBLE);
            mTvCouponCurrent.setText(block);
        }
    }

}
