/*
 * Shows the logged-in user's subscribed albums for update reminders. initView builds the list and
 * its empty view, shows a loading dialog and calls getSubData. getSubData first checks login and
 * network, then requests the subscription list on the default schedulers and converts the response
 * into multi-type items. A null response, an empty album list, empty converted items or an error
 * all dismiss the dialog and show the same empty view. onDestroy disposes the stored subscription.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MySubcripMultItem;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MySubcribeRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 更新提醒的活动
 */
@NBSInstrumented
@Route(path = "/ks_mine_center/my_buyed+subscribe")
public class MyBuyeSubscribeActivity extends KSAbstractActivity {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private MySubcribeRecylcerAdapter mAdapter;
    /**
     * Inflated once in initView and attached to the adapter only by adapterEmpty.
     */
    private View notDataView;
    /**
     * Stays null when getSubData returns before issuing the request, hence the null check in
     * onDestroy.
     */
    private Disposable mSubDisposable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_buyed_subscribe;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.subcribe_recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // getAdapter creates the adapter lazily and registers its click listener once.
        recyclerView.setAdapter(getAdapter());
        // The parent supplies layout params without attaching the view, since the adapter hosts it
        // as its empty view.
        notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout , (ViewGroup) recyclerView.getParent(), false);
        // When not logged in or offline, getSubData dismisses this dialog and shows the empty view.
        showLoadingDialog();
        getSubData();
    }

    /**
     * The subscription is kept so the request is cancelled when the activity is destroyed.
     */
    @SuppressLint("CheckResult")
    private void getSubData(){
        // Not logged in: nothing is requested and the empty view is shown at once.
        if (!LoginController.isLogined()){
            dismissLoadingDialog();
            adapterEmpty();
            return;
        }

        // Offline: same early exit as the login check.
        if(!CommonBaseUtils.isNetworkAvailableNoTip()){
            dismissLoadingDialog();
            adapterEmpty();
            return;
        }

        //页面初始化，网络请求
        mSubDisposable = new HomeMineServiceImpl().getMySubList()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(mySubscripBean -> {
                    // The dialog is dismissed first, so every outcome below clears it.
                    dismissLoadingDialog();
                    if(mySubscripBean == null){
                        adapterEmpty();
                        return;
                    }

                    List<MySubscripBean.AlbumlistBean> albumlist = mySubscripBean.getAlbumlist();
                    // An album list that is present but empty is treated like no response.
                    if(albumlist == null || albumlist.isEmpty()){
                        adapterEmpty();
                        return;
                    }
                    List<MySubcripMultItem> itemList = mySubscripBean.changeItemData();
                    // The converted items are checked too; albums present but converting to
                    // nothing still give the empty view.
                    if(itemList == null || itemList.isEmpty()){
                        adapterEmpty();
                        return;
                    }

                    // Replaces the adapter's data with the converted items.
                    mAdapter.setNewData(itemList);
                }, throwable -> {
                    // A failed request is not surfaced to the user beyond the empty view.
                    dismissLoadingDialog();
                    adapterEmpty();
                });
    }

    /**
     * Lazy creation ensures the item click listener is added to recyclerView a single time.
     */
    private BaseQuickAdapter<MySubcripMultItem, BaseViewHolder> getAdapter(){
        if(mAdapter == null) {
            mAdapter = new MySubcribeRecylcerAdapter();
            recyclerView.addOnItemTouchListener(mAdapter.innerItemClickListener);
        }
        return mAdapter;
    }

    private void  adapterEmpty(){
        // Returns without changes if the empty view has not been inflated yet.
        if(notDataView == null || getAdapter() == null){
            return;
        }

        SimpleDraweeView iconView = notDataView.findViewById(R.id.simple_icon_drawwview);
        if(iconView != null){
            iconView.setVisibility(View.VISIBLE);
            // The empty view's icon and text are set here each time it is shown.
            iconView.setImageResource(R.drawable.icon_permission_notification);
        }

        TextView textView = notDataView.findViewById(R.id.tv_empty);
        if(textView != null){
            textView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(textView, View.VISIBLE);
            textView.setText("还没有内容可以设置更新提醒哦～");
        }
        // The same variable is reused for the go-home button, which this page hides.
        textView = notDataView.findViewById(R.id.tv_go_home);
        if(textView != null){
            textView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(textView, View.GONE);
        }
        getAdapter().setEmptyView(notDataView);
    }

    @Override
    protected String getTitleName() {
        return "更新提醒";
    }

    @Override
    protected String getUmPageName() {
        return "更新提醒";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        // Swipe-back dismissal is enabled for this page.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured.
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

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        if (mSubDisposable != null) {
            // Disposing stops the success and error callbacks from touching the dialog or adapter
            // after the activity is destroyed.
            mSubDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
