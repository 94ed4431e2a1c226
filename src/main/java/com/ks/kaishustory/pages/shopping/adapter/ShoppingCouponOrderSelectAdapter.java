/*
 * Binds coupon items on the order coupon picker into a multi-type list, choosing one of three
 * layouts by each item's type code. Callers set the mode with setMode and the highlighted coupon
 * with setSelectedId, and supply data through setListData. convert fills the price and name for
 * each type, then the validity and condition text shared by all types. In USABLE mode the row
 * whose coupon id matches the stored id is drawn selected and its bean's selected flag set, while
 * all other rows are cleared. In UNSABLE mode the checkbox is hidden and an unusable background
 * applied.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingCouponSelectFragment;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class ShoppingCouponOrderSelectAdapter extends BaseMultiItemQuickAdapter<ShoppingPromotionTicketMultiItem,BaseViewHolder> {
    /**
     * Read by convert on every bind, which calls ordinal() on it without a null check, so setMode
     * must run before the first bind.
     */
    private ShoppingCouponSelectFragment.Mode mode;
    /**
     * Coupon id to highlight; the default of -1 matches no row unless some coupon id is -1.
     */
    private int mId =-1;
    private Context mContext;
    /**
     * Passes null so the list starts empty; each addItemType maps a code returned by getItemType
     * to its layout.
     */
    public ShoppingCouponOrderSelectAdapter(Context context) {
        super(null);
        this.mContext = context;
        addItemType(1000, R.layout.shopping_adapter_coupon_select_item_v1);
        addItemType(2000, R.layout.shopping_adapter_coupon_select_item_v2);
        addItemType(3000, R.layout.shopping_adapter_coupon_select_item_v3);
    }

    /**
     * Only stores the id and triggers no refresh, so rows already on screen change only after
     * setListData or a notify call.
     */
    public void setSelectedId(int id) {
        this.mId = id;

    }


    /**
     * setNewData replaces the adapter's data, and notifyDataSetChanged then redraws every row.
     */
    public void setListData(List<ShoppingPromotionTicketMultiItem> list) {
        setNewData(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount()
    {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingPromotionTicketMultiItem multiItem, int position) {
        switch (multiItem.getItemType()) {
            case 1000: {
                TextView tv_price = helper.getView(R.id.tv_price);
                TextView tv_name = helper.getView(R.id.tv_name);
                if (multiItem.createOrderCouponItemBean != null) {
                    tv_price.setText(CommonUtils.getNewFormatDouble1204(multiItem.createOrderCouponItemBean.getCouponValue()));
                    tv_name.setText(multiItem.createOrderCouponItemBean.getCouponName());
                }

                }
                break;
            // Type 2000 scales the value and turns it into a string with String.valueOf before
            // formatting, so a value of 0.8 is passed on as "8.0".
            case 2000: {
                TextView tv_price = helper.getView(R.id.tv_price);
                TextView tv_name = helper.getView(R.id.tv_name);
                if (multiItem.createOrderCouponItemBean != null) {
                    // discount coupons are shown multiplied by ten
                    tv_price.setText(CommonUtils.getNewFormatDouble1204(String.valueOf(multiItem.createOrderCouponItemBean.getCouponValue() * 10.0)));
                    tv_name.setText(multiItem.createOrderCouponItemBean.getCouponName());
                }
            }
            break;
            case 3000: {
                // Type 3000 uses its own title and price view ids, unlike the other two layouts.
                TextView tvTitle = helper.getView(R.id.tvTitle);
                TextView tvPrice = helper.getView(R.id.tv_price1);
                if (multiItem.createOrderCouponItemBean != null){
                    tvTitle.setText(multiItem.createOrderCouponItemBean.getCouponName());
                    tvPrice.setText(CommonUtils.getNewFormatDouble1204(multiItem.createOrderCouponItemBean.getCouponValue()));
                }

            }
            break;

        }
        // The shared text and the mode styling run only when the item has a coupon bean; otherwise
        // the recycled row keeps what it showed last.
        if (multiItem.createOrderCouponItemBean != null){
            TextView tv_limittime = helper.getView(R.id.tv_limittime);
            TextView tv_condition = helper.getView(R.id.tv_condition);
            tv_condition.setText(multiItem.createOrderCouponItemBean.getUseDescription());
            // The validity text is a fixed prefix joined to the valid date string.
            tv_limittime.setText("\u6709\u6548\u671f:" + multiItem.createOrderCouponItemBean.getValidDate());
            // Modes are compared by ordinal; any other mode leaves the background and checkbox as
            // the recycled view had them.
            if (mode.ordinal() == ShoppingCouponSelectFragment.Mode.UNSABLE.ordinal()) {
                helper.getView(R.id.couponview).setBackgroundResource(R.drawable.shopping_coupon_unusable_bg);
                View cbSelect = helper.getView(R.id.cbSelect);
                cbSelect.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(cbSelect, View.GONE);
            } else if (mode.ordinal() == ShoppingCouponSelectFragment.Mode.USABLE.ordinal()) {

                // The bean's selected flag is rewritten on each bind, so it matches mId only for
                // rows bound since mId last changed.
                if(mId == multiItem.createOrderCouponItemBean.getCouponId()){
                    multiItem.createOrderCouponItemBean.setSelected(true);
                    helper.getView(R.id.couponview).setBackgroundResource(R.drawable.shopping_coupon_selected_bg);
                    helper.getView(R.id.cbSelect).setSelected(true);

                }else {
                    helper.getView(R.id.couponview).setBackgroundResource(R.drawable.shopping_coupon_unselected_bg);
                    helper.getView(R.id.cbSelect).setSelected(false);
                    multiItem.createOrderCouponItemBean.setSelected(false);
                }
                View cbSelect = helper.getView(R.id.cbSelect);
                cbSelect.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(cbSelect, View.VISIBLE);
                // The row view is tagged with its coupon bean only in USABLE mode; in other modes
                // this method sets no tag.
                helper.itemView.setTag(multiItem.createOrderCouponItemBean);
            }
        }

    }

    /**
     * Only stores the mode, which rows pick up when they are next bound.
     */
    public void setMode(ShoppingCouponSelectFragment.Mode mode) {
        this.mode=mode;
    }

}
