/*
 * Lets the user redeem a 16-character numeric code, typed by hand or read from a scanned QR code,
 * and then moves on to a result screen. Each edit runs afterTextChanged, which strips whitespace
 * and makes the redeem button clickable only when exactly 16 characters remain. A click runs
 * exchangeUser, which checks the code and hands it to ExchangePresenter; the presenter's replies
 * arrive in onExchangeSuccess or onExchangeFail. The scan button opens ScanQRCodeActivity for a
 * result, and onActivityResult decodes the scanned link with decodeSaoCode and writes the spaced
 * code back into the field, which runs the text check again.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.minepage.presenter.ExchangePresenter;
import com.ks.kaishustory.minepage.presenter.view.ExchangeView;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yanzhenjie.permission.Action;

import java.math.BigInteger;
import java.util.List;

/**
 * des:兑换码/二维码
 *
 */
@Route(path = "/ks_mine_center/exchange")
@NBSInstrumented
public class ExchangeActivity extends BaseCommonAudioColumnActivity implements TextWatcher, ExchangeView {

    public NBSTraceUnit _nbs_trace;

    /**
     * These views are looked up in initContentView, and every handler below assumes that has
     * already run.
     */
    private EditText mInputEdit;
    private TextView mTipTv;
    private TextView mDuihuanBtn;
    private RelativeLayout mSaoYiSaoLayout;

    /**
     * Ties onActivityResult to the scanner launch; results with any other request code are left to
     * super only.
     */
    private final int REQUEST_CODE = 112;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_layout;
    }

    /**
     * Built in initContentView with this activity as its view, so the replies to scanCodeExchange
     * come back to onExchangeSuccess and onExchangeFail.
     */
    private ExchangePresenter mExchangePresenter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.exchange_code_show();

        mExchangePresenter = new ExchangePresenter(this, this);

        mInputEdit = findViewById(R.id.exchange_input_edit);
        // The activity is its own watcher, so every change, including the setText after a scan,
        // runs afterTextChanged.
        mInputEdit.addTextChangedListener(this);

        mDuihuanBtn = findViewById(R.id.exchange_duihuan_btn);
        // Both click targets share this activity's onClick, which branches on the view id.
        mDuihuanBtn.setOnClickListener(this);

        mTipTv = findViewById(R.id.exchange_tip_tv);

        mSaoYiSaoLayout = findViewById(R.id.exchange_saoyisao_layout);
        mSaoYiSaoLayout.setOnClickListener(this);
    }

    @Override
    protected String getUmPageName() {
        return "兑换码";
    }

    @Override
    protected String getTitleName() {
        return "兑换码";
    }

    @Override
    protected boolean isFragmentContainer(){
        return false;
    }

    @Override
    protected int marginBottom(String tag) {
        return -1;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "exchange-code";
    }

    @Override
    public String getKsStatisticPageName() {
        return "exchange-code";
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Ids not matched below get no extra handling here beyond the super call.
        super.onClick(v);
        int id = v.getId();
        //扫一扫按钮
        if (id == R.id.exchange_saoyisao_layout) {
            requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> list) {
                    // The scan button is disabled while the scanner is open so repeated taps
                    // cannot start a second one; onActivityResult turns it back on for
                    // REQUEST_CODE.
                    mSaoYiSaoLayout.setClickable(false);
                    AnalysisBehaviorPointRecoder.exchange_code_scan();
                    ScanQRCodeActivity.startActivityForResult(ExchangeActivity.this,
                            REQUEST_CODE,
                            1);
                }
            },null,null,Manifest.permission.CAMERA);

        //兑换按钮
        } else if (id == R.id.exchange_duihuan_btn) {
            exchangeUser();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty input resets both the field and the button to the inactive look and makes the
        // button unclickable.
        String code = mInputEdit.getText().toString();
        if(TextUtils.isEmpty(code)){
            mInputEdit.setBackgroundResource(R.drawable.rectangle_common_white_corner_bg);
            mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_ccc__big_corner_bg);
            mDuihuanBtn.setClickable(false);
            return;
        }

        //去掉前后空格, 去掉所有空格
        code = code.trim().replaceAll("\\s+", "");
        // Only exactly 16 characters turn the button on, digits or not; 15 or 17 fall to the else
        // branch, and the digit check waits for exchangeUser.
        if(code.length()==16){
            mInputEdit.setBackgroundResource(R.drawable.rectangle_common_yellow_stroke_corner_bg);
            mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_common_yellow_solid_corner_bg);
            mDuihuanBtn.setClickable(true);

            //光标移到最后
            Editable eText = mInputEdit.getText();
            Selection.setSelection(eText, eText.length());
        }else{
            mInputEdit.setBackgroundResource(R.drawable.rectangle_common_white_corner_bg);
            mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_ccc__big_corner_bg);
            mDuihuanBtn.setClickable(false);
        }
    }

    @Override
    public void onExchangeSuccess(PublicUseBean<ExchangeBean> result) {
        // A null result body leaves the screen unchanged and shows no message.
        ExchangeBean data = result.result();
        if(null != data){
            int code = data.code;
            String msg = data.msg;


            // Any code other than 1 counts as a failure: the server's msg goes into the tip line
            // and the user stays on this page.
            if(code!= 1){//兑换失败
                mTipTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTipTv, View.VISIBLE);
                mTipTv.setText(msg);
            }else{//兑换成功并跳转
                mTipTv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTipTv, View.GONE);
                ToastUtil.showMessage( msg);
                // A vip_card result goes to the membership result screen, with a cardtype of 0
                // passed on as -1; every other content type opens ExchangeSuccessActivity with the
                // whole bean under "exchange_key", where that activity reads it back.
                if(!TextUtils.isEmpty(data.contenttype) && "vip_card".equals(data.contenttype)){
                    if( data.cardtype!=0){
                        KsRouterHelper.memberOpenResult(1, data.cardtype, 1, 2, "",0, data.expiretime, data.hasbuymonthly,String.valueOf(data.productid));
                    }else{
                        KsRouterHelper.memberOpenResult(1, -1, 1, 2, "",0, data.expiretime, data.hasbuymonthly,String.valueOf(data.productid));
                    }
                }else{
                    Bundle bundle  = new Bundle();
                    bundle.putSerializable("exchange_key",data);
                    Intent intent = new Intent(getContext(), ExchangeSuccessActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                // Both success paths close this screen after starting the next one.
                finish();
            }
        }
    }

    @Override
    public void onExchangeFail() {
        // Only a fixed toast is shown; the input and the tip line keep their current state.
        ToastUtil.toast("服务异常，兑换失败");
    }

    /**
     * 执行兑换
     */
    private void exchangeUser() {
        String code = mInputEdit.getText().toString();
        if(TextUtils.isEmpty(code)){
            return;
        }

        //去掉前后空格, 去掉所有空格
        code = code.trim().replaceAll("\\s+", "");
        // Rejects fewer than 16 characters or any non-digit, so "12345678abcd5678" fails on the
        // digit test; more than 16 digits passes this check and is sent.
        if(code.length()<16 || !code.matches("^\\d+$")){
            mTipTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTipTv, View.VISIBLE);
            mTipTv.setText("兑换码输入有误，请你输入16位纯数字兑换码");
        }else{
            AnalysisBehaviorPointRecoder.exchange_code_exchange(code);
            if(mExchangePresenter!=null){
                mExchangePresenter.scanCodeExchange(code);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE){
            // The button is turned back on for every result with this request code, including a
            // cancel with null data, so scanning stays possible after returning.
            mSaoYiSaoLayout.setClickable(true);

            if(null == data)
                return;

            Bundle extras = data.getExtras();
            if(extras == null)
                return;

            // Type 1 carries the scanned text in "result_string", type 2 gets the not-found toast,
            // and any other type does nothing.
            if (extras.getInt("result_type") == 1) {
                String result = extras.getString("result_string");
                // Only text that contains one of the two expected host names is decoded; anything
                // else gets the not-found toast.
                if(!TextUtils.isEmpty(result) &&
                        (result.contains("weixin.kaishustory.com")
                                || result.contains("calvetix.com"))){
                    // The code is the part after the last "/"; with no "/" lastIndexOf returns -1,
                    // so the whole string is used.
                    String userId = result.substring(result.lastIndexOf("/")+1);
                    String goodCode = decodeSaoCode(userId);
                    if(!TextUtils.isEmpty(goodCode)){
                        // setText runs afterTextChanged, which strips these spaces again and turns
                        // the button on when 16 characters remain.
                        mInputEdit.setText(getSpaceText(goodCode));
                        //光标移到最后
                        Editable eText = mInputEdit.getText();
                        Selection.setSelection(eText, eText.length());
                    }else{
                        ToastUtil.showMessage("这个二维码凯叔找不到~");
                    }
                }else{
                    ToastUtil.showMessage("这个二维码凯叔找不到~");
                }

            } else if (extras.getInt("result_type") == 2) {
                ToastUtil.showMessage("这个二维码凯叔找不到~");
            }
        }

    }

    /**
     * 解码：36进制二维码内容，标志位为1时还原兑换码，否则返回null
     */
    private String decodeSaoCode(String saoCode){
        // Reads the text as a base-36 number V and takes bits 8 to 11 as a flag. When the flag is
        // 1 it returns V in decimal with those four bits cut out: V >> 12 is moved down to start
        // at bit 8, then the low byte is added back. Example: V = 0x317F gives the flag 0x31 & 0xF
        // = 1 and the result (0x3 << 8) + 0x7F = 768 + 127 = "895". Any other flag, or text that
        // is not base 36, returns null.
        try {
            BigInteger bigIntegerQrCode = new BigInteger(saoCode, 36);
            BigInteger flagCode = bigIntegerQrCode.shiftRight(8).and(BigInteger.valueOf(0b1111)) ;
            int flagCodeInt = flagCode.intValue();
            //标志位是1才是有效兑换码
            if(flagCodeInt==1){
                return bigIntegerQrCode.shiftRight(12)
                        .shiftLeft(8)
                        .add(bigIntegerQrCode.and(new BigInteger("255")))
                        .toString();
            }
        } catch (NumberFormatException e) {
            // 非36进制内容，视为无效
        }
        return null;
    }

    /**
     * 每四位加空格
     */
    private String getSpaceText(String numStr){
        // Null or empty input returns null.
        if(TextUtils.isEmpty(numStr))
            return null;
        // Adds a space after every full group of four characters except a group that ends the
        // string, so "1234567812345678" becomes "1234 5678 1234 5678" and "123456" becomes "1234
        // 56".
        return numStr.replaceAll(".{4}(?!$)", "$0 ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Records the leave event when the page is destroyed.
        AnalysisBehaviorPointRecoder.exchange_code_back();
    }

    /**
     * Each lifecycle override below only wraps the super call in calls to the performance agent
     * and adds no behavior of its own.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
