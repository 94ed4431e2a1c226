/*
 * Shows the membership purchase page as a six-column grid and takes the user from picking a
 * package to payment. initView registers on the event bus, reads the "source" extra and asks
 * MemberOpenPagePresenter for page data; the presenter answers through the IMemberOpenView
 * callbacks, which fill the adapter or show a retry page. A package tap, or the bottom button,
 * goes to onItemSelected, which stores the package in mCurrentvipPackageBean; then come the login
 * check, an optional binding check and the eligibility check. checkCardBuyResult either starts
 * payment with the stored package or shows a dialog chosen by msgType. Bus events for a cancelled
 * payment, a member-info change or a successful purchase show a retention dialog, reload the page
 * or close it.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.RecyclerViewNoBugGridLayoutManager;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.data.item.OpenMemberShowItem;
import com.ks.kaishustory.data.protocol.MemberOpenPageADBean;
import com.ks.kaishustory.event.vip.MemberBuySuccessEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.event.vip.OppoContinuityMonthDataEvent;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberOpenPagePresenter;
import com.ks.kaishustory.presenter.view.IMemberOpenView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.ui.adapter.MemberOpenAdapter;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The router path lets other modules open this page by route; startActivity below is the direct
 * way in, and it passes the source code.
 */
@Route(path = "/ks_member_center/open_member")
@NBSInstrumented
public class OpenMemberActivity extends RecycleViewActivityTwinklingRefresh implements IMemberOpenView, MemberOpenAdapter.SelectVipPackageItemListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Set in initView from the "source" extra and never changed after that. It is passed to the
     * adapter, to nearly every analytics call and to the package before payment, so its value tags
     * the whole visit.
     */
    private String mSourceCode;

    private FrameLayout mFlBottomBtn;
    private TextView mTvOpenMember;
    private MemberOpenAdapter mOpenAdapter;
    private final String TITLE_NAME = "星光会员";
    private MemberOpenPagePresenter mPagePresenter;
    /**
     * The package the user last picked, written only by onItemSelected. checkCardBuyResult, the
     * manage-charge dialog and the pay-cancel retention dialog all read it, so each of them needs
     * a prior selection.
     */
    private MemberOpenPageBean.VipPackageBean mCurrentvipPackageBean;
    private OppoContinuityMonthDataEvent mOppoContinuityMonthDataEvent;

    private String des;
    private String title;
    private String mVideoKey;

    /**
     * @param context   上下文对象
     * @param sourceCode 来源
     */
    public static void startActivity(Context context, String sourceCode) {
        Intent intent = new Intent(context, OpenMemberActivity.class);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK, or the framework refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The key must stay "source", because initView reads the same key into mSourceCode.
        intent.putExtra("source", sourceCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_member;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The activity is passed as both context and view. onRefresh, which runs at the end of
        // initView, dereferences mPagePresenter, so the presenter has to exist before then.
        mPagePresenter = new MemberOpenPagePresenter(this, this);

        AnalysisBehaviorPointRecoder.vip_open_show();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The @Subscribe methods below get events only from this point on; onDestroy unregisters
        // to match, so this registration and that call must stay paired.
        BusProvider.getInstance().register(this);

        mFlBottomBtn = (FrameLayout) findViewById(R.id.fl_bottom_button);
        mTvOpenMember = (TextView) findViewById(R.id.tv_open_member);

        // A current member sees renewal text on the bottom button instead of the default label
        // from the layout.
        if (MemberUtils.isMemberAvailable()) {
            mTvOpenMember.setText("立即续费会员");
        }

        mSourceCode = getIntent().getStringExtra("source");

        // 数据统计(大数据)
        AnalysisBehaviorPointRecoder.open_member_page_show(getIntent() != null && getIntent().getStringExtra("source") != null ? getIntent().getStringExtra("source") : ""
        );
        // The listeners are wired before the first load, so the bottom bar can react as soon as
        // rows appear. The loading dialog is dismissed by the error callbacks and by the
        // eligibility-check paths.
        initEvent();
        showLoadingDialog();
        onRefresh();

    }

    /**
     * Both the exchange view and the bottom button go to this activity's onClick. The scroll
     * listener shows or hides the bottom button bar depending on which row is at the top.
     */
    private void initEvent() {
        findViewById(R.id.view_chargelist).setOnClickListener(this);
        mTvOpenMember.setOnClickListener(this);

        // Runs on every scroll step, so the checks stay cheap: one lookup of the first visible
        // item and a few type comparisons.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //用到了无bug的gridLayoutManager，所以这里能复原成GridLayoutManager
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                // The cast is safe only while getLayoutManager returns the grid manager subclass.
                // The null check covers a RecyclerView that has no manager yet.
                if (manager != null) {

                    //拿到第一个可见的Item的位置
                    int first = manager.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is visible. Falling
                    // back to 0 judges by the first item in the list instead.
                    if (first == -1) {
                        first = 0;
                    }
                    List<OpenMemberShowItem> datas = mOpenAdapter.getData();
                    // Guards against an empty list, or a position past the end while data is being
                    // replaced.
                    if (datas != null && datas.size() > first) {
                        OpenMemberShowItem firstData = datas.get(first);
                        if (firstData != null) {
                            // The bar becomes visible when the top row has type 306, 308 or 309
                            // and the bar is not visible yet. It hides when the top row has type
                            // 304. Any other type leaves the bar as it is. The visibility check
                            // avoids repeated show calls while scrolling.
                            if (((firstData.getItemType() == 306
                                    || firstData.getItemType() == 308
                                    || firstData.getItemType() == 309))
                                    && mFlBottomBtn.getVisibility() != View.VISIBLE) {
                                mFlBottomBtn.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(mFlBottomBtn, View.VISIBLE);
                            } else if (firstData.getItemType() == 304) {
                                mFlBottomBtn.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(mFlBottomBtn, View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // One entry point for the first load, pull-to-refresh and MemberInfoEvent. Results come
        // back through refreshListData, or through the error callbacks.
        mPagePresenter.getPageData(this);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created lazily and only once, so repeated calls return the same adapter, and the span
        // lookup and item touch listener are attached a single time.
        if (null == mOpenAdapter) {
            // mSourceCode 来源
            // this 自己(点击会员卡添加观察者)
            mOpenAdapter = new MemberOpenAdapter(this, mSourceCode, this);
            mOpenAdapter.setEnableLoadMore(false);

            // Each row takes its own width from getSpanSize on a six-column grid. A span of 6
            // fills a whole row, 3 gives two cards per row and 2 gives three.
            BaseQuickAdapter.SpanSizeLookup lookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    int spanSize = 0;
                    List<OpenMemberShowItem> data = mOpenAdapter.getData();
                    // On an empty list the lookup returns 0 without indexing. A lookup that throws
                    // is printed and also leaves 0.
                    if (data != null && mOpenAdapter.getData().size() != 0) {
                        try {
                            spanSize = mOpenAdapter.getData().get(position).getSpanSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return spanSize;
                }
            };
            mOpenAdapter.setSpanSizeLookup(lookup);
            // The adapter's own touch listener has to be on the RecyclerView for taps inside items
            // to be handled. It sits inside the null check so it is never added twice.
            getRecyclerView().addOnItemTouchListener(mOpenAdapter.innerItemListner);

        }
        return mOpenAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Six columns is the base that the item span sizes are measured against. The cast in the
        // scroll listener depends on this grid subclass.
        return new RecyclerViewNoBugGridLayoutManager(getContext(), 6);
    }

    @Override
    protected int marginBottom(String EXTRA_COURSE_DETAIL_COLL_NUM) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Success path for a page load. It stops the pull-to-refresh animation, removes any network
     * error page and replaces the adapter data.
     */
    @Override
    public void refreshListData(ArrayList<OpenMemberShowItem> results) {
        endFreshingView();
        removeNetworkErrorPage();
        adapterFresh(results);
        adapterLoadComplete();

    }

    /**
     * Shows the network error page. Its retry button reloads through the presenter directly, with
     * a loading dialog, rather than through onRefresh.
     */
    @Override
    public void refreshGetDataError() {
        dismissLoadingDialog();
        showNetworkErrorPage(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.lambdaOnClick(view);
                showLoadingDialog();
                mPagePresenter.getPageData(OpenMemberActivity.this);
            }
        });
    }

    @Override
    public void refreshADView(MemberOpenPageADBean adBean) {
    }


    @Override
    public void refreshPageData(MemberOpenPageBean openPageBean) {
    }

    @Override
    public void refreshSecondADView(MemberOpenPageADBean adBean) {
    }

    /**
     * The enter and exit instrumentation calls must come in pairs, so every return path calls
     * onClickEventExit, including the early return below.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if (view.getId() == R.id.view_chargelist) {
            // 数据统计(大数据)
            AnalysisBehaviorPointRecoder.open_member_page_button_click("exchange", mSourceCode);

            //跳转至兑换页面
            gotoExchange();
        } else if (view.getId() == R.id.tv_open_member) {
            // The bottom button does nothing until the adapter holds a selected package. A toast
            // tells the user to choose one.
            if (mOpenAdapter == null || mOpenAdapter.getSelectItem() == null) {
                ToastUtil.showToast(this, "您还没有选择会员套餐");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Reuses the card-tap path, so the bottom button and a direct tap record the same
            // analytics and run the same checks.
            onItemSelected(mOpenAdapter.getSelectItem());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override  //点击会员卡或者立即开通会触发
    public void onItemSelected(MemberOpenPageBean.VipPackageBean item) {
        // Stored before the null check, so a null selection clears the stored package too.
        mCurrentvipPackageBean = item;
        if (item != null) {
            String product_code = "";
            // Maps the card type to an analytics product code. Type 1 gives "year". Type 2 with
            // getIsMonthly() 0 gives "continuity_month", and any other value gives "one_month".
            // Types 3, 5 and 6 give "exp", "quarter_card" and "half_year", and any other type
            // sends an empty code.
            switch (item.getCardType()) {
                case 1:
                    product_code = "year";
                    break;
                case 2:
                    if (item.getIsMonthly() == 0) {
                        product_code = "continuity_month";
                    } else {
                        product_code = "one_month";
                    }
                    break;
                case 3:
                    product_code = "exp";
                    break;
                case 5:
                    product_code = "quarter_card";
                    break;
                case 6:
                    product_code = "half_year";
                    break;
                default:
                    product_code = "";
                    break;
            }
            // 数据统计(大数据)
            AnalysisBehaviorPointRecoder.open_member_page_card_open_click(product_code , mSourceCode);
        }

        onCheckCardBuy(item);
    }

    /**
     * A null package ends here. A logged-out user goes to phone login, and no eligibility check is
     * sent.
     */
    private void onCheckCardBuy(final MemberOpenPageBean.VipPackageBean vipPackage) {
        if (null == vipPackage) {
            return;
        }
        //埋点记录
        AnalysisBehaviorPointRecoder.vip_open_card_open("vip_open", String.valueOf(vipPackage.getCardType()));

        //check is login
        if (LoginController.isLogined()) {
            showLoadingDialog();

            // For this account type the bind status is queried asynchronously, and the loading
            // dialog is dismissed in its callback. An unbound account gets a dialog that leads to
            // account binding. A bound one continues to the eligibility check.
            if (LoginController.getMasterUser().isHuaweiAccount()) {
                BindStatusManager.getInstance().queryBindStatus((isBind, needShowBindOption, isFirstShow) -> {
                    dismissLoadingDialog();
                    if (!isBind) {
                        View.OnClickListener gotoSettingListn = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.lambdaOnClick(v);
                                // 数据统计(大数据)
                                AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("huawei_binding", "binding", mSourceCode);

                                KsRouterHelper.accountBind();
                            }
                        };

                        View.OnClickListener cancelBtnListn = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.lambdaOnClick(v);
                                // 数据统计(大数据)
                                AnalysisBehaviorPointRecoder.open_member_page_popup_hua_wei_close(mSourceCode);
                            }
                        };

                        // 数据统计(大数据)
                        AnalysisBehaviorPointRecoder.open_member_page_popup_hua_wei_show(mSourceCode);

                        DialogFactory.showCommonDialogForOpenMember(getString(R.string.member_open_page_open_fail_is_huawei_account_title)
                                , getString(R.string.member_open_page_open_fail_is_huawei_account_content)
                                , getString(R.string.member_open_page_open_fail_is_huawei_account_commit)
                        , OpenMemberActivity.this
                        , gotoSettingListn
                        , cancelBtnListn);
                    } else {
                        mPagePresenter.getCheckCardBuy(vipPackage.getProductId());
                    }
                });
            } else {
                // Other logged-in accounts go straight to the check. The loading dialog shown
                // above stays up until checkCardBuyResult dismisses it.
                mPagePresenter.getCheckCardBuy(vipPackage.getProductId());
            }
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    //跳转兑换页面
    private void gotoExchange() {
        // 数据统计(大数据)
        AnalysisBehaviorPointRecoder.vip_open_button_click("兑换码", "exchange", mSourceCode);

        // Exchange needs a logged-in user too. A logged-out user is sent to phone login instead,
        // and the exchange page is not opened afterwards.
        if (LoginController.isLogined()) {
            KsRouterHelper.exchange();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }


    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected void onDestroy() {
        // The back analytics event is recorded, then the bus registration from initView is
        // removed.
        super.onDestroy();

        // 数据统计(大数据)
        AnalysisBehaviorPointRecoder.open_member_page_back(mSourceCode);

        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    /**
     * 检查套餐是否可购买
     */
    @Override
    public void checkCardBuyResult(CheckCardBuyBean mCheckCardBuyBean) {
        // The result of getCheckCardBuy. It dismisses the loading dialog that onCheckCardBuy
        // opened, and then either pays or explains why the purchase is blocked.
        dismissLoadingDialog();
        if (null != mCheckCardBuyBean) {
            if (mCheckCardBuyBean.isIsBuy()) {
                //可购买。 调起支付页面
                mCurrentvipPackageBean.setSourceCode(mSourceCode);
                KsPayManager.getKsPayManager().payForMemberCardBuy(this, mCurrentvipPackageBean);
            } else {
                // Shared confirm action for msgType 1, 3, 4, 5 and 7. It records the click and
                // refreshes member info, passing no callback.
                View.OnClickListener gotoMonthManageClickListn = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.lambdaOnClick(view);
                        // 数据统计(大数据)
                        AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("renew_auto_fee", "i_known", mSourceCode);
                        MemberUtils.refreshMemberInfo(null);
                    }
                };

                View.OnClickListener cancelBtnListn = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.lambdaOnClick(view);
                        // 数据统计(大数据)
                        AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_close(mSourceCode);
                    }
                };

                // A null or empty title or message from the server becomes "", so the dialog never
                // gets a null text.
                String title = TextUtils.isEmpty(mCheckCardBuyBean.getTitle()) ? "" : mCheckCardBuyBean.getTitle();
                String content = TextUtils.isEmpty(mCheckCardBuyBean.getMessage()) ? "" : mCheckCardBuyBean.getMessage();

                //msgType: 1：已包月用户; 2： 包月管理; 3：账户过期;4： 账户冻结;5： 账户封禁
                switch (mCheckCardBuyBean.getMsgType()) {
                    case 1:  //已包月用户
                        DialogFactory.showCommonDialogForOpenMember(title, content
                                , getString(R.string.member_open_page_open_fail_is_monthly_commit)
                                , OpenMemberActivity.this, gotoMonthManageClickListn, cancelBtnListn);
                        break;
                    case 2:  //包月管理
                        // 数据统计(大数据)
                        AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_show("renew_auto_fee", mSourceCode);

                        View.OnClickListener gotoMonthManageListn = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                VdsAgent.lambdaOnClick(view);
                                // 数据统计(大数据)
                                AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("renew_auto_fee", "fee_manage", mSourceCode);

                                // Uses the stored package's basic card id and product id to open
                                // the auto-charge management screen.
                                ManageAutoChargeActivity.startActivity(OpenMemberActivity.this, mCurrentvipPackageBean.getCardBasicId(), mCurrentvipPackageBean.getProductId());
                            }
                        };
                        DialogFactory.showCommonDialogForOpenMember(title, content
                                , getString(R.string.member_open_page_open_fail_is_manage_monthly_commit)
                                , OpenMemberActivity.this, gotoMonthManageListn, cancelBtnListn);
                        break;
                    case 3:  //账户过期
                        DialogFactory.showCommonDialogForOpenMember(title, content
                                , getString(R.string.member_open_page_open_fail_is_time_out_commit)
                                , OpenMemberActivity.this, gotoMonthManageClickListn, null);
                        break;
                    case 4:  //账户冻结
                        DialogFactory.showCommonDialogForOpenMember(title, content
                                , getString(R.string.member_open_page_open_fail_is_account_frozen_monthly_commit)
                                , OpenMemberActivity.this, gotoMonthManageClickListn, null);
                        break;
                    case 5:  //账户封禁
                        // For message type 5 the server message is replaced by a local template
                        // filled with the client user id.
                        content = String.format(getString(R.string.member_open_page_open_fail_is_account_sealed_content), mCheckCardBuyBean.getClientUserId());
                        DialogFactory.showCommonDialogForOpenMember(title, content
                                , getString(R.string.member_open_page_open_fail_is_account_sealed_commit)
                                , OpenMemberActivity.this, gotoMonthManageClickListn, null);
                        break;
                    case 7:
                        DialogFactory.showCommonDialogForOpenMember(title, content
                                , getString(R.string.member_open_page_open_fail_is_account_sealed_commit)
                                , OpenMemberActivity.this, gotoMonthManageClickListn, null);
                        break;
                    // Type 6 and any type not listed show nothing, so only the dismissed loading
                    // dialog marks that the check ran.
                    case 6:
                    default:
                        break;
                }
            }

        } else {
            // A null result shows an error toast, and no dialog or payment follows.
            ToastUtil.showMessage("数据错误");
        }
    }

    /**
     * 跳转到支付界面
     */
    @Override
    public void gotoWebViewActivity(MemberBuyParamData paramData, final MemberOpenPageBean.VipPackageBean bean) {
        // Builds the payment web page URL with query parameters appended to the base URL. Only
        // productName is URI-encoded, so "A B" is sent as "A%20B". Product id, card type and total
        // fee are appended as they are. Any exception, such as a null field, is printed and
        // swallowed, and no page opens.
        try {
            LoginController.getMasterUserId();

            String sourceStr = "";
            KsRouterHelper.commonWebView(sourceStr, HttpRequestHelper.getInviteFriendsToPayUrl()
                    + "?productName=" + Uri.encode(String.valueOf(paramData.clientparam.productName))
                    + "&productId=" + bean.getProductId()
                    + "&cardType=" + bean.getCardType()
                    + "&totalFee=" + paramData.clientparam.totalFee);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付取消时弹出挽留弹窗
     */
    @Subscribe
    public void onEventMemberPayCancel(MemberPayCancelEvent event) {
        // A cancelled payment can arrive while the page is closing. The retention dialog is shown
        // only while the activity is not finishing.
        if (!isFinishing()) {
            DialogFactory.showPaymentDetainDialog(
                    OpenMemberActivity.this,
                    mCurrentvipPackageBean,
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            // Retrying payment needs a stored package. Without one the tap does
                            // nothing more than the instrumentation calls.
                            if (mCurrentvipPackageBean != null) {
                                KsPayManager.getKsPayManager().payForMemberCardBuy(OpenMemberActivity.this, mCurrentvipPackageBean);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            // The second action asks the presenter for an order number for the
                            // stored package, which is the invite-friends payment path.
                            // gotoWebViewActivity then builds that page's URL from the order's
                            // client params.
                            mPagePresenter.getInviteFriendsPayOrderNo(mCurrentvipPackageBean);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
        }
    }

    /**
     * 回调界面加载信息，调接口刷新member部分的信息
     */
    @Subscribe
    public void onEventMemberInfo(MemberInfoEvent memberInfoEvent) {
        // Reloads the whole page through the presenter, so updated member info redraws the grid.
        onRefresh();
    }

    /**
     * 支付的后的回调
     */
    @Subscribe
    public void onPayOkEvent(MemberBuySuccessEvent event) {
        // A successful purchase closes the page.
        finish();
    }


    @Override
    public String getCurBigDataPageCodeName() {
        // 数据统计(大数据)
        return "vip_open";
    }

    @Override
    public void showErrorView(int code) {
        // Only the loading dialog is dismissed. No error page is shown for these codes.
        dismissLoadingDialog();
    }

    @Override
    public void showNoNetView(int code) {
        dismissLoadingDialog();
        // Only code 1 shows the retry page. Any other code only dismisses the loading dialog.
        if (code == 1) {//无网络错误界面
            showNetworkErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.lambdaOnClick(view);
                    showLoadingDialog();
                    mPagePresenter.getPageData(OpenMemberActivity.this);
                }
            });
        }
    }

    // ------------------------------------ huawei ---------------------------------------------
    @Override
    public void refreshHeader4HuaWei(MimeInfo mimeInfo) {
        // The header is redrawn from adapter state, and the received info is not used here. The
        // null check covers a callback that arrives before getAdapter has run.
        if (mOpenAdapter != null)
            mOpenAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class setup and the initial load from
        // initView fall inside the traced creation.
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
        // The begin and end markers wrap super.onRestart, so the time spent in the base class
        // restart is what gets measured.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // The resume markers wrap super.onResume in the same begin and end pattern as onRestart.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the application state monitor before super.onStart, and the end
        // marker after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop. Nothing else is undone here, because the bus
        // registration is removed in onDestroy.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
