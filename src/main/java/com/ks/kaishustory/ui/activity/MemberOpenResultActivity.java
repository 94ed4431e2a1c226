/*
 * Shows the outcome of a membership payment. A caller starts it through
 * startMemberOpenResultActivity with the payment details as intent extras. initView reads them
 * back, wires the clicks and calls switchLayoutByStatus, which reveals one panel for status 1
 * (paying), 2 (success), 3 (fail) or 4 (querying) and asks MemberOpenResultPresenter for member
 * info, ads or the pay result. The presenter answers through refreshPayResultView and
 * refreshAdver, which update mCurrentPayStatus and rerun the switch, so a querying page can settle
 * on a final panel. The event bus registration made in initView is released in onDestroy, and
 * every click goes through one onClick dispatch keyed on the view id.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.event.vip.MemberBuySuccessEvent;
import com.ks.kaishustory.event.vip.MemberReOpenEvent;
import com.ks.kaishustory.event.vip.WechatBindSuccessEvent;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.MemberOpenResultPresenter;
import com.ks.kaishustory.presenter.view.IMemberOpenResultView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen can be opened by the router under this path as well as by
 * startMemberOpenResultActivity; either way initView reads the same extra keys and falls back to
 * its defaults when an extra is absent.
 */
@Route(path = "/ks_member_center/member_open_result")
@NBSInstrumented
public class MemberOpenResultActivity extends KSAbstractActivity implements IMemberOpenResultView {

    private static final String BUNDLE_KEY = "Bundle";
    private ImageView ivBack;
    private TextView tvBarTitle;
    private SimpleDraweeView mAdverImage;
    private MemberOpenResultPresenter memberOpenResultPresenter;

    /**共用布局**/
    private View mMemberOpenPaying;
    private View mMemberOpenPayingFail;
    private View mMemberOpenPayingSuccess;
    private View mMemberOpenPayLoading;

    //按钮和提示文本
    private TextView tvBack1;
    private TextView tvBack2;
    private TextView tvBack3;
    private TextView tvOpenMemberHint;
    private LinearLayout hintHasMonthlyLayout;

    //会员权益
    private TextView tvMemberRights;
    private TextView tvMemberRights2;
    private TextView tvMonthlyHint;

    /**
     * Pay status code: 1 paying, 2 success, 3 fail, 4 querying. It starts as the extra value,
     * defaulting to 1, and is replaced by refreshPayResultView.
     */
    private int mCurrentPayStatus;
    private String mPayOrderNo;
    /**
     * Payment method code. With 1, the success case rewrites the hint from mExpireTime; with 0,
     * setMemberOpenHintText formats the time it is given; -1 when the extra is missing.
     */
    private int mPayMethod;
    private String mExpireTime;
    private boolean mHasMonthly;
    /**
     * Returned to the presenter through getDataFrom; -1 when the extra is missing.
     */
    private int mDataFrom;
    private String mProductId;

    private TextView tvBindWechat;
    private TextView tvOnLineService1, tvOnLineService2,tvMemberReOpen;

    private int memberCardIsContinuityMonth;//会员卡是否连续开通包月
    /**
     * Card type. A value of 2 together with memberCardIsContinuityMonth 0 selects the
     * non-continuous monthly hint, and 3 suppresses the gift dialog for the exchange-code source;
     * -1 when absent.
     */
    private int memberCardType;

    /**
     * Packs every argument into an extra under the key that initView reads back, so a key changed
     * here must be changed there too.
     */
    public static void startMemberOpenResultActivity(Context context,
                                                     int payMethod,
                                                     int memberType,
                                                     int isContinuityMonth,
                                                     int payStatus,
                                                     String payOrderNo,
                                                     int datafrom,
                                                     String cardExpireTime,
                                                     boolean hasMonthly,
                                                     String productId){
        Intent intent = new Intent(context, MemberOpenResultActivity.class);
        intent.putExtra("member_pay_type",payMethod);
        intent.putExtra("member_type",memberType);
        intent.putExtra("member_card_ismonth",isContinuityMonth);
        intent.putExtra("member_pay_status",payStatus);
        intent.putExtra("member_pay_orderno",payOrderNo);
        intent.putExtra("member_pay_datafrom",datafrom);
        intent.putExtra("member_card_expiretime",cardExpireTime);
        intent.putExtra("member_has_monthly",hasMonthly);
        intent.putExtra("member_product_id",productId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context; without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered before anything else so onEventWechatBindSuccess can receive events; the
        // matching unregister is in onDestroy.
        BusProvider.getInstance().register(this);
        memberCardIsContinuityMonth = getIntent().getIntExtra("member_card_ismonth",-1);
        memberCardType = getIntent().getIntExtra("member_type",-1);
        // A missing status falls back to 1, so the page opens in the paying state and queries
        // member info.
        mCurrentPayStatus = getIntent().getIntExtra("member_pay_status",1);
        mPayOrderNo = getIntent().getStringExtra("member_pay_orderno");
        mDataFrom = getIntent().getIntExtra("member_pay_datafrom",-1);
        mPayMethod = getIntent().getIntExtra("member_pay_type", -1);
        mExpireTime = getIntent().getStringExtra("member_card_expiretime");
        mHasMonthly = getIntent().getBooleanExtra("member_has_monthly",false);
        mProductId = getIntent().getStringExtra("member_product_id");
        LogUtil.e("onPayResult, status = " + mCurrentPayStatus);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvBarTitle = (TextView)findViewById(R.id.bar_title);
        tvBindWechat = (TextView)findViewById(R.id.tvBindWechat);
        tvOpenMemberHint = (TextView)findViewById(R.id.tvOpenMemberHint);

        tvMemberRights = (TextView)findViewById(R.id.tvMemberRights);
        tvMemberRights2 = (TextView)findViewById(R.id.tvMemberRights2);
        mAdverImage = (SimpleDraweeView) findViewById(R.id.spdAdvImageView);

        mMemberOpenPaying = findViewById(R.id.layoutMemberOpenPaying);
        mMemberOpenPayingFail = findViewById(R.id.layoutMemberOpenFail);
        mMemberOpenPayingSuccess = findViewById(R.id.layoutMemberOpenSuccess);
        mMemberOpenPayLoading = findViewById(R.id.layoutMemberOpenLoading);
        hintHasMonthlyLayout = (LinearLayout) findViewById(R.id.hintHasMonthly);
        tvMonthlyHint = (TextView)findViewById(R.id.tvMonthlyHint);
        tvOnLineService1 = (TextView)findViewById(R.id.tvOnLineService1);
        tvOnLineService2 = (TextView)findViewById(R.id.tvOnLineService2);
        tvMemberReOpen = (TextView)findViewById(R.id.tvMemberReOpen);


        //成功、失败、支付中，三种状态对应的按钮不同ID
        tvBack1 = (TextView)findViewById(R.id.tvBack1);
        tvBack2 = (TextView)findViewById(R.id.tvBack2);
        tvBack3 = (TextView)findViewById(R.id.tvBack3);

        ivBack.setOnClickListener(this);
        mAdverImage.setOnClickListener(this);
        tvBindWechat.setOnClickListener(this);
        tvMemberReOpen.setOnClickListener(this);

        tvMemberRights.setOnClickListener(this);
        tvMemberRights2.setOnClickListener(this);
        tvOnLineService1.setOnClickListener(this);
        tvOnLineService2.setOnClickListener(this);


        tvBack1.setOnClickListener(this);
        tvBack2.setOnClickListener(this);
        tvBack3.setOnClickListener(this);
        // The presenter must exist before switchLayoutByStatus runs. The paying, success and
        // querying cases call into it, and their null checks would otherwise skip those requests
        // silently.
        memberOpenResultPresenter = new MemberOpenResultPresenter(this, this);
        tvBarTitle.setTextColor(Color.parseColor("#ff4a4a4a"));
        switchLayoutByStatus();
    }

    private void switchLayoutByStatus(){
        // A status outside 1 to 4 matches no case and leaves every panel as the layout defined it.
        switch (mCurrentPayStatus){
            // Paying: reveals the paying panel and refreshes member info. tvBack2 and
            // tvMemberRights2 are this panel's back and rights buttons.
            case 1: //支付中
                mMemberOpenPaying.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mMemberOpenPaying, View.VISIBLE);
                mMemberOpenPayLoading.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mMemberOpenPayLoading, View.GONE);
                if (memberOpenResultPresenter!=null){
                    memberOpenResultPresenter.requestMemberInfo();

                }
                setPerPackView(tvBack2,tvMemberRights2, false);
                AnalysisBehaviorPointRecoder.member_open_result_show("going",mPayOrderNo);
                break;

            // Success: reveals the success panel and requests member info and the ad for
            // mProductId. The purchase event below is posted every time the switch enters this
            // case.
            case 2: //成功
                mMemberOpenPayingSuccess.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mMemberOpenPayingSuccess, View.VISIBLE);
                mMemberOpenPayLoading.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mMemberOpenPayLoading, View.GONE);
                requestInfo();
                //会员开通成功，发送购买成功事件
               BusProvider.getInstance().post(new MemberBuySuccessEvent());
               // For method 1 the hint is rebuilt from mExpireTime, so the time argument of 0 is
               // unused on that path. This overwrites any hint that refreshPayResultView set just
               // before, unless card type 2 with continuity 0 picks the continue-month text
               // instead.
               if (mPayMethod == 1){
                   setMemberOpenHintText(0,mHasMonthly);
               }
               setPerPackView(tvBack1,tvMemberRights,true);
               AnalysisBehaviorPointRecoder.member_open_result_show("success", mPayOrderNo);
               checkShowGiftDialog();
                break;
            // Fail: reveals the fail panel and restyles the re-open button. It does not fetch info
            // or ads.
            case 3: //失败
                mMemberOpenPayingFail.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mMemberOpenPayingFail, View.VISIBLE);
                mMemberOpenPayLoading.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mMemberOpenPayLoading, View.GONE);
                AnalysisBehaviorPointRecoder.member_open_result_show("fail", mPayOrderNo);
                setPerPackView(tvBack3,tvMemberReOpen,false);
                break;
            // Querying: reveals the loading panel and asks the presenter for the pay result.
            // refreshPayResultView later moves to status 1, 2 or 3, while a reply of 4 is ignored,
            // so the loading panel stays.
            case 4: //查询中
                mMemberOpenPayLoading.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mMemberOpenPayLoading, View.VISIBLE);
                refreshPayStatus();
                break;
        }
    }

    /**
     * Asks the home screen to refresh, then fetches gift info and shows a gift dialog unless the
     * gift was already drawn or its entrance is hidden. The refresh event is posted before the
     * early return, so it goes out even when no dialog can appear.
     */
    private void checkShowGiftDialog() {
        BusProvider.getInstance().post(new RefreshHomeLayout());
        // Skips the dialog only when both hold: the base class reports the source "exchange-code"
        // and the card type is 3.
        if (sourceName().equals("exchange-code") && memberCardType == 3) { // 兑换码开通此类会员时不提示
            return;
        }
        // Scheduling is bound to this activity's lifecycle, and the response transformer unwraps
        // the result before the consumer sees a MemberGiftInfo.
        new KaishuServiceImpl().getMemberGiftInfo().compose(CustomSchedulers.<MemberGiftInfo>getInstance().applyDefaultBindLifecycleSchedulers(this))
                .compose(CustomResponseTransformer.<MemberGiftInfo>handleResult())
                .subscribe(new Consumer<MemberGiftInfo>() {
                    @Override
                    public void accept(final MemberGiftInfo memberGiftInfo) throws Exception {
                        if (memberGiftInfo.getDrawFlag() == 1) return; //已领取
                        if (MemberUtils.isMemberGiftEntranceHide(memberGiftInfo)) return; // 隐藏入口

                        // setCancelable(false) means back presses and outside taps do not close
                        // the dialog; only the close icon or the gift image dismisses it. The zero
                        // background resource removes the default content background, and the
                        // margins are 40dp on each side.
                        final DialogPlus dialog = DialogPlus.newDialog(MemberOpenResultActivity.this)
                                .setContentHolder(new ViewHolder(R.layout.dialog_pay_member_success_gift))
                                .setContentBackgroundResource(0)
                                .setGravity(Gravity.CENTER)
                                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                                .setOnDismissListener(null)
                                .setOnCancelListener(null)
                                .setExpanded(false)
                                .setCancelable(false)
                                .create();
                        dialog.show();

                        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                VdsAgent.onClick(this, v);
                                dialog.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        dialog.findViewById(R.id.iv_member_gift).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                VdsAgent.onClick(this, v);
                                // Falls back to gift id 0 when the gift info is null. For an id of
                                // 12 the web view opens the receive-gift URL followed by
                                // "?&giftId=12".
                                int giftId = memberGiftInfo.getGiftInfo() != null ? memberGiftInfo.getGiftInfo().getGiftId() : 0;
                                KsRouterHelper.commonWebView("", HttpRequestHelper.getReceiveGiftUrl() + "?&giftId=" + giftId);
                                dialog.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    // Empty error handler: a failed gift request shows no dialog and leaves the
                    // page unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Shows the panel's back button whatever GlobalConstant.isPerPack holds, restyles the other
     * button with the orange outline look, and replaces that button's text only for the success
     * panel.
     */
    private void setPerPackView(TextView leftView,TextView rigthView, boolean isSuccessShow){
        if (GlobalConstant.isPerPack){
            leftView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(leftView, View.VISIBLE);
        }else {
            leftView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(leftView, View.VISIBLE);
        }
        rigthView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_buybutton_not_sell_now2));
        rigthView.setTextColor(Color.parseColor("#ffac2d"));
        if (isSuccessShow){
            rigthView.setText("了解更多会员内容");
        }

    }


    /**
     * 刷新会员信息和广告
     **/
    private void requestInfo(){
        // Both requests reach the view later through the presenter's callbacks; no call is made
        // once the presenter is null.
        if (memberOpenResultPresenter!=null){
            memberOpenResultPresenter.requestMemberInfo();
            memberOpenResultPresenter.requestAdverList(mProductId);
        }
    }

    /**
     * The answer comes back through refreshPayResultView.
     */
    private void refreshPayStatus(){
        if (memberOpenResultPresenter!=null){
            memberOpenResultPresenter.requestPayingResult();
        }
    }

    //设置会员开通后提示文本
    private void setMemberOpenHintText(long time, boolean hasMonthly){
        // Fills the success hint. Any exception from resources or formatting is printed, and the
        // hint keeps whatever text it had.
        try {
            // The monthly hint row is revealed if either the argument or the launch extra says a
            // monthly plan exists.
            if (hasMonthly || mHasMonthly){
                hintHasMonthlyLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(hintHasMonthlyLayout, View.VISIBLE);
            }
            // Card type 2 without continuous monthly renewal uses fixed resource strings for both
            // the monthly hint and the main hint, whatever the payment method.
            if (memberCardType == 2 && memberCardIsContinuityMonth==0){//会员类型为2且非连续包月时的提示文本
                hintHasMonthlyLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(hintHasMonthlyLayout, View.VISIBLE);
                tvMonthlyHint.setText(getResources().getString(R.string.string_member_monthly_open_result_hint));
                tvOpenMemberHint.setText((getResources().getString(R.string.string_member_open_result_continue_month_hint)));
            }else {
                // Method 0 puts time, formatted with a year-month-day pattern, into the resource
                // template. Every other method shows the expiry string from the launch extras
                // instead.
                if (mPayMethod== 0)
                    tvOpenMemberHint.setText(String.format(getResources().getString(R.string.string_member_open_result_hint), DateTimeUtil.getDateStringByPattern(time, "yyyy年MM月dd日")));
                else
                    tvOpenMemberHint.setText(String.format("当前开通有效期至%s",mExpireTime));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.str_member_open_result_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_open_result_layout;
    }

    @Override
    protected String getTitleName() {
        // Status 2 gives the result title from resources; any other status gives the
        // payment-details text. The value depends on mCurrentPayStatus at the moment it is called.
        return mCurrentPayStatus == 2 ? getResources().
               getString(R.string.str_member_open_result_title):"支付详情";
    }

    @Override
    public void refreshPayResultView(long time, boolean hasMonthly,int payStatus) {
        // Once the activity is finishing, a late presenter reply touches no views.
        if (isFinishing())return;
        // Status 4 means the query is still open. Returning keeps the loading panel and avoids
        // rerunning case 4, which would request the pay result again.
        if (payStatus==4)return;
        // The hint is set before the switch, and the success case may then overwrite it when
        // mPayMethod is 1.
        if (payStatus==2){
            setMemberOpenHintText(time,hasMonthly);
        }
        mCurrentPayStatus = payStatus;
        switchLayoutByStatus();
    }

    @Override
    public String getOrderNo() {
        return mPayOrderNo;
    }

    @Override
    public int getDataFrom() {
        return mDataFrom;
    }

    @Override
    public void refreshAdver(List<AdBanner>  adList) {
        // Only the first banner is used, and only when its image URL is non-empty. The banner is
        // stored as the view's tag for the click handler.
        if (mAdverImage!=null&&adList!=null&&adList.size()>0){
            AdBanner adBanner = adList.get(0);
            if (adBanner != null && adBanner.imgurl!=null&&!TextUtils.isEmpty(adBanner.imgurl)) {
                Uri uri = Uri.parse(adBanner.imgurl);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                        .setAutoPlayAnimations(true).build();
                mAdverImage.setController(controller);
                mAdverImage.setTag(adBanner);
                mAdverImage.setVisibility(View.VISIBLE);
            }
        }

    }



    @Override
    protected void onDestroy() {
        // Pairs with the register in initView. Once the presenter is cleared, the null checks stop
        // any further requests.
        BusProvider.getInstance().unregister(this);
        if (memberOpenResultPresenter!=null){
            memberOpenResultPresenter = null;
        }
        // Resets the shared static isPerPack flag so later screens read false.
        GlobalConstant.isPerPack=false;
        super.onDestroy();
    }

    /**
     * Runs on the main thread and hides the bind button once the account bind succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWechatBindSuccess(WechatBindSuccessEvent event) {
        tvBindWechat.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvBindWechat, View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The base class handles the click first; the branches below then match on the view id.
        super.onClick(v);
        if (v.getId()== R.id.iv_back) {
            finish();
        }else if (v.getId()== R.id.tvBindWechat){
            // A user who is not logged in goes to phone login, and a logged-in user goes to
            // account binding. The click is recorded with the current status either way.
            if (!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(0);
            }else {
                KsRouterHelper.accountBind();
            }
           AnalysisBehaviorPointRecoder.member_open_result_click("binding_wx", mCurrentPayStatus);
        }else if (v.getId()==R.id.tvMemberRights||v.getId()==R.id.tvMemberRights2){
            AnalysisBehaviorPointRecoder.member_open_result_click("see_vip_rights", mCurrentPayStatus);
            KsRouterHelper.memberCenter();
            finish();
        }else if(v.getId() == R.id.spdAdvImageView) {
            Object tag = v.getTag();
            // The tag is set only by refreshAdver, so a tap before an ad has loaded does nothing.
            if (tag != null && tag instanceof AdBanner) {
                KaishuJumpUtils.commonNormalSkip(getContext(), (AdBanner) tag, "");
                AnalysisBehaviorPointRecoder.member_open_result_adver_click((AdBanner) tag);
            }
        }else if (v.getId() == R.id.tvOnLineService1 || v.getId() == R.id.tvOnLineService2) {
            AnalysisBehaviorPointRecoder.member_open_result_click("cus_service", mCurrentPayStatus);
            KsRouterHelper.customerService();
            finish();
        }else if (v.getId()==R.id.tvMemberReOpen){
            AnalysisBehaviorPointRecoder.member_open_result_click("re_open", mCurrentPayStatus);
            // Posts the re-open event for its subscribers to act on, then closes this page.
            BusProvider.getInstance().post(new MemberReOpenEvent());
            finish();
        }else if(v.getId()==R.id.tvBack1 || v.getId()==R.id.tvBack2 || v.getId()==R.id.tvBack3) {
            AnalysisBehaviorPointRecoder.member_open_result_button_click_return();
            finish();
        }
        // The exit hook runs after every branch, matching the enter hook at the top.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_open_result";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the measured
        // span covers the base class's setup. The lifecycle overrides below wrap their super calls
        // in the same way.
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
        // Unlike onStart, no end mark follows super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
