/*
 * Binds each membership card to a list row: a background image, an optional text image, and an
 * expiry line and title that depend on the card's status. convert looks up the four row views and
 * clears the title's compound drawables. It then passes the item to setImageByType and to
 * setTextByStatus, in that order. Rows are recycled, so each binding resets what an earlier item
 * set. Statuses 2 and 3 turn the title into a link to the auto-renewal screen and record which
 * action the user took.
 */
package com.ks.kaishustory.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.data.protocol.MemberDetailCardBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.ui.activity.ManageAutoChargeActivity;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;

/**
 * 会员详情列表适配器
 */
public class MemberDetailListAdapter extends BaseQuickAdapter<MemberDetailCardBean.VipCardInfo, BaseViewHolder> {

    public MemberDetailListAdapter() {
        // Passing null means the adapter starts with no items; the list is filled later through
        // the base adapter.
        super(R.layout.activity_member_detail_list_item_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberDetailCardBean.VipCardInfo item, int position) {
        // A null entry is skipped, and none of the row's views are touched.
        if (item == null) {
            return;
        }

        SimpleDraweeView ivCardType = helper.getView(R.id.ivCardType);
        TextView tvCareTitle = helper.getView(R.id.tvCareTitle);
        SimpleDraweeView spdImageView = helper.getView(R.id.spdImageView);
        TextView tvCareInvalidDate = helper.getView(R.id.tvCareInvalidDate);
        // Clearing first strips the arrow from a row reused from a status 2 or 3 card; those
        // statuses set the arrow again in setTextByStatus.
        tvCareTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        ImagesUtils.bindFresco(spdImageView, item.cardBgUrl);
        setImageByType(item, ivCardType);
        setTextByStatus(tvCareTitle, tvCareInvalidDate, item);
    }

    private void setImageByType(MemberDetailCardBean.VipCardInfo item, SimpleDraweeView view) {
        // With no text image the view is cleared so a recycled row shows nothing.
        if (item.cardTextUrl != null) {
            ImagesUtils.bindFresco(view, item.cardTextUrl);
        } else {
            view.setController(null);
        }
    }

    private void setTextByStatus(TextView tvCareTitle, TextView tvCareInvalidDate, MemberDetailCardBean.VipCardInfo item) {
        // cardStatus picks the row text: 1 shows only the expiry, 2 offers to manage an active
        // auto-renewal, and 3 offers to reopen a cancelled one. Each writes the expiry as a
        // yyyy-MM-dd date followed by 到期.
        switch (item.cardStatus) {
            case 1:
                tvCareInvalidDate.setText(String.format("%s 到期", DateTimeUtil.getDateStringByPattern(item.expireTime, "yyyy-MM-dd")));
                // The title and any click listener set by an earlier status are cleared here.
                tvCareTitle.setText("");
                tvCareTitle.setOnClickListener(null);
                tvCareTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 2:
                // 已开通状态
                tvCareTitle.setText("已开通连续包月，管理自动续费");
                tvCareTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.icon_member_card_arrow), null);
                // setCompoundDrawablePadding takes pixels, so the gap between text and arrow is 5
                // px on every screen density.
                tvCareTitle.setCompoundDrawablePadding(5);
                tvCareInvalidDate.setText(String.format("%s 到期", DateTimeUtil.getDateStringByPattern(item.expireTime, "yyyy-MM-dd")));
                // Opens the auto-renewal screen with both extra arguments as zero, then records a
                // "fee_manage" click with true as the last flag.
                tvCareTitle.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    ManageAutoChargeActivity.startActivity(mContext, 0, 0);
                    AnalysisBehaviorPointRecoder.member_detail_card_click("fee_manage", item.vipType, true);
                });
                break;
            case 3:
                tvCareTitle.setText("自动续费已取消，点击重新开通");
                tvCareTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.icon_member_card_arrow), null);
                tvCareTitle.setCompoundDrawablePadding(5);
                tvCareInvalidDate.setText(String.format("%s 到期", DateTimeUtil.getDateStringByPattern(item.expireTime, "yyyy-MM-dd")));
                // Opens the same screen as status 2; only the recorded event name and its flag
                // differ.
                tvCareTitle.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    ManageAutoChargeActivity.startActivity(mContext, 0, 0);
                    // 重新开通
                    AnalysisBehaviorPointRecoder.member_detail_card_click("re_open", item.vipType, false);
                });
                break;
            default:
                break;
        }
    }
}
