/*
 * Renders promotion coupons in three layouts chosen by each item's type: amount-off, discount, and
 * maximum-amount red packet. convert first fills the price and name views for the type. For items
 * that carry a coupon bean, it then fills the shared condition and validity views and sets the
 * claim button's text and color from the claim state. Taps on the claim button go through the base
 * adapter's child-click mechanism, and the item is stored in the button's tag for the listener to
 * read.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class ShoppingCouponAdapter extends BaseMultiItemQuickAdapter<ShoppingPromotionTicketMultiItem, BaseViewHolder> {

    private Context mContext;
    public ShoppingCouponAdapter(Context context) {
        // Starts with no data, and setListData supplies the rows. Each addItemType maps a value
        // returned by getItemType to its layout.
        super(null);
        mContext = context;
        addItemType(1000, R.layout.shopping_adapter_coupon_item_v1); //标准满减形式
        addItemType(2000, R.layout.shopping_adapter_coupon_item_v2); //标准折扣形式
        addItemType(3000, R.layout.shopping_adapter_coupon_item_v3); //极致手气红包形式(最大金额)

    }

    /**
     * Empties the list currently held, then installs couponItems through setNewData, and
     * notifyDataSetChanged forces a full rebind.
     */
    public void setListData(List<ShoppingPromotionTicketMultiItem> couponItems) {

        if(getData() != null){
            getData().clear();
        }
        setNewData(couponItems);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingPromotionTicketMultiItem item, int position) {

        switch (item.getItemType()){
            case 1000:
                TextView tv_price  = (TextView)helper.getView(R.id.tv_price);
                TextView tv_name = (TextView)helper.getView(R.id.tv_name);
                // Each type branch writes its views only when the coupon bean is present.
                if(item.mShoppingDetailCouponBean != null){
                    tv_price.setText(CommonUtils.getNewFormatDouble1204(item.mShoppingDetailCouponBean.getCouponValue()));
                    tv_name.setText(item.mShoppingDetailCouponBean.getCouponName());
                }
                break;
            case 2000:
                tv_price  = (TextView)helper.getView(R.id.tv_price);
                tv_name = (TextView)helper.getView(R.id.tv_name);
                if(item.mShoppingDetailCouponBean != null){
                    // The stored value is multiplied by ten as a float before formatting. For
                    // example, a value of 0.5 becomes 5.0, which String.valueOf turns into text
                    // for getNewFormatDouble1204.
                    tv_price.setText(CommonUtils.getNewFormatDouble1204(String.valueOf((double) (item.mShoppingDetailCouponBean.getCouponValue() * 10.0F))));
                    tv_name.setText(item.mShoppingDetailCouponBean.getCouponName());
                }

                break;
            case 3000:
                // This layout fills only the price view, which shows the coupon's maximum value
                // rather than its face value, and sets no name.
                tv_price = (TextView)helper.getView(R.id.tv_price);
                if(item.mShoppingDetailCouponBean != null){
                    tv_price.setText(CommonUtils.getNewFormatDouble1204(item.mShoppingDetailCouponBean.getCouponMaxValue()));
                }
                break;
        }

        if(item.mShoppingDetailCouponBean != null){

            TextView tv_obtain = (TextView)helper.getView(R.id.tv_obtain);
            TextView tv_limittime  = (TextView)helper.getView(R.id.tv_limittime);
            TextView tv_condition = (TextView)helper.getView(R.id.tv_condition);
            // The item goes into the claim button's tag, and addOnClickListener registers the
            // button id with the base adapter's child-click handling.
            tv_obtain.setTag(item);
            helper.addOnClickListener(R.id.tv_obtain);
            tv_condition.setText(item.mShoppingDetailCouponBean.getUseDescription());
            tv_limittime.setText("有效期:" + item.mShoppingDetailCouponBean.getValidDate());

            // Only the unreceived state keeps the click registration. The received and robbed
            // states replace the button's click listener with null and grey out the text.
            if(item.mShoppingDetailCouponBean.isUnReceive()){
                tv_obtain.setText("点击领取");
                tv_obtain.setTextColor(Color.parseColor("#fe8000"));
            }
            else if(item.mShoppingDetailCouponBean.isReceived()){
                tv_obtain.setText("已领取");
                tv_obtain.setTextColor(Color.parseColor("#9b9b9b"));
                tv_obtain.setOnClickListener(null);
            }
            else if(item.mShoppingDetailCouponBean.isRobbed()){
                tv_obtain.setText("已抢完");
                tv_obtain.setTextColor(Color.parseColor("#9b9b9b"));
                tv_obtain.setOnClickListener(null);
            }
        }
    }
}
