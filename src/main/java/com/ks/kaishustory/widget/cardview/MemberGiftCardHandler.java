/*
 * Builds the view for one gift-card buy page: onBind inflates a fresh layout and bind fills its
 * day count, price and cover image from the bean.
 */
package com.ks.kaishustory.widget.cardview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.data.protocol.MemberGiftCardBuyCardTypeBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.widget.cardview.core.CardHandler;

public class MemberGiftCardHandler implements CardHandler<MemberGiftCardBuyCardTypeBean> {

    @Override
    public View onBind(Context context, MemberGiftCardBuyCardTypeBean bean, int position, int currentMode) {
        // With a null parent and attachToRoot false, the view is returned unattached, and the
        // layout root's own XML layout params are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_member_gift_card_buy, null, false);
        bind(bean, view);
        return view;
    }


    private void bind(MemberGiftCardBuyCardTypeBean bean, View view) {
        SimpleDraweeView imgItemMemeberGiftCardBackground = (SimpleDraweeView) view.findViewById(R.id.img_item_memeber_gift_card_background);
        TextView txtItemMemeberGiftCardDays = (TextView) view.findViewById(R.id.txt_item_memeber_gift_card_days);
        TextView txtItemMemeberGiftCardPrice = (TextView) view.findViewById(R.id.txt_item_memeber_gift_card_price);

        // The day count goes into a fixed pattern, so 30 days shows as 共30天.
        txtItemMemeberGiftCardDays.setText(String.format("共%s天", bean.getDays()));
        // The actual price is first formatted by StringUtils.getDoubleString, and 元 is then
        // appended.
        txtItemMemeberGiftCardPrice.setText(String.format("%s元", StringUtils.getDoubleString(bean.getRealityprice())));

        ImagesUtils.bindFresco(imgItemMemeberGiftCardBackground, bean.getFaceCoverUrl());
    }
}
