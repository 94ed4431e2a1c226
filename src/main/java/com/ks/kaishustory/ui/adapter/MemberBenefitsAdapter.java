/*
 * Binds membership benefits into a BaseQuickAdapter list, one row per benefit. Each row shows the
 * benefit's light icon, its name as the title and its rights title as the description.
 */
package com.ks.kaishustory.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.data.protocol.MemberBenefitsBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.ImagesUtils;

public class MemberBenefitsAdapter extends BaseQuickAdapter<MemberBenefitsBean.VipRightsBean, BaseViewHolder> {

    public MemberBenefitsAdapter() {
        // No initial list is passed, so rows appear only once data is given to the base adapter.
        super(R.layout.item_member_benefits_top_three, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBenefitsBean.VipRightsBean item, int position) {
        SimpleDraweeView img_item_member_benefit = helper.itemView.findViewById(R.id.img_item_member_benefit);
        TextView tv_item_member_benefit_title = helper.itemView.findViewById(R.id.tv_item_member_benefit_title);
        TextView tv_item_member_benefit_desc = helper.itemView.findViewById(R.id.tv_item_member_benefit_desc);

        // A null item leaves the row's views unchanged, so a recycled row keeps showing the
        // previous benefit.
        if (item != null) {
            ImagesUtils.bindFresco(img_item_member_benefit, item.getIconLightUrl());
            tv_item_member_benefit_title.setText(item.getRightsName());
            tv_item_member_benefit_desc.setText(item.getRightsTitle());
        }
    }
}
