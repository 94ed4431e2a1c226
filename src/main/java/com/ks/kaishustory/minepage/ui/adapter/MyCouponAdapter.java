/*
 * Renders shopping coupons for one of three list states fixed at construction and turns taps on
 * usable coupons into navigation. The constructor's couponType decides, once for the whole
 * adapter, whether rows get the red active styling with an action button or the white-text used
 * styling with a stamp. convert also writes the name, description, validity range and face value.
 * Discount coupons are shown as a tenfold number with the discount label instead of the currency
 * label. convert stores the item in the row's tag, and innerItemListener reads it back to dispatch
 * on the coupon's openType and log a use event, but only for the unused list.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CoponSkuData;
import com.ks.kaishustory.bean.MyCouponNewItem;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StringUtils;

/**
 * 商城优惠券
 */

public class MyCouponAdapter extends  BaseQuickAdapter<MyCouponNewItem, BaseViewHolder>{

    /**
     * couponType 0 is the unused list. Any other value takes the used styling, with 1 and 2
     * choosing the stamp image.
     */
    public MyCouponAdapter(int couponType){
        super(R.layout.item_shopping_coupon, null);
        this.mCouponType = couponType;
        isUnUsed = couponType == 0;
    }

    private TextView mYuanTv;
    private TextView mNumTv;
    private TextView mDiscountTv;
    private SimpleDraweeView mBgIv;
    private SimpleDraweeView mBgRightIv;
    private TextView mCouponNameTv;
    private TextView mCouponDescTv;
    private TextView mCouponTimeTv;
    private TextView mOperateBtn;
    private SimpleDraweeView mTagIv;
    private SimpleDraweeView mActIv;

    /**
     * Derived once from mCouponType and never changed, so every row of one adapter shares the same
     * styling branch and click behavior.
     */
    private boolean isUnUsed;
    private int mCouponType;//0 未使用，1已使用，2不可用

    public  Context getContext(){
        return mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, MyCouponNewItem item, int position) {
        mYuanTv = (TextView) helper.getView(R.id.item_shopping_coupon_yuantv);
        mNumTv = (TextView) helper.getView(R.id.item_shopping_coupon_numtv);
        mDiscountTv = (TextView) helper.getView(R.id.item_shopping_coupon_discounttv);
        mBgIv = (SimpleDraweeView) helper.getView(R.id.item_shopping_coupon_bg_v);
        mBgRightIv = (SimpleDraweeView) helper.getView(R.id.item_shopping_coupon_bg_rv);
        mCouponNameTv = (TextView) helper.getView(R.id.item_shopping_coupon_nametv);
        mCouponDescTv = (TextView) helper.getView(R.id.item_shopping_coupon_desctv);
        mCouponTimeTv = (TextView) helper.getView(R.id.item_shopping_coupon_timetv);
        mOperateBtn = (TextView) helper.getView(R.id.item_shopping_coupon_rightbtn);
        mTagIv = (SimpleDraweeView) helper.getView(R.id.item_shopping_coupon_right_tagv);
        mActIv = (SimpleDraweeView) helper.getView(R.id.item_coupon_notact_tagv);
        // Views are fetched before this check; a null item is neither styled nor tagged, so taps
        // on it do nothing.
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        if (isUnUsed){
            mBgIv.setActualImageResource(R.drawable.pic_coupon_unused_bg_left);
            mBgRightIv.setActualImageResource(R.drawable.pic_coupon_unused_bg_right);
            mOperateBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mOperateBtn, View.VISIBLE);
            mTagIv.setVisibility(View.GONE);
            // effectiveStatus 1 makes the button read "立即使用" and hides mActIv. Any other status
            // shows "可用商品" and makes mActIv visible.
            boolean isAct = item.getEffectiveStatus() == 1;
            mYuanTv.setTextColor(Color.parseColor("#ff6345"));
            mNumTv.setTextColor(Color.parseColor("#ff6345"));
            mDiscountTv.setTextColor(Color.parseColor("#ff6345"));

            if (isAct){
                mOperateBtn.setText("立即使用");
                mActIv.setVisibility(View.GONE);
            }else{
                mOperateBtn.setText("可用商品");
                mActIv.setVisibility(View.VISIBLE);
            }
        }else{
            mBgIv.setActualImageResource(R.drawable.pic_coupon_used_bg_left);
            mBgRightIv.setActualImageResource(R.drawable.pic_coupon_used_bg_right);
            mOperateBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mOperateBtn, View.GONE);
            mActIv.setVisibility(View.GONE);
            mTagIv.setVisibility(View.VISIBLE);
            // For couponType values other than 1 and 2 the stamp is shown but keeps whatever image
            // it had.
            if (mCouponType == 1){
                mTagIv.setActualImageResource(R.drawable.ic_coupon_usednew);
            }else if (mCouponType == 2){
                mTagIv.setActualImageResource(R.drawable.ic_coupon_expired);
            }
            mYuanTv.setTextColor(Color.parseColor("#ffffff"));
            mNumTv.setTextColor(Color.parseColor("#ffffff"));
            mDiscountTv.setTextColor(Color.parseColor("#ffffff"));
        }
        mCouponNameTv.setText(item.getCouponName());
        mCouponDescTv.setText(item.getUseDescription());
        // Validity is the two time strings joined by a dash, exactly as the item returns them.
        mCouponTimeTv.setText(item.getEffectiveTime()+"-"+item.getExpireTime());
        // This is the item's own value type, unrelated to mCouponType, and 2 marks a discount
        // coupon. Its value is multiplied by ten before formatting, so a value of 0.85 becomes 8.5
        // before StringUtils.doubleToString formats it.
        if (item.getCouponType() == 2){
            //折扣券
            double actY = (double) item.getCouponValue() * 10;
            mNumTv.setText(StringUtils.doubleToString(actY));
            mYuanTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mYuanTv, View.GONE);
            mDiscountTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mDiscountTv, View.VISIBLE);
        }else{
            // Any other value type shows the raw value with mYuanTv visible and mDiscountTv
            // hidden.
            mNumTv.setText(StringUtils.doubleToString(item.getCouponValue()));
            mYuanTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mYuanTv, View.VISIBLE);
            mDiscountTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDiscountTv, View.GONE);
        }
    }

    /**
     * Taps on the used and unavailable lists, and on untagged rows, are ignored without logging.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
            MyCouponNewItem bean = (MyCouponNewItem) view.getTag();
            if(isUnUsed && bean != null){
                String openType = bean.getOpenType();
                // sku coupons need product info with a non-empty name; otherwise the tap ends here
                // and no event is logged. When the name is present, the main screen moves to tab 0
                // before the product page opens.
                if("sku".equals(openType)){
                    CoponSkuData coponSkuData = bean.getCouponProductInfo();
                    if(coponSkuData == null || TextUtils.isEmpty(coponSkuData.getProductName())){
                        return;
                    }
                    //先切换到第一个Tab
                    KsRouterHelper.mainTab(0);
                    // Product type 11 opens the training camp detail with the id converted to a
                    // string. Any other type is wrapped in a CommonProductsBean carrying id, name
                    // and type and opened as a product detail. Both paths pass the source
                    // "Coupon".
                    if (coponSkuData.getProductType() == 11) {
                        //跳转训练营
                        KsRouterHelper.trainingCampDetail(coponSkuData.getProductId() + "", "Coupon");
                    } else {
                        //跳转到详情页
                        CommonProductsBean productBean = new CommonProductsBean();
                        productBean.setProductid(coponSkuData.getProductId());
                        productBean.setProductname(coponSkuData.getProductName());
                        productBean.setContenttype(coponSkuData.getProductType()); //contentType
                        KaishuJumpUtils.jumpVipProductDetail(getContext(), productBean, null, "Coupon");
                    }
                }else if("mama".equals(openType)){
                    // Tab 1 is selected before FinishActivityEvent is posted on the bus.
                    KsRouterHelper.mainTab(1);
                    //关闭当前界面
                    BusProvider.getInstance().post(new FinishActivityEvent());
                }else if("vip".equals(openType)){
                    // vip coupons select tab 0 first, then open the full VIP product list.
                    KsRouterHelper.mainTab(0);
                    KsRouterHelper.allVipProduct();
                }else if("web".equals(openType)){
                    // web coupons open a web view titled "惊喜礼包" only when the page URL is
                    // non-empty; an empty URL opens nothing but still logs the event.
                    String pageUrl = bean.getPageUrl();
                    if(!TextUtils.isEmpty(pageUrl)){
                        KsRouterHelper.commonWebView("惊喜礼包",pageUrl);
                    }
                }
                // The use event, carrying the coupon id, is logged for every openType that reaches
                // here, including unknown ones that open nothing.
                JSONObject jobj = new JSONObject();
                jobj.put("button_name","use");
                jobj.put("coupon_id",bean.getCouponId());
                AnalysisBehaviorPointRecoder.my_coupon_detail_back(jobj.toString());
            }
        }
    };

}
