/*
 * Lets the user enter a new delivery address in an edit fragment and save it to the server. The
 * intent flag picks whether the blank address the fragment starts with is marked as default. On
 * confirm, the fragment validates and returns the address, which is sent with
 * createShoppingAddress. A loading dialog is shown in onBefore and dismissed on every outcome. On
 * success the server's id is written into the address, a ShoppingSelectAddressEvent carries it on
 * the bus, and the screen closes. The lifecycle overrides wrap each super call with NBS
 * instrumentation calls.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressAddResult;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingAddressEditFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 创建新的送货地址
 *
 */
@NBSInstrumented
public class ShoppingAddressSaveActivity extends KSAbstractActivityBottomBar {
    /**
     * Intent extra key for the boolean that initView reads, falling back to false when absent, to
     * build the starting address.
     */
    public static final String EXTRA_DATA_DEFAULT_ADDRESS = "EXTRA_DATA_DEFAULT_ADDRESS"; // 传递的是否是默认的地址
    public NBSTraceUnit _nbs_trace;
    private ShoppingAddressEditFragment mEditAddressFragment;
    /**
     * Address being saved; null until a confirm click passes validation, then read and modified by
     * the request callback.
     */
    private ShoppingAddressListData.AddressItem myAddress;

    /**
     * Returns without doing anything when activity is null; otherwise starts this screen with
     * isDefault stored under EXTRA_DATA_DEFAULT_ADDRESS.
     */
    public static void show(Activity activity, boolean isDefault) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShoppingAddressSaveActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_DATA_DEFAULT_ADDRESS, isDefault);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A new fragment is added only when none was restored after recreation; the address is
        // then set on whichever instance is in the container, which must accept setAddressInfo
        // before its views exist.
        mEditAddressFragment = (ShoppingAddressEditFragment) getSupportFragmentManager().findFragmentById(R.id.fl_edit_address_container);
        if (mEditAddressFragment == null) {
            mEditAddressFragment = new ShoppingAddressEditFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VdsAgent.onFragmentTransactionAdd(
                    transaction,
                    R.id.fl_edit_address_container,
                    mEditAddressFragment,
                    transaction.add(R.id.fl_edit_address_container, mEditAddressFragment));
            transaction.commit();
        }

        findViewById(R.id.btn_make_sure).setOnClickListener(this);

        boolean defaultAddress = getIntent().getBooleanExtra(EXTRA_DATA_DEFAULT_ADDRESS, false);
        // Runs on every initView, including after recreation, so a restored fragment also receives
        // a new item built from the intent flag.
        mEditAddressFragment.setAddressInfo(new ShoppingAddressListData.AddressItem(defaultAddress));
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.myaddress_insert_address);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_save;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.myaddress_insert_address);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // super.onClick runs before the confirm check, so base-class click handling happens for
        // every view.
        super.onClick(v);
        // verifyInfo is called only for the confirm button, and a failed check sends no request.
        if (v.getId() == R.id.btn_make_sure && mEditAddressFragment.verifyInfo()) {  // 点击确认后，回填到生成订单地址
            // The fragment's address is kept in a field so the success callback can write the new
            // id into the same object it then posts.
            myAddress = mEditAddressFragment.getMyAddress();
            requestSaveAddressInfo();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void requestSaveAddressInfo() {
        // Callback order: onBefore shows the loading dialog, then onError, netError, netOk and
        // onResponse each dismiss it, so no exit path leaves it showing.
        ShoppingHttpRequestHelper.createShoppingAddress(myAddress, new StringCallbackRequestCall<ShoppingAddressAddResult>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
            }

            @Override
            public PublicUseBean onResponse(ShoppingAddressAddResult result) {
                dismissLoadingDialog();
                // Only a non-null OK result counts as saved, and that branch returns null without
                // calling super.onResponse.
                if (result != null && result.isOK()) {
                    ToastUtil.showCenterToast(getString(R.string.myaddress_insert_address_success));
                    // The id assigned by the server is copied onto the local address so event
                    // subscribers get the saved record with its id.
                    myAddress.addressId=result.result().getAddressId();
                    BusProvider.getInstance().post(new ShoppingSelectAddressEvent(myAddress));
                    finish();
                    return null;
                } else if (result != null) {
                    ToastUtil.showCenterToast(result.message());
                }
                // Both failure cases fall through to the base callback's onResponse.
                return super.onResponse(result);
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
    public void finish() {
        // Hiding the keyboard here covers every way the screen closes, including the finish after
        // a successful save.
        ScreenUtil.hideKeyboard(this);
        super.finish();
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }
    /**
     * 是否是字体加粗
     */
    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected int marginBottom(String mediaUrl) {
        // Returns -1 whatever mediaUrl is.
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark follows it, so the trace covers
        // the base class's creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
