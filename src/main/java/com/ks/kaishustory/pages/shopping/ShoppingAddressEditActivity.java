/*
 * Screen for editing one existing shopping address, hosted in a fragment that holds the form.
 * show() puts the address in the launch intent; initView attaches or reuses the edit fragment and
 * fills it from that extra. Tapping the confirm button asks the fragment to validate, takes its
 * edited address and sends it to the server. Success broadcasts the address on the event bus and
 * closes the screen. The lifecycle overrides wrap each super call with performance-monitoring
 * hooks.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingAddressEditFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Request;

@NBSInstrumented
public class ShoppingAddressEditActivity extends KSAbstractActivityBottomBar {

    /**
     * Intent extra key for the address; show() writes it and initView reads it through this one
     * constant, so the two always agree.
     */
    public static final String EXTRA_DATA_SHOPPING_ADDRESS_EDIT = "EXTRA_DATA_SHIPPING_ADDRESS_EDIT" ;
    /**
     * Request code show() starts this screen with, so the caller can match it in onActivityResult.
     */
    public static final int REQUEST_CODE_SHOPPING_ADDRESS_EDIT = 1002;

    public NBSTraceUnit _nbs_trace;

    /**
     * Either a fresh instance or the one the fragment manager restored; every read and write of
     * form data goes through it.
     */
    private ShoppingAddressEditFragment mEditAddressFragment ;

    /**
     * Starts as the intent's address and is replaced by the fragment's edited copy on confirm;
     * that same object is uploaded and then posted in the bus event.
     */
    private ShoppingAddressListData.AddressItem myAddress;

    @Override
    protected void initView(Bundle savedInstanceState){
        // A new fragment is added only when none was restored after recreation; the intent
        // address is applied to whichever instance is in the container.
        FragmentManager fm = getSupportFragmentManager();
        mEditAddressFragment = (ShoppingAddressEditFragment) fm.findFragmentById(R.id.fl_edit_address_container);
        if (mEditAddressFragment == null) {
            mEditAddressFragment = new ShoppingAddressEditFragment() ;
            FragmentTransaction transaction = fm.beginTransaction();
            // The add is evaluated as an argument, so it runs before the analytics hook records
            // it; dropping the wrapper must keep the add call.
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.fl_edit_address_container, mEditAddressFragment,
                    transaction.add(R.id.fl_edit_address_container, mEditAddressFragment));
            transaction.commit();
        }

        findViewById(R.id.btn_make_sure).setOnClickListener(this);
        // If the extra is missing, myAddress stays null and the form is left empty.
        Serializable s = getIntent().getSerializableExtra(EXTRA_DATA_SHOPPING_ADDRESS_EDIT);
        if (null != s) {
            // The cast fails with ClassCastException if another Serializable type was put under
            // this key.
            myAddress = (ShoppingAddressListData.AddressItem) s;
            mEditAddressFragment.setAddressInfo(myAddress);
        }
    }

    @Override
    protected String getUmPageName() {
        // Same string resource as the title, so the analytics page name matches what the user
        // sees.
        return this.getResources().getString(R.string.myaddress_update_address);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_edit ;
    }

    @Override
    protected String getTitleName() {
        return this.getResources().getString(R.string.myaddress_update_address);
    }

    @Override
    @Instrumented
    public void onClick(View v){
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Lets the base class handle its own views (such as the title bar) before this screen
        // checks its button.
        super.onClick(v);
        // The && stops the check for other views, and a failed validation leaves the screen as it
        // is with no request sent.
        if (v.getId() == R.id.btn_make_sure && mEditAddressFragment.verifyInfo()) {
            myAddress = mEditAddressFragment.getMyAddress();
            requestUpdateAddressInfo();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 调用接口修改地址信息
     */
    private void requestUpdateAddressInfo() {
        // The loading dialog is shown in onBefore and dismissed on every outcome; only a successful
        // response closes the page.
        ShoppingHttpRequestHelper.updateShoppingAddress(myAddress, new StringCallbackRequestCall<PublicUseBean>() {
            @Override
            public PublicUseBean onResponse(PublicUseBean publicUseBean) {
                dismissLoadingDialog();
                // Posts the updated address on the bus so listeners get it, then finishes; no
                // result intent is set. A failure shows the server's message and keeps the edits.
                if (publicUseBean != null && publicUseBean.isOK()) {
                    BusProvider.getInstance().post(new ShoppingSelectAddressEvent(myAddress));
                    finish();
                } else if (publicUseBean != null) {
                    ToastUtil.showCenterToast(publicUseBean.message());
                }
                // Returns the parent's result so the base callback's own handling still runs.
                return super.onResponse(publicUseBean);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Errors only hide the dialog; the user gets no message and can retry.
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(Request request, int id) {
                showLoadingDialog();
            }

            @Override
            public void netError() {
                dismissLoadingDialog();
            }

            @Override
            public void netOk() {
                dismissLoadingDialog();
            }
        });
    }



    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String id) {
        // Returns -1 for every id, so no id gets a distinct bottom margin from this screen.
        return -1;
    }

    public static void show(Activity ctx, ShoppingAddressListData.AddressItem myAddress){
        // A null caller is ignored without starting anything.
        if(null == ctx){
            return;
        }

        Intent intent = new Intent(ctx, ShoppingAddressEditActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_DATA_SHOPPING_ADDRESS_EDIT, myAddress);
        // The address goes through the intent as a Serializable, so the new screen receives it by
        // serialization.
        ctx.startActivityForResult(intent, REQUEST_CODE_SHOPPING_ADDRESS_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's setup falls inside the traced
        // span.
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
        // Tells the monitor the screen is visible before the base class starts; onStop reports it
        // stopped in the same way.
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
