/*
 * Binds charge records into a sectioned list: header rows show the section title, and item rows
 * show the creation time, paid amount, order number, a status label and a payment-method icon. The
 * base adapter chooses the layout for each row kind and calls convertHead or convert to fill it.
 * The view fields are reassigned on every convert call, so they only ever refer to the views of
 * the row bound most recently.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItem;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordSection;
import com.ks.kaishustory.utils.DateTimeUtil;

public class MyChargeListAdapter extends BaseSectionQuickAdapter<ChargeRecordSection, BaseViewHolder> {

    public MyChargeListAdapter() {
        // The first layout is for item rows and the second for section headers; null data starts
        // the adapter with no rows.
        super(R.layout.rrr_item_charge_listitem, R.layout.charge_section_head, null);
    }

    private TextView tv_time;
    private TextView tv_count;
    private TextView tv_charge_state;
    private TextView tv_order_no;
    private SimpleDraweeView seed_icon;

    public  Context getContext(){
        return mContext;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ChargeRecordSection item) {
        helper.setText(R.id.header, item.header);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChargeRecordSection itemData, int position) {
        // Rows with no record return before any lookup, so their views keep whatever was bound
        // earlier.
        if (itemData.t == null) {
            return;
        }
        tv_time = (TextView) helper.getView(R.id.tv_time);
        tv_count = (TextView) helper.getView(R.id.tv_count);
        tv_charge_state = (TextView) helper.getView(R.id.tv_charge_state);
        tv_order_no = (TextView) helper.getView(R.id.tv_order_no);
        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);

        //设置内容显示
        tv_time.setText(DateTimeUtil.getDateStringByPattern(itemData.t.createtime, "yyyy-MM-dd HH:mm:ss"));
        tv_count.setText(itemData.t.paymoney);
        // The order number goes into a fixed label, so orderno "A1" shows as "订单号：A1".
        tv_order_no.setText(String.format("订单号：%s",itemData.t.orderno));

        // Status 1 clears tv_charge_state, so a recycled row does not keep the text from the row
        // it showed before.
        switch (itemData.t.paystatus) {
            case 1:// 状态 1 不显示文字
                tv_charge_state.setText("");
                break;
            case 2:// 成功
                tv_charge_state.setText("充值成功");
                break;
            case 3:// 支付中
                tv_charge_state.setText("充值中");
                break;
            default:
                tv_charge_state.setText("未知状态");
                break;
        }
        // Only paytype values 1, 2, 3 and 14 bind an image; any other value leaves seed_icon
        // untouched.
        switch (itemData.t.paytype) {
            case 1://微信
                FrescoUtils.bindFrescoFromResource(seed_icon, R.drawable.round_wechat);
                break;
            case 2://支付宝
                FrescoUtils.bindFrescoFromResource(seed_icon, R.drawable.round_ali);
                break;
            case 3://苹果
                FrescoUtils.bindFrescoFromResource(seed_icon, R.drawable.round_apple);
                break;
            case 14://CMBPAY
                FrescoUtils.bindFrescoFromResource(seed_icon, R.drawable.icon_cmb_pay);
                break;
        }

        // The row view's tag is replaced with the current record on every bind of a non-empty row.
        helper.itemView.setTag(itemData.t);
    }
}
