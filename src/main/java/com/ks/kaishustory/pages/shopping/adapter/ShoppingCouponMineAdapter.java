/*
 * Shows the user's own coupons in one list whose mode is fixed at construction. Mode 0 draws
 * unused coupons with an action button. Any other mode draws them without the button and with a
 * tag view, which shows a used stamp for 1 and an expired stamp for 2. convert looks up the row's
 * views into fields, picks backgrounds, colors and button text from the mode and the coupon's
 * effective status, and then formats the value as a discount or an amount. innerItemListener
 * handles row taps in mode 0: it reads the coupon from the row's tag, opens the screen named by
 * its open type and logs an analytics event.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CoponSkuData;
import com.ks.kaishustory.bean.MyCouponNewItem;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingFullReduceProductActivity;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StringUtils;

public class ShoppingCouponMineAdapter extends BaseQuickAdapter<MyCouponNewItem, BaseViewHolder> {

    /**
     * True only for mode 0. It decides both which drawing branch convert takes and whether
     * innerItemListener reacts to taps.
     */
    private boolean isUnUsed;
    private int mCouponType;
    /**
     * These view fields point at the row currently being bound. Each convert call overwrites them,
     * so they describe only the row from the latest call.
     */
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
    public ShoppingCouponMineAdapter(int couponType) {
        super(R.layout.item_shopping_coupon, null);
        mCouponType = couponType;
        isUnUsed = mCouponType == 0;
    }

    /**
     * Returns the context held by the base adapter, which the tap listener uses to start
     * activities.
     */
    public Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCouponNewItem item, int position) {
        mYuanTv = helper.getView(R.id.item_shopping_coupon_yuantv);
        mNumTv = helper.getView(R.id.item_shopping_coupon_numtv);
        mDiscountTv = helper.getView(R.id.item_shopping_coupon_discounttv);
        mBgIv = helper.getView(R.id.item_shopping_coupon_bg_v);
        mBgRightIv = helper.getView(R.id.item_shopping_coupon_bg_rv);
        mCouponNameTv = helper.getView(R.id.item_shopping_coupon_nametv);
        mCouponDescTv = helper.getView(R.id.item_shopping_coupon_desctv);
        mCouponTimeTv = helper.getView(R.id.item_shopping_coupon_timetv);
        mOperateBtn = helper.getView(R.id.item_shopping_coupon_rightbtn);
        mTagIv = helper.getView(R.id.item_shopping_coupon_right_tagv);
        mActIv = helper.getView(R.id.item_coupon_notact_tagv);
        // A null item returns after the view lookup, so the row keeps whatever it showed before.
        if (null == item) return;
        // The item is stored in the row's tag so innerItemListener can recover it from the tapped
        // view.
        helper.itemView.setTag(item);
        boolean isUsable = false;
        if(isUnUsed){
            mBgIv.setActualImageResource(R.drawable.pic_coupon_unused_bg_left);
            mBgRightIv.setActualImageResource(R.drawable.pic_coupon_unused_bg_right);
            mOperateBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mOperateBtn, View.VISIBLE);
            mTagIv.setVisibility(View.GONE);
            // Only an effectiveStatus of 1 counts as usable. Any other value gets the alternate
            // button text and shows mActIv.
            int effectiveStatus = item.getEffectiveStatus();
            if(effectiveStatus == 1){//1 表示可用
                isUsable = true;
            }

            mYuanTv.setTextColor(Color.parseColor("#ff6345"));
            mNumTv.setTextColor(Color.parseColor("#ff6345"));
            mDiscountTv.setTextColor(Color.parseColor("#ff6345"));
            if(isUsable){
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
            if(mCouponType == 1){//已使用
                mTagIv.setActualImageResource(R.drawable.ic_coupon_usednew);
            }else if(mCouponType == 2){//已过期
                mTagIv.setActualImageResource(R.drawable.ic_coupon_expired);
            }
            mYuanTv.setTextColor(Color.parseColor("#ffffff"));
            mNumTv.setTextColor(Color.parseColor("#ffffff"));
            mDiscountTv.setTextColor(Color.parseColor("#ffffff"));
        }
        mCouponNameTv.setText(item.getCouponName());
        mCouponDescTv.setText(item.getUseDescription());
        // The validity line joins the effective time and the expiry time with a hyphen.
        mCouponTimeTv.setText(item.getEffectiveTime() + "-" + item.getExpireTime());
        // Type 2 values are multiplied by ten, and mDiscountTv is shown instead of mYuanTv. For
        // example, 0.5 becomes 5.0 before doubleToString formats it. Every other type shows the
        // raw value with mYuanTv.
        if(item.getCouponType() == 2){//折扣券
            double couponValue = item.getCouponValue() * 10;
            mNumTv.setText(StringUtils.doubleToString(couponValue));
            mYuanTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mYuanTv, View.GONE);
            mDiscountTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mDiscountTv, View.VISIBLE);
        }else{
            mNumTv.setText(StringUtils.doubleToString(item.getCouponValue()));
            mYuanTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mYuanTv, View.VISIBLE);
            mDiscountTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDiscountTv, View.GONE);
        }
    }




    /**
     * Public so the owner can register it on the list. The adapter and position arguments go
     * unused because the coupon comes from the tapped view's tag set in convert.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        /***
         * item 点击事件
         */
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            MyCouponNewItem coupon = (MyCouponNewItem) view.getTag();
            // Taps are ignored when not in mode 0 or when the tag holds no coupon. In both cases
            // no event is logged.
            if(!isUnUsed || null == coupon) return;
            String openType = coupon.getOpenType();
            if("spu".equals(openType)){//商品
                CoponSkuData couponProductInfo = coupon.getCouponProductInfo();
                // A missing product info or a product id below 1 returns early, so nothing opens
                // and no event is logged.
                if(null == couponProductInfo || couponProductInfo.getProductId() < 1) return;
                ShoppingProductDetailActivity.startActivity(getContext(), couponProductInfo.getProductId());
            }else if("mall".equals(openType)){//商城
                ShoppingHomePageActivity.startActivity(getContext());
            }else if("web".equals(openType)){//H5
                String pageUrl = coupon.getPageUrl();
                // An empty page URL opens nothing, but the event below is still logged.
                if(!TextUtils.isEmpty(pageUrl)){
                    KsRouterHelper.commonWebView("惊喜礼包",pageUrl);
                }
            }else if("spu-list".equals(openType)){//分组
                // The coupon code identifies the product group passed to the screen.
                ShoppingFullReduceProductActivity.startActivity(mContext, coupon.getCouponCode(), true);
            }
            // The use event is logged for every open type that gets this far, including values
            // that match no branch and open nothing.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("button_name","use");
            jsonObject.put("coupon_id",coupon.getCouponId());
            AnalysisBehaviorPointRecoder.my_coupon_detail_back(jsonObject.toString());
        }
    };
}
