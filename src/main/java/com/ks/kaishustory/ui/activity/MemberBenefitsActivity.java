/*
 * Shows the membership-benefits screen. On creation it logs a page-show event, wires the share
 * icon and the open-or-renew button, builds a list with a header image and a "see all" footer, and
 * only then has the presenter load data. The presenter reports back through the view callbacks.
 * refreshData keeps the full rights list, shows at most three items and binds the header picture.
 * Item taps and the footer serialize the full list to JSON for the detail screen, and the
 * lifecycle overrides wrap the superclass calls in performance-tracing hooks.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.data.protocol.MemberBenefitsBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberBenefitsPresenter;
import com.ks.kaishustory.presenter.view.IMemberBenefitsView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.ui.adapter.MemberBenefitsAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.media.UMImage;

import java.util.List;

@Route(path = "/ks_member_center/MemberBenefitsActivity")
@NBSInstrumented
public class MemberBenefitsActivity extends KSAbstractActivity implements IMemberBenefitsView {

    public static final String PAPER_NAME = "会员权益";
    public NBSTraceUnit _nbs_trace;
    private Button mBtnMemberBenefitOpenMember;//立即开通
    private RecyclerView mRvMemberBenefit;
    private SimpleDraweeView mImgItemHeaderMemberBenefit;//会员权益顶部图片

    private MemberBenefitsPresenter mMemberBenefitsPresenter;
    private ImageView mViewShare;
    /**
     * Full rights list from the latest refreshData. It stays null until data arrives, which is why
     * the footer checks it before opening the detail screen.
     */
    private List<MemberBenefitsBean.VipRightsBean> mBenefitIntentData = null;
    private View viewNetworkError;
    private MemberBenefitsAdapter mMemberBenefitsAdapter;

    /**
     * Starting an activity from a non-Activity context, such as an application or service context,
     * needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void startMemberBenefitsActivity(Context context){
        Intent intent = new Intent(context, MemberBenefitsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return PAPER_NAME;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_benefits;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters. Listeners need the views found first, and the list (adapter and
        // header image view) must exist before the presenter can deliver data to refreshData.
        AnalysisBehaviorPointRecoder.member_benefit_page_show();
        initCommonView();
        initEvent();
        initRecyclerview();
        initPresenter();
    }

    private void initCommonView() {
        mViewShare = findViewById(R.id.view_share);
        mViewShare.setImageResource(R.drawable.more_share);

        mBtnMemberBenefitOpenMember = findViewById(R.id.btn_member_benefit_open_member);
    }

    private void initEvent() {
        mViewShare.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            popShareSheet();
        });

        mBtnMemberBenefitOpenMember.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.member_benefit_button_click();
            KsRouterHelper.openMember("vip_rights");
        });
    }

    @Override
    protected void customBack() {
        super.customBack();
        AnalysisBehaviorPointRecoder.member_benefit_back();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Guarded because this callback only touches the button after initView has found it.
        if (mBtnMemberBenefitOpenMember != null) {
            boolean isMember = MemberUtils.isMemberBuyed();
            // The label is recomputed on every resume, so coming back from the membership flow
            // shows "renew" once the purchase is registered.
            mBtnMemberBenefitOpenMember.setText(isMember ? "我要续费" : "立即开通");
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initPresenter() {
        mMemberBenefitsPresenter = new MemberBenefitsPresenter(this, this);
        mMemberBenefitsPresenter.initData();
    }

    private void initRecyclerview() {
        // The list view is looked up first because the header and footer inflation below uses its
        // parent for layout params.
        mRvMemberBenefit = findViewById(R.id.rv_member_benefit);
        mMemberBenefitsAdapter = getAdapter();
        mMemberBenefitsAdapter.addHeaderView(getHeaderView());
        mMemberBenefitsAdapter.addFooterView(getFooterView());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRvMemberBenefit.setLayoutManager(linearLayoutManager);

        mRvMemberBenefit.setAdapter(mMemberBenefitsAdapter);

        // Sends the whole rights list, not just the three shown items, plus the position the
        // adapter reports. The displayed items are the first entries of that same list in order,
        // so the detail screen can open at the matching entry.
        mMemberBenefitsAdapter.setOnItemClickListener((adapter, view,position) -> MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(MemberBenefitsActivity.this,
                JSON.toJSONString(mBenefitIntentData),
                position
        ));
    }

    /**
     * Creates the adapter lazily and returns the existing one on later calls, so header, footer
     * and data always go to a single instance.
     */
    private MemberBenefitsAdapter getAdapter() {
        if (mMemberBenefitsAdapter == null){
            mMemberBenefitsAdapter = new MemberBenefitsAdapter();
        }
        return mMemberBenefitsAdapter;
    }

    private View getHeaderView() {
        // Inflates against the list's parent only to get correct layout params. With attachToRoot
        // false, the view is added by the adapter and not by the inflater.
        View header = getLayoutInflater().inflate(R.layout.view_adapter_memeber_benefit_header, (ViewGroup) mRvMemberBenefit.getParent(), false);
        mImgItemHeaderMemberBenefit = header.findViewById(R.id.img_item_header_member_benefit);
        return header;
    }

    private View getFooterView() {
        View footer = getLayoutInflater().inflate(R.layout.view_adapter_member_benefit_footer, (ViewGroup) mRvMemberBenefit.getParent(), false);
        TextView textView = footer.findViewById(R.id.tv_adapter_member_benefit_footer);
        textView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Before data loads there is nothing to show, so the tap does nothing and no click
            // event is recorded.
            if (mBenefitIntentData != null) {
                AnalysisBehaviorPointRecoder.member_benefit_see_all_click();
                MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(MemberBenefitsActivity.this,
                        JSON.toJSONString(mBenefitIntentData),
                        0
                );
            }
        });
        return footer;
    }

    protected void adapterNetworkError(View.OnClickListener listener) {
        // Inflates the error view once and reuses it on later calls, updating the same instance
        // each time.
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) mRvMemberBenefit.getParent(), false);
        }
        TextView emptyTv = viewNetworkError.findViewById(R.id.tv_empty);
        if (emptyTv != null) {
            emptyTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyTv, View.VISIBLE);
        }

        TextView tvNetRetry = viewNetworkError.findViewById(R.id.tv_net_retry);
        // A null listener leaves any earlier retry listener in place.
        if (tvNetRetry != null && listener != null) {
            tvNetRetry.setOnClickListener(listener);
        }

        // The view becomes the adapter's empty view, so it shows only while the adapter holds no
        // data.
        if (mMemberBenefitsAdapter != null) {
            mMemberBenefitsAdapter.setEmptyView(viewNetworkError);
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return PAPER_NAME;
    }

    @Override
    public void showloading() {
        showLoadingDialog();
    }

    @Override
    public void hideloading() {
        dismissLoadingDialog();
    }

    @Override
    public void loadError() {
        // Retry reruns the presenter's initial load, which drives the same loading, error and
        // refresh callbacks again.
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            mMemberBenefitsPresenter.initData();
        });
    }

    @Override
    public void removeNetWorkView() {
        removeNetworkErrorPage();
    }

    @Override
    public void refreshData(MemberBenefitsBean memberBenefitsBean) {
        // Stores the full list so the item and footer clicks can pass every right, even though
        // only a prefix is displayed.
        mBenefitIntentData = memberBenefitsBean.getVipRights();
        if (mMemberBenefitsAdapter != null) {
            // only the first three rights are listed; the footer opens the full list
            List<MemberBenefitsBean.VipRightsBean> vipRights = memberBenefitsBean.getVipRights();
            // Caps the shown items at three. For example, five rights give subList(0, 3) and two
            // give subList(0, 2). addData appends, so each refresh adds to what the adapter
            // already holds.
            mMemberBenefitsAdapter.addData(vipRights.subList(0, Math.min(3, vipRights.size())));
        }
        if (mImgItemHeaderMemberBenefit != null) {
            // The header image view is set only when the header was inflated in initRecyclerview,
            // hence the null check.
            ImagesUtils.bindFresco(mImgItemHeaderMemberBenefit, memberBenefitsBean.getVipRightsPicUrl());
        }
    }

    private void popShareSheet() {
        // The same page code returned by getCurBigDataPageCodeName tags the share for analytics.
        String analysisPageName = getCurBigDataPageCodeName();
        // The share link comes from the request helper, keyed by "vipRights".
        String shareUrl = HttpRequestHelper.getH5MemberBenefitShareRequestUrl("vipRights");
        String title = "推荐你开通星河会员";
        String content = "我们家孩子每天都在听";
        String desc = "推荐你开通星河会员，我们家孩子每天都在听";
        String wxContent = "#星河童话# 推荐你开通星河会员，我们家孩子每天都在听 (分享自@星河童话)";
        UMImage image = new UMImage(getContext(), R.drawable.member_center_share_img);
        // Hands every piece of text and the image to the shared dialog helper, which presents the
        // share options using the common short-link type.
        CommonShareCleanUtils.shareCommonDialog(this,analysisPageName,shareUrl,title,content,desc,wxContent,image,null, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the app-wide event bus as it is destroyed.
        BusProvider.getInstance().unregister(this);
        if (mMemberBenefitsPresenter != null) {
            // Drops the presenter and data references after teardown so the destroyed activity no
            // longer holds them.
            mMemberBenefitsPresenter = null;
        }
        if (mBenefitIntentData != null) {
            mBenefitIntentData = null;
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // This code also tags the share sheet in popShareSheet.
        return "vip_rights";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the superclass's creation work falls inside
        // the traced span, and it is closed right after.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for monitoring, then defers to normal key handling, so back
        // presses still behave as usual.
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
    protected void onStart() {
        // The monitor is told about start and stop before the superclass runs, which lets it track
        // whether the app is in the foreground.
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
