/*
 * Screen that lists the user's shipping addresses and highlights the one whose id the caller
 * passed in. show() launches it with that id and, optionally, shipping ids and a trade number,
 * which the getters expose. Every resume shows the refresh indicator and reloads the list from the
 * server. Each item is marked selected when its addressId equals the passed id; an empty result
 * switches to an empty view that offers creating an address. On back, customBack sets a RESULT_OK
 * intent carrying the default address, else the first, else null. The new-address and empty-view
 * buttons open the save screen.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingAddressSelectAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShoppingAddressListSelectActivity extends BaseCommonAudioColumnRecycleViewActivity {

    /**
     * Result extra under which customBack returns the chosen address, or null when the list is
     * empty.
     */
    public static final String EXTRA_DATA_SHOPPING_ADDRESS_SELECT = "EXTRA_DATA_SHIPPING_ADDRESS_SELECT" ;
    public static final int REQUEST_CODE_SHOPPING_ADDRESS_SELECT = 1001;

    public NBSTraceUnit _nbs_trace;

    private View mNewAddressView = null ;
    private ShoppingAddressSelectAdapter mAdapter = null ;

    /**
     * Id from the addressId extra, or 0 when absent. It sets each item's selected flag, and the
     * value -8 switches the title to a fixed string.
     */
    private int mSelectedId ;
    private String tradeNo;
    private List<String> shippingIds;

    /**
     * Set to true when the empty view is shown, and it can also be set through isDeleteSelectedId.
     */
    private boolean mDeleteSelectedId = false;

    /**
     * Without shipping ids or a trade number, getShippingIds returns null and getTradeNo returns
     * an empty string.
     */
    public static void show(Activity ctx, int selectedId){
        if(null == ctx){
            return;
        }

        Intent intent = new Intent(ctx, ShoppingAddressListSelectActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("addressId", selectedId);
        ctx.startActivity(intent);
    }

    public static void show(Activity ctx, int selectedId, ArrayList<String> shippingIds, String tradeNo){
        if(null == ctx){
            return;
        }

        Intent intent = new Intent(ctx, ShoppingAddressListSelectActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("addressId", selectedId);
        intent.putExtra("shippingIds", shippingIds);
        intent.putExtra("tradeNo", tradeNo);
        ctx.startActivity(intent);
    }

    @Override
    protected String getUmPageName() {
        // The sentinel -8 picks the fixed Chinese title; any other id uses the select-address
        // resource. getTitleName repeats the same rule.
        String title = mSelectedId==-8 ? "我的收货地址" : getString(R.string.myaddress_select_address) ;
        return title ;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_select ;
    }

    /**
     * Chooses the address to return: the first item flagged as default, otherwise item 0. For
     * example, with [A, B(default)] it returns B, and with [A, C] and no default it returns A. An
     * empty list still yields RESULT_OK, but with a null extra.
     */
    @Override
    protected void customBack() {
        if (!mAdapter.getData().isEmpty()) {
            ShoppingAddressListData.AddressItem selectAddressItem = null;
            for (ShoppingAddressListData.AddressItem info : mAdapter.getData()) {
                if (info.isDefaultAddress()) {
                    selectAddressItem = info;
                    break;
                }
            }
            if (selectAddressItem == null) {
                selectAddressItem = mAdapter.getData().get(0);
            }

            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_SHOPPING_ADDRESS_SELECT, selectAddressItem);
            setResult(RESULT_OK, intent);
        }else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_SHOPPING_ADDRESS_SELECT, (Serializable) null);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        customBack();
        super.onBackPressed();
    }

    @Override
    protected String getTitleName() {
        return mSelectedId==-8 ? "我的收货地址" : getString(R.string.myaddress_select_address);
    }

    @Override
    @Instrumented
    public void onClick(View v){
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.view_new_address || id == R.id.tv_go_home){
            // The flag tells the save screen whether this would be the user's first address, i.e.
            // the list is currently empty.
            ShoppingAddressSaveActivity.show(this, getAdapter().getData().isEmpty());

        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public List<String> getShippingIds() {
        return shippingIds;
    }

    public String getTradeNo() {
        // Never returns null, so callers can use the trade number without a null check.
        return tradeNo == null ? "" : tradeNo;
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        // The extras are read before super.initView so that any base setup that calls getAdapter
        // builds the adapter with the real selected id.
        mSelectedId = getIntent().getIntExtra("addressId", 0) ;
        tradeNo = getIntent().getStringExtra("tradeNo");
        // Unchecked cast; the value is null when the shorter show() overload was used.
        shippingIds = (List<String>) getIntent().getSerializableExtra("shippingIds");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState){
        mNewAddressView = findViewById(R.id.view_new_address) ;
        mNewAddressView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from the save or edit
        // screens.
        showFreshingView();
        onRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRefresh(){
        requestAddressListInfo() ;
    }

    @Override
    protected BaseQuickAdapter getAdapter(){
        if (null == mAdapter) {
            // The adapter is built lazily once and keeps the selected id it was created with. Its
            // own child-click listener is registered on itself.
            mAdapter = new ShoppingAddressSelectAdapter(mSelectedId);
            mAdapter.setOnItemChildClickListener(mAdapter.mOnItemChildClickListener);
        }
        return mAdapter;
    }

    @Override
    protected boolean isFragmentContainer(){
        return false ;
    }

    @Override
    protected boolean isSwipteBackEnable(){
        return true ;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected int marginBottom(String id) {
        return -1;
    }

    private void requestAddressListInfo(){
        ShoppingHttpRequestHelper.getShoppingAddressListData(new StringCallbackRequestCall<ShoppingAddressListData>(){
            @Override
            public PublicUseBean onResponse(ShoppingAddressListData publicUseBean) {
                endFreshingView() ;
                // A null or failed response only stops the refresh indicator and leaves the
                // current list as it is.
                if(null == publicUseBean || !publicUseBean.isOK()){
                    return publicUseBean;
                }
                if(publicUseBean.getResultList() != null && !publicUseBean.getResultList().isEmpty()){
                    // Re-enables pull-to-refresh, which showEmptyView disables.
                    refreshLayout.setEnabled(true);
                    for (ShoppingAddressListData.AddressItem addressInfo : publicUseBean.getResultList()){
                        addressInfo.isDefaultAddress();
                        // Only the matching id is selected; for example, mSelectedId 12 marks just
                        // the item whose addressId is 12, and the default 0 marks only an item
                        // with id 0.
                        addressInfo.selected = addressInfo.addressId == mSelectedId;
                    }
                    adapterFresh(publicUseBean.getResultList());
                    // The header new-address button appears only when addresses exist; the empty
                    // view brings its own button routed to onClick.
                    mNewAddressView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mNewAddressView, View.VISIBLE);
                }else{
                    showEmptyView();
                }
                return publicUseBean;
            }

            @Override
            public void onError(ApiException error) {
                super.onError(error);
                endFreshingView() ;
            }

            @Override
            public void netError() {
                super.netError();
                endFreshingView();
                // The error view's retry click reruns the same request through onRefresh.
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });

            }
        });
    }

    public void showEmptyView(){
        mDeleteSelectedId = true;

        // Pull-to-refresh is turned off while empty; a later resume or the retry path reloads
        // instead.
        refreshLayout.setEnabled(false);
        // Passing this as the listener sends the empty view's button to onClick, which opens the
        // save screen.
        adapterEmpty(R.drawable.ic_my_address, getString(R.string.myaddress_no_address), getString(R.string.myaddress_new_address), true, this);
        mNewAddressView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mNewAddressView, View.GONE);
    }

    public void isDeleteSelectedId(boolean isDeleteSelectedId) {
        this.mDeleteSelectedId = isDeleteSelectedId;
    }

    public int getSelectedId(){
        return mSelectedId ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup is included in the measured
        // time.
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
