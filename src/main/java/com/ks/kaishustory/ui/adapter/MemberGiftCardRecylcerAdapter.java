/*
 * Lists purchased member gift cards. Each row shows the paid price in yuan, how many of the bought
 * cards have been received out of the total, and the card's cover image. Each row is tagged with
 * its card. innerItemListener, which a caller must attach, reads that tag on click to log the
 * product name and open the card's detail screen by order id.
 */
package com.ks.kaishustory.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.ui.activity.MemberGiftCardDetailActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.StringUtils;

/**
 * 会员礼品卡列表
 */
public class MemberGiftCardRecylcerAdapter extends BaseQuickAdapter<GiftCardPurcharseRecordBean.LPCard, BaseViewHolder> {

    public MemberGiftCardRecylcerAdapter(Context context) {
        super(R.layout.item_member_gift_card, null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftCardPurcharseRecordBean.LPCard item, int position) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.lipinka_price, String.format("%s元", StringUtils.getDoubleString(item.getRealityprice())))
                .setText(R.id.lipinka_state, String.format("已领取%d/%d", item.getUsecount(), item.getBuyedcount()));
        ImagesUtils.bindFresco((SimpleDraweeView) helper.getView(R.id.img_member_gift_card_purchase_bg), item.getCoverurl());
        // innerItemListener reads this tag back; without it, a click does nothing beyond the
        // animation.
        helper.itemView.setTag(item);

    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Scales the tapped row up by 5% and back again over 300 ms on both axes, with the two
            // animators running at the same time.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1f);
            animator.setDuration(300);
            animator.start();

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1f);
            animator2.setDuration(300);
            animator2.start();
            GiftCardPurcharseRecordBean.LPCard paySuccessBean = (GiftCardPurcharseRecordBean.LPCard) view.getTag();
            // A row without a card tag stops after the animation.
            if(paySuccessBean==null){
                return;
            }
            // The analytics payload is a JSON object holding only product_name.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_name",paySuccessBean.getProductname());
            AnalysisBehaviorPointRecoder.my_gift_card_detail(jsonObject.toString());
            MemberGiftCardDetailActivity.startActivityWithIdFromRecordList(mContext,String.valueOf(paySuccessBean.getOrderid()));
        }
    };
}
