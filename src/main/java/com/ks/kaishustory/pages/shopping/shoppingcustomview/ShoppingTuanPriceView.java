/*
 * A red price banner for a tuan SKU, with a current price, a struck-through second price and an
 * optional count badge. Formatting of both prices is delegated to
 * ShoppingPriceLogicShowUtil.setPriceTuanView, while setPinNum shows or hides the badge.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;

public class ShoppingTuanPriceView extends ConstraintLayout {
    private View view_pinnum;
    private TextView tv_price,tv_price_hua,tv_tuannum;
    public ShoppingTuanPriceView(Context context) {
        super(context);
    }

    public ShoppingTuanPriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates and binds the children; the others leave them null, so
        // setPriceInfo and setPinNum return without effect.
        LayoutInflater.from(context).inflate(R.layout.shoppin_tuan_price_view,this,true);
        setBackgroundColor(Color.parseColor("#FF4A26"));
        tv_price_hua = (TextView) findViewById(R.id.tv_price_hua);
        view_pinnum =  findViewById(R.id.view_pinnum);
        tv_price_hua.getPaint().setFlags (  Paint.STRIKE_THRU_TEXT_FLAG   );
        // setFlags replaces the whole flag set, so this call keeps strike-through and adds
        // anti-aliasing in one value.
        tv_price_hua.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//去锯齿
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_tuannum = (TextView) findViewById(R.id.tv_tuannum);
        // The count badge starts hidden until setPinNum gets a non-zero value.
        view_pinnum.setVisibility(View.GONE);
    }

    public ShoppingTuanPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPriceInfo(ShoppingPDetailSku sku){
        if (sku == null) return;
        if (tv_price==null) return;
        ShoppingPriceLogicShowUtil.setPriceTuanView(tv_price,tv_price_hua,sku);
    }

    public void setPinNum(int pinnum){
        if (view_pinnum == null)return;
        // Only 0 hides the badge; any other value, negative included, is shown as its decimal
        // text, so 3 shows 3.
        if (pinnum == 0){
            view_pinnum.setVisibility(GONE);
        }else{
            view_pinnum.setVisibility(VISIBLE);
            tv_tuannum.setText(String.valueOf(pinnum));
        }
    }
}
