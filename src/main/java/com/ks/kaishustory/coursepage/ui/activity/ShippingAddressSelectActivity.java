/*
 * Shows the user's shipping addresses as a paged list, lets the user add one, and returns a chosen
 * address to the caller. show() starts it for a result, passing the preselected address id, the
 * product id and the camp id. initContentView reads those extras and asks the presenter for page
 * 1. The presenter answers through refreshAddressInfo, showNetErrorPage and hideDialog. Addresses
 * coming back from the add screen are merged into the adapter data in onActivityResult, and
 * customBack writes a null address or the default-or-first address into the result before the
 * activity closes.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.adapter.ShippingAddressSelectAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择页
 * */
@NBSInstrumented
public class ShippingAddressSelectActivity extends BaseCommonAudioColumnRecycleViewActivity<MyAddressInfo.MyAddress> implements ShippingAddressContract.SelectView{
    /**
     * Request code that show() passes to startActivityForResult; onActivityResult only acts on
     * results that carry this same code.
     */
    public static final int REQUEST_CODE_SHIPPING_ADDRESS_SELECT = 1000;

    /**
     * Key used both ways: on the way in it carries the preselected address id string, and in the
     * result intent it carries the chosen MyAddress, or null.
     */
    public static final String EXTRA_DATA_SHIPPING_ADDRESS_SELECT = "EXTRA_DATA_SHIPPING_ADDRESS_SELECT"; //选中
    public static final String EXTRA_DATA_PRODUCT_ID = "EXTRA_DATA_PRODUCT_ID";
    public static final String EXTRA_DATA_CAMP_ID = "EXTRA_DATA_CAMP_ID";
    public NBSTraceUnit _nbs_trace;
    private ShippingAddressContract.Presenter mPresenter;
    private View mNewAddressView = null;
    private ShippingAddressSelectAdapter mAdapter = null;
    /**
     * Compared with each address's addrId when page 1 arrives, to set that item's selected flag.
     */
    private String mSelectedId = null;  //需要选中的id
    /**
     * Set to true by showEmptyView or by isDeleteSelectedId; customBack reports a null address
     * only when this is true and the list is empty.
     */
    private boolean mDeleteSelectedId = false;
    /**
     * Both stay -1 when the extras are missing, and are passed unchanged to the analytics calls
     * and to the save screen.
     */
    private int mProductId = -1,mCampId = -1;


    /**
     * 展示收货地址选择页
     */
    public static void show(Activity activity, String selectedIdStr, int productId, int campId) {
        // The three extras are read back in initContentView; the analytics event is recorded after
        // the start request is made.
        Intent intent = new Intent(activity, ShippingAddressSelectActivity.class);
        intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_SELECT, selectedIdStr);
        intent.putExtra(EXTRA_DATA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_DATA_CAMP_ID, campId);
        activity.startActivityForResult(intent, REQUEST_CODE_SHIPPING_ADDRESS_SELECT);
        AnalysisBehaviorPointRecoder.ensure_address_click(productId,campId);
    }

    public int getProductId() {
        return mProductId;
    }

    public int getCampId() {
        return mCampId;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.myaddress_select_address);
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new ShippingAddressPresenter(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mNewAddressView = findViewById(R.id.view_new_address);
        mNewAddressView.setOnClickListener(this);
        showFreshingView();
        onRefresh();
        // This is read after onRefresh has issued the first request, so it must be set before
        // refreshAddressInfo compares ids.
        mSelectedId = getIntent().getStringExtra(EXTRA_DATA_SHIPPING_ADDRESS_SELECT);
        mProductId = getIntent().getIntExtra(EXTRA_DATA_PRODUCT_ID,-1);
        mCampId = getIntent().getIntExtra(EXTRA_DATA_CAMP_ID,-1);
    }

    boolean onRefreshGoing = false;
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response count as a first page, so refreshAddressInfo
        // replaces the list instead of appending to it.
        page = 1;
        onRefreshGoing = true;
        requestAddressListInfo();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // bCanloadMore comes from the last response; when it is false, only the load-more footer
        // is closed and no request is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        requestAddressListInfo();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once and reused, because onClick and onActivityResult reach the same list
        // through getAdapter().
        if (mAdapter == null) {
            mAdapter = new ShippingAddressSelectAdapter();
            mAdapter.setOnLoadMoreListener(this, getRecyclerView());
            mAdapter.setOnItemChildClickListener(mAdapter.mOnItemChildClickListener);
        }
        return mAdapter;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        AnalysisBehaviorPointRecoder.address_list_show(mProductId,mCampId);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void requestAddressListInfo(){
        mPresenter.queryMyAdressList(this,page,page_size);
    }

    @Override
    public void refreshAddressInfo(int requestPage, MyAddressInfo myAddressInfo) {
        endFreshingView();
        if (myAddressInfo == null) {
            return;
        }
        List<MyAddressInfo.MyAddress> addressList;
        // 接口未返回有效页码时按请求页判断
        int pageNum = myAddressInfo.pageNum >= 1 ? myAddressInfo.pageNum : requestPage;
        if (pageNum == 1) {
            addressList = myAddressInfo.list;
            if (addressList == null || addressList.isEmpty()) {
                showEmptyView();
            } else {
                refreshLayout.setEnabled(true);
                adapterFresh(addressList);
                boolean hasDefault = false;
                for (MyAddressInfo.MyAddress address : addressList) {
                    if (address.defaultAddress) {
                        hasDefault = true;
                    }
                    // A null mSelectedId leaves every item unselected; each addrId must be
                    // non-null for this call to work.
                    address.selected = address.addrId.equals(mSelectedId);
                }
                // When the server flags no address as default, the first one becomes the default,
                // so customBack's scan always finds one on a non-empty first page.
                if (!hasDefault) {
                    addressList.get(0).defaultAddress = true;
                }
                mNewAddressView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mNewAddressView, View.VISIBLE);
            }
        } else {
            // Later pages are appended as returned, without default or selection handling.
            addressList = myAddressInfo.list;
            adapterLoadMore(addressList);
        }
        // page is taken from pageNum, so a missing page number falls back to the requested page.
        page = pageNum;
        // With pages = 3, page 2 still allows loading more, while page 3 closes the footer.
        bCanloadMore = (myAddressInfo.pages > page);
        if (!bCanloadMore) {
            adapterLoadComplete();
        }
    }

    @Override
    public void showNetErrorPage() {
        endFreshingView();
        // Retry restarts from page 1 through onRefresh.
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    public void showEmptyView() {
        // An empty list means the previously selected address no longer exists, so going back will
        // report null.
        mDeleteSelectedId = true;
        refreshLayout.setEnabled(false);
        adapterEmpty(R.drawable.ic_my_address, getString(R.string.myaddress_no_address), getString(R.string.myaddress_new_address), true, this);
        mNewAddressView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mNewAddressView, View.GONE);
    }

    @Override
    protected String getUmPageName() {
        return getString(R.string.myaddress_select_address);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_select;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives it.
        customBack();
        super.onBackPressed();
    }

    @Override
    protected void customBack() {
        // The null is cast to Serializable so that the Serializable overload of putExtra is
        // chosen, and the caller then reads a null address.
        if (mDeleteSelectedId && mAdapter.getData().isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_SELECT, (Serializable) null);
            setResult(RESULT_OK, intent);
        } else {
            MyAddressInfo.MyAddress selectedAddress = null;
            // The first address flagged as default wins. If none is flagged, the first item is
            // used. If the list is empty, selectedAddress stays null.
            for (MyAddressInfo.MyAddress address : mAdapter.getData()) {
                if (address.defaultAddress) {
                    selectedAddress = address;
                    break;
                }
            }
            if (selectedAddress == null && mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                selectedAddress = mAdapter.getData().get(0);
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_SELECT, selectedAddress);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_new_address || id == R.id.tv_go_home) {
            // Both the toolbar button and the empty-state button open the save screen, and tell it
            // whether the list is currently empty.
            ShippingAddressSaveActivity.show(this, getAdapter().getData().isEmpty(), mProductId,mCampId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with the matching request code is handled, and data is dereferenced
        // without a null check.
        super.onActivityResult(requestCode, resultCode, data); /** 保证优先被执行 **/
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case REQUEST_CODE_SHIPPING_ADDRESS_SELECT: {
                       /**选择地址结果**/
                        Serializable address = data.getSerializableExtra("EXTRA_DATA_SHIPPING_ADDRESS_EDIT");
                        if (address != null) {
                            MyAddressInfo.MyAddress newAddress = (MyAddressInfo.MyAddress) address;
                            // A new default clears the flag on every existing item, so that at
                            // most one default remains.
                            if (newAddress.defaultAddress) {
                                for (MyAddressInfo.MyAddress address1 : (ArrayList<MyAddressInfo.MyAddress>) getAdapter().getData()) {
                                    address1.defaultAddress = false;
                                }
                            }
                            // Membership and the later match both rely on MyAddress.equals. A
                            // matching item is replaced at the same index, and an unknown address
                            // is appended at the end.
                            if (getAdapter().getData().contains(newAddress)) {
                                int index = 0;
                                for (MyAddressInfo.MyAddress address1 : (ArrayList<MyAddressInfo.MyAddress>) getAdapter().getData()) {
                                    if (address1.equals(newAddress)) {
                                        getAdapter().getData().remove(index);
                                        getAdapter().addData(index, newAddress);
                                        break;
                                    }
                                    index++;
                                }
                            } else {
                                getAdapter().addData(newAddress);
                            }
                            mNewAddressView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mNewAddressView, View.VISIBLE);
                            // A full refresh is needed because the default flags of items that
                            // were not replaced have changed too.
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * Lets other code set the flag that customBack checks before returning a null address.
     */
    public void isDeleteSelectedId(boolean isDeleteSelectedId){
        this.mDeleteSelectedId = isDeleteSelectedId;
    }

    public String getSelectedId(){
        return mSelectedId;
    }

    @Override
    public void hideDialog() {
        // Ends the pull-to-refresh spinner and also closes any loading dialog.
        endFreshingView();
        dismissLoadingDialog();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the creation work is measured.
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
