/*
 * Edits one shipping address and hands it back to the caller. show starts the activity for result
 * with the address in an extra and records an edit event, setContentViewBefore creates the
 * presenter, and initView adds ShippingAddressEditFragment to its container, gives it the address
 * and wires the confirm button. On confirm the fragment validates and supplies the edited address
 * and the presenter sends the update. On success refreshUpdateMyAddressSuccess returns the address
 * under the same extra key with RESULT_OK and finishes.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.fragment.ShippingAddressEditFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;

/**
 * 编辑邮寄地址
 */
@NBSInstrumented
public class ShippingAddressEditActivity extends KSAbstractActivityBottomBar implements ShippingAddressContract.EditView {

    /**
     * Request code the caller gets back in onActivityResult; the extra key below carries the
     * address in and the updated address back out.
     */
    public static final int REQUEST_CODE_SHIPPING_ADDRESS_EDIT = 1000;
    public static final String EXTRA_DATA_SHIPPING_ADDRESS_EDIT = "EXTRA_DATA_SHIPPING_ADDRESS_EDIT";

    public NBSTraceUnit _nbs_trace;
    private ShippingAddressEditFragment mEditAddressFragment;
    private MyAddressInfo.MyAddress myAddress;
    private ShippingAddressContract.Presenter mPresenter;

    /**
     * bundleAddress must not be null, since its addrId is read after launch. An empty addrId is
     * sent as -1 and any other value is parsed as an int, for example "42" becomes 42, so a
     * non-numeric id throws NumberFormatException after the activity has already been started.
     * type and source only go into the analytics record.
     */
    public static void show(Activity activity, MyAddressInfo.MyAddress bundleAddress, int type, int source) {
        Intent intent = new Intent(activity, ShippingAddressEditActivity.class);
        intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_EDIT, bundleAddress);
        activity.startActivityForResult(intent, REQUEST_CODE_SHIPPING_ADDRESS_EDIT);

        AnalysisBehaviorPointRecoder.address_list_edit(type, source, TextUtils.isEmpty(bundleAddress.addrId) ? -1 : Integer.parseInt(bundleAddress.addrId));
    }

    @Override
    protected void setContentViewBefore() {
        // onClick relies on this presenter being in place before any update is requested.
        mPresenter = new ShippingAddressPresenter(this);
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.myaddress_update_address);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment is added in a transaction and committed, and setAddressInfo then passes the
        // address object straight to the fragment instance.
        mEditAddressFragment = new ShippingAddressEditFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.fl_edit_address_container, mEditAddressFragment,
                fragmentTransaction.add(R.id.fl_edit_address_container, mEditAddressFragment));
        fragmentTransaction.commit();

        // The activity itself handles this click, and onClick filters by view id.
        findViewById(R.id.btn_make_sure).setOnClickListener(this);

        Serializable serializableExtra = getIntent().getSerializableExtra(EXTRA_DATA_SHIPPING_ADDRESS_EDIT);
        // Without the extra, the fragment gets no address and myAddress stays null until a confirm
        // replaces it with the fragment's value.
        if (null != serializableExtra) {
            myAddress = ((MyAddressInfo.MyAddress) serializableExtra);
            mEditAddressFragment.setAddressInfo(myAddress);
        }
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.myaddress_update_address);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_edit;
    }

    @Override
    protected int marginBottom(String firstPageGruopName) {
        return RelativeLayout.LayoutParams.MATCH_PARENT;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The base click handling runs first for every view; only the confirm button goes on to
        // validation.
        super.onClick(v);
        if (v.getId() == R.id.btn_make_sure) {
            // When verifyInfo fails nothing is sent. Otherwise myAddress is replaced by the
            // fragment's current edits, so both the request and the returned result use the edited
            // data.
            boolean result = mEditAddressFragment.verifyInfo();
            if (result) {
                myAddress = mEditAddressFragment.getMyAddress();
                requestUpdateAddressInfo();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 调用接口更新地址
     */
    private void requestUpdateAddressInfo() {
        // The dialog shown here is closed through hideDialog.
        showLoadingDialog();
        mPresenter.updateMyAddressInfo(this, myAddress);
    }

    @Override
    public void refreshUpdateMyAddressSuccess() {
        // Puts the edited address under the same key used at launch, so the caller reads it back
        // the way it passed it in; this method does not close the loading dialog before finishing.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA_SHIPPING_ADDRESS_EDIT, myAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void hideDialog() {
        dismissLoadingDialog();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "address_list";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override here brackets its super call with tracing calls, so the measured
        // span covers the framework's own work.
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
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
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
