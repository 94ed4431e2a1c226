/*
 * Lets the user confirm or enter a shipping address for a product and then starts payment for it.
 * The static show methods start the page; initData registers a receiver for address broadcasts and
 * asks the presenter for the default address, and refreshMyAddress then puts either the verify
 * fragment (an address exists) or the edit fragment (none) into the container. mInterface points
 * at whichever fragment was created last, and makeSure uses its type to decide whether a typed
 * address must be saved first. After a successful save, refreshSaveAddressResult calls gotoPay,
 * and a PayOkEvent closes the page.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.ShippingAddressVerifyInterface;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.fragment.ShippingAddressEditFragment;
import com.ks.kaishustory.coursepage.ui.fragment.ShippingAddressVerifyFragment;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class ShippingAddressVerifyActivity extends BaseCommonAudioColumnActivity implements ShippingAddressContract.VerifyView {
    /**
     * Records the address-page analytics event, then passes the product and source code as extras;
     * initData reads them back under the same keys.
     */
    public static void show(Activity activity, CommonProductsBean productsBean, String sourceCode) {
        AnalysisBehaviorPointRecoder.ensure_address_show(productsBean.getProductid(), productsBean.campId);
        Intent intent = new Intent(activity, ShippingAddressVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ShippingAddressVerifyActivity.BUNDLE_KEY_PRODUCT, productsBean);
        bundle.putString("source_code", sourceCode);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * No product is passed, so mProductBean stays null and gotoPay can never start a payment from
     * a page opened this way.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ShippingAddressVerifyActivity.class);
        activity.startActivity(intent);
    }

    public static final String BUNDLE_KEY_ADDRESS = "BUNDLE_KEY_ADDRESS";

    public static final String BUNDLE_KEY_PRODUCT = "BUNDLE_KEY_PRODUCT";

    public static final String BROADCAST_SAVE_ADDRESS = "BROADCAST_SAVE_ADDRESS";

    public NBSTraceUnit _nbs_trace;

    private ShippingAddressContract.Presenter mPresenter;

    /**
     * Null means no address is known yet; fillUI then shows the edit fragment instead of the
     * verify fragment.
     */
    private MyAddressInfo.MyAddress myAddress = null;

    private CommonProductsBean mProductBean = null;

    /**
     * Holds the fragment created most recently (edit or verify); makeSure tells them apart with
     * instanceof.
     */
    private ShippingAddressVerifyInterface mInterface = null;

    private ShippingAddressEditFragment mShippingAddressEditFragment = null;

    private ShippingAddressVerifyFragment mShippingAddressVerifyFragment = null;

    private TextView mTvCommodityInfo = null;

    /**
     * While this is zero, confirming an edited address saves it first; after one successful save,
     * later confirms go straight to payment without saving again.
     */
    private int requestCount = 0;//当前请求次数，第一次保存地址成功时，此值自增1.

    /**
     * 商品信息部分
     */
    private SpannableStringBuilder mSpannableCommodityInfo = null;

    /**
     * One bold span object, reused by fillUI to bold the product name appended after the fixed
     * prefix.
     */
    private android.text.style.StyleSpan mStyleSpanBold = null;

    private String mSourceCode = null;

    @Override
    protected void setContentViewBefore() {
        // The presenter gets this activity as its view and reports back through refreshMyAddress
        // and refreshSaveAddressResult.
        this.mPresenter = new ShippingAddressPresenter(this);
    }

    /**
     * Replaces the current address with any MyAddress sent in a BROADCAST_SAVE_ADDRESS broadcast
     * and pushes it into the shown fragment. Extras of any other type are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            Serializable mSerializable = intent.getSerializableExtra(BUNDLE_KEY_ADDRESS);
            if (mSerializable != null && mSerializable instanceof MyAddressInfo.MyAddress) {
                myAddress = (MyAddressInfo.MyAddress) mSerializable;
                if (mInterface != null) {
                    mInterface.setAddressInfo(myAddress);
                }
            }
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v.getId() == R.id.btn_make_sure) {
            makeSure();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1000 with RESULT_OK, a returned address replaces the current one.
        // Without that extra, the address is cleared and the edit form is shown so the user can
        // type a new one.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                Serializable serializableExtra = data.getSerializableExtra("EXTRA_DATA_SHIPPING_ADDRESS_SELECT");
                if (serializableExtra != null) {
                    myAddress = (MyAddressInfo.MyAddress) serializableExtra;
                    mInterface.setAddressInfo(myAddress);
                } else {
                    myAddress = null;
                    showShippingAddressEditFragment();
                }
            }
        }
    }

    /**
     * 显示编辑地址页面
     */
    private void showShippingAddressEditFragment() {
        // The edit fragment is created once and reused, seeded with a blank address marked as
        // default so a new entry starts as the default. commitAllowingStateLoss lets the replace
        // go through even after the activity state has been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mShippingAddressEditFragment == null) {
            mShippingAddressEditFragment = new ShippingAddressEditFragment();
            mInterface = mShippingAddressEditFragment;
            MyAddressInfo.MyAddress address = new MyAddressInfo.MyAddress();
            address.defaultAddress = true;
            mInterface.setAddressInfo(address);
        }
        VdsAgent.onFragmentTransactionReplace(ft, R.id.fl_address_container, mShippingAddressEditFragment,
                ft.replace(R.id.fl_address_container, mShippingAddressEditFragment));
        ft.commitAllowingStateLoss();
    }

    /**
     * 做好确认信息操作。
     */
    private void makeSure() {
        // Three cases: edit form with invalid input does nothing; valid input on the first confirm
        // saves and waits for refreshSaveAddressResult; valid input after a save, or the verify
        // fragment, goes straight to payment.
        if (mInterface instanceof ShippingAddressEditFragment) {
            ShippingAddressEditFragment fragment = (ShippingAddressEditFragment) mInterface;
            if (fragment.verifyInfo()) {
                if (requestCount == 0) {
                    myAddress = fragment.getMyAddress();
                    requestSaveAddressInfo();
                } else {
                    gotoPay();
                }
            }
        } else {
            gotoPay();
        }
    }

    @Override
    public void refreshSaveAddressResult(String addressId) {
        // Called after the presenter saved the address; the returned id is stored on myAddress so
        // gotoPay can copy it into the product's addrid.
        requestCount++;
        myAddress.addrId = addressId;
        gotoPay();
    }

    /**
     * 请求保存用户填写的地址。
     */
    private void requestSaveAddressInfo() {
        // The loading dialog stays up until the presenter calls hideDialog.
        showLoadingDialog();
        mPresenter.saveMyAddressInfo(this, myAddress);
    }


    /**
     * 跳转至支付
     */
    private void gotoPay() {
        // Does nothing unless both a product and an address are present. A null or empty source
        // code falls back to "fmxly_detail", and the value used is sent both to the pay call and
        // to the analytics event.
        if (mProductBean != null && myAddress != null) {
            mProductBean.addrid = myAddress.addrId;
            String sourceCode;
            if(TextUtils.isEmpty(mSourceCode)){
                sourceCode = "fmxly_detail";
            }else{
                sourceCode = mSourceCode;
            }
            mProductBean.setSourceCode(sourceCode);
            KsPayManager.getKsPayManager().payForProductBuy(getContext(), mProductBean, 1);
            AnalysisBehaviorPointRecoder.ensure_address_ensure(mProductBean.getProductid(),mProductBean.campId,sourceCode);
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    /**
     * 支付成功回调，关闭此页面。
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // Payment succeeded, so the confirm page is no longer needed.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balanced with the registerReceiver in initData, which runs before its early return, so a
        // receiver is always registered here.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected int marginBottom(String title) {
        return -1;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.myaddress_makesure_address);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The fixed prefix starts the commodity text; fillUI appends the product name after it.
        this.mSpannableCommodityInfo = new SpannableStringBuilder("本课程包含");
        this.mStyleSpanBold = new android.text.style.StyleSpan(Typeface.BOLD);
        this.mTvCommodityInfo = findViewById(R.id.tv_commodity_info);
        findViewById(R.id.btn_make_sure).setOnClickListener(this);
        initData();
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.myaddress_makesure_address);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_verify;
    }

    private void initData() {
        // Registered before the extras check so that the unregister in onDestroy always has a
        // matching registration.
        IntentFilter intentFilter = new IntentFilter(ShippingAddressVerifyActivity.BROADCAST_SAVE_ADDRESS);
        registerReceiver(mReceiver, intentFilter);
        Bundle extras = getIntent().getExtras();
        // show(Activity) starts this page without extras
        if (extras == null) {
            return;
        }
        Parcelable parcelable = extras.getParcelable(ShippingAddressVerifyActivity.BUNDLE_KEY_PRODUCT);
        mSourceCode = extras.getString("source_code");
        // The default address is queried only when a product bean arrived; otherwise the container
        // stays empty.
        if (parcelable != null && parcelable instanceof CommonProductsBean) {
            this.mProductBean = (CommonProductsBean) parcelable;
            showLoadingDialog();
            mPresenter.queryDefaultMyAddressInfo(this);
        }
    }

    @Override
    public void refreshMyAddress(MyAddressInfo.MyAddress address) {
        // The presenter's answer to the default-address query; a null address leads to the edit
        // form.
        this.myAddress = address;
        fillUI();
    }

    private void fillUI(){
        if(mProductBean!= null){
            // start is the prefix length, so only the appended name is bolded. For example, with
            // the 5-character prefix and a 3-character name, the span covers indexes 5 to 8.
            int start = mSpannableCommodityInfo.length();
            mSpannableCommodityInfo.append(mProductBean.aidsName);
            mSpannableCommodityInfo.setSpan(mStyleSpanBold, start, mSpannableCommodityInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCommodityInfo.setText(mSpannableCommodityInfo);
            // The choice of fragment depends only on whether an address is known at this point.
            if (myAddress == null) {
                showShippingAddressEditFragment();
            } else {
                showShippingAddressVerifyFragment();
            }
        }
    }

    @Override
    public void hideDialog() {
        dismissLoadingDialog();
    }

    private void showShippingAddressVerifyFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Requires mProductBean to be non-null; fillUI checks this before calling. Like the edit
        // fragment, it is created and configured once, then reused on later calls.
        if (mShippingAddressVerifyFragment == null) {
            mShippingAddressVerifyFragment = new ShippingAddressVerifyFragment();
            mShippingAddressVerifyFragment.setCampId(mProductBean.campId);
            mShippingAddressVerifyFragment.setProductId(mProductBean.getProductid());
            mInterface = mShippingAddressVerifyFragment;
            mInterface.setAddressInfo(myAddress);
        }
        VdsAgent.onFragmentTransactionReplace(ft, R.id.fl_address_container, mShippingAddressVerifyFragment,
                ft.replace(R.id.fl_address_container, mShippingAddressVerifyFragment));
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override from here on only wraps the superclass call in tracing hooks and
        // adds no page logic.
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
