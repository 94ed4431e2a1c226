/*
 * Binds each membership package to a list row, showing its title and price, a struck-through
 * original price unless that price is all zeros, and an optional tag image and subtitle. The row's
 * background comes from the item's own isCheck flag, so the selected row is still highlighted
 * after it is rebound. Tapping a row first notifies the registered listener. It then clears
 * isCheck on every item, marks the tapped item and redraws the list, so exactly one row stays
 * highlighted.
 */
package com.ks.kaishustory.kspay.kspayimpl.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.List;

public class PrePackMemberInfoAdapter extends BaseQuickAdapter<MemberOpenPageBean.VipPackageBean, BaseViewHolder> {

    public PrePackMemberInfoAdapter() {
        super(R.layout.member_open_set_meal_item2);
    }

    /**
     * Uses the caller's list itself as the backing data rather than a copy, then redraws every
     * row.
     */
    public void setData(List<MemberOpenPageBean.VipPackageBean> mData) {
        this.mData.clear();
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberOpenPageBean.VipPackageBean item, int pos) {
        TextView tvCardType = helper.getView(R.id.tv_card_type);
        SimpleDraweeView ivRecommend = helper.getView(R.id.iv_recommend);
        TextView tvActivityDes = helper.getView(R.id.tv_activity_des);
        TextView tvOriginPrice = helper.getView(R.id.tv_origin_price);
        TextView tvPrice = helper.getView(R.id.tv_price);
        // The views are looked up before this check, so a null item returns early and the recycled
        // row keeps whatever content it showed before.
        if (item == null) return;
        if (item.isCheck) {
            helper.itemView.setBackgroundColor(Color.parseColor("#fff6ea"));
        } else {
            helper.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        tvCardType.setText(item.getCardTitle());
        tvPrice.setText(item.getCardPrice());

        if (!TextUtils.isEmpty(item.getCardOriginPrice())) {
            String cardOriginPrice = item.getCardOriginPrice();
            // For example, "0.00" counts as zero and hides the original price, while "128.00" is
            // shown.
            if (checkZeroPrice(cardOriginPrice)) {
                tvOriginPrice.setVisibility(View.GONE);
            } else {
                // Keeps at most five characters, so "1288.00" is shown as "1288." inside the
                // formatted string.
                if(cardOriginPrice.length() > 5){
                    cardOriginPrice = cardOriginPrice.substring(0,5);
                }
                tvOriginPrice.setVisibility(View.VISIBLE);
                tvOriginPrice.setText(String.format(mContext.getString(R.string.default_cost_price_yuan), cardOriginPrice));
                // Adds strike-through to the existing paint flags.
                tvOriginPrice.getPaint().setFlags(tvOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            tvOriginPrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getTagUrl())) {
            ivRecommend.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(ivRecommend,item.getTagUrl());
        } else {
            ivRecommend.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getSubTitle())) {
            tvActivityDes.setVisibility(View.VISIBLE);
            tvActivityDes.setText(item.getSubTitle());
        } else {
            tvActivityDes.setVisibility(View.GONE);
        }

        // The listener runs before the selection changes, so it receives the tapped item while its
        // isCheck flag still holds the old value.
        helper.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(item);
                }

                for (MemberOpenPageBean.VipPackageBean vipPackageBean : getData()){
                    vipPackageBean.isCheck = false;
                }
                item.isCheck = true;
                // A full refresh is needed because the previously selected row must also lose its
                // highlight.
                notifyDataSetChanged();
            }
        });
    }

    // True when the price consists only of '0' and '.' characters
    private boolean checkZeroPrice(String cardOriginPrice) {
        if (cardOriginPrice == null){
            return true;
        }
        for (int i = 0; i < cardOriginPrice.getBytes().length; i++) {
            // Stops at the first character other than '0' or '.', so "0.50" returns false at '5',
            // and an empty string returns true.
            if (!"0".equals(String.valueOf(cardOriginPrice.charAt(i))) && !".".equals(String.valueOf(cardOriginPrice.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stays null until the setter is called, and the click handler skips the callback while it is
     * null.
     */
    private MemberItemClickListener listener;

    public void setMemberItemClickListener(MemberItemClickListener memberItemClickListener){
       this.listener = memberItemClickListener;
    }

    public interface MemberItemClickListener{
        void onClick(MemberOpenPageBean.VipPackageBean item);
    }
}
