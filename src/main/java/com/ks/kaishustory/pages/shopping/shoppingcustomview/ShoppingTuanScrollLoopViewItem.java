/*
 * Shows one group-buy entry: how many people are still needed, the remaining time as HH:MM:SS, the
 * owner's avatar beside a placeholder image, and a join button. startLeftTimeCountDown binds an
 * entry and draws all of it. After the container's timer has decremented the same entry,
 * renderTime redraws only its time text. The join button opens a spec selection flow chosen by the
 * type of the host context.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.ShoppingScrollLoopTuanData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingGroupBookingDetailContract;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialog;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialogAlone;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.List;

public class ShoppingTuanScrollLoopViewItem extends ConstraintLayout {
    private TextView mTvTuanLack;
    private TextView mTvTuanTimeleft;
    /**
     * Entry last bound by startLeftTimeCountDown; renderTime reads it, and the join button reads
     * its group id, so the button expects an entry to have been bound.
     */
    private ShoppingScrollLoopTuanData.ShoppingScrollTuan mOneTuan;

    private SimpleDraweeView mSimpleDraweeView;
    private SimpleDraweeView mSimpleDraweeView2;
    private int productId;
    public ShoppingTuanScrollLoopViewItem(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout; views built through the other two keep null view
     * fields, which startLeftTimeCountDown and renderTime check for.
     */
    public ShoppingTuanScrollLoopViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shoppin_tuan_scroll_loop_item, this, true);

        mTvTuanLack = findViewById(R.id.tv_tuan_cha);
        mTvTuanTimeleft = findViewById(R.id.tv_tuan_timeleft);
        mSimpleDraweeView = findViewById(R.id.productImage);
        mSimpleDraweeView2 = findViewById(R.id.productImage2);

        findViewById(R.id.tv_jointuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSkuSelectDialog();
            }
        });
    }

    public ShoppingTuanScrollLoopViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On the product detail page, an on-shelf product with a single spec goes straight to
     * doTradeAddInCar with the bound group id; otherwise ShoppingSkuSelectDialogAlone opens with
     * the specs, SKUs, main SKU and that group id. A missing or off-shelf product shows a tip
     * instead. On the group booking detail page the dialog opens only when the page reports a
     * product id other than -1, and any other host does nothing.
     */
    private void popSkuSelectDialog(){
        if(getContext() == null){
            return;
        }
        if(getContext() instanceof ShoppingProductDetailActivity ){
            ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity)getContext();
            if(activity != null){
                ShoppingPDetailBase produrctDetail = activity.getProductBase();
                if(produrctDetail != null && produrctDetail.isONSHELF()){
                    activity.button_click_PT("join_team");
                    if(activity.isOnlyOneGuige()){
                        //规则就是，如果只存在一种规则的情况下，直接加入购物车，
                        ShoppingSkuSelectDialog.doTradeAddInCar(activity,1,true,false,true,mOneTuan.getGroupId());
                    }else{
                        List<ShoppingPDetailSku> allShopingskus = activity.getAllEnouphSkus();
                        ShoppingPDetailSku itemArray = activity.getMainSKU();
                        ShoppingPDetailBase produrctBase = produrctDetail;
                        List<ShoppingPDetailBase.ProductSpecificationListBean> specificationList = produrctBase.getProductSpecificationList();
                        ShoppingSkuSelectDialogAlone.popSelectDialog(4,(Activity) getContext(), specificationList,allShopingskus,itemArray,produrctBase,true,mOneTuan.getGroupId());
                    }
                }else {
                    ShoppingSkuSelectDialog.showTip(activity,produrctDetail);
                }

            }

        }else if(getContext() instanceof ShoppingGroupBookingDetailContract.View){
            ShoppingGroupBookingDetailContract.View activity = (ShoppingGroupBookingDetailContract.View)getContext();
            int productId = activity.getProductId();
            if(productId != -1){
                ShoppingSkuSelectDialogAlone.popSelectDialogForGroupBooking(productId,(Activity) getContext(),activity.getShoppingGroupBookingDetailBean());
            }
        }
    }
    /**
     * Null is ignored and keeps the previous entry. Both branches set the same count text and
     * images and differ only in the time text, which is all zeros once the remaining time is zero
     * or below.
     */
    public void startLeftTimeCountDown(ShoppingScrollLoopTuanData.ShoppingScrollTuan one){
        if(one == null){
            return;
        }

        if(mTvTuanLack == null){
            return;
        }
        mOneTuan = one;

        long m = one.getRemainTime()%60;

        if(one.getRemainTime() <= 0){
            mTvTuanTimeleft.setText("剩余  00:00:00");
            String nameV = "还差"+one.getRemainCount()+"人成团";
            SpannableStringBuilder style = new SpannableStringBuilder(nameV);
            // The span skips the two-character prefix and the three-character suffix, so only the
            // count is coloured: for a count of 3 the text has length 6 and the span covers index
            // 2 to 3.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A26")), 2,nameV.length()-3 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTuanLack.setText(style);
            ImagesUtils.bindFresco(mSimpleDraweeView,one.getOwnerIcon());
            FrescoUtils.bindFrescoFromResource(mSimpleDraweeView2,R.drawable.pintuan_empty_icon);
        }else{
            // Remaining time is treated as seconds: 3725 gives 3725/60/60 = 1 hour, 3725/60%60 = 2
            // minutes and 3725%60 = 5 seconds, shown as 01:02:05.
            long hour = one.getRemainTime() / 60 / 60, minute = one.getRemainTime() / 60 % 60, second = one.getRemainTime() % 60;
            mTvTuanTimeleft.setText("剩余  " + String.format("%02d:%02d:%02d", hour, minute, second));
            String nameV = "还差"+one.getRemainCount()+"人成团";
            SpannableStringBuilder style = new SpannableStringBuilder(nameV);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A26")), 2,nameV.length()-3 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTuanLack.setText(style);
            ImagesUtils.bindFresco(mSimpleDraweeView,one.getOwnerIcon());
            FrescoUtils.bindFrescoFromResource(mSimpleDraweeView2,R.drawable.pintuan_empty_icon);
        }
    }

    /**
     * Called on each timer tick; it redraws only the time text from mOneTuan, whose remaining time
     * the container decrements, and does nothing before an entry is bound.
     */
    public void renderTime(){
        if(mTvTuanTimeleft == null){
            return;
        }
        if(mOneTuan == null){
            return;
        }
        if(mOneTuan.getRemainTime() <= 0){
            mTvTuanTimeleft.setText("剩余  00:00:00");
        }else{
            long hour = mOneTuan.getRemainTime() / 60 / 60, minute = mOneTuan.getRemainTime() / 60 % 60, second = mOneTuan.getRemainTime() % 60;
            mTvTuanTimeleft.setText("剩余  " + String.format("%02d:%02d:%02d", hour, minute, second));
        }
    }
}
