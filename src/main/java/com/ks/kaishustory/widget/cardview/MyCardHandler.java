/*
 * Builds one member-benefit detail card by inflating a fresh layout and copying the rights bean's
 * texts and images into it. A note image appears only when the bean has a note URL.
 */
package com.ks.kaishustory.widget.cardview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.data.protocol.MemberBenefitsBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.widget.cardview.core.CardHandler;

/**
 * Handles the nested VipRightsBean type, not MemberBenefitsBean itself.
 */
public class MyCardHandler implements CardHandler<MemberBenefitsBean.VipRightsBean> {

    @Override
    public View onBind(Context context, MemberBenefitsBean.VipRightsBean bean, int position, int currentMode) {
        // A new view is inflated on every call, so no state carries over from an earlier card.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_member_benefit_detail_cardview, null, false);
        bind(bean, view);
        return view;
    }

    /**
     * All six views are looked up by id on each bind, with no holder caching.
     */
    private void bind(MemberBenefitsBean.VipRightsBean bean, View view) {
        TextView txtItemMemberBenefitDetailTitle = (TextView)view.findViewById(R.id.txt_item_member_benefit_detail_title);
        TextView txtItemMemberBenefitDetailName = (TextView)view.findViewById(R.id.txt_item_member_benefit_detail_name);
        SimpleDraweeView imgItemMemberBenefitDetailIcon = (SimpleDraweeView) view.findViewById(R.id.img_item_member_benefit_detail_icon);
        TextView txtItemMemberBenefitDetailServiceUsers = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_service_users);
        TextView txtItemMemberBenefitDetailBenefitNode = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_benefit_node);
        SimpleDraweeView simpleDraweeImgNodeUrl = (SimpleDraweeView) view.findViewById(R.id.img_item_member_benefit_detail_node_url);

        // getRightsName fills the title view and getRightsTitle fills the name view.
        txtItemMemberBenefitDetailTitle.setText(bean.getRightsName());
        txtItemMemberBenefitDetailName.setText(bean.getRightsTitle());
        ImagesUtils.bindFresco(imgItemMemberBenefitDetailIcon, bean.getIconLightUrl());
        txtItemMemberBenefitDetailServiceUsers.setText(bean.getServiceUsers());
        txtItemMemberBenefitDetailBenefitNode.setText(bean.getNote());
        // Hiding the note image when its URL is empty is safe without a matching VISIBLE branch,
        // because each bind works on a freshly inflated view.
        if (StringUtils.isEmpty(bean.getNoteUrl())) {
            simpleDraweeImgNodeUrl.setVisibility(View.GONE);
        } else {
            ImagesUtils.bindFresco(simpleDraweeImgNodeUrl, bean.getNoteUrl());
        }
    }
}
