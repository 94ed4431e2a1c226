/*
 * Shows a member's auto-renewal state and lets them open or cancel it, with the server work done
 * through MemberAutoChargePresenter and results returned to the IMemberAutoChargeView callbacks
 * below. onResume requests the info. onGetAutoChargeInfo stores the record's ids, channel and
 * contract and switches between the not-opened and opened layouts. The rights list is shared by
 * the page grid and the cancel dialog, and onGetAutoChargeRights refills it for both. Clicks on
 * open or cancel check the channel and then call openOrCancelMember. onOpenOrCancelResult either
 * shows a cancel confirmation or opens the contract URL through the WeChat SDK, then reloads the
 * info.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.data.protocol.MemberAutoChargeCallbackResult;
import com.ks.kaishustory.data.protocol.MemberAutoChargeInfoBean;
import com.ks.kaishustory.data.protocol.MemberAutoChargeRightBean;
import com.ks.kaishustory.event.ManageAutoChargeResultEvent;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberAutoChargePresenter;
import com.ks.kaishustory.presenter.view.IMemberAutoChargeView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.ui.adapter.MemberAutoChargeRightsAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 管理自动续费
 */
@Route(path = "/ks_member_center/manage_auto_charge")
public class ManageAutoChargeActivity extends BaseCommonAudioColumnActivity implements IMemberAutoChargeView {


    /**
     * Compared against getOpenStatus(): 2 selects the not-opened layout and any other value
     * selects the opened layout, where 1 and 3 set the status text. onShowError also reuses 1 and
     * 2 as error codes to pick its default toast.
     */
    public static final int MANAGE_AUTO_CHARGE_STATUS_OPENED = 1;
    public static final int MANAGE_AUTO_CHARGE_STATUS_NOT_OPEN = 2;
    public static final int MANAGE_AUTO_CHARGE_STATUS_CHARGEBACK_FAIL = 3;

    /**
     * Request flags passed to the presenter. onOpenOrCancelResult treats CANCEL_PARAM_FLAG as the
     * cancel path and any other type as the open path.
     */
    public static final int GET_AUTO_INFO_PARAM_FLAG = 0;
    public static final int OPEN_PARAM_FLAG = 1;
    public static final int CANCEL_PARAM_FLAG = 2;
    public static final int GET_AUTO_RIGHTS_PARAM_FLAG = 3;
    /**
     * An open or cancel request is sent only when the stored channel equals this value; for open,
     * any other non-empty channel gets a toast instead.
     */
    public static final String CURRENT_PLATFORM_FOR_CHANNEL = "android";

    private TextView mStatus;
    private TextView mOpenBtn;
    private TextView mCancleBtn;
    private TextView mChargeProtocol;
    private TextView mChargeProblem;
    private TextView mCostPrice;
    private TextView mCurrentPrice;
    private TextView mDueDate;
    private TextView mPayChannel;
    private LinearLayout mOpenContainer;
    private LinearLayout mOpenedContainer;
    private GridView mGridView;
    /**
     * Seeded from the intent, then overwritten by the server record in onGetAutoChargeInfo.
     */
    private int mBaseCardId;
    private int mOpenStatus;
    /**
     * Channel, contract id and status are set only by onGetAutoChargeInfo. Until the first record
     * arrives the channel is null, so both the open and cancel clicks do nothing.
     */
    private String mOpenChannel;
    private String mAgreementNumber;
    private int mProductId;

    private MemberAutoChargePresenter presenter;
    private MemberAutoChargeRightsAdapter mRightAdapter;
    /**
     * One list instance is shared by both adapters. onGetAutoChargeRights clears and refills it in
     * place; assigning a new list would leave the adapters showing stale data.
     */
    private List<MemberAutoChargeRightBean.RightsBean> mRightsData = new ArrayList<>();
    private MemberAutoChargeRightsAdapter mDialogRightAdapter;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Any loading dialog is dismissed again in onResume before the info request is sent.
        AnalysisBehaviorPointRecoder.auto_charge_manage_show();
        showLoadingDialog();
        // Both default to 0 when the caller passed no extras.
        mBaseCardId = getIntent().getIntExtra("baseCardId", 0);
        mProductId = getIntent().getIntExtra("productId", 0);
        mStatus = findViewById(R.id.tv_status);
        mOpenBtn = findViewById(R.id.tv_manage_charge_open_auto_charge);
        mOpenBtn.setOnClickListener(this);
        mCancleBtn = findViewById(R.id.tv_auto_charge_cancel);
        mCancleBtn.setOnClickListener(this);
        mChargeProtocol = findViewById(R.id.tv_auto_charge_service_protocol);
        mChargeProtocol.setOnClickListener(this);
        mChargeProblem = findViewById(R.id.tv_auto_charge_service_problem);
        mChargeProblem.setOnClickListener(this);
        mCostPrice = findViewById(R.id.tv_cost_price);
        mCurrentPrice = findViewById(R.id.tv_current_price);
        mDueDate = findViewById(R.id.tv_due_date);
        mPayChannel = findViewById(R.id.tv_paychannel);
        mOpenContainer = findViewById(R.id.ll_to_open);
        mOpenedContainer = findViewById(R.id.ll_opened);
        mGridView = findViewById(R.id.gv_right);

        // The presenter is built after every view is bound, because its callbacks write into these
        // views.
        presenter = new MemberAutoChargePresenter(this, this);

    }

    /**
     * Static launcher that passes the two ids as extras; a null context returns without starting
     * anything.
     */
    public static void startActivity(Context context, int idFrom, int productId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ManageAutoChargeActivity.class);
        intent.putExtra("baseCardId", idFrom);
        intent.putExtra("productId", productId);

        //context非Activity
        if (!(context instanceof Activity)) {
            // Android needs NEW_TASK when an activity is started from a non-Activity context such
            // as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onGetAutoChargeInfo(MemberAutoChargeInfoBean babysInfoBeanList) {
        // The loading dialog and error page are cleared on every response. A null record only
        // shows a toast and leaves all fields and views unchanged.
        dismissLoadingDialog();
        removeNetworkErrorPage();
        if (babysInfoBeanList.getUserMonthlyRecord() != null) {
            mProductId = babysInfoBeanList.getUserMonthlyRecord().getProductId();
            mBaseCardId = babysInfoBeanList.getUserMonthlyRecord().getBasicCardId();
            mOpenChannel = babysInfoBeanList.getUserMonthlyRecord().getChannel();
            mAgreementNumber = babysInfoBeanList.getUserMonthlyRecord().getContractId();
            mOpenStatus = babysInfoBeanList.getOpenStatus();
            //未开通
            if (babysInfoBeanList.getOpenStatus() == MANAGE_AUTO_CHARGE_STATUS_NOT_OPEN) {
                // Not-opened path: the opened container is hidden, and the rights grid is bound to
                // the shared list before the rights request is sent, so the later refill shows in
                // the grid.
                mOpenedContainer.setVisibility(View.GONE);
                mOpenContainer.setVisibility(View.VISIBLE);

                mStatus.setText("未开通");

                // A new adapter is made each time this branch runs. Only the latest one is
                // notified by onGetAutoChargeRights.
                mRightAdapter = new MemberAutoChargeRightsAdapter(this, mRightsData, false);
                mGridView.setAdapter(mRightAdapter);
                presenter.getAutoChargeRights(mBaseCardId, GET_AUTO_RIGHTS_PARAM_FLAG);
                // oppo渠道不显示开通按钮
                if (ChannelUtils.isOppoChannel()) {
                    // Nothing in this class makes the button visible again once the channel check
                    // has hidden it.
                    mOpenBtn.setVisibility(View.GONE);
                }
            } else {
                //已开通
                mOpenedContainer.setVisibility(View.VISIBLE);
                mOpenContainer.setVisibility(View.GONE);
                // Current and market prices go through the same format resource, and the market
                // price is drawn struck through.
                mCurrentPrice.setText(String.format(getString(R.string.default_d_yuan), babysInfoBeanList.getUserMonthlyRecord().getPrice()));
                mCostPrice.setText(String.format(getString(R.string.default_d_yuan), babysInfoBeanList.getUserMonthlyRecord().getMarketPrice()));
                mCostPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // An "ios" channel shows "--". An empty channel, or any other channel, shows
                // nextPayTime formatted as yyyy-MM-dd.
                if (!TextUtils.isEmpty(mOpenChannel)) {
                    if ("ios".equals(mOpenChannel)) {
                        mDueDate.setText("--");
                    } else {
                        mDueDate.setText(DateTimeUtil.getDateStringByPattern(babysInfoBeanList.getUserMonthlyRecord().getNextPayTime(), "yyyy-MM-dd"));
                    }
                } else {
                    mDueDate.setText(DateTimeUtil.getDateStringByPattern(babysInfoBeanList.getUserMonthlyRecord().getNextPayTime(), "yyyy-MM-dd"));
                }

                // Status 3 replaces the date set above with "--". Any status other than 1 or 3 in
                // this branch leaves the status text as it was before.
                if (babysInfoBeanList.getOpenStatus() == MANAGE_AUTO_CHARGE_STATUS_CHARGEBACK_FAIL) {
                    mStatus.setText("扣费失败");
                    mDueDate.setText("--");
                } else if (babysInfoBeanList.getOpenStatus() == MANAGE_AUTO_CHARGE_STATUS_OPENED) {
                    mStatus.setText("已开通");
                }
                mPayChannel.setText(babysInfoBeanList.getUserMonthlyRecord().getPayType());
            }

        } else {
            ToastUtil.showMessage("数据错误");
        }

    }

    @Override
    public void onShowError(int code, String tips) {
        // The fallback text is used only when tips is empty. Codes other than 1 and 2 just dismiss
        // the loading dialog, with no toast.
        dismissLoadingDialog();
        if (code == MANAGE_AUTO_CHARGE_STATUS_OPENED) {
            ToastUtil.showMessage(TextUtils.isEmpty(tips) ? "开通失败" : tips);
        } else if (code == MANAGE_AUTO_CHARGE_STATUS_NOT_OPEN) {
            ToastUtil.showMessage(TextUtils.isEmpty(tips) ? "取消失败" : tips);
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_fee_manage";
    }

    @Override
    public void onClick(View v) {
        // With no network the method returns before super.onClick, so the base class doesn't see
        // the click either.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            ToastUtil.tipHaveNoNet();
            return;
        }
        if (v.getId() == R.id.tv_manage_charge_open_auto_charge) {
            //自动续费管理页面点击 开通自动续费按钮
            // 事件描述：自动扣费管理
            // 所属页面：自动扣费管理
            // 所属模块：管理自动续费页面 开通自动续费按钮点击
            AnalysisBehaviorPointRecoder.auto_charge_manage_button_click("fee_auto_open");
            // Empty channel: nothing happens. "android": a loading dialog is shown and an open is
            // requested. "ios": the iOS message is shown. Any other channel: the H5 message is
            // shown.
            if (!TextUtils.isEmpty(mOpenChannel)) {
                //非android平台画渠道判断提示
                if (!mOpenChannel.equals(CURRENT_PLATFORM_FOR_CHANNEL)) {
                    ToastUtil.showMessage("ios".equals(mOpenChannel) ? getString(R.string.auto_manage_charge_cancel_fail_on_ios_platform) :
                            getString(R.string.auto_manage_charge_cancel_fail_on_h5_platform));
                } else {
                    showLoadingDialog();
                    presenter.openOrCancelMember(this, mProductId, OPEN_PARAM_FLAG, mAgreementNumber, mOpenStatus);
                }
            }

        } else if (v.getId() == R.id.tv_auto_charge_cancel) {
            onCancelAutoChargeClick();
        } else if (v.getId() == R.id.tv_auto_charge_service_protocol) {
            //自动续费管理页面点击 自动续费服务协议
            KsRouterHelper.commonWebView("自动续费服务协议", HttpRequestHelper.getMemberAutoChargeProtocolUrl());
        } else if (v.getId() == R.id.tv_auto_charge_service_problem) {
            //自动续费管理页面点击 常见问题
            KsRouterHelper.commonWebView("自动续费常见问题", HttpRequestHelper.getMemberProblemUrl());
        }
        // Every click that passes the network check also reaches the base class, after this class
        // has handled it.
        super.onClick(v);
    }

    /**
     * 取消自动续费按钮点击
     */
    private void onCancelAutoChargeClick() {
        //自动续费管理页面点击 取消自动续费按钮
        //              事件描述：自动扣费管理
        //              所属页面：自动扣费管理
        //              所属模块：管理自动续费页面 取消自动续费点击
        AnalysisBehaviorPointRecoder.auto_charge_manage_button_click("fee_auto_cancel");
        // Empty channel does nothing. "ios" only gets a toast. Any other channel, including
        // "android", re-requests the rights and opens the confirmation dialog right away. The
        // rights arrive later and refresh the dialog grid through mDialogRightAdapter.
        if (!TextUtils.isEmpty(mOpenChannel)) {
            //ios平台开通的不能在此取消
            if (!mOpenChannel.equals(CURRENT_PLATFORM_FOR_CHANNEL) && "ios".equals(mOpenChannel)) {
                ToastUtil.showMessage(getString(R.string.auto_manage_charge_cancel_fail_on_ios_platform));
            } else {
                // 自动续费管理页面点击取消自动续费后，弹窗展示曝光
                //              事件描述：自动扣费管理
                //              所属页面：自动扣费管理
                //              所属模块：管理自动续费页面 取消自动续费点击 后弹窗
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_show();
                presenter.getAutoChargeRights(mBaseCardId, GET_AUTO_RIGHTS_PARAM_FLAG);
                // Replaces any earlier dialog adapter, so only the dialog opened most recently is
                // refreshed when the rights arrive.
                mDialogRightAdapter = new MemberAutoChargeRightsAdapter(this, mRightsData, true);
                View.OnClickListener commit = view -> {
                    // Runs only from the dialog's confirm button and sends the cancel request with
                    // the stored product, contract and status.
                    presenter.openOrCancelMember(this, mProductId, CANCEL_PARAM_FLAG, mAgreementNumber, mOpenStatus);
                };
                // No close listener is passed, so the close button only records the event.
                showCommonDialogForCancelAutoCharge(mDialogRightAdapter, this, commit, null);
            }
        }
    }

    /**
     * 自动续费弹窗
     */

    public static void showCommonDialogForCancelAutoCharge(MemberAutoChargeRightsAdapter rightsAdapter, @NonNull Activity activity,
                                                           @NonNull View.OnClickListener clickCommitListener,
                                                           View.OnClickListener clickCancelListener) {
        // A null adapter means no dialog is shown and neither listener is ever called.
        if (rightsAdapter == null) {
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip_for_cancel_auto_charge);
        // The dialog is not cancelable, so it closes only through the three buttons wired below.
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(20), 0, ScreenUtil.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        // One listener serves all three buttons. It dismisses the dialog first and then dispatches
        // on the view id: confirm runs the commit listener, close runs the cancel listener if one
        // was given, and "not now" only records the event.
        View.OnClickListener clickHolderListener = view -> {
            dialog.dismiss();
            int viewId = view.getId();
            if (viewId == R.id.tv_make_sure) {
                //              事件描述：自动扣费管理
                //              所属页面：自动扣费管理
                //              所属模块：管理自动续费页面 取消自动续费点击后弹窗 确认取消  按钮点击（进行点击的行为）
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_click("cancel");

                if (clickCommitListener != null) {
                    clickCommitListener.onClick(view);
                }
            } else if (viewId == R.id.tv_cancel) {
                //              事件描述：自动扣费管理
                //              所属页面：自动扣费管理
                //              所属模块：管理自动续费页面 取消自动续费点击后弹窗 暂不取消  按钮点击（进行点击的行为）
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_click("no_cancel");
            } else if (viewId == R.id.iv_close) {
                //              事件描述：自动扣费管理
                //              所属页面：自动扣费管理
                //              所属模块：管理自动续费页面 取消自动续费点击后弹窗关闭按钮点击（进行点击的行为）
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_close();
                if (clickCancelListener != null) {
                    clickCancelListener.onClick(view);
                }
            }
        };


        // The layout must contain iv_close, gv_right, tv_make_sure and tv_cancel; the rights grid
        // reuses the adapter passed in.
        View inflatedView = holder.getInflatedView();
        (inflatedView.findViewById(R.id.iv_close)).setOnClickListener(clickHolderListener);
        GridView cancelAutoChargeGv = inflatedView.findViewById(R.id.gv_right);
        cancelAutoChargeGv.setAdapter(rightsAdapter);

        TextView tvMakeSure = inflatedView.findViewById(R.id.tv_make_sure);
        TextView tvCancel = inflatedView.findViewById(R.id.tv_cancel);

        tvMakeSure.setOnClickListener(clickHolderListener);
        tvCancel.setOnClickListener(clickHolderListener);

        dialog.show();

    }

    @Override
    public void onGetAutoChargeRights(MemberAutoChargeRightBean bean) {
        // Refills the shared list in place, so both adapters see the new rights once they are
        // notified.
        mRightsData.clear();
        mRightsData.addAll(bean.getRights());

        // Either adapter may not exist yet. The page adapter is created only on the not-opened
        // path, and the dialog adapter only after a cancel click.
        if (mRightAdapter != null) {
            mRightAdapter.notifyDataSetChanged();
        }
        if (mDialogRightAdapter != null) {
            mDialogRightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOpenOrCancelResult(int type, MemberAutoChargeCallbackResult result) {
        if (type == CANCEL_PARAM_FLAG) {
            // Both buttons of the confirmation dialog run this listener. When the result is
            // flagged isHwMonthly the activity finishes. Otherwise the info is reloaded, after a
            // 1000 ms delay when the channel check is true and immediately when it is false.
            View.OnClickListener commit = view -> {
                if (result != null && result.isHwMonthly()) {
                    finish();
                } else {
                    if (ChannelUtils.isOppoChannel()) {
                        showLoadingDialog();
                        mGridView.postDelayed(() -> presenter.getAutoChargeInfo(GET_AUTO_INFO_PARAM_FLAG), 1000);
                    } else {
                        showLoadingDialog();
                        presenter.getAutoChargeInfo(GET_AUTO_INFO_PARAM_FLAG);
                    }
                }
            };
            // The two branches differ only in the body text. The dialog is posted through the grid
            // view 600 ms later rather than shown at once.
            if (result != null && (result.isHwMonthly() || result.isOppoMonthly())) {
                mGridView.postDelayed(() -> DialogFactory.showCommonDialogForOpenMember("你已成功取消自动续费服务", "从现在起，你的账号将不再自动续费。会员到期后，你可通过会员购买页再次开通自动续费服务。", getString(R.string.member_open_page_open_fail_is_account_sealed_commit),
                        this, commit, commit), 600);
            } else {
                mGridView.postDelayed(() -> DialogFactory.showCommonDialogForOpenMember("你已成功取消自动续费服务", "从现在起，你的账号将不再自动续费。会员到期后，可以尝试手动购买会员，或重新开启自动续费服务。", getString(R.string.member_open_page_open_fail_is_account_sealed_commit),
                        this, commit, commit), 600);
            }

        } else {
            // Open path. Without WeChat installed, or with a supported API below the fixed
            // minimum, a tip is shown and the method returns. That early return also skips the
            // info reload and the event post.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(KaishuApplication.getContext(), "YOUR_WECHAT_APP_ID");
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtil.tipInstallWechat();
                return;   //没有微信
            }
            if (!(iwxapi.getWXAppSupportAPI() >= 0x22000001)) {
                ToastUtil.tipInstallWechat();
                return; //微信版本过低
            }
            // The contract page opens inside WeChat only when the result carries a URL. The info
            // is reloaded either way, using 0, which equals GET_AUTO_INFO_PARAM_FLAG.
            if (result != null && result.getContractUrl() != null) {
                OpenWebview.Req req = new OpenWebview.Req();
                req.url = result.getContractUrl();
                iwxapi.sendReq(req);
            }
            presenter.getAutoChargeInfo(0);
        }
        // Posted after the cancel dialog has been scheduled or after the open path completes, so
        // other screens can refresh; the early returns above skip it.
        BusProvider.getInstance().post(new ManageAutoChargeResultEvent());
    }


    @Override
    public void onShowNoNetView() {
        dismissLoadingDialog();
        // The error page's retry sends the same info request again.
        showNetworkErrorPage(view -> presenter.getAutoChargeInfo(GET_AUTO_INFO_PARAM_FLAG));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manage_auto_charge;
    }

    @Override
    public void onCancelAutoCharge() {

    }

    @Override
    protected boolean isFragmentContainer() {
        // Returns true to the base class.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissLoadingDialog();
        // The info is reloaded on every resume, so returning from WeChat or a web page re-reads
        // the current state.
        presenter.getAutoChargeInfo(0);
    }

    @Override
    protected String getTitleName() {
        return "管理自动续费";
    }

    @Override
    protected String getUmPageName() {
        return "管理自动续费";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the back event whenever the activity is destroyed, which includes the finish()
        // called from the cancel dialog.
        AnalysisBehaviorPointRecoder.auto_charge_manage_back();
    }
}
