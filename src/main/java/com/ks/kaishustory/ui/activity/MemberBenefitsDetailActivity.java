/*
 * Shows the membership-benefit detail page as a swipeable card pager with a linked tab strip, one
 * card per benefit. A caller starts it either with a ready data string (the flag extra is false,
 * so the presenter's initData is used) or with only an id (the flag is true, so initNetData
 * fetches the list). The presenter then calls back refreshData or refreshNetData with the list,
 * and showloading, hideloading, loadError or removeNetWorkView for its state. Both refresh paths
 * build the tab titles from each benefit's name, bind the pager, link the tabs, then move to the
 * starting card. The toolbar share icon opens a share sheet, and the bottom button opens the
 * membership purchase flow.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.data.protocol.MemberBenefitsBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberBenefitsDetailPresenter;
import com.ks.kaishustory.presenter.view.IMemberBenefitsDetailView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.widget.cardview.MyCardHandler;
import com.ks.kaishustory.widget.cardview.core.CardViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path so it can also be opened through ARouter, not only through the
 * static starters below.
 */
@Route(path = "/ks_member_center/MemberBenefitsDetailActivity")
@NBSInstrumented
public class MemberBenefitsDetailActivity extends KSAbstractActivity implements IMemberBenefitsDetailView, View.OnClickListener {
    /**
     * Passed to setCardTransformer together with the 0.15f factor in both refresh methods.
     */
    public static final int DEFAULT_MARGIN = 100;
    /**
     * Intent extra that selects the data source: true means load over the network, false means use
     * the passed data string. Read again on retry in loadError.
     */
    public static final String FROM_NEED_NET_TAG = "FROM_NEED_NET_TAG";
    public static final String MEMBER_BENEFITS_DETAIL_DATA = "MemberBenefitsDetailData";
    public static final String MEMBER_BENEFITS_PAPER_NUMBER = "MEMBER_BENEFITS_PAPER_NUMBER";
    public static final String PAPER_NAME = "权益详情";
    public NBSTraceUnit _nbs_trace;
    private XTabLayout mTablayout;
    private CardViewPager mViewpager;
    private ImageView mToolBarImgViewShare;
    private Button mBtnMemberBenefitDetailOpenMember;
    private MemberBenefitsDetailPresenter mMemberBenefitsDetailPresenter;
    /**
     * Benefit id read from the intent, defaulting to 0 when absent. Only refreshNetData uses it,
     * to pick the first card shown.
     */
    private int mCurrentID;

    /**
     * @param id       权益的序号
     */
    public static void startMemberBenefitsDetailActivity(Context context, String data, int id) {
        // An empty or null data string starts nothing, so the caller gets no page and no error.
        if (!StringUtils.isEmpty(data)) {
            Intent intent = new Intent(context, MemberBenefitsDetailActivity.class);
            intent.putExtra(MEMBER_BENEFITS_DETAIL_DATA, data);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity, such as an application or service context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(MEMBER_BENEFITS_PAPER_NUMBER, id);
            intent.putExtra(FROM_NEED_NET_TAG, false);
            context.startActivity(intent);
        }
    }

    /**
     * Network variant: no data string is passed, so the presenter must fetch the benefit list, and
     * the given id later selects the matching card.
     */
    public static void startMemberBenefitsDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, MemberBenefitsDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(MEMBER_BENEFITS_PAPER_NUMBER, id);
        intent.putExtra(FROM_NEED_NET_TAG, true);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The label is reset on every resume, so it shows the renewal text once the user is
        // already a member, including after returning from the purchase flow.
        if (mBtnMemberBenefitDetailOpenMember != null)
            mBtnMemberBenefitDetailOpenMember.setText(MemberUtils.isMemberBuyed() ? "我要续费" : "立即开通");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initContentView();
        AnalysisBehaviorPointRecoder.member_benefit_detail_page_show();
        mToolBarImgViewShare.setImageResource(R.drawable.more_share);
        // Must run before initPresenter, because a fast presenter callback into refreshNetData
        // reads mCurrentID.
        mCurrentID = getIntent().getIntExtra(MEMBER_BENEFITS_PAPER_NUMBER, 0);
        initPresenter();
    }

    /**
     * 初始化界面
     */
    private void initContentView() {
        // Views are looked up and click listeners attached before anything reads these fields.
        // onResume and the refresh methods still null-check them.
        mTablayout = (XTabLayout) findViewById(R.id.tablayout);
        mViewpager = (CardViewPager) findViewById(R.id.viewpager);
        mToolBarImgViewShare = (ImageView) findViewById(R.id.view_share);
        mBtnMemberBenefitDetailOpenMember = (Button) findViewById(R.id.btn_member_benefit_detail_open_member);
        mBtnMemberBenefitDetailOpenMember.setOnClickListener(this);
        mToolBarImgViewShare.setOnClickListener(this);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_benefits_detail;
    }

    /**
     * 加载数据
     */
    private void initPresenter() {
        mMemberBenefitsDetailPresenter = new MemberBenefitsDetailPresenter(this, this);
        // The flag is absent in the data-string starter's contract only as false. A route-based
        // launch without extras therefore falls back to initData.
        if (getIntent().getBooleanExtra(FROM_NEED_NET_TAG, false)) {
            mMemberBenefitsDetailPresenter.initNetData();
        } else {
            mMemberBenefitsDetailPresenter.initData();
        }

    }

    @Override
    public void refreshData(final List<MemberBenefitsBean.VipRightsBean> data, int CurrentPosition) {
        // A null list or an unbound view skips the whole setup silently, leaving the page empty.
        if (mViewpager != null && data != null && mTablayout != null) {
            List<String> title = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                title.add(data.get(i).getRightsName());
            }
            // The titles list is built in the same order as data, so tab i and card i describe the
            // same benefit.
            mViewpager.bind(getSupportFragmentManager(), new MyCardHandler(), data, title);
            mViewpager.setCardTransformer(this, DEFAULT_MARGIN, 0.15f);
            mViewpager.setCardPadding(40);
            mViewpager.setCardMargin(20);
            // The card position is chosen by the setCurrentItem call at the end, not here.
            mViewpager.notifyUI(0);

            mTablayout.setSmoothScrollingEnabled(true);
            // 这个方法会把TabLayout和ViewPager联动起来
            mTablayout.setupWithViewPager(mViewpager);
            // This listener captures the final data list, so the analytics call reports the name
            // of the benefit at the tapped tab index.
            mTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    int currentIndex = tab.getPosition();
                    mViewpager.setCurrentItem(currentIndex);
                    AnalysisBehaviorPointRecoder.member_benefit_detail_tab_click(data.get(currentIndex).getRightsName());
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {
                }
            });
            // The start position comes directly from the presenter, unlike the network path, which
            // searches by id.
            mViewpager.setCurrentItem(CurrentPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Drops the presenter reference after teardown. The null check only avoids a pointless
        // assignment.
        if (mMemberBenefitsDetailPresenter != null) {
            mMemberBenefitsDetailPresenter = null;
        }

    }

    @Override
    protected String getTitleName() {
        return PAPER_NAME;
    }

    @Override
    protected String getUmPageName() {
        return PAPER_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * The back-navigation event is recorded after the base class has handled the back action.
     */
    @Override
    protected void customBack() {
        super.customBack();
        AnalysisBehaviorPointRecoder.member_benefit_detail_back();
    }

    /**
     * 唤起分享
     */
    private void popShareSheet() {
        // Shares a fixed H5 link for the benefit-detail page with preset titles, texts and a
        // bundled image. The "vip_rights_detail" code matches the page code returned by
        // getCurBigDataPageCodeName.
        CommonShareCleanUtils.shareCommonDialog(this,"vip_rights_detail" ,
                HttpRequestHelper.getH5MemberBenefitShareRequestUrl("vipRightsDetail"),
                "推荐你开通童趣会员","我们家孩子每天都在听","推荐你开通童趣会员，我们家孩子每天都在听",
                "#童趣电台# 推荐你开通童趣会员，我们家孩子每天都在听 (分享自@童趣电台)",
                new UMImage(getContext(), R.drawable.member_center_share_img), null, CommonShareCleanUtils.ShortType.TYPE_COMMON);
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
        // Retry repeats the same branch initPresenter chose, based on the intent flag, so a
        // network-started page refetches and a data-started page re-parses.
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            if (getIntent().getBooleanExtra(FROM_NEED_NET_TAG, false)) {
                mMemberBenefitsDetailPresenter.initNetData();
            } else {
                mMemberBenefitsDetailPresenter.initData();
            }
        });
    }

    @Override
    public void removeNetWorkView() {
        removeNetworkErrorPage();
    }

    @Override
    public void refreshNetData(final MemberBenefitsBean data) {
        if (mViewpager != null && mTablayout != null) {
            // A null bean or a null rights list leaves the page unchanged. An empty list binds a
            // pager with no cards.
            if (data != null && data.getVipRights()!=null) {
                List<String> title = new ArrayList<>();
                for (int i = 0; i < data.getVipRights().size(); i++) {
                    title.add(data.getVipRights().get(i).getRightsName());
                }
                mViewpager.bind(getSupportFragmentManager(), new MyCardHandler(), data.getVipRights(), title);
                mViewpager.setCardTransformer(this, DEFAULT_MARGIN, 0.15f);
                mViewpager.setCardPadding(40);
                mViewpager.setCardMargin(20);
                mViewpager.notifyUI(0);

                mTablayout.setSmoothScrollingEnabled(true);
                // 这个方法会把TabLayout和ViewPager联动起来
                mTablayout.setupWithViewPager(mViewpager);
                mTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(XTabLayout.Tab tab) {
                        int currentIndex = tab.getPosition();
                        mViewpager.setCurrentItem(currentIndex);
                        AnalysisBehaviorPointRecoder.member_benefit_detail_tab_click(data.getVipRights().get(currentIndex).getRightsName());

                    }

                    @Override
                    public void onTabUnselected(XTabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(XTabLayout.Tab tab) {
                    }
                });
                // Selection is posted to the pager's message queue, so it runs after this method
                // has finished binding and linking the tabs.
                mViewpager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scans every benefit for the requested id. The last match in the loop
                        // wins, and with no match the first card stays selected. Example: ids [3,
                        // 5, 8] with mCurrentID 5 gives index 1.
                        int index = 0;
                        for (MemberBenefitsBean.VipRightsBean v : data.getVipRights()) {
                            if (v.getId() == mCurrentID) {
                                index = data.getVipRights().indexOf(v);
                            }
                        }
                        // The false argument is passed so the jump to the chosen card is made
                        // without animation.
                        mViewpager.setCurrentIndex(index, false);
                    }
                }, 1);
            }

        }
    }

    /**
     * Only the share icon and the open-member button are handled here. Other clicks go only to the
     * base class and the instrumentation hooks.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_share) {
            popShareSheet();

        } else if (id == R.id.btn_member_benefit_detail_open_member) {
            AnalysisBehaviorPointRecoder.member_benefit_detail_button_click();
            // Passes the page code so the purchase flow receives this page as its source.
            KsRouterHelper.openMember("vip_rights_detail");

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Page code for data reporting. The share and purchase calls above use the same string.
     */
    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_rights_detail";
    }

    /**
     * Instrumentation wrappers here and in the following lifecycle methods bracket each super call
     * with begin and end hooks, leaving the lifecycle behaviour to the base class.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then leaves handling and the return value to the base class.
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
        // The monitor is told the activity started before super.onStart runs, and the end hook
        // follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super.onStop. No matching end hook is called here.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
