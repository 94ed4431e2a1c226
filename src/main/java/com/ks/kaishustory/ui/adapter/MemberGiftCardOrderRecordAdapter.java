/*
 * Lists who received a member gift card. Each row shows the receiver's nickname and the date
 * received (formatted as yyyy-MM-dd), followed by the "received" suffix.
 */
package com.ks.kaishustory.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.DateTimeUtil;

/**
 * 会员礼品卡领取记录列表适配器
 */
public class MemberGiftCardOrderRecordAdapter extends BaseQuickAdapter<LingquRecordBean, BaseViewHolder> {
  public MemberGiftCardOrderRecordAdapter() {
    super(R.layout.item_member_gift_card_order_list, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, LingquRecordBean item, int position) {
    TextView tv_names = (TextView) helper.getView(R.id.tv_names);
    TextView tv_lingqutimes = (TextView) helper.getView(R.id.tv_lingqutimes);

    // The views are looked up first, but a null record leaves them unchanged.
    if (item == null) {
      return;
    }

    // Tagging the row with its record lets click handlers read the record back from the view.
    helper.itemView.setTag(item);
    tv_names.setText(item.receivenickname);
    tv_lingqutimes.setText(String.format("%s 领取", DateTimeUtil.getDateStringByPattern(item.receivetime, "yyyy-MM-dd")));
  }
}
