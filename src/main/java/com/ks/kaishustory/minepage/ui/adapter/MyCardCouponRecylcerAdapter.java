/*
 * Binds one row per card-or-coupon category on the "my cards" page and routes taps on those rows.
 * convert picks the icon and title from the row's cardType, shows either a plain count or a
 * red-dot badge, and stores the item in the row view's tag. innerItemListener later reads that tag
 * back to decide which screen to open and which button name to log, so a tap only acts on rows
 * that convert has tagged with data.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.ui.activity.MemberFriendCardActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCouponActivity;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.view.RedDotTextView;

//我的卡券
public class MyCardCouponRecylcerAdapter extends BaseQuickAdapter<MyCardCouponBean.CardData, BaseViewHolder> {
    public MyCardCouponRecylcerAdapter() {
        super(R.layout.item_my_carkcoupon, null);
    }

    /**
     * These view fields are overwritten on each convert call, so between calls they only point at
     * the views of the row bound last.
     */
    private SimpleDraweeView iconImageview;
    private TextView cardNameTv;
    private RedDotTextView cardRedCountTv;
    private TextView cardCountTv;

    public  Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCardCouponBean.CardData itemData, int position) {
        iconImageview = (SimpleDraweeView) helper.getView(R.id.item_cardcoupon_iv);
        cardNameTv = (TextView) helper.getView(R.id.item_cardcoupon_nametv);
        cardRedCountTv = (RedDotTextView) helper.getView(R.id.item_coupon_redcount_tv);
        cardCountTv = (TextView) helper.getView(R.id.item_cardcoupon_count_tv);
        // Views are looked up before this check, but a null item leaves the row untouched and
        // untagged, so a later tap on it returns early.
        if (itemData == null) {
            return;
        }

        helper.itemView.setTag(itemData);
        //设置内容显示
        if (itemData.cardType == MyCardCouponBean.CARD_VIP){
            iconImageview.setActualImageResource(R.drawable.ic_my_cardcoupon_friend);
            cardNameTv.setText("好友体验卡");
        }else if (itemData.cardType == MyCardCouponBean.CARD_STORY){
            iconImageview.setActualImageResource(R.drawable.ic_my_cardcoupon_story);
            cardNameTv.setText("故事/课程优惠券");
        }else if (itemData.cardType == MyCardCouponBean.CARD_MALL){
            iconImageview.setActualImageResource(R.drawable.ic_my_cardcoupon_mall);
            cardNameTv.setText("商城优惠券");
        }
        // The total count is written even though it may be hidden just below; for example a count
        // of 3 reads "3张".
        cardCountTv.setText(String.format("%d张",itemData.getCount()));
        int redCount = itemData.getRedDot();
        // A positive red-dot number swaps the plain count for the badge: getRedDot() of 2 shows a
        // badge of 2 and hides "3张". Zero or a negative value shows the count and hides the badge.
        // Each visibility change is also reported to VdsAgent.
        if (redCount > 0){
            cardCountTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cardCountTv, View.GONE);
            cardRedCountTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cardRedCountTv, View.VISIBLE);
            cardRedCountTv.setRedDotCount(redCount);
        }else{
            cardRedCountTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cardRedCountTv, View.GONE);
            cardCountTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cardCountTv, View.VISIBLE);
        }
    }

    /**
     * Tap handler for the rows; it relies on convert having put the CardData into the tapped
     * view's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            MyCardCouponBean.CardData bean = (MyCardCouponBean.CardData) view.getTag();
            if(bean == null){
                return;
            }
            //跳转
            String itemType = null;
            // The three card types log vip_friend, story and shopping. For any other type no
            // screen opens and itemType stays null, but the click event is still recorded.
            if(bean.cardType == MyCardCouponBean.CARD_VIP){
                itemType = "vip_friend";
                MemberFriendCardActivity.startActivity(getContext());
            }else if(bean.cardType == MyCardCouponBean.CARD_STORY){
                itemType = "story";
                MyCouponActivity.startActivity(getContext());
            }else if(bean.cardType == MyCardCouponBean.CARD_MALL){
                itemType = "shopping";
                KsRouterHelper.ShoppingCouponList();
            }
            JSONObject jobj = new JSONObject();
            jobj.put("button_name",itemType);
            AnalysisBehaviorPointRecoder.my_cardcoupon_button_click(jobj.toString());

        }
    };

}
