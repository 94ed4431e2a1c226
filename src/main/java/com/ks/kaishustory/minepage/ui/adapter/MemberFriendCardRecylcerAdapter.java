/*
 * Shows a member's friend cards in a single layout, and lets the user share cards that can still
 * be given away. mCardType is fixed in the constructor and sets how every row looks: 0 shows a
 * giftable card with a gift button, 1 shows who claimed it, and 2 shows the expired variant. When
 * the type is 0, tapping a row asks HomeMineService for share info for the current user and that
 * card. On success it shares a URL built from the returned gift and share ids straight to the
 * WEIXIN target, and it logs a "give" analytics event on every such tap. Sharing needs a logged-in
 * user, and the adapter must be hosted by MemberFriendCardActivity, because toShare casts the
 * context to that activity.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.CarShareInfoBean;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MemberFriendCardActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class MemberFriendCardRecylcerAdapter extends BaseQuickAdapter<FriendCardBean.ListItem, BaseViewHolder> {

    private TextView cardNameTv;
    private TextView cardTimeTv;
    private SimpleDraweeView headIv;
    private TextView cardPersonTv;
    private View expiredMidView;
    private TextView expiredCardNameTv;
    private TextView expiredCardTimeTv;
    private View expiredTagV;
    /**
     * In convert, 0 means giftable, 1 means claimed and 2 means expired; any other value still
     * sets the texts but skips every visibility change.
     */
    private int mCardType;
    private HomeMineService mService;

    public MemberFriendCardRecylcerAdapter(int type) {
        super(R.layout.item_friend_card, null);

        mCardType = type;

        // The service is created once here; giftShare recreates it only if it has become null.
        mService = new HomeMineServiceImpl();
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Claimed and expired lists ignore taps.
            if (mCardType!=0)
                return;

            // The tag is the row's item, set in convert just after the null check.
            FriendCardBean.ListItem item = (FriendCardBean.ListItem) view.getTag();

            if (item==null) return;

            // giftShare returns before the request finishes, so the analytics event is logged
            // before any share happens.
            giftShare(item);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("button_name", "give");
            jsonObject.put("coupon_id", item.getCardNo());
            AnalysisBehaviorPointRecoder.my_coupon_detail_back(jsonObject.toString());
        }

    };

    /**
     * The lint check is suppressed because the Disposable from subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void giftShare(FriendCardBean.ListItem item) {

        if (mService==null){
            mService = new HomeMineServiceImpl();
        }

        MasterUser masterUser = LoginController.getMasterUser();
        // With no logged-in user, the tap ends here and no request is sent.
        if (masterUser==null) return;

        mService.getCardShareInfo(masterUser.getUserid(),masterUser.getNickname(),
                masterUser.getHeadimgurl(),item.getCardNo(),item.getGiftId())
                .compose(CustomSchedulers.getInstance().<CarShareInfoBean>applyDefaultSchedulers())
                .subscribe(carShareInfoBean -> {
                    // A null response is ignored; on error, the throwable's message is shown as a
                    // toast instead.
                    if (carShareInfoBean==null) return;
                    toShare(masterUser.getUserid(),item.getCardName(),carShareInfoBean.giftId,carShareInfoBean.shareId);
                }, throwable -> {
                    ToastUtil.showCustom(throwable.getMessage());
                });
    }

    private String getPonitJson() {
        return null;
    }

    private void toShare(String userId, String cardName, int giftLd, int shareId) {
        // Appends its parameters with "&", so the base URL must already have a query string; for
        // example, userId "42", shareId 7 and giftLd 3 add "&userId=42&shareId=7&giftId=3".
        String shareUrl = HttpRequestHelper.getCouponGiftShareUrl() + "&userId=" + userId + "&shareId=" + shareId + "&giftId=" + giftLd;
        String shareTitle = "送你一张晨光听书会员卡";
        String shareSummary = "畅听10000+儿童精品内容，让孩子收获知识，快乐成长！";
        String shareImgUrl = "";
        UMImage image = new UMImage(getContext(), R.drawable.ic_share_member_friend);
        // The cast throws unless the adapter's context is a MemberFriendCardActivity. The share
        // goes straight to the WEIXIN target without a chooser dialog, using a local drawable as
        // the image and an empty image URL.
        CommonShareCleanUtils.shareDirectWithoutDialog((MemberFriendCardActivity) getContext(), "member_card", shareUrl
                , shareTitle,
                shareSummary,
                shareImgUrl,
                image,
                getPonitJson(),
                CommonShareCleanUtils.ShortType.TYPE_COMMON,
                "",
                SHARE_MEDIA.WEIXIN);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendCardBean.ListItem item, int position) {

        // Views are looked up before the null check, so a null item leaves the holder showing its
        // previous bind.
        cardNameTv = helper.getView(R.id.item_friendcard_nametv);

        cardTimeTv = helper.getView(R.id.item_friendcard_timetv);

        TextView giftTv = helper.getView(R.id.item_friendcard_giftbtn);

        headIv = helper.getView(R.id.item_friendcard_headiv);

        cardPersonTv = helper.getView(R.id.item_friendcard_persontv);

        expiredMidView = helper.getView(R.id.item_cardexpried_midv);

        expiredCardNameTv = helper.getView(R.id.item_cardexpried_nametv);

        expiredCardTimeTv = helper.getView(R.id.item_cardexpried_timetv);

        expiredTagV = helper.getView(R.id.item_cardexpried_tagv);

        if (item==null)return;

        helper.itemView.setTag(item);

        // The normal and expired name and time views always get the same text; the type branch
        // below only decides which pair is visible.
        cardNameTv.setText(item.getCardName());
        expiredCardNameTv.setText(item.getCardName());

        String cardDateTime = item.getCardDateTime();

        // The claimer line is filled for every type but is visible only in the claimed list.
        cardPersonTv.setText("领取人："+ item.getDrawUserName());

        // With an empty head image URL nothing is bound, so a recycled row keeps its previous
        // image.
        if (!TextUtils.isEmpty(item.getDrawUserHeadImage())){
            ImagesUtils.bindFresco(headIv, item.getDrawUserHeadImage());
        }

        if (mCardType==0){//可赠送

            // For a date string D, both time views read 赠送有效期至D; the claimed and expired branches
            // append their suffix after D instead.
            cardTimeTv.setText("赠送有效期至"+cardDateTime );
            expiredCardTimeTv.setText("赠送有效期至"+cardDateTime);

            expiredMidView.setVisibility(View.GONE);
            expiredTagV.setVisibility(View.GONE);
            headIv.setVisibility(View.GONE);
            cardPersonTv.setVisibility(View.GONE);
            cardNameTv.setVisibility(View.VISIBLE);
            cardTimeTv.setVisibility(View.VISIBLE);

            giftTv.setVisibility(View.VISIBLE);

        }else if (1==mCardType){//已领取

            cardTimeTv.setText(cardDateTime+"已领取");
            expiredCardTimeTv.setText(cardDateTime+"已领取");

            expiredMidView.setVisibility(View.GONE);
            expiredTagV.setVisibility(View.GONE);

            giftTv.setVisibility(View.GONE);
            cardNameTv.setVisibility(View.VISIBLE);
            cardTimeTv.setVisibility(View.VISIBLE);

            headIv.setVisibility(View.VISIBLE);
            cardPersonTv.setVisibility(View.VISIBLE);
        }else if (2==mCardType){//已过期

            cardTimeTv.setText(cardDateTime+"已过期");
            expiredCardTimeTv.setText(cardDateTime+"已过期");

            // The expired layout hides the normal name and time views and shows the expired middle
            // view and tag in their place.
            cardNameTv.setVisibility(View.GONE);
            cardTimeTv.setVisibility(View.GONE);

            giftTv.setVisibility(View.GONE);
            headIv.setVisibility(View.GONE);
            cardPersonTv.setVisibility(View.GONE);

            expiredMidView.setVisibility(View.VISIBLE);
            expiredTagV.setVisibility(View.VISIBLE);
        }
    }
}
