/*
 * Shows a group-buying detail screen as a refreshable list of multi-type rows, reached through a
 * router path. The presenter reads the order number and group id from the intent and calls back
 * into initData, addDirectJoinGroupItemData and addRecommendItemData, which fill one shared
 * adapter. Event-bus events either schedule a single delayed reload or close the screen. Lifecycle
 * and key overrides wrap their super calls with tracing calls.
 */
package com.ks.kaishustory.pages.shopping;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailMutiitem;
import com.ks.kaishustory.event.ShoppingGroupBookingFinishEvent;
import com.ks.kaishustory.event.ShoppingGroupBookingRefreshEvent;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingGroupBookingDetailAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingGroupBookingDetailContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingGroupBookingDetailPresenter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.ksutils.ListUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers this activity with ARouter under this path so other screens can open it by path
 * instead of by class.
 */
@Route(path = "/ks_physical_ecommerce/ShoppingGroupBookingDetailActivity")
@NBSInstrumented
public class ShoppingGroupBookingDetailActivity extends RecycleViewActivityTwinklingRefresh implements ShoppingGroupBookingDetailContract.View {

    public NBSTraceUnit _nbs_trace;
    /**
     * Created lazily by getAdapter; its first row carries the detail bean that
     * getShoppingGroupBookingDetailBean and getProductId read.
     */
    private ShoppingGroupBookingDetailAdapter mShoppingGroupBookingDetailAdapter;
    /**
     * Stays null until initView runs initPresenter, which is why onRefresh checks it.
     */
    private ShoppingGroupBookingDetailContract.Presenter mShoppingGroupBookingDetailPresenter;
    /**
     * Once set, it is never reset, so at most one refresh event per activity instance schedules a
     * reload.
     */
    private boolean isAlreadyRefreshForTimeZero = false;
    /**
     * Created only when the first refresh event arrives, so it can still be null in onDestroy.
     */
    private Handler mRefreshHandler;

    @Override
    public void onRefresh() {
        // A pull-to-refresh before initView has created the presenter does nothing.
        if (mShoppingGroupBookingDetailPresenter != null) {
            mShoppingGroupBookingDetailPresenter.requestData();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registration lets the two @Subscribe methods receive events; onDestroy balances it with
        // unregister.
        BusProvider.getInstance().register(this);
        initPresenter();
    }

    private void initPresenter() {
        mShoppingGroupBookingDetailPresenter = new ShoppingGroupBookingDetailPresenter(this);
        // Starts the first load; the rows come back through initData.
        mShoppingGroupBookingDetailPresenter.requestData();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The same instance is returned on every later call, so the base list and this class's
        // methods work on one data set.
        if (mShoppingGroupBookingDetailAdapter == null) {
            mShoppingGroupBookingDetailAdapter = new ShoppingGroupBookingDetailAdapter();
        }
        return mShoppingGroupBookingDetailAdapter;
    }

    @Override
    protected String getTitleName() {
        return "拼团详情";
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return  R.layout.shopping_activity_group_booking_detail;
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
    protected int marginBottom(String titleName) {
        return -1;
    }

    @Override
    public String getOrderNo() {
        // Null when the caller did not supply this extra.
        return getIntent().getStringExtra("GROUP_BOOKING_ORDERNO");
    }

    @Override
    public ShoppingGroupBookingDetailBean getShoppingGroupBookingDetailBean() {
        // Returns null while the list is empty, such as before the first load finishes.
        if(mShoppingGroupBookingDetailAdapter != null
                && mShoppingGroupBookingDetailAdapter.getData() != null
                && mShoppingGroupBookingDetailAdapter.getData().size() > 0) {
            return mShoppingGroupBookingDetailAdapter.getData().get(0).getShoppingGroupBookingDetailBean();
        }
        return null;
    }

    @Override
    public int getGroupId() {
        // Defaults to -1 when the intent has no group id extra.
        return getIntent().getIntExtra("GROUP_BOOKING_GOURPID",-1);
    }

    @Override
    public int getProductId() {
        // Returns 0 when there are no rows yet.
        if(mShoppingGroupBookingDetailAdapter != null
                && mShoppingGroupBookingDetailAdapter.getData() != null
                && mShoppingGroupBookingDetailAdapter.getData().size() > 0) {
            return mShoppingGroupBookingDetailAdapter.getData().get(0).getShoppingGroupBookingDetailBean().getProductId();
        }
        return 0;
    }

    @Override
    public void initData(List<ShoppingGroupBookingDetailMutiitem> mutiitems) {
        // The show event is recorded only for a non-empty result, using the fields of the first
        // row's bean.
        if(!ListUtils.isEmpty(mutiitems)){
            ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean = mutiitems.get(0).getShoppingGroupBookingDetailBean();
            AnalysisBehaviorPointRecoder.e_group_detail_show(shoppingGroupBookingDetailBean.getActivityId(), shoppingGroupBookingDetailBean.getGroupStatus(),
                    shoppingGroupBookingDetailBean.getJoined(),shoppingGroupBookingDetailBean.getGroupId(),shoppingGroupBookingDetailBean.getProductId());
        }
        // setNewData replaces every existing row, including any direct-join or recommend rows
        // added earlier; the refresh indicator is then stopped.
        mShoppingGroupBookingDetailAdapter.setNewData(mutiitems);
        endFreshingView();
    }

    @Override
    public void addDirectJoinGroupItemData(ShoppingGroupBookingDetailMutiitem directJoinGroupMutiitem) {
        // This is the adapter's own list, so the scans below see the current rows.
        List<ShoppingGroupBookingDetailMutiitem> listData = mShoppingGroupBookingDetailAdapter.getData();
        // item type 5: replace an existing direct join-group item
        for (int i = 0;i<listData.size();i++){
            if(listData.get(i).getItemType() == 5){
                mShoppingGroupBookingDetailAdapter.setData(i,directJoinGroupMutiitem);
                return;
            }
        }
        // otherwise insert right after the last item of type 3
        int lastShoppingItemPosition = -1;
        for (int i = 0;i<listData.size();i++){
            if(listData.get(i).getItemType() == 3){
                lastShoppingItemPosition = i;
            }
        }

        // The pre-increment turns the last type-3 index into the slot after it: for row types
        // [1,3,3,4] the last type 3 is at index 2, so the item goes in at 3; with no type-3 row,
        // -1 becomes 0 and the item goes first.
        mShoppingGroupBookingDetailAdapter.addData(++lastShoppingItemPosition,directJoinGroupMutiitem);
    }

    @Override
    public void addRecommendItemData(ShoppingGroupBookingDetailMutiitem recommendMutiitem) {
        // Recommend rows are appended after all current rows.
        mShoppingGroupBookingDetailAdapter.addData(recommendMutiitem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because getAdapter may never have run.
        if(mShoppingGroupBookingDetailAdapter != null) {
            mShoppingGroupBookingDetailAdapter.destory();
        }
        BusProvider.getInstance().unregister(this);
        if (mRefreshHandler != null) {
            // Passing null removes every pending runnable and message posted to this handler.
            mRefreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void onShoppingGroupBookingRefreshEvent(ShoppingGroupBookingRefreshEvent shoppingGroupBookingRefreshEvent) {
        // Events arriving after the first one are ignored because the flag is already set.
        if(shoppingGroupBookingRefreshEvent != null
                && !isAlreadyRefreshForTimeZero) {
            isAlreadyRefreshForTimeZero = true;
            // The reload runs one second after the event on a Handler bound to the current
            // thread's looper; it is cancelled in onDestroy so it cannot fire after the activity
            // has been destroyed.
            mRefreshHandler = new Handler();
            mRefreshHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The reload goes through the presenter, so its result reaches
                                // initData like the first load.
                                mShoppingGroupBookingDetailPresenter.requestData();
                            }
                        },1000);
        }
    }

    @Subscribe
    public void onShoppingGroupBookingFinishEvent(ShoppingGroupBookingFinishEvent shoppingGroupBookingFinishEvent) {
        // Any non-null finish event closes this screen.
        if(shoppingGroupBookingFinishEvent!=null){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate and the end mark follows it, so the measured span
        // includes the base class's creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded first; the result of super.onKeyDown is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart and resume are bracketed the same way, with begin and end marks around the super
        // call.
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
        // The state monitor is told about start and stop before the super call runs.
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
