/*
 * Shows purchasable gift card types as tiles, each with a product name and price. The tile at the
 * selected position gets a brown background and text, and the others are grey. Selection is held
 * as an index. changeSelectByClick and changeSelectBySlide set that index and redraw every row
 * through notifyDataSetChanged, so convert repaints each tile against the new value. A click also
 * sets a one-shot flag that the next row bound by convert consumes.
 */
package com.ks.kaishustory.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.data.protocol.MemberGiftCardBuyCardTypeBean;
import com.ks.kaishustory.data.protocol.MemberGiftCardDetailBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.StringUtils;

/**
 * 会员礼品卡购卡适配器
 */
public class MemberGiftCardBuyAdapter extends BaseQuickAdapter<MemberGiftCardDetailBean.GiftVipCardIndexBean, BaseViewHolder> {

    /**
     * -1 matches no position, so every tile draws unselected until a selection is made.
     */
    private int mCurrentPosition = -1;
    private int mCurrentCardProductId = -1;
    private boolean isFromSlide;
    private boolean isFromClick;

    public MemberGiftCardBuyAdapter() {
        super(R.layout.item_member_gift_card_buy, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberGiftCardDetailBean.GiftVipCardIndexBean item, int position) {
        holder.setText(R.id.item_member_gift_card_type, item.getProductname())
                .setText(R.id.item_member_gift_card_price, "¥" + StringUtils.getDoubleString(item.getRealityprice()));
        // Both branches set the background and both text colours, so a recycled tile never keeps
        // the look of its previous position.
        if (position == mCurrentPosition) {
            holder.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_selected));
            holder.setTextColor(R.id.item_member_gift_card_type, Color.parseColor("#743300"));
            holder.setTextColor(R.id.item_member_gift_card_price, Color.parseColor("#743300"));
        } else {
            holder.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_unselected));
            holder.setTextColor(R.id.item_member_gift_card_type, Color.parseColor("#9b9b9b"));
            holder.setTextColor(R.id.item_member_gift_card_price, Color.parseColor("#9b9b9b"));
        }

        // The first row bound after a click clears the flag, so only that row passes through
        // updateBackGroundByClick. That method sets the same background the branch above already
        // chose for it.
        if (isFromClick) {
            updateBackGroundByClick(holder, position == mCurrentPosition);
        }

    }

    private void updateBackGroundByClick(BaseViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_selected));
        } else {
            holder.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_unselected));
        }
        isFromClick = false;
    }

    private void updateBackGroundBySlide(BaseViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_selected));
        } else {
            holder.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_unselected));
        }
        isFromSlide = false;
    }

    /**
     * Any index is accepted; a value outside the list matches no position and leaves every tile
     * grey.
     */
    public void changeSelectByClick(int newPosition) {
        isFromClick = true;
        mCurrentPosition = newPosition;
        notifyDataSetChanged();
    }

    /**
     * Also stores the product id of the card type slid to, so the item must be non-null because
     * getProductid is called on it.
     */
    public void changeSelectBySlide(int newPosition, MemberGiftCardBuyCardTypeBean item) {
        isFromSlide = true;
        mCurrentPosition = newPosition;
        mCurrentCardProductId = item.getProductid();
        notifyDataSetChanged();
    }
}
