/*
 * Shows a paged list of paid VIP products under an optional banner carousel header.
 * initContentView builds the presenter, starts the refresh indicator, asks for page 1 and inflates
 * the banner header. The presenter answers through onLoadDataSuccess, onLoadDataFail or
 * onNetworkError with a request-origin code, where 1 means a refresh that replaces the list and
 * anything else appends a page. The page number, the load-more flag and the banner-ready flag are
 * shared between refresh, load-more and these callbacks. A payment event marks bought products in
 * the adapter, and the lifecycle overrides wrap super calls with NBS tracing hooks.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.homepage.presenter.AllVipProductPresenter;
import com.ks.kaishustory.homepage.presenter.view.AllVipProductView;
import com.ks.kaishustory.homepage.ui.adapter.AllVipProductRecyclerAdapter;
import com.ks.kaishustory.homepage.widgets.VipBannerHolderView;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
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
 * 全部VIP产品
 *
 */
@Route(path = "/ks_home_center/all_vip_product")
@NBSInstrumented
public class AllVipProductActivity extends BaseCommonAudioColumnRecycleViewActivity<CommonProductsBean> implements OnItemClickListener, AllVipProductView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Created in initContentView; onRefresh and onLoadMore check it for null, so a request made
     * before it exists is skipped.
     */
    private AllVipProductPresenter mAllVipProductPresenter;


    /**
     * Filtered banner list handed to the carousel; onItemClick indexes it by the clicked page
     * position.
     */
    private List<AdBanner> banners;
    private ConvenientBanner convenientBanner;

    /**
     * Built lazily by getAdapter so its listeners are registered once.
     */
    private AllVipProductRecyclerAdapter adapter;

    @Override
    protected String getTitleName() {
        return "付费故事";
    }

    @Override
    protected String getUmPageName() {
        return "收付费故事";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.vip_story_list_show();

        // The presenter must exist before onRefresh, or the first request is skipped silently.
        mAllVipProductPresenter = new AllVipProductPresenter(this, this);
        showFreshingView();
        onRefresh();
        // The header is built after the first request is sent; if a response were handled before
        // it exists, setupBannerView returns early and bBannerInit stays false, so setup is
        // retried on the next successful response.
        creatHeaderView();
    }

    /**
     * Reset by each refresh and set true only once a non-empty banner list has been shown, so an
     * empty result lets every later success, load-more included, retry the banner setup.
     */
    private boolean bBannerInit = false;

    private void creatHeaderView() {
        // Inflated with no parent, so full-width, wrap-height layout params are set by hand before
        // addHeader attaches the view to the list.
        headervvv = LayoutInflater.from(getContext()).inflate(R.layout.vipall_top_banner, null, false);
        ViewGroup.LayoutParams lp2 = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headervvv.setLayoutParams(lp2);
        convenientBanner = headervvv.findViewById(R.id.vip_list_convenientBanner);
        addHeader();
    }

    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.vip_story_list_back();
        super.onDestroy();
        banners = null;
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> integers = event.productids;
        // A payment event with no product ids leaves the list untouched.
        if (integers == null || integers.size() == 0) {
            return;
        }
        // The adapter is null until getAdapter has run, so events arriving earlier are dropped.
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(integers);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_all;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created only once, so repeated calls don't add the item-touch listener to the
        // RecyclerView again.
        if (adapter == null) {
            adapter = new AllVipProductRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // When the last response said there is no more data, the load-more spinner is closed
        // without a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (mAllVipProductPresenter != null) {
            // page is increased before the call: if the last response set page to 3, page 4 is
            // requested.
            mAllVipProductPresenter.requestVIPList(++page, page_size);
        }
    }

    @Override
    public void onRefresh() {
        // page stays 0 while page 1 is requested; the success callback then overwrites page with
        // the server's page number.
        page = 0;
        bBannerInit = false;
        if (mAllVipProductPresenter != null) {
            mAllVipProductPresenter.requestVIPList(page + 1, page_size);
        }
    }

    /**
     * 去除不支持的类型
     */
    private List<AdBanner> getRealList(List<AdBanner> list) {
        List<AdBanner> listRealBanners = new ArrayList<>();
        for (AdBanner adBanner : list) {
            if (KaishuJumpUtils.isSupportedType(adBanner.contenttype, adBanner.contentid)) {
                listRealBanners.add(adBanner);
            }
        }
        return listRealBanners;
    }

    @Override
    public void onItemClick(int position) {
        // Banner clicks are ignored while the network is unavailable.
        if (!CommonBaseUtils.isNetworkAvailable()){
            return;
        }

        // The position is bounds-checked because banners is replaced on every successful response
        // and cleared in onDestroy.
        if (banners != null && banners.size() > position) {
            AdBanner banner = banners.get(position);
            if (banner != null && banner.contenttype != null) {
                AnalysisBehaviorPointRecoder.vip_story_list_banner(banner.title);
                KaishuJumpUtils.commonNormalSkip(getContext(), banner, "vip-story-list");
            }
        }
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        // Tapping the error view reruns a full refresh.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void onLoadDataFail( int net_iRequestFrom) {
        endFreshingView();
        // Only load-more requests (origin above 1) show the adapter's load-error footer; a failed
        // refresh only stops the spinner.
        if (net_iRequestFrom > 1) {
            adapterLoadError();
        }
    }

    @Override
    public void onLoadDataSuccess( VipAllData vipAllData, int net_iRequestFrom) {
        // Banners are replaced on each success, load-more included, but the carousel is rebuilt
        // only while bBannerInit is false.
        banners = getRealList(vipAllData.banner_list);
        if (!bBannerInit) {
            setupBannerView();
        }
        VipListBean vipListbean = vipAllData.vip_list;
        if (vipListbean == null) return;
        List<CommonProductsBean> list = vipListbean.getList();
        // Load-more stays on only if the server reports more and this page is non-empty; for
        // example, isMore true with an empty list turns it off.
        bCanloadMore = vipListbean.isMore() && list != null && list.size() > 0;
        page = vipListbean.getPage_no();
        // An empty page runs the failure path, and the code still goes on to pass that list to the
        // adapter below.
        if (list == null || list.isEmpty()) {
            onLoadDataFail(net_iRequestFrom);
        }
        // Origin 1 marks a refresh, which replaces the adapter contents; any other origin appends
        // a page.
        if (net_iRequestFrom == 1) {
            adapterFresh(list);
        } else {
            adapterLoadMore(list);
        }
        endFreshingView();
    }


    private void setupBannerView() {
        // The header may not be built yet; in that case bBannerInit remains false.
        if (convenientBanner == null) return;
        // With no supported banners the carousel is hidden and bBannerInit stays false.
        if (banners == null || banners.isEmpty()) {//list为空
            convenientBanner.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(convenientBanner, View.GONE);
        } else {//list不为空
            convenientBanner.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(convenientBanner, View.VISIBLE);
            int size = banners.size();
            bBannerInit = true;
            // A single banner gets no page indicator, no looping and no auto-turning.
            if (size < 2) {//若少于两页不能滑动
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new VipBannerHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_vip_banner;
                    }
                }, banners).setOnItemClickListener(this);
                convenientBanner.setCanLoop(false);
            } else {//两页及以上可滑动
                // Two or more banners get a two-drawable indicator centred horizontally, looping,
                // and auto-turning.
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new VipBannerHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_vip_banner;
                    }
                }, banners).setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener(this);
                convenientBanner.setCanLoop(true);
                // Turns to the next page every 4000 milliseconds.
                convenientBanner.startTurning(4000);
            }
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip-story-list";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class setup, initContentView included,
        // falls inside the traced span.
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
