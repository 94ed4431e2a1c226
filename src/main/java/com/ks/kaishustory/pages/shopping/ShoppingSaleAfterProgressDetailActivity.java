/*
 * Shows the after-sale progress of one refund, named by the refund number passed in the intent,
 * and lets the user submit return shipping details for it. initContentView reads the extras,
 * creates the presenter, wires the list and its progress-bar header, then calls onRefresh; the
 * presenter answers through refreshDetail, which builds the rows on an io thread and hands them to
 * the adapter on the main thread. The express-number field and company selector live inside
 * adapter rows and are captured from view tags on child clicks, so scan, company lookup and the
 * confirm button all depend on the user having tapped one of those row controls first. A company
 * lookup answers through refreshExpressCompanyInfo, and a successful submission through
 * refreshRefundSend reloads the whole detail.
 */
package com.ks.kaishustory.pages.shopping;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingSaleAfterProgressDetailAdapter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingSaleAfterProgressPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSaleAfterProgressPresenter;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingSaleAfterProcessBar;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yanzhenjie.permission.Action;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后进度详情页面
 */
@NBSInstrumented
public class ShoppingSaleAfterProgressDetailActivity extends BaseCommonAudioColumnActivity
        implements IShoppingSaleAfterProgressPresenter.IView, ShoppingSaleAfterProgressDetailAdapter.CallBackEditTextResult {

    public NBSTraceUnit _nbs_trace;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, because Android needs
     * a new task to start an activity from such a context. The "refundNo" and "type" keys must
     * match the ones read in initContentView.
     */
    public static void startActivity(Context context, String mRefundNo, int mType) {
        Intent intent = new Intent(context, ShoppingSaleAfterProgressDetailActivity.class);
        intent.putExtra("refundNo", mRefundNo);
        intent.putExtra("type", mType);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private BaseQuickAdapter<Object, BaseViewHolder> adapter;
    private RecyclerView recycleView;
    private ShoppingSaleAfterProgressPresenter shoppingSaleAfterProgressPresenter;
    /**
     * Links the scanner launch in the scan-button handler to the requestCode check in
     * onActivityResult.
     */
    private final int REQUEST_CODE = 100;
    private String mRefundNo;
    private int mType;

    private ShoppingSaleAfterProcessBar headerView;

    /**
     * Holds the express number last reported by the adapter through callBackResult; the field
     * below holds the field's text at the last successful company lookup. Comparing the two
     * decides whether tapping the company selector queries again or opens the manual dialog.
     */
    private String recordExpressNum;
    private String recordLastExpressNum;
    private View confirmButton;
    /**
     * These two views are not found in the layout; they are taken from the tags of the tapped row
     * control, so they stay null until the user taps the scan button or the company selector.
     */
    private EditText etExpressNo;
    private TextView tvSelectCompamy;

    @Override
    protected int marginBottom(String mItemType) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_saleafter_progress_edit;
    }

    @Override
    protected String getTitleName() {
        return "售后进度";
    }


    @Override
    protected String getUmPageName() {
        return "售后进度";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The enter and exit hooks must stay paired, so each early return below calls the exit
        // hook before returning.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);

        // Only the confirm button is handled here. The company is checked before the number, so
        // when both are missing only the company toast appears.
        if (v.getId() == R.id.rlConfirm) {
            if (tvSelectCompamy == null || TextUtils.isEmpty(tvSelectCompamy.getText().toString())) {
                ToastUtil.showCenterToast("请选择快递公司");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (etExpressNo == null || TextUtils.isEmpty(etExpressNo.getText().toString())) {
                ToastUtil.showCenterToast("请输入快递单号");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // The company is sent as the text shown in the selector, whether it came from a lookup
            // or from the dialog.
            shoppingSaleAfterProgressPresenter.shoppingRefundSend(mRefundNo, tvSelectCompamy.getText().toString(), etExpressNo.getText().toString());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result_type 1 with a non-empty string counts as a scan success; an empty string or
        // result_type 2 shows the failure toast, and any other type is ignored. resultCode is not
        // checked.
        if (requestCode == REQUEST_CODE) {
            if (data == null) return;
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            if (bundle.getInt("result_type") == 1) {
                String scanResult = bundle.getString("result_string");
                if (!TextUtils.isEmpty(scanResult)) {
                    if (etExpressNo != null) {
                        etExpressNo.setText(scanResult);

                        // The scanned number also drives a company lookup, answered in
                        // refreshExpressCompanyInfo.
                        shoppingSaleAfterProgressPresenter.queryExpressCompany(scanResult);

                    }
                } else {
                    ToastUtil.showCenterToast("单号识别失败");
                }

            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.showCenterToast("单号识别失败");
            }
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The extras are read before createHeadView runs, so the header gets the passed type (0
        // when the extra is absent).
        mRefundNo = getIntent().getStringExtra("refundNo");
        mType = getIntent().getIntExtra("type", 0);
        // The presenter takes this activity as its view and must exist before onRefresh, which
        // runs at the end of this method.
        shoppingSaleAfterProgressPresenter = new ShoppingSaleAfterProgressPresenter(this);

        recycleView = (RecyclerView) findViewById(R.id.recycler_view);
        confirmButton = findViewById(R.id.rlConfirm);
        confirmButton.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycleView.setHasFixedSize(true);
        recycleView.setLayoutManager(linearLayoutManager);
        // innerItemListner is a field initialized when the object is built, so it is already set
        // here.
        recycleView.addOnItemTouchListener(innerItemListner);


        headerView = createHeadView();
        // bHeadered keeps the header from being added twice. The header stays hidden until
        // refreshDetail delivers rows, and the edit-text callback is registered only inside this
        // block.
        if (getAdapter() != null && headerView != null && !bHeadered) {
            getAdapter().addHeaderView(headerView);
            bHeadered = true;
            headerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(headerView, View.GONE);
            getAdapter().setCallBackEditTextResult(this);
        }

        recycleView.setAdapter(getAdapter());

        // Without a network the error page's retry click loads the detail; otherwise the detail
        // loads at once.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            showNetworkErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    onRefresh();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            onRefresh();
        }
    }


    private boolean bHeadered;

    private ShoppingSaleAfterProcessBar createHeadView() {
        return new ShoppingSaleAfterProcessBar(getContext(), mType);
    }


    BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int pid = view.getId();
            // Copies only when the tapped view's tag is a String; any other tag does nothing.
            if (pid == R.id.tv_copy_address) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                Object t = view.getTag();
                if (t != null) {
                    if (t instanceof String) {
                        cm.setText((String) t);
                        ToastUtil.showCenterToast("地址已复制到剪切板");
                    }
                }
            } else if (pid == R.id.iv_express_scan) {
                // Captures the row's field and selector from tags, then asks for camera
                // permission; once it is granted, the scan view is made unclickable and the
                // scanner opens for REQUEST_CODE.
                etExpressNo = (EditText) view.getTag(R.id.et_express_no);
                tvSelectCompamy = (TextView) view.getTag(R.id.tvSelectExpressCompany);
                requestPermission(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        view.setClickable(false);
                        ShoppingQrCodeScanActivity.startActivityForResult(ShoppingSaleAfterProgressDetailActivity.this, REQUEST_CODE);
                    }
                }, null, null, Manifest.permission.CAMERA);
            } else if (pid == R.id.tvSelectExpressCompany) {
                etExpressNo = (EditText) view.getTag(R.id.et_express_no);
                tvSelectCompamy = (TextView) view.getTag(R.id.tvSelectExpressCompany);

                // Queries only when the adapter reported a non-empty number that differs from the
                // last successfully looked-up one. Example: the user types "123", so
                // recordExpressNum is "123" and recordLastExpressNum is null, and the query runs;
                // on success recordLastExpressNum becomes "123", so the next tap opens the dialog.
                // The query sends the field's trimmed text, not recordExpressNum.
                if (!TextUtils.isEmpty(recordExpressNum) && !recordExpressNum.equals(recordLastExpressNum)) {
                    //单号有变化，去请求快递公司信息
                    shoppingSaleAfterProgressPresenter.queryExpressCompany(etExpressNo.getText().toString().trim());
                } else {
                    showExpressSelectDialog();
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        }


    };

    public ShoppingSaleAfterProgressDetailAdapter getAdapter() {
        // Creates the adapter lazily. refreshDetail reads the field directly and relies on
        // initContentView having already called this.
        if (shoppingSaleAfterDetailAdapter == null) {
            shoppingSaleAfterDetailAdapter = new ShoppingSaleAfterProgressDetailAdapter();
        }
        return shoppingSaleAfterDetailAdapter;
    }


    private ShoppingSaleAfterProgressDetailAdapter shoppingSaleAfterDetailAdapter;

    /**
     * 加载售后详情
     */
    private void onRefresh() {
        // The loading dialog is dismissed in refreshDetail.
        showLoadingDialog();
        shoppingSaleAfterProgressPresenter.querySaleAfterDetail(mRefundNo);
    }


    /**
     * Keeps the show event to one recording per activity instance, although refreshDetail runs
     * again after each successful submission.
     */
    private boolean bShowPT = false;

    @Override
    public void refreshDetail(ShoppingSaleAfterResultData response) {
        // The button is hidden and the loading dialog dismissed before the response is checked, so
        // a null response leaves the button hidden and the list unchanged.
        if(confirmButton==null){
            return;
        }
        confirmButton.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(confirmButton, View.GONE);
        dismissLoadingDialog();
        if (null != response) {
            headerView.setRefundStatus(response.getRefundStatus(),response.getRefundNo());
            if(!bShowPT){
                bShowPT=true;
                AnalysisBehaviorPointRecoder.e_after_sale_progress_show(response.getRefundNo(),response.isBackOnlyMoney()? "only_refund":"sales_refund",sourceName());
            }
            // The confirm button appears only for a non-refund-only case with status 20, the same
            // condition that adds the express input row below.
            if (!response.isBackOnlyMoney() && response.getRefundStatus() == 20) {
                confirmButton.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(confirmButton, View.VISIBLE);
            }
            if (null != shoppingSaleAfterDetailAdapter) {
                // Builds the rows off the main thread and delivers them on the main thread, where
                // the adapter and header are touched.
                Single.create((SingleOnSubscribe<Object>) emitter -> {
                    ArrayList<Object> list = new ArrayList<>();
                    // Row order is: an address row (not refund-only, status other than 10, and at
                    // least one of company, number or recipient set), an express input row (status
                    // 20), the refund price row, one refund info row per sku, and a reply row.
                    if (!response.isBackOnlyMoney()) {
                        if (response.getRefundStatus() != 10) {
                            if (!TextUtils.isEmpty(response.getExpressCompanyName()) || !TextUtils.isEmpty(response.getExpressNo()) || !TextUtils.isEmpty(response.getToName())) {
                                list.add(ShoppingSaleAfterMultiItem.createAddressItem(response));
                            }
                        }
                        if (response.getRefundStatus() == 20) {
                            list.add(ShoppingSaleAfterMultiItem.createExpressInfoInputItem(response));
                        }
                    }
                    list.add(ShoppingSaleAfterMultiItem.createRefundPriceItem(response));
                    //订单信息
                    List<ShoppingSaleAfterResultData.SkuItemBean> orderItems = response.getSkuList();
                    if (orderItems != null && orderItems.size() > 0) {
                        // A single sku needs this block because the loop's else-if never marks
                        // index 0 as last. For three skus the loop marks index 0 first and index 2
                        // last, leaving index 1 with neither flag.
                        if (orderItems.size() == 1) {
                            ShoppingSaleAfterResultData.SkuItemBean bean = orderItems.get(0);
                            bean.setFirst(true);
                            bean.setLast(true);
                        }

                        for (int i = 0; i < orderItems.size(); i++) {
                            ShoppingSaleAfterResultData.SkuItemBean bean = orderItems.get(i);

                            if (i == 0) {
                                bean.setFirst(true);
                            } else if (i == orderItems.size() - 1) {
                                bean.setLast(true);
                            }

                            list.add(ShoppingSaleAfterMultiItem.createRefundInfoItem(response, bean));
                        }
                    }
                    list.add(ShoppingSaleAfterMultiItem.createReplyInfoItem(response));

                    emitter.onSuccess(list);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The price and reply rows are always added, so the list holds at least
                        // two items and the header is always shown here.
                        ArrayList<ShoppingSaleAfterMultiItem> list = (ArrayList<ShoppingSaleAfterMultiItem>) o;
                        if (list.size() > 0) {
                            headerView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(headerView, View.VISIBLE);
                        }
                        // The refund status is set before the data so the adapter has it when rows
                        // are bound.
                        shoppingSaleAfterDetailAdapter.setRefundStatus(response.getRefundStatus());
                        shoppingSaleAfterDetailAdapter.setListData(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is only printed, and the adapter keeps its previous
                        // rows.
                        throwable.printStackTrace();
                    }
                });

            }
        }
    }


    @Override
    public void refreshExpressCompanyInfo(ShoppingExpressCompanyBeanData data) {

        // A non-empty company name fills the selector and records the field's current text as the
        // looked-up number. A missing selector, null data or empty name all fall back to the
        // manual selection dialog.
        if (tvSelectCompamy != null && data != null && !TextUtils.isEmpty(data.getExpressCompanyName())) {

            tvSelectCompamy.setText(data.getExpressCompanyName());

            recordLastExpressNum = etExpressNo.getText().toString();

        } else {

            showExpressSelectDialog();

        }

    }

    @Override
    public void refreshRefundSend(ShoppingCommonResultBean data) {
        // Only a true flag shows the toast and reloads the detail; any other answer does nothing
        // here.
        if (null != data && data.isFlag()) {
            //提交成功后刷新详情
            ToastUtil.showCenterToast("提交成功");
            onRefresh();
        }
    }

    @Override
    public void showExpressSelectDialog() {
        // Each dialog option carries its company name as a String tag; a missing or non-String tag
        // is ignored, and an empty name or absent selector changes nothing.
        ShoppingDialogFactory.showShoppingExpressSelectDialog(getContext(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                Object tag = v.getTag();
                if (tag == null || !(tag instanceof String)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                String data = (String) tag;
                if (!TextUtils.isEmpty(data) && tvSelectCompamy != null) {
                    tvSelectCompamy.setText(data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void callBackResult(String expressNum) {
        // Only stores the number; the lookup happens later, when the company selector is tapped.
        recordExpressNum = expressNum;
    }

    @Override
    public String getKsStatisticPageName() {
        return "e_after_sale_progress";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle hook wraps the super call with begin and end timing calls, so the super
        // call must stay between them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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
