/*
 * Shows a curator's detail page: a header with the curator's name, major, description and portrait
 * sits above a two-column grid of recommended products. Loading runs as a chain. initContentView
 * builds the grid and header, then onRefresh asks the presenter for curator info.
 * refreshSelectorInfo fills the header and asks for recommendations, and
 * refreshSelectorRecommendData sets item margin flags off the main thread before handing the list
 * to the adapter. The selectid read from the launching intent keys both requests, and a scroll
 * listener fades the bar title in as the header scrolls away.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingSelectorDetailAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSelectorDetailPresenterImpl;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选品官详情
 */
@NBSInstrumented
public class ShoppingSelectorDetailActivity extends BaseCommonAudioColumnActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Opens this page for the given selector id, passed as the "selectid" int extra that
     * initContentView reads back with -1 as its default. A null context is ignored. A context that
     * is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from outside an activity.
     */
    public static void startActivity(Context context, int selectid ) {
        if (context == null) {
            return;
        }
        Intent it = new Intent(context, ShoppingSelectorDetailActivity.class);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        it.putExtra("selectid",selectid);
        context.startActivity(it);
    }


    /**
     * Serves as both the title name and the page name from getUmPageName.
     */
    private final String finalString = "选品官";
    /**
     * Assigned only in refreshSelectorInfo; while it is null, refreshSelectorRecommendData drops
     * any data it receives.
     */
    private View tv_context_flag;
    private ShoppingSelectorDetailPresenterImpl presenter;
    private TextView bar_title;
    private ShoppingSelectorDetailAdapter adapter;
    private View headView;
    /**
     * Ensures the header is added to the adapter only once.
     */
    private boolean bHeadered;
    /**
     * Selector id from the launching intent, or -1 when the extra is absent.
     */
    private int selectid;

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_selector_main;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        if(presenter == null)
            presenter = new ShoppingSelectorDetailPresenterImpl(this);

        selectid = getIntent().getIntExtra("selectid",-1);

        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar_title = findViewById(R.id.bar_title);
        //商品显示
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        RecyclerView recylcevv = findViewById(R.id.recylcevv);
        recylcevv.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);


        adapter = new ShoppingSelectorDetailAdapter (this);
        recylcevv.setAdapter(adapter);
        recylcevv.addOnItemTouchListener(adapter.innerItemListner);

        View headerview = creatHeaderView();
        // bHeadered makes this a one-time step, so a second pass cannot stack a second copy of the
        // header on the adapter.
        if(adapter != null && headerview != null && !bHeadered) {
            adapter.addHeaderView(headerview);
            bHeadered = true;
        }
        titleScroll(recylcevv);

        // Without a network the error page is shown instead of loading. Its click handler retries
        // only once the network check passes, and it removes the error page before loading so the
        // page does not cover the results.
        if (!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
            showNetworkErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
                        removeNetworkErrorPage();
                        onRefresh();
                    }

                }
            }, false);
        } else {
            onRefresh();
        }
    }


    /**
     * Inflates with no parent, so the XML root's layout params are not applied; match-parent width
     * and wrap-content height are set here instead. headView is kept so refreshSelectorInfo can
     * look up its child views.
     */
    private View creatHeaderView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        headView = layoutInflater.inflate(R.layout.shopping_activity_selector_header, null, false);
        headView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return headView;
    }

    /**
     * While position 0 is the first visible item, the title's alpha is that item's scrolled-off
     * distance divided by its height. For example, a 400px item whose top sits at -100 gives
     * offsetY 100 and alpha 0.25. At an offset of 0 or less the title is hidden, and once position
     * 0 leaves the screen the title is fully opaque.
     */
    private void titleScroll(RecyclerView scrollableView) {
        if (scrollableView == null)
            return;
        scrollableView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because the list uses a GridLayoutManager, which extends
                // LinearLayoutManager.
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition == 0) {
                    final View firstVisiableChildView = linearLayoutManager.findViewByPosition(firstItemPosition);
                    final int itemHeight = firstVisiableChildView.getHeight();
                    final int offsetY = -firstVisiableChildView.getTop();
                    final int begin = 0;
                    final int end = itemHeight;
                    if (offsetY <= begin) {
                        bar_title.setVisibility(View.GONE);
                    } else {
                        bar_title.setVisibility(View.VISIBLE);
                        bar_title.setAlpha((float) (offsetY - begin) / (end - begin));
                    }

                } else {
                    bar_title.setVisibility(View.VISIBLE);
                    bar_title.setAlpha(1f);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }


        /**
         * 请求数据
         */
    private void onRefresh() {

        // Starts the load chain; recommendations are requested later, from refreshSelectorInfo,
        // only after curator info arrives.
        presenter.requestSelectorInfoData(selectid);
    }

    /** 刷新选品官信息 */
    public void refreshSelectorInfo(ShoppingSelector selector){

        // Any failure while filling the header is caught and printed, so the recommendation
        // request below still runs.
        if(headView != null) {
            try{
                TextView tv_name = headView.findViewById(R.id.tv_name);

                TextView tv_desc = headView.findViewById(R.id.tvDesc);
                TextView tv_major = headView.findViewById(R.id.tvMajor);
                bar_title.setText("选品官•"+selector.getSelectorName());
                // Hidden until recommendations arrive; storing it here is what lets
                // refreshSelectorRecommendData proceed.
                tv_context_flag = headView.findViewById(R.id.tv_context_flag);
                tv_context_flag.setVisibility(View.INVISIBLE);
                SimpleDraweeView selector_icon = headView.findViewById(R.id.selector_icon);

                tv_major.setText(selector.getMajor());
                tv_name.setText(selector.getSelectorName());
                tv_desc.setText(selector.getSelectorDesc());
                ImagesUtils.bindFresco(selector_icon, selector.getSelectorImageUrl());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Runs whether or not the header was filled, so the product list still loads without a
        // header.
        presenter.requestSelectorRecommendData(selectid);
    }

    /** 刷新推荐数据列表 */
    public void refreshSelectorRecommendData(ShoppingSelectorProductData response){

        // Recommendations that arrive before refreshSelectorInfo has stored the flag view are
        // discarded.
        if(tv_context_flag == null)
            return;

        tv_context_flag.setVisibility(View.INVISIBLE);
        // Null, missing or empty results leave the flag hidden and the grid untouched.
        if (response == null || response.getResultList() == null || response.getResultList().size() == 0) {
            return;
        }

        tv_context_flag.setVisibility(View.VISIBLE);

        // The stream emits no items, only completion, so the empty item consumer never runs and
        // the error consumer swallows any failure from the loop. The list reaches the adapter only
        // in the completion action, after every item's margin flag has been set.
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> e) throws Exception {

                for (int i = 0; i < response.getResultList().size(); i++) {
                    ShoppingSelectorProductData.ShoppingSelectorProduct product = response.getResultList().get(i);
                    //奇数位置的商品标记右边距
                    product.setRightMargin(i % 2 == 1);
                }

                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List>() {
            @Override
            public void accept(List s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // Runs on the main thread because of observeOn, which adapter updates need.
                adapter.setListData(response.getResultList());
            }
        });

    }


    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return finalString;
    }

    @Override
    protected String getUmPageName() {
        return finalString;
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
    protected int marginBottom(String pagaName) {
        return -1;
    }

    /**
     * Each lifecycle override wraps its super call in the tracing agent's begin and end markers.
     * onCreate starts a trace named after this class before calling super, so the create phase is
     * measured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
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
        // Records an analytics point each time the page resumes.
        AnalysisBehaviorPointRecoder.app_version_show();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
