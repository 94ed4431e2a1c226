/*
 * Binds earnings records to list rows, showing a masked buyer phone number, the purchased product
 * name inside title brackets, and the K-coin profit.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;

/**
 * 我的收益记录列表
 */

public class MyEarningsAdapter extends BaseQuickAdapter<MyShouyiBean.ShouyiData, BaseViewHolder> {
    public MyEarningsAdapter(Context context) {
        super(R.layout.item_my_shouyijilu, null);
    }

    private TextView mPhoneTv;
    private TextView mReasonTv;
    private TextView mKBTv;

    public  Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShouyiBean.ShouyiData itemData, int position) {
        mPhoneTv = (TextView) helper.getView(R.id.item_shouyi_phone_tv);
        mReasonTv = (TextView) helper.getView(R.id.item_shouyi_reason_tv);
        mKBTv = (TextView) helper.getView(R.id.item_shouyi_kb_tv);
        // A null item returns after the view lookups but before any text is set, so the row keeps
        // its earlier text.
        if (itemData == null) {
            return;
        }
        //脱敏
        String phone = itemData.mobile;
        // Only an 11-character number is masked: 12345678901 keeps "123" and substring(7) "8901",
        // showing "123****8901".
        if(!TextUtils.isEmpty(phone) && phone.length() == 11){
            String pre = phone.substring(0,3);
            // Any other phone value clears mPhoneTv, so a recycled row never shows the previous
            // masked number.
            String end = phone.substring(7);
            mPhoneTv.setText(String.format("%s****%s",pre,end));
        } else {
            mPhoneTv.setText("");
        }
        mReasonTv.setText(String.format("购买《%s》",itemData.productname));
        // The profit is formatted as text, so a profitkb of 5 shows "5K币".
        mKBTv.setText(String.format("%sK币",itemData.profitkb));
    }

}
