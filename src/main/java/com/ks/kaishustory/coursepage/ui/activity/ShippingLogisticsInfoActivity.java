/*
 * Shows a shipment's tracking details: the tracking number, carrier, carrier phone, status
 * message, the recipient's address with a masked mobile number, and a list of tracking entries.
 * Callers start it through one of the show overloads, which put the tracking number, order id and
 * optional product and camp ids into the intent. initContentView reads these extras, then either
 * shows the empty state at once or asks the presenter for data. The presenter answers through
 * refreshLogisticsInfo, which stores the result and calls fillUI. A call button asks for the phone
 * permission if needed and dials a support number, and the product and camp ids go into analytics
 * events.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyLogisticsInfo;
import com.ks.kaishustory.coursepage.presenter.ShippingAddressPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.ui.adapter.ShippingLogisticsInfoAdapter;
import com.ks.kaishustory.utils.permission.PermissionsUtils;

@Route(path = "/ks_course_center/shipping_logistics_info")
public class ShippingLogisticsInfoActivity extends BaseCommonAudioColumnRecycleViewActivity<MyAddressInfo.MyAddress> implements ShippingAddressContract.LogisticsView {

    private TextView mTvLogisticsNum = null;
    private TextView mTvLogisticsCompany = null;
    private TextView mTvLogisticsPhoneNum = null;
    private TextView mTvLogisticsTip = null;
    private ViewGroup mEmptyView = null;
    private ViewGroup mContentView = null;
    private TextView mTvAddress = null;
    private TextView mTvReceiveName = null;
    private TextView mTvReceivePhoneNum = null;
    private String mLogisticsNum = null;
    private String mLoisticsOrderId = null;
    private MyLogisticsInfo myLogisticsInfo = null;
    private ShippingLogisticsInfoAdapter mAdapter = null;
    private int mProductId = -1; // 用于大数据埋点. 产品id
    private int mCampId = -1; // 用于大数据埋点, campId

    private ShippingAddressContract.Presenter mPresenter;

    /**
     * An empty tracking number stops the launch here, so this overload never opens a screen that
     * would only show the empty state. The order id may be null, and the product and camp extras
     * are left out, so they read back as -1.
     */
    public static void show(Context context, String logisticsNum, String orderId) {
        if (context == null || TextUtils.isEmpty(logisticsNum))
            return;
        Intent intent = new Intent(context, ShippingLogisticsInfoActivity.class);
        intent.putExtra("EXTRA_DATA_SHIPPING_LOGISTICS_INFO", logisticsNum);
        intent.putExtra("EXTRA_DATA_ORDER_NO", orderId); // 订单ID
        context.startActivity(intent);
    }

    /**
     * 训练营的接口
     */
    public static void show(@NonNull Context context, @Nullable String logisticsNum, int productId, int campId, String orderId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ShippingLogisticsInfoActivity.class);

        intent.putExtra("EXTRA_DATA_SHIPPING_LOGISTICS_INFO", logisticsNum); // 物流单号
        intent.putExtra("EXTRA_DATA_PRODUCT_ID", productId);
        intent.putExtra("EXTRA_DATA_CAMP_ID", campId);

        intent.putExtra("EXTRA_DATA_ORDER_NO", orderId);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //埋点
        AnalysisBehaviorPointRecoder.logistics_detail_show(mProductId, mCampId);
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.myaddress_logistics_info);
    }

    @Override
    protected void setContentViewBefore() {
        // mPresenter must exist before initContentView calls onRefresh, or requestLogisticsInfo
        // would dereference null.
        mPresenter = new ShippingAddressPresenter(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        // The -1 defaults match the field defaults, so a launch through the shorter show overload
        // reports -1 for both analytics ids.
        mLogisticsNum = getIntent().getStringExtra("EXTRA_DATA_SHIPPING_LOGISTICS_INFO");
        mProductId = getIntent().getIntExtra("EXTRA_DATA_PRODUCT_ID", -1);
        mCampId = getIntent().getIntExtra("EXTRA_DATA_CAMP_ID", -1);
        mLoisticsOrderId = getIntent().getStringExtra("EXTRA_DATA_ORDER_NO");

        mEmptyView = (ViewGroup) findViewById(R.id.view_empty);

        findViewById(R.id.ll_call).setOnClickListener(this);

        // Pull-to-refresh and load-more are turned off, so data loads once on open; after that
        // only the retry on the error page reloads it.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        // With no tracking number there is nothing to query, and fillUI with a null
        // myLogisticsInfo shows the empty view.
        if (TextUtils.isEmpty(this.mLogisticsNum)) {
            fillUI();
        }else {
            showFreshingView();
            onRefresh();
        }

    }

    @Override
    public void onRefresh() {
        requestLogisticsInfo();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built only once, so the header is inflated once and the header view
        // fields keep pointing at the views on screen.
        if (mAdapter != null) {
            return mAdapter;
        } else {
            mAdapter = new ShippingLogisticsInfoAdapter();
            mAdapter.addHeaderView(inflateHeaderView());
            return mAdapter;
        }
    }

    /**
     * fillUI writes into the views found here, so the first getAdapter call must come before
     * fillUI.
     */
    private View inflateHeaderView() {
        View headerRootView = LayoutInflater.from(this).inflate(R.layout.item_shippinglogisticsheader, null);
        mTvAddress = (TextView) headerRootView.findViewById(R.id.tv_address);
        mContentView = (ViewGroup) headerRootView.findViewById(R.id.ll_logistics_content);
        mTvLogisticsNum = (TextView) headerRootView.findViewById(R.id.tv_logistics_num);
        mTvLogisticsCompany = (TextView) headerRootView.findViewById(R.id.tv_logistics_company);
        mTvLogisticsPhoneNum = (TextView) headerRootView.findViewById(R.id.tv_logistics_phone_number);
        mTvLogisticsTip = (TextView) headerRootView.findViewById(R.id.tv_logistics_tip);
        mTvReceiveName = (TextView) headerRootView.findViewById(R.id.tv_receive_name);
        mTvReceivePhoneNum = (TextView) headerRootView.findViewById(R.id.tv_receive_phone_number);
        return headerRootView;
    }

    private void requestLogisticsInfo() {
        // The reply comes back through refreshLogisticsInfo, or through hideDialog and
        // showErrorPage when the request fails.
        mPresenter.queryLogisticsInfo(this,mLogisticsNum, mLoisticsOrderId);

    }

    @Override
    public void refreshLogisticsInfo(MyLogisticsInfo mLogisticsInfo) {
        // The refresh indicator ends even for a null result, and a null result leaves whatever the
        // UI showed before.
        endFreshingView();
        if (mLogisticsInfo == null)
            return;
        this.myLogisticsInfo = mLogisticsInfo;
        fillUI();
    }

    private void fillUI() {
        if (myLogisticsInfo != null) {
            mContentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mTvLogisticsNum.setText(myLogisticsInfo.logisticsNumber);
            mTvLogisticsCompany.setText(myLogisticsInfo.com);
            mTvLogisticsPhoneNum.setText(myLogisticsInfo.phoneNumber);
            mTvLogisticsTip.setText(myLogisticsInfo.message);
            MyLogisticsInfo.LogisticsAddress logisticsAddress = myLogisticsInfo.logisticsAddress;
            if (logisticsAddress != null) {
                // The parts are joined with no separator and empty parts are skipped; for example
                // province "A", empty city, county "C" and address "D" give "ACD".
                StringBuilder addressStringBuilder = new StringBuilder();
                appendString(addressStringBuilder, logisticsAddress.province);
                appendString(addressStringBuilder, logisticsAddress.city);
                appendString(addressStringBuilder, logisticsAddress.county);
                appendString(addressStringBuilder, logisticsAddress.recvAddr);
                mTvAddress.setText(addressStringBuilder.toString());
                mTvReceiveName.setText(logisticsAddress.receiver);

                // 手机号中间四位打码
                StringBuilder phoneNumStringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(logisticsAddress.recvMobile)) {
                    // Characters at indexes 3 to 6 are replaced. For example "13812345678" becomes
                    // "138****5678", and a seven-character "1234567" becomes "123****". Shorter
                    // numbers are shown unmasked.
                    if (logisticsAddress.recvMobile.length() >= 7) {
                        phoneNumStringBuilder.append(logisticsAddress.recvMobile.substring(0, 3)).append("****").append(logisticsAddress.recvMobile.substring(7));
                    } else {
                        phoneNumStringBuilder.append(logisticsAddress.recvMobile);
                    }
                }
                mTvReceivePhoneNum.setText(phoneNumStringBuilder.toString());
            }
            // An empty or null list leaves the adapter's earlier entries in place instead of
            // clearing them.
            if (myLogisticsInfo.data != null && !myLogisticsInfo.data.isEmpty()) {
                getAdapter().setNewData(myLogisticsInfo.data);
            }
        } else {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void appendString(StringBuilder stringBuilder, String string) {
        // Ignores a null or empty part, so address fields that are missing add nothing to the
        // line.
        if (TextUtils.isEmpty(string) || stringBuilder == null)
            return;
        stringBuilder.append(string);
    }

    @Override
    protected String getUmPageName() {
        return getString(R.string.myaddress_logistics_info);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_logistics_info;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.ll_call){
            // If the permission is missing, the call is made from the grant callback. Both null
            // arguments are passed straight to requestPermission.
            if (PermissionsUtils.checkPermission(this, Manifest.permission.CALL_PHONE)) {
                toCallService();
            } else {
                requestPermission(list -> toCallService(), null, null, new String[]{Manifest.permission.CALL_PHONE});
            }
        }
    }

    private void toCallService(){
        // A second check stands here because this method is also reached from the permission
        // callback. Without the grant it returns without dialing or logging the click.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The resource string is parsed directly as the call URI, and ACTION_CALL dials it without
        // a confirmation step.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(getString(R.string._assistant_tel)));
        startActivity(intent);

        //埋点
        AnalysisBehaviorPointRecoder.logistics_detail_phone_click(mProductId, mCampId);

    }

    @Override
    public void hideDialog() {
        // Ends both the loading dialog and the refresh indicator, so whichever one the request
        // started gets closed.
        dismissLoadingDialog();
        endFreshingView();
    }

    @Override
    public void showErrorPage() {
        // The retry runs onRefresh again, which sends the same presenter query with the same
        // tracking number and order id.
        adapterNetworkError(v -> onRefresh());
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // The page code used for analytics on this screen.
        return "logistics_detail";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
