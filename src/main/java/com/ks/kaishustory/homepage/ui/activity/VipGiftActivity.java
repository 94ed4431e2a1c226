/*
 * Shows a gift-purchase screen for a product passed in through the intent. It reads the product,
 * asks the presenter for gift info, and fills in the name, count, price and default message when
 * the view callback arrives. The buy count lives in mBuyCount and is kept in step with the edit
 * box by the minus and plus buttons and a text watcher. The message is edited in a separate
 * activity and written back in onActivityResult. Paying checks login and a non-empty message, then
 * hands product, count and message to the pay manager. A PayOkEvent on the bus closes the screen.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.presenter.VipGiftPresenter;
import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * The router path lets other modules open this screen, but the product must still arrive under
 * "key_detail_data", or initView finishes at once.
 */
@Route(path = "/ks_home_center/vip_gift_edit")
@NBSInstrumented
public class VipGiftActivity extends KSAbstractActivity implements View.OnClickListener, VipGiftView {

    public NBSTraceUnit _nbs_trace;

    private View mModifyLayout;
    private TextView mStoryNameTv;
    private TextView mStoryCountTv;
    private TextView mPriceTv;
    private TextView mLessBtn;
    private TextView mPlusBtn;
    private EditText mBuyCountEdittext;
    private TextView mDestTv;
    private TextView mPayBtn;

    /**
     * The buttons keep this between 1 and 999. Typed input is only parsed, so a typed 0 is stored
     * as is until giftPay turns it back into 1.
     */
    private int mBuyCount = 1;
    private CommonProductsBean mProductData;

    /**
     * Request code that links the message editor's result to onActivityResult.
     */
    private final int CODE_REQUEST_EDIT = 33;

    private VipGiftPresenter mPresenter;

    @Override
    protected void setContentViewBefore() {
        // The product comes only from the intent; initView closes the screen if it is null.
        mProductData = getIntent().getParcelableExtra("key_detail_data");
        super.setContentViewBefore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_gift;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Without a product there is nothing to show or pay for, so the screen closes before the
        // presenter, views or bus registration are set up.
        if (mProductData == null) {
            finish();
            return;
        }

        // The presenter reports back through onLoadSuccess or onLoadFail of this view.
        mPresenter = new VipGiftPresenter(this, this);

        JSONObject postData = new JSONObject();
        postData.put("product_name", mProductData.getProductname());
        AnalysisBehaviorPointRecoder.send_gift_pre_buy_show(postData.toString());

        // Registration lets onEventPayOk close the screen after payment; onDestroy undoes it.
        BusProvider.getInstance().register(this);

        // Tapping the background hides the keyboard (see onClick).
        findViewById(R.id.gift_info_root_layout).setOnClickListener(this);

        mStoryNameTv = findViewById(R.id.gift_info_storyname_tv);
        mStoryCountTv = findViewById(R.id.gift_info_storycount_tv);
        mPriceTv = findViewById(R.id.gift_info_storyprice_tv);
        mLessBtn = findViewById(R.id.gift_info_less_btn);
        mBuyCountEdittext = findViewById(R.id.gift_info_buycount_edit);
        mBuyCountEdittext.setSelection(mBuyCountEdittext.getText().toString().length());

        // A three-character limit caps typed counts at 999, the same upper bound the plus button
        // enforces.
        mBuyCountEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        mBuyCountEdittext.clearFocus();
        mBuyCountEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the box keeps the previous mBuyCount; giftPay
                // later refills an empty box with "1".
                String inputNum = s.toString();
                if (!TextUtils.isEmpty(inputNum)) {
                    // If parsing fails, for example on "1a", mBuyCount keeps its last value and
                    // only a toast is shown.
                    try {
                        mBuyCountEdittext.setSelection(mBuyCountEdittext.getText().length());
                        mBuyCount = Integer.parseInt(inputNum);
                    } catch (NumberFormatException e) {
                        ToastUtil.showMessage("请输入正确的数字");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The watcher only enables buttons; disabling happens in onClick, whose
                    // clamping keeps the count in range even if minus is tapped at 1.
                    if (mBuyCount > 1) {
                        mLessBtn.setClickable(true);
                        mLessBtn.setTextColor(Color.parseColor("#333333"));
                    }

                    // mPlusBtn is assigned further down, but the watcher only fires on later text
                    // changes, after that assignment has run.
                    if (mBuyCount < 999) {
                        mPlusBtn.setClickable(true);
                        mPlusBtn.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }
        });


        mPlusBtn = findViewById(R.id.gift_info_plus_btn);
        // The count starts at 1, so minus starts disabled.
        mLessBtn.setClickable(false);

        mLessBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);

        mDestTv = findViewById(R.id.gift_info_editdesc_tv);
        mModifyLayout = findViewById(R.id.gift_info_editmodify_layout);
        mModifyLayout.setOnClickListener(this);
        mPayBtn = findViewById(R.id.gift_info_pay_btn);
        mPayBtn.setOnClickListener(this);

        // Loads display info for the product; the loading dialog is dismissed in either presenter
        // callback.
        getGiftData(mProductData.getProductid());
    }
    @Override
    public String getCurBigDataPageCodeName() {
        return "send_gift_pre_buy";
    }

    private void getGiftData(int productid) {
        showLoadingDialog();
        mPresenter.getGiftInfo(productid);
    }

    @Override
    protected String getTitleName() {
        return "赠送礼物";
    }

    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Base click handling runs first, then the view id picks the action.
        super.onClick(v);

        int viewId = v.getId();

        if (viewId == R.id.gift_info_less_btn) {
            // Decrement then clamp: at 1 a tap gives 0, which is clamped back to 1, and minus is
            // greyed out. Any count below 999 re-enables plus.
            mBuyCount--;
            if (mBuyCount < 1) {
                mBuyCount = 1;
            }
            if (mBuyCount == 1) {
                mLessBtn.setClickable(false);
                mLessBtn.setTextColor(Color.parseColor("#999999"));
            }

            if (mBuyCount < 999) {
                mPlusBtn.setClickable(true);
                mPlusBtn.setTextColor(Color.parseColor("#333333"));
            }
            // Setting the text also fires the watcher, which re-parses the same value.
            mBuyCountEdittext.setText(String.format("%d", mBuyCount));
        } else if (viewId == R.id.gift_info_plus_btn) {
            // For example, 998 becomes 999, which greys out plus; another tap would give 1000,
            // clamped back to 999.
            mBuyCount++;
            if (mBuyCount > 999) {
                mBuyCount = 999;
            }
            if (mBuyCount == 999) {
                mPlusBtn.setClickable(false);
                mPlusBtn.setTextColor(Color.parseColor("#999999"));
            }

            if (mBuyCount > 1) {
                mLessBtn.setClickable(true);
                mLessBtn.setTextColor(Color.parseColor("#333333"));
            }
            mBuyCountEdittext.setText(String.format("%d", mBuyCount));
        } else if (viewId == R.id.gift_info_editmodify_layout) {
            // 这里修改留言
            Intent intent = new Intent(context, GiftMsgEditActivity.class);
            // The current message is passed so the editor starts from it; the edited text comes
            // back under CODE_REQUEST_EDIT.
            intent.putExtra("key_msg", mDestTv.getText().toString());
            startActivityForResult(intent, CODE_REQUEST_EDIT);

        } else if (viewId == R.id.gift_info_root_layout) {
            KeyboardUtils.hideKeyboard(this);
        } else if (viewId == R.id.gift_info_pay_btn) {
            giftPay();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 买礼卡
     */
    private void giftPay() {

        // When not logged in, this opens phone login and abandons the payment, so the user must
        // tap pay again afterwards.
        if (LoginController.isLogined() == false) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        String destContent = mDestTv.getText().toString();
        // The text shown in mDestTv is sent as the gift note and must not be empty.
        if (TextUtils.isEmpty(destContent)) {
            ToastUtil.showMessage("赠言不能为空哦");
            return;
        }
        // Catches a typed 0 or a cleared box: both are reset to 1 before paying.
        if (mBuyCount < 1 || TextUtils.isEmpty(mBuyCountEdittext.getText().toString())) {
            mBuyCount = 1;
            mBuyCountEdittext.setText("1");
        }

        JSONObject postData = new JSONObject();
        postData.put("product_name", mProductData.getProductname());
        postData.put("num", mBuyCount + "");
        AnalysisBehaviorPointRecoder.send_gift_pre_buy_gift_ready(postData.toString());

        // Tags the order with this page's code, the same value getCurBigDataPageCodeName returns.
        mProductData.setSourceCode("send_gift_pre_buy");
        // Payment goes on in the pay manager; this screen closes only when a PayOkEvent arrives on
        // the bus.
        KsPayManager.getKsPayManager().payForGiftCardBuy(getContext(), mProductData, mBuyCount, destContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with data updates the message, so cancelling leaves it unchanged. A
        // missing "key_back_msg" extra yields null, which shows as empty text.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == CODE_REQUEST_EDIT) {
                String backMsg = data.getStringExtra("key_back_msg");
                mDestTv.setText(backMsg);
            }
        }
    }

    /**
     * Launch helper that stores the product under the key setContentViewBefore reads.
     */
    public static void startActivityWithData(Context context, CommonProductsBean data) {
        Intent intent = new Intent(context, VipGiftActivity.class);
        intent.putExtra("key_detail_data", data);
        context.startActivity(intent);
    }

    /**
     * Runs for each PayOkEvent posted while registered and closes the screen.
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the count to its initial value and drops the bus registration made in initView.
        mBuyCount = 1;
        BusProvider.getInstance().unregister(this);
    }


    @Override
    public void onLoadFail() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoadSuccess(GiftInfoBean bean) {
        // The dialog is dismissed before the null check, so a null result still clears the loading
        // state and the views keep their layout defaults.
        dismissLoadingDialog();
        if (bean != null) {
            updateUI(bean);
        }
    }

    private void updateUI(GiftInfoBean bean) {
        mStoryNameTv.setText(bean.getProductname());
        // Content types 4 and 7 are labelled as courses; every other type is labelled as stories.
        if (bean.getContenttype() == 4 || bean.getContenttype() == 7) {
            mStoryCountTv.setText(String.format("共%s个课程", bean.getStorycount()));
        } else {
            mStoryCountTv.setText(String.format("共%s个故事", bean.getStorycount()));
        }

        // The price is formatted by CommonUtils.getEffectiveNum before the yuan suffix is added.
        mPriceTv.setText(String.format("%s元", CommonUtils.getEffectiveNum(bean.getRealityprice())));
        // A missing server message falls back to a default note, so the empty-message check in
        // giftPay normally fails only after the editor returns empty text.
        if (TextUtils.isEmpty(bean.getMessage())) {
            mDestTv.setText("我买了，送给你");
        } else {
            mDestTv.setText(bean.getMessage());
        }
    }

    /**
     * This and the lifecycle overrides below wrap the base calls with tracing hooks and add no
     * screen behaviour of their own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        NBSActionInstrumentation.onKeyDownAction(paramInt, getClass().getName());
        return super.onKeyDown(paramInt, paramKeyEvent);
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
