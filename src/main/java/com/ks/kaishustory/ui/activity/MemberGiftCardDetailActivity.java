/*
 * Shows the details of one gift-card order. The activity reads an order id and an entry-source
 * flag from its launch intent, asks MemberGiftCardDetailPresenter to load the order, and fills the
 * cover, count, duration, price and greeting views when the presenter calls back refreshData. The
 * fields set in refreshData (gift info, share detail, message, message id and icon URL) are the
 * shared state that the click handlers later read to build a share link, open the greeting editor
 * or open the share-picture page. An edit returned by the greeting editor through onActivityResult
 * overwrites the message and message id, so later shares use the new greeting. Analytics events
 * are split by whether the page was entered after payment or from the order list.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.data.protocol.MemberGiftInfoBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberGiftCardDetailPresenter;
import com.ks.kaishustory.presenter.view.IMemberGiftCardDetailContract;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

/**
 * 获取我的某个订单礼品卡详情页
 */
@Route(path = "/ks_member_center/member_gift_card_detail")
@NBSInstrumented
public class MemberGiftCardDetailActivity extends KSAbstractActivityBottomBar implements View.OnClickListener, IMemberGiftCardDetailContract.View {
    /**
     * Used both as the title bar text and as the analytics page name (getTitleName and
     * getUmPageName).
     */
    public static final String PAGE_NAME = "礼品卡";
    public NBSTraceUnit _nbs_trace;

    private MemberGiftCardDetailPresenter mPresenter;
    /**
     * Null until refreshData runs; the click handlers check it, or mShareDetail, which is set at
     * the same time, before they use it.
     */
    private MemberGiftInfoBean mGiftInfoBean; // 本页面回显的礼品卡信息
    private String mOrderId; // 订单id
    /**
     * Set only in refreshData, after mGiftInfoBean, so a non-null value means the gift info is
     * loaded too.
     */
    private GiftCardShareInfoBean.GiftFaceDetailBean mShareDetail; // 礼品卡分享信息

    private TextView mTxtMemberGiftCardDetailOrderList; // 订单记录入口
    private SimpleDraweeView mImgMemberGiftCardDetailCardType; // 动态显示的礼品卡封面
    private TextView mTxtMemberGiftCardDetailDayNums;
    private TextView mTxtMemberGiftCardDetailDayPrice;
    private TextView mTxtMemberGiftCardDetailBuyGreetMessageDesc; // 留言文字区域
    private TextView mTxtMemberGiftCardGenerateSharePicture; // 生成分享图片
    private LinearLayout mLlayoutMemberGiftCardDetailModifyGreetMessage; // 修改留言区域
    private TextView mBtnGiftShareToFriend; // 底部按钮：分享给好友
    private TextView mTxtMemberGiftCardDetailOrderTitleSuccess; // xx张礼品卡

    /**
     * Read from the intent in setContentViewBefore; it chooses the analytics events and the share
     * page code.
     */
    private boolean mIsFromPaySuccess; // 用于判断是从支付成功过来的(需要另外打点)
    /**
     * Lets onActivityResult tell the greeting editor's result apart from share results, which are
     * forwarded to UMShareAPI instead.
     */
    private final int CODE_REQUEST_EDIT = 0x22; // 编辑页面请求码
    private String mShareMsgId; // 礼品卡msgId
    private String mShareIconUrl; // 分享icon

    /**
     * Starts as the server message and is replaced by the text returned from the editor; it is
     * passed to both the editor and the share-picture page.
     */
    private String tempDefaulMsg; // 当前留言内容
    private String tempPointName; // 用于打点商品名称

    public MemberGiftCardDetailActivity() {
    }

    /**
     * 从支付成功进入该页面
     *
     * @param context
     * @param orderId 订单id
     */
    public static void startActivityWithId(Context context, String orderId) {
        // Both starters put the same two extras and differ only in the boolean;
        // setContentViewBefore reads them back under the same keys.
        Intent intent = new Intent(context, MemberGiftCardDetailActivity.class);
        intent.putExtra("KEY_ORDER_ID", orderId);
        intent.putExtra("IS_FROM_PAY_SUCCESS", true);
        context.startActivity(intent);
    }

    /**
     * 从订单列表进入该页面
     *
     * @param context
     * @param orderId 订单id
     */
    public static void startActivityWithIdFromRecordList(Context context, String orderId) {
        Intent intent = new Intent(context, MemberGiftCardDetailActivity.class);
        intent.putExtra("KEY_ORDER_ID", orderId);
        intent.putExtra("IS_FROM_PAY_SUCCESS", false);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_gift_card_detail;
    }

    @Override
    protected void setContentViewBefore() {
        // Read before the base class continues setup, so initView already has the order id and the
        // source flag. If the flag extra is missing, the visit counts as coming from payment,
        // because the default is true.
        mOrderId = getIntent().getStringExtra("KEY_ORDER_ID");
        mIsFromPaySuccess = getIntent().getBooleanExtra("IS_FROM_PAY_SUCCESS", true);
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without an order id nothing is loaded: views are not looked up, no listeners are set and
        // no presenter is created, so the page stays empty.
        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }

        if (mIsFromPaySuccess) {
            AnalysisBehaviorPointRecoder.memberGiftCardPaySuccessShow(); // 礼品卡购买成功页面页面显示
        } else {
            AnalysisBehaviorPointRecoder.memberGiftCardDetailShow(); // 礼品卡购买详情页面显示
        }

        initContentView();

        // Created lazily and kept; the network-error retry in showNetLayout calls initData on this
        // same instance.
        if (mPresenter == null) {
            mPresenter = new MemberGiftCardDetailPresenter(this);
        }
        mPresenter.initData(this, mOrderId);
    }

    /**
     * 初始化控件
     */
    private void initContentView() {
        mTxtMemberGiftCardDetailOrderList = findViewById(R.id.txt_member_gift_card_detail_order_list);
        mImgMemberGiftCardDetailCardType = findViewById(R.id.img_member_gift_card_detail_card_type);
        mTxtMemberGiftCardDetailDayNums = findViewById(R.id.txt_member_gift_card_detail_day_nums);
        mTxtMemberGiftCardDetailDayPrice = findViewById(R.id.txt_member_gift_card_detail_day_price);
        mTxtMemberGiftCardDetailBuyGreetMessageDesc = findViewById(R.id.txt_member_gift_card_detail_buy_greet_message_desc);
        mTxtMemberGiftCardGenerateSharePicture = findViewById(R.id.txt_member_gift_card_generate_share_picture);
        mLlayoutMemberGiftCardDetailModifyGreetMessage = findViewById(R.id.llayout_member_gift_card_detail_modify_greet_message);
        mBtnGiftShareToFriend = findViewById(R.id.btn_gift_share_to_friend);
        mTxtMemberGiftCardDetailOrderTitleSuccess = findViewById(R.id.txt_member_gift_card_detail_order_title_success);

        mBtnGiftShareToFriend.setOnClickListener(this);
        mLlayoutMemberGiftCardDetailModifyGreetMessage.setOnClickListener(this);
        mTxtMemberGiftCardDetailOrderList.setOnClickListener(this);
        mTxtMemberGiftCardGenerateSharePicture.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v.getId() == R.id.txt_member_gift_card_detail_order_list) { // 查看我的赠送记录
            // Needs loaded gift info, because the record page gets the product name from it.
            if (mGiftInfoBean != null && !TextUtils.isEmpty(mOrderId)) {
                MemberGiftCardOrderRecordActivity.startActivity(getContext(), mOrderId, mGiftInfoBean.getProductname());
            }
        } else if (v.getId() == R.id.llayout_member_gift_card_detail_modify_greet_message) { // 跳转编辑页面
            modifyGreetMessage();
        } else if (v.getId() == R.id.btn_gift_share_to_friend) { // 发送好友分享
            // The share dialog gets the page code "vip_gift_success" after payment and
            // "vip_gift_detail" otherwise. The analytics JSON is an empty string until the gift
            // info is loaded.
            popShareSheet(getPonitJson(), mIsFromPaySuccess ? "vip_gift_success" : "vip_gift_detail");
            postPointRecord("send_friend");
        } else if (v.getId() == R.id.txt_member_gift_card_generate_share_picture) { // 跳转至分享图片生成页面
            // A null share detail means refreshData has not filled the page yet. The
            // instrumentation exit must still run before returning, to match the enter call at the
            // top.
            if (mShareDetail == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            postPointRecord("make_picture");

            // With cover id 0 the card's own cover URL is sent, otherwise the share detail's face
            // cover, matching which image refreshData shows.
            MemberGiftCardGenerateSharePicActivity.startActivity(this,
                    mOrderId,
                    mGiftInfoBean.getCoverid() == 0 ? mGiftInfoBean.getCoverurl() : mShareDetail.getFaceCoverUrl(),
                    tempDefaulMsg,
                    mShareMsgId,
                    mGiftInfoBean.getDuration(),
                    mGiftInfoBean.getRealityprice()
            );
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 分享
     */
    private void popShareSheet(String pointJson, String pageCode) {
        // A user who is not logged in gets no share dialog at all; the user id is needed twice in
        // the link.
        if (!LoginController.isLogined()) return;

        MasterUser masterUser = LoginController.getMasterUser();
        // Example: with user id 7, message id m1 and order id o9 the query is
        // ?type=gift&guid=7&msgid=m1&goid=o9&referid=7&cardType=1, appended to the H5 share base
        // URL. The message id is the latest one returned by the editor, if any.
        String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift&guid=" + masterUser.getUserid()
                + "&msgid=" + mShareMsgId + "&goid=" + mOrderId + "&referid=" + masterUser.getUserid() + "&cardType=1";
        // Falls back to the bundled share drawable when no icon URL has been loaded.
        UMImage shareIcon = TextUtils.isEmpty(mShareIconUrl) ? new UMImage(context, R.drawable.member_gift_card_share) : new UMImage(context, mShareIconUrl);
        String shareTitle, shareTextSpace, shareTextWeChat;
        // The fixed texts are used whenever the gift info or share detail is missing or the card
        // has no cover id. Only a card with a cover id takes its title and descriptions from the
        // share detail.
        if (mGiftInfoBean == null || mGiftInfoBean.getCoverid() == 0 || mShareDetail == null) {
            shareTitle = "凯叔年卡会员送给你";
            shareTextSpace = "凯叔年卡会员送给你家宝贝，免费畅听海量精品儿童内容，希望宝贝一起快乐成长！";
            shareTextWeChat = "免费畅听海量精品儿童内容，我买了一份送给你家宝贝，希望宝贝一起快乐成长！";
        } else {
            shareTitle = mShareDetail.getShareTitle();
            shareTextSpace = mShareDetail.getShareSpaceDesc();
            shareTextWeChat = mShareDetail.getShareFriendDesc();

        }
        CommonShareCleanUtils.shareOnlyWeixinDialog(this,
                pageCode,
                shareUrl,
                shareTitle,
                shareTextWeChat, shareTextSpace, shareIcon, pointJson, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    /**
     * Sends {"button_name": msg} to the pay-success click event or the detail click event,
     * depending on the entry source. The JSON is the same in both branches.
     */
    private void postPointRecord(String msg) {
        JSONObject pointJson = new JSONObject();
        if (mIsFromPaySuccess) {
            pointJson.put("button_name", msg);
            AnalysisBehaviorPointRecoder.memberGiftCardPaySuccessButtonClick(pointJson.toString());
        } else {
            pointJson.put("button_name", msg);
            AnalysisBehaviorPointRecoder.memberGiftCardDetailShowButtonClick(pointJson.toString());
        }
    }

    /**
     * 跳转编辑页面
     */
    private void modifyGreetMessage() {
        // The product name is null if the editor is opened before refreshData has run.
        JSONObject json = new JSONObject();
        json.put("product_name", tempPointName);
        AnalysisBehaviorPointRecoder.gift_detail_msg_edit(json.toString());

        // Opens the editor for a result with CODE_REQUEST_EDIT, so onActivityResult can pick up
        // the new message.
        KsRouterHelper.giftMsgEdit(mOrderId, tempDefaulMsg, this, CODE_REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK or carry no data are ignored, share callbacks included.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == CODE_REQUEST_EDIT) {
                // Both the message and its id are replaced, so the next share link and the next
                // share-picture launch use the edited greeting.
                tempDefaulMsg = data.getStringExtra("key_back_msg");
                mShareMsgId = data.getStringExtra("key_back_msgid");
                mTxtMemberGiftCardDetailBuyGreetMessageDesc.setText(tempDefaulMsg);
            } else {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Builds {"product-id": "...", "product-name": "..."} from the loaded gift info, with the id
     * concatenated into a string. Before loading it returns an empty string.
     */
    private String getPonitJson() {
        if (mGiftInfoBean == null || mGiftInfoBean == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product-id", mGiftInfoBean.getProductid() + "");
        jsonObject.put("product-name", mGiftInfoBean.getProductname());

        return jsonObject.toString();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showNetLayout() {
        // The retry reloads the same order through the existing presenter.
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            mPresenter.initData(this, mOrderId);
        });
    }

    @Override
    public void hideNetLayout() {
        removeNetworkErrorPage();
    }

    @Override
    public void refreshData(MemberGiftInfoBean memberGiftInfoBean, GiftCardShareInfoBean giftShareBean) {
        // Skips the update if either bean is missing or the views were never looked up, as happens
        // when initView returns early without an order id.
        if (memberGiftInfoBean == null || giftShareBean == null || mTxtMemberGiftCardDetailDayNums == null || mTxtMemberGiftCardDetailDayPrice == null || mTxtMemberGiftCardDetailBuyGreetMessageDesc == null) {
            return;
        }
        mGiftInfoBean = memberGiftInfoBean;
        tempPointName = mGiftInfoBean.getProductname();

        // 有封面id时使用分享详情中的封面
        if (mGiftInfoBean.getCoverid() != 0) {
            mTxtMemberGiftCardDetailOrderTitleSuccess.setText(String.format("成功购买%s张礼品卡", mGiftInfoBean.getBoughtcount()));
            mTxtMemberGiftCardDetailDayNums.setText(String.format("共%s天", mGiftInfoBean.getDuration()));
            mTxtMemberGiftCardDetailDayPrice.setText(String.format("%s元", StringUtils.getDoubleString(mGiftInfoBean.getRealityprice())));

            mShareDetail = giftShareBean.getGiftFaceDetail();
            tempDefaulMsg = mGiftInfoBean.getMessage();
            mTxtMemberGiftCardDetailBuyGreetMessageDesc.setText(tempDefaulMsg);
            mShareMsgId = mGiftInfoBean.getMsgid();
            mShareIconUrl = mShareDetail.getShareIconUrl();

            ImagesUtils.bindFresco(mImgMemberGiftCardDetailCardType, mShareDetail.getFaceCoverUrl());

        } else { // 无封面id时使用礼品卡自带封面
            mTxtMemberGiftCardDetailOrderTitleSuccess.setText(String.format("成功购买%s张礼品卡", mGiftInfoBean.getBoughtcount()));
            mTxtMemberGiftCardDetailDayNums.setText(String.format("共%s天", mGiftInfoBean.getDuration()));
            mTxtMemberGiftCardDetailDayPrice.setText(String.format("%s元", StringUtils.getDoubleString(mGiftInfoBean.getRealityprice())));

            mShareDetail = giftShareBean.getGiftFaceDetail();
            tempDefaulMsg = mGiftInfoBean.getMessage();
            mTxtMemberGiftCardDetailBuyGreetMessageDesc.setText(tempDefaulMsg);
            mShareMsgId = mGiftInfoBean.getMsgid();
            mShareIconUrl = mShareDetail.getShareIconUrl();

            ImagesUtils.bindFresco(mImgMemberGiftCardDetailCardType, mGiftInfoBean.getCoverurl());
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Fixed to the detail code even when the page is entered after payment; only the share
        // dialog call switches between codes.
        return "vip_gift_detail";
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String TAG) {
        return -1;
    }

    @Override
    protected void onCreate(Bundle param) {
        // Tracing starts before super.onCreate and the end marker is recorded after it, so the
        // whole creation step is bracketed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(param);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        NBSActionInstrumentation.onKeyDownAction(paramInt, getClass().getName());
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the application state monitor before the base call; the
        // other lifecycle hooks bracket the base call with begin and end markers instead.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
