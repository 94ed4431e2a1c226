/*
 * Binds each VIP order record to one list row, filling five text views with the purchase date
 * formatted as year, month and day, the payment method, the amount, the card type and a status
 * text. The status code is mapped to its label by a private switch. If the item is null, the row's
 * views are not touched and keep whatever text they had.
 */
package com.ks.kaishustory.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.DateTimeUtil;

public class MemberPurchaseRecordAdapter extends BaseQuickAdapter<MemberPurchaseRecordBean.VipOrderRecordsBean, BaseViewHolder> {

    public MemberPurchaseRecordAdapter() {
        // The adapter starts with no data, and rows appear only once a list is given to the base
        // adapter.
        super(R.layout.item_member_purchase_record, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, MemberPurchaseRecordBean.VipOrderRecordsBean item, int position) {
        // The views are looked up again on every bind, so each row costs five searches.
        TextView tvItemMemeberPurchaseTime = helper.itemView.findViewById(R.id.tv_item_memeber_purchase_time);
        TextView tvItemMemeberPaymentPattern = helper.itemView.findViewById(R.id.tv_item_memeber_payment_pattern);
        TextView tvItemMemeberPaymentAmount = helper.itemView.findViewById(R.id.tv_item_memeber_payment_amount) ;
        TextView tvItemMemeberOrderStatus = helper.itemView.findViewById(R.id.tv_item_memeber_order_status);
        TextView tvItemMemeberType = helper.itemView.findViewById(R.id.tv_item_memeber_type);
        if (item != null){
            //设置时间格式
            tvItemMemeberPurchaseTime.setText(String.format( "购买时间： %s", DateTimeUtil.getDateStringByPattern(item.getBuyTime(), "yyyy年MM月dd日")));
            tvItemMemeberPaymentPattern.setText(String.format( "支付方式： %s", item.getPayType()));
            // A price of 0 is shown as "0元", and any other price has 元 appended to it.
            tvItemMemeberPaymentAmount.setText(String.format( "在线支付： %s", item.getBuyPrice() == 0 ? "0元" : item.getBuyPrice() + "元"));
            tvItemMemeberOrderStatus.setText(String.format( "会员卡类型： %s",item.getVipType()));
            tvItemMemeberType.setText(String.format( "订单状态： %s",getOrderStatus(item.getStatus())));
        }
    }

    private String getVipType( int type) {

        String vipType = "";
        switch (type) {
            case 1:
                vipType = "年卡会员";
                break;
            case 2:
                vipType = "月卡会员";
                break;
            case 3:
                vipType = "体验卡会员";
                break;
            default:
                break;
        }

        return vipType;
    }

    /**
     * Code 0 becomes activated (已开通) and code 1 becomes refunded (已退款). Any other code gives an
     * empty string, so the row shows the status label with nothing after it.
     */
    private String getOrderStatus( int status) {
        String orderStatus = "";
        switch (status) {
            case 0:
                orderStatus = "已开通";
                break;
            case 1:
                orderStatus = "已退款";
                break;
            default:
                break;
        }

        return orderStatus;
    }


}
