/*
 * Shows the details of one gift-card order, whose id comes from the "key_order_id" extra, and lets
 * the user edit its message and share it. initView asks GiftCardInfoPresenter for the order, and
 * the presenter answers through the VipGiftView callbacks. onLoadSuccess stores the bean and fills
 * the views, along with the message, message id and icon URL that sharing later reads. Editing
 * opens GiftMsgEditActivity for request code 34, and its result replaces the message and id. Other
 * OK results go to the share SDK.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.presenter.GiftCardInfoPresenter;
import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

@Route(path = "/ks_home_center/gift_card_info")
@NBSInstrumented
public class GiftCardInfoActivity extends KSAbstractActivityBottomBar implements VipGiftView {

    public NBSTraceUnit _nbs_trace;
    private TextView mStoryNameTv;
    private TextView mStoryCountTv;
    private TextView mPriceTv;
    private TextView mDescTv;
    private String mOrderId;
    private View mModifyLayout;
    /**
     * Current gift message: set from the loaded order, replaced by the editor result, sent to the
     * editor and used in share texts.
     */
    private String tempDefaulMsg;
    /**
     * Product name for analytics events; null until the order loads.
     */
    private String tempPointName;
    /**
     * Message id put into the share URL; before loading it is null and is concatenated as "null".
     */
    private String mShareMsgId;
    private GiftCardInfoPresenter mPresenter;
    private String mShareIconUrl;//礼品卡分享图标地址
    private GiftInfoBean mGiftInfoBean;
    /**
     * Separates the message-editor result from the share SDK results in onActivityResult.
     */
    private final int CODE_REQUEST_EDIT = 34;

    @Override
    protected void setContentViewBefore() {
        // The order id is read before the base setup runs, so initView can check it.
        mOrderId = getIntent().getStringExtra("key_order_id");
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without an order id there is nothing to load, so the screen closes.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
            return;
        }
        mPresenter = new GiftCardInfoPresenter(this,this);
        TextView titleRightTv = (TextView) findViewById(R.id.bar_right);
        titleRightTv.setText("礼品订单");
        titleRightTv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(titleRightTv, View.VISIBLE);
        // The lambda reads mStoryNameTv at click time, after it has been assigned below, and
        // passes the order id with the shown product name.
        titleRightTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (!TextUtils.isEmpty(mOrderId)) {
                KsRouterHelper.myLipinkaLingqurecord(mOrderId, mStoryNameTv.getText().toString());
            }
        });
        mStoryNameTv = (TextView) findViewById(R.id.gift_card_storyname_tv);
        mStoryCountTv = (TextView) findViewById(R.id.gift_card_storycount_tv);
        mPriceTv = (TextView) findViewById(R.id.gift_card_storyprice_tv);
        mDescTv = (TextView) findViewById(R.id.gift_card_editdesc_tv);
        mModifyLayout = findViewById(R.id.gift_card_editmodify_layout);
        // Logs the product name, which is null before loading, then opens the editor with the
        // current message.
        mModifyLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_name", tempPointName);
            AnalysisBehaviorPointRecoder.gift_detail_msg_edit(jsonObject.toString());
            start2GiftMsgEditActivityByMsg(tempDefaulMsg);
        });
        TextView shareBtn = (TextView) findViewById(R.id.gift_card_sharefriend_btn);
        // The product JSON goes in as the area id and "gift_detail" as the page id; before
        // loading, the JSON is an empty string.
        shareBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            popShareSheet(getPonitJson(), "gift_detail");
        });
        // The loading dialog stays up until onLoadSuccess or onLoadFail dismisses it.
        getGiftCardData(mOrderId);
    }

    @Override
    protected int marginBottom(String actName) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "赠送礼物";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "gift_detail";
    }

    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_card_info;
    }

    private void getGiftCardData(String orderId) {
        showLoadingDialog();
        mPresenter.getGiftCardInfo(orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with data are handled. Code 34 updates the message and its id locally,
        // and every other code is handed to the share SDK.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == CODE_REQUEST_EDIT) {//修改寄语回调
                    tempDefaulMsg = data.getStringExtra("key_back_msg");
                    mShareMsgId = data.getStringExtra("key_back_msgid");
                    mDescTv.setText(tempDefaulMsg);
                } else {
                    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * Content types 4 and 7 are labelled as courses and all others as stories. A reload overwrites
     * any edited message and message id with the server values.
     */
    private void updateUI() {
        if (mGiftInfoBean == null) return;
        tempPointName = mGiftInfoBean.getProductname();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_name", mGiftInfoBean.getProductname());
        AnalysisBehaviorPointRecoder.gift_detail_show(jsonObject.toString());
        mStoryNameTv.setText(mGiftInfoBean.getProductname());
        if (mGiftInfoBean.getContenttype() == 4 || mGiftInfoBean.getContenttype() == 7) {
            mStoryCountTv.setText(String.format("共%s个课程", mGiftInfoBean.getStorycount()));
        } else {
            mStoryCountTv.setText(String.format("共%s个故事", mGiftInfoBean.getStorycount()));
        }
        mPriceTv.setText(String.format("%s元", CommonUtils.getEffectiveNum(mGiftInfoBean.getRealityprice())));
        mDescTv.setText(mGiftInfoBean.getMessage());
        tempDefaulMsg = mGiftInfoBean.getMessage();
        mShareMsgId = mGiftInfoBean.getMsgid();
        mShareIconUrl = mGiftInfoBean.getIconurl();
    }

    /**
     * 跳转至修改寄语界面
     */
    private void start2GiftMsgEditActivityByMsg(String msg) {
        Intent intent = new Intent(context, GiftMsgEditActivity.class);
        intent.putExtra("key_order", mOrderId);
        intent.putExtra("key_msg", msg);
        startActivityForResult(intent, CODE_REQUEST_EDIT);
    }

    /**
     * 执行分享操作
     */
    private void popShareSheet(String areaid, String pageid) {
        MasterUser user = LoginController.getMasterUser();
        // With no logged-in user the share is skipped silently, since the URL needs the user id.
        if (user == null) return;
        // For example, user 42, message m1 and order o9 give base +
        // "?type=gift&guid=42&msgid=m1&goid=o9&referid=42".
        String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift&guid=" + user.getUserid() + "&msgid=" + mShareMsgId + "&goid=" + mOrderId + "&referid=" + user.getUserid();
        UMImage thumb;
        // An empty icon URL falls back to the bundled launch icon.
        if(TextUtils.isEmpty(mShareIconUrl)){
            thumb = new UMImage(getContext(), R.mipmap.launch_icon);
        }else{
            thumb = new UMImage(getContext(), mShareIconUrl);//分享的图标中的小图
        }
        // The title comes from the shown product name. The current message is used both inside the
        // other title and as the two content arguments.
        String thirdTitle = "《" + mStoryNameTv.getText().toString() + "》电子兑换卡，送给你";//qq分享的title
        String umTitle = "#晨光童话#" + tempDefaulMsg + "(分享自@晨光童话)";//分享的title
        String thirdContent = tempDefaulMsg;
        CommonShareCleanUtils.shareCommonDialog(this,pageid,shareUrl,thirdTitle,thirdContent,thirdContent,umTitle,thumb,areaid, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts this screen with the order id under the extra key that setContentViewBefore reads.
     */
    public static void startActivityWithId(Context context, String orderId) {
        Intent intent = new Intent(context, GiftCardInfoActivity.class);
        intent.putExtra("key_order_id",orderId);
        context.startActivity(intent);
    }

    /**
     * Returns an empty string until the order has loaded. The product id is turned into a string
     * by concatenation.
     */
    private String getPonitJson() {
        if (mGiftInfoBean == null) return "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product-id", "" + mGiftInfoBean.getProductid());
        jsonObject.put("product-name", mGiftInfoBean.getProductname());
        return jsonObject.toString();
    }

    /**
     * On failure only the dialog is dismissed, so the views keep their layout defaults and the
     * message fields stay null.
     */
    @Override
    public void onLoadFail() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoadSuccess(GiftInfoBean data) {
        dismissLoadingDialog();
        mGiftInfoBean = data;
        updateUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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
