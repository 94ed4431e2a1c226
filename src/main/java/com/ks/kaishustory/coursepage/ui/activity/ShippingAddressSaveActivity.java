/*
 * Lets the user enter a new shipping address and submit it. setContentViewBefore builds the
 * presenter with this activity as its view. initView adds the edit fragment and seeds it with an
 * empty address whose default flag comes from the intent. A confirm click that passes the
 * fragment's check records an analytics point, shows a loading dialog and hands the address to the
 * presenter. The refreshMyAddress callback then confirms the save, opens
 * ShippingAddressVerifyActivity, broadcasts the saved address and closes this page; the lifecycle
 * overrides only wrap the super calls with tracing hooks.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.fragment.ShippingAddressEditFragment;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 *  新建收货地址
 * */
@NBSInstrumented
public class ShippingAddressSaveActivity extends KSAbstractActivityBottomBar implements ShippingAddressContract.VerifyView{
  /**
   * Boolean extra that becomes the default flag of the new address; initView reads it with false
   * as the fallback.
   */
  public static final String EXTRA_DATA_DEFAULT_ADDRESS = "EXTRA_DATA_DEFAULT_ADDRESS";//是否默认
  /**
   * Product and camp ids travel as int extras; initView falls back to -1 when one is missing.
   */
  public static final String EXTRA_DATA_PRODUCT_ID = "EXTRA_DATA_PRODUCT_ID";
  public static final String EXTRA_DATA_CAMP_ID = "EXTRA_DATA_CAMP_ID";
    public NBSTraceUnit _nbs_trace;
    private ShippingAddressContract.Presenter mPresenter;
    private ShippingAddressEditFragment mEditAddressFragment;
    /**
     * Set on a valid confirm click and passed unchanged to the presenter by
     * requestSaveAddressInfo.
     */
    private MyAddressInfo.MyAddress myAddress;
    /**
     * Read from the intent in initView and used only for analytics points; -1 means the caller
     * gave no id.
     */
    private int mProductId = -1,mCampId = -1;


    /**
     * 展示新建收货地址页
     */
    public static void show(Activity activity, boolean isDefault, int productId, int campId) {
        Intent intent = new Intent(activity, ShippingAddressSaveActivity.class);
        intent.putExtra(EXTRA_DATA_DEFAULT_ADDRESS, isDefault);
        intent.putExtra(EXTRA_DATA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_DATA_CAMP_ID, campId);
        activity.startActivity(intent);
        // The analytics point is recorded by the launching side right after startActivity, before
        // this page has appeared.
        AnalysisBehaviorPointRecoder.add_address_show(productId,campId);
    }

    @Override
    protected void setContentViewBefore() {
        // The presenter is given this activity as the view it reports back to.
        mPresenter = new ShippingAddressPresenter(this);
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.myaddress_insert_address);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        /**添加fragment*/
        mEditAddressFragment = new ShippingAddressEditFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // ft.add runs once, as an argument, so the fragment is added and the tracking hook also
        // sees the transaction.
        VdsAgent.onFragmentTransactionAdd(ft, R.id.fl_edit_address_container, mEditAddressFragment,
                ft.add(R.id.fl_edit_address_container, mEditAddressFragment));
        ft.commit();
        // The activity is the listener for the confirm button; onClick matches it by view id.
        findViewById(R.id.btn_make_sure).setOnClickListener(this);

        mProductId = getIntent().getIntExtra(EXTRA_DATA_PRODUCT_ID,-1);
        mCampId = getIntent().getIntExtra(EXTRA_DATA_CAMP_ID,-1);
        boolean isDefault = getIntent().getBooleanExtra(EXTRA_DATA_DEFAULT_ADDRESS, false);
        // The address is set straight on the fragment instance, so it does not wait for the commit
        // to run. For example, ShippingAddressSelectActivity passes true when its list is empty,
        // so a user's first address starts as the default.
        mEditAddressFragment.setAddressInfo(new MyAddressInfo.MyAddress(isDefault));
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
    public void refreshSaveAddressResult(String requestId) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Base-class click handling runs first, then the confirm check.
        super.onClick(v);
        // The && short-circuits, so verifyInfo runs only for the confirm button; a false result
        // saves nothing.
        if (v.getId() == R.id.btn_make_sure && mEditAddressFragment.verifyInfo()) {
            // The address is captured before the request, because requestSaveAddressInfo reads
            // this field.
            myAddress = mEditAddressFragment.getMyAddress();
            requestSaveAddressInfo();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void refreshMyAddress(MyAddressInfo.MyAddress address) {
        // A null address ends the callback: no toast, no broadcast, and the page stays open.
        if (address == null) {
            return;
        }
        ToastUtil.showCenterToast(this, getString(R.string.myaddress_insert_address_success));
        ShippingAddressVerifyActivity.show(this);
        // Receivers registered for this action get the saved address under "BUNDLE_KEY_ADDRESS".
        Intent intent = new Intent("BROADCAST_SAVE_ADDRESS");
        intent.putExtra("BUNDLE_KEY_ADDRESS", address);
        sendBroadcast(intent);
        // The page is finished after the next page has been started, so going back from that page
        // skips this form.
        finish();
    }

    @Override
    public void hideDialog() {
      // Closes the loading dialog that requestSaveAddressInfo opened.
      dismissLoadingDialog();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "add_address";
    }

    private void requestSaveAddressInfo(){
        // The order is analytics point, then loading dialog, then the save request; hideDialog
        // closes the dialog again.
        AnalysisBehaviorPointRecoder.address_list_add(mProductId,mCampId);
        showLoadingDialog();
        mPresenter.saveMyAddressInfo(this,myAddress);
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // traced span.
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
