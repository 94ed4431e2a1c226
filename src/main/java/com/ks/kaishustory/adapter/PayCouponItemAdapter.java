/*
 * Binds coupon rows for payment through BaseQuickAdapter: each row shows a discount amount without
 * its decimal part, an optional validity range, and a check mark on the coupon whose usercouponid
 * equals tempId. The last row in the data is drawn differently, with its raw price and no date or
 * check mark. convert tags each row with its coupon so that innerItemListener, once registered as
 * the item click listener, can read the tapped coupon back, play a short scale pulse and pass the
 * coupon to the listener given at construction.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.ks_base.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Description: 优惠券适配
 */
public class PayCouponItemAdapter extends BaseQuickAdapter<MyCouponItem, BaseViewHolder> {

    /**
     * These view fields are overwritten on every convert call and hold only the most recently
     * bound row's views.
     */
    private TextView couponTimeTv;
    private TextView couponPriceTv;
    private View checkV;
    /**
     * usercouponid of the coupon shown as selected; it is fixed at construction and has no setter.
     */
    private int tempId;

    private IClickCouponListenter mItemClickListener;

    public interface IClickCouponListenter {
        void itemClick(MyCouponItem item);
    }

    public PayCouponItemAdapter(Context context, int tempId,  IClickCouponListenter mItemClickListener) {
        // The adapter starts with no data, so rows appear only after data is supplied through
        // BaseQuickAdapter.
        super(R.layout.item_pay_coupon_list, null);
        this.mItemClickListener = mItemClickListener;
        this.tempId = tempId;
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCouponItem item, int position) {

        couponTimeTv = helper.getView(R.id.pay_item_coupon_time_tv);
        couponPriceTv = helper.getView(R.id.pay_item_coupon_price_tv);
        checkV = helper.getView(R.id.pay_item_coupon_check_v);

        if (getData() == null || item == null) {
            return;
        }

        helper.itemView.setTag(item);

        List<MyCouponItem> data = getData();
        int dataCount = data.size();

        // The row's place is found with indexOf on the data rather than with the position
        // argument, e.g. with 3 coupons only the item at index 2 takes this branch.
        if ((data.indexOf(item)) == dataCount - 1) {
            //最后一项：不显示有效期,不显示对号
            couponPriceTv.setText(item.getCouponprice());
            couponTimeTv.setVisibility(View.INVISIBLE);
            checkV.setVisibility(View.INVISIBLE);
        }else {
            //显示优惠券金额
            String couponprice = item.getCouponprice();
            if(TextUtils.isEmpty(couponprice)){
                couponPriceTv.setText(String.format("-%d元", 0));
            }else{
                //去掉小数部分
                if(couponprice.contains(".")){
                    // Everything from the first dot on is cut, e.g. "10.50" shows as "-10元"; an
                    // empty price shows "-0元".
                    int indexOf = couponprice.indexOf(".");
                    couponprice = couponprice.substring(0, indexOf);
                }
                couponPriceTv.setText(String.format("-%s元", couponprice));
            }

            couponTimeTv.setVisibility(View.VISIBLE);

            long validitysdate = item.getValiditysdate();
            long validityedate = item.getValidityedate();
            // The date line is only shown when both ends are positive; otherwise it is hidden.
            if( validitysdate >0 && validityedate >0 ){
                // Both ends are treated as millisecond timestamps and formatted in the device's
                // default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date one = new Date(validitysdate);
                Date two = new Date(validityedate);
                couponTimeTv.setText(String.format("有效期 %s~%s", format.format(one), format.format(two)));
            }else {
                couponTimeTv.setVisibility(View.INVISIBLE);
            }

            // Only the coupon whose id matches tempId shows the check mark; every other row hides
            // it.
            if(tempId == item.getUsercouponid()){
                checkV.setVisibility(View.VISIBLE);
            }else {
                checkV.setVisibility(View.INVISIBLE);
            }

        }
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            //item点击事件

            //选择动画
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
            // The tag set in convert; a row that convert returned early on has no tag and is
            // ignored.
            MyCouponItem item= (MyCouponItem) view.getTag();

            if(item == null ){
                return;
            }

            // The scale pulse has already started, so it plays even when no listener was given.
            if(mItemClickListener == null){
                return;
            }

            mItemClickListener.itemClick(item);

        }
    };
}
