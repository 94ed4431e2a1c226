/*
 * Lets the user write or change a gift message of up to 50 characters and hands it back to the
 * caller through setResult. The key_order extra selects the mode. With an order id, the text is
 * sent through GiftMsgEditPresenter and the screen closes only after the reply. Without one, the
 * text is returned at once. The title-bar 完成 button and the keyboard's send, done or Enter action
 * both lead into modifyGiftMsg. The activity is the presenter's VipGiftView, so replies arrive in
 * onLoadFail and onLoadSuccess.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.presenter.GiftMsgEditPresenter;
import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Route(path = "/ks_home_center/gift_msg_edit")
@NBSInstrumented
public class GiftMsgEditActivity extends KSAbstractActivity implements View.OnClickListener, VipGiftView {
    public NBSTraceUnit _nbs_trace;

    private EditText mEditText;
    /**
     * Order id from key_order. When it is empty or absent, modifyGiftMsg works locally and makes
     * no request.
     */
    private String mTempOrderId;
    /**
     * Starting text from key_msg. It is placed in the editor with the cursor at its end.
     */
    private String tempDefaulMsg;
    /**
     * Text of the pending request, kept so onLoadSuccess returns exactly what was sent.
     */
    private String message;
    private GiftMsgEditPresenter mPresenter;

    @Override
    protected void setContentViewBefore() {
        // Extras are read here, ahead of the content view, so initView can use them.
        mTempOrderId = getIntent().getStringExtra("key_order");
        tempDefaulMsg = getIntent().getStringExtra("key_msg");
        super.setContentViewBefore();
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
    protected void initView(Bundle savedInstanceState) {
        // The activity passes itself both as the context and as the view that receives the result
        // callbacks.
        mPresenter = new GiftMsgEditPresenter(this, this);
        TextView bar_right = (TextView) findViewById(R.id.bar_right);
        bar_right.setText("完成");
        bar_right.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bar_right, View.VISIBLE);
        // The click reads mEditText only when it fires, so assigning the field further down is in
        // time. Because of the trim, text made only of spaces is refused.
        bar_right.setOnClickListener(v->{
            VdsAgent.lambdaOnClick(v);
            String gift_msg = mEditText.getText().toString();
            if (TextUtils.isEmpty(gift_msg.trim())) {
                ToastUtil.showMessage("赠言不能为空");
                return;
            }
            // The keyboard is hidden before modifyGiftMsg, which may finish the activity at once.
            KeyboardUtils.hideKeyboard(this);
            modifyGiftMsg(gift_msg);
        });
        mEditText = (EditText) findViewById(R.id.gift_msg_edittext);
        // The hard cap is 50 characters. Typed or pasted text beyond it is cut off by the filter.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        if (!TextUtils.isEmpty(tempDefaulMsg)) {
            mEditText.setText(tempDefaulMsg);
            // The length is read back from the editor, not from tempDefaulMsg, so it matches the
            // text left after the 50-character filter. An IndexOutOfBoundsException is shown as a
            // toast.
            try {
                mEditText.setSelection(mEditText.getText().toString().length());//将光标移至文字末尾
            } catch (IndexOutOfBoundsException e) {
                ToastUtil.showMessage(e.getMessage());
            }
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME send and done actions may arrive with a null event, hence the null check. A
                // hardware Enter counts only on key down, so the key-up event falls through and
                // does not submit a second time.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {

                    String key = mEditText.getText().toString();
                    // Only an empty string is refused here, because this text is not trimmed.
                    // Returning true consumes the action in both branches.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.showMessage("请输入");
                        return true;
                    }

                    KeyboardUtils.hideKeyboard(GiftMsgEditActivity.this);
                    modifyGiftMsg(key);
                    return true;
                }
                // Other actions return false, so the editor's default handling applies.
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // The filter stops the text at 50 characters. The tip therefore appears when the
                // limit is reached, and again on any later change that leaves 50 characters.
                if (inputText.length() >= 50) {
                    topToastTip("50字以内");
                }
            }
        });
    }

    private void topToastTip(String msg){
        // The toast sits at the top, offset down by a quarter of the screen height. On a 1920 px
        // display that is 480 px.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, height/4);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @Override
    protected void customBack() {
        // Hides the keyboard before the base back handling closes the screen.
        KeyboardUtils.hideKeyboard(this);
        super.customBack();
    }

    private void modifyGiftMsg(String msg){
        // In local mode, the text goes back under key_back_msg with RESULT_OK and no request is
        // made.
        if (TextUtils.isEmpty(mTempOrderId)) {
            Intent intent = new Intent();
            intent.putExtra("key_back_msg", msg);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // message is kept for onLoadSuccess. The loading dialog stays up until one of the two
            // callbacks dismisses it.
            message = msg;
            showLoadingDialog();
            mPresenter.giftMsgModify(mTempOrderId, message);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_msg_edit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tempDefaulMsg = null;
        mTempOrderId = null;
    }

    @Override
    public void onLoadFail() {
        // Failure leaves the screen open with the text unchanged.
        dismissLoadingDialog();
        ToastUtil.showMessage("修改失败");
    }

    @Override
    public void onLoadSuccess(GiftInfoBean protocol) {
        dismissLoadingDialog();
        // A null protocol only dismisses the dialog, and the screen stays open with no toast.
        // Otherwise the sent text and the returned msgid go back with RESULT_OK.
        if(protocol != null){
            ToastUtil.showMessage("修改成功");
            Intent intent = new Intent();
            intent.putExtra("key_back_msg", message);
            intent.putExtra("key_back_msgid", protocol.getMsgid());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Wraps super.onCreate in the same tracing markers as the other lifecycle overrides.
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
