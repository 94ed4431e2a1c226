/*
 * Lets the user name a new album or rename an existing one, in a mode chosen by the "type" and
 * "name" extras that startActivty puts into the intent. initView reads those extras and wires the
 * back, confirm and clear controls. For "edit" it fills the field with the current name; for
 * "create" it asks the presenter for a suggested name. Confirm runs local checks, disables itself
 * and asks the presenter whether the name already exists, and the answers arrive through the
 * EditAblumNameView callbacks below. A free name then either returns the new name as the result
 * for "edit" or starts a create request whose album id becomes the result.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.EditAblumNamePresenter;
import com.ks.kaishustory.minepage.presenter.view.EditAblumNameView;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sobot.chat.utils.FastClickChecker;

/**
 * 修改名字
 */
@NBSInstrumented
public class EditAblumNameActivity extends KSAbstractActivity implements EditAblumNameView {
    public NBSTraceUnit _nbs_trace;
    private EditText etAblumName;
    private ImageView imageViewBack;
    private ImageView imgSearchClear;
    private TextView tvNext;
    private EditAblumNamePresenter mPresenter;

    /**
     * Name passed in by the caller; in "edit" mode it seeds the field and is compared with the
     * trimmed input, so an unchanged name closes the screen without a request.
     */
    private String name;
    /**
     * The branches below act on "edit" or "create"; any other non-empty value opens the screen,
     * but a confirmed name then reaches neither result path.
     */
    private String type;

    /**
     * Guards the confirm button against rapid repeated taps; initView binds it to tvNext.
     */
    private FastClickChecker mFastClickChecker;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_and_edit_album;
    }

    /**
     * Any type other than "edit", including null, yields the create title.
     */
    @Override
    protected String getTitleName() {
        if ("edit".equals(type)) {
            return "编辑专辑标题";
        }

        return "新建专辑";
    }

    @Override
    protected String getUmPageName() {
        if ("edit".equals(type)) {
            return "编辑专辑标题";
        }

        return "新建专辑";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        AnalysisBehaviorPointRecoder.update_album_name_show();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFastClickChecker = new FastClickChecker();
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");

        // Without a type no mode can be chosen, so the screen closes at once; the return skips all
        // setup, leaving no presenter or listeners for this instance.
        if (type == null || type.equals("")) {
            finish();
            return;
        }

        mPresenter = new EditAblumNamePresenter(this, this);

        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        imageViewBack.setOnClickListener(this);

        // The title bar's right-hand view is reused as the confirm button.
        tvNext = (TextView) findViewById(R.id.bar_right);
        mFastClickChecker.setView(tvNext);
        tvNext.setText("确定");
        tvNext.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvNext, View.VISIBLE);
        tvNext.setOnClickListener(this);

        etAblumName = (EditText) findViewById(R.id.et_album_name);
        imgSearchClear = (ImageView) findViewById(R.id.img_content_clear);
        imgSearchClear.setOnClickListener(this);

        etAblumName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and its word are shown only while the field has text.
                if (s.length() > 0) {
                    imgSearchClear.setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_content_clear).setVisibility(View.VISIBLE);
                } else {
                    imgSearchClear.setVisibility(View.GONE);
                    findViewById(R.id.txt_content_clear).setVisibility(View.GONE);
                }
            }
        });


        if (type.equals("edit")) {
            etAblumName.setText(name);
            // Puts the cursor after the prefilled text so typing continues from its end.
            etAblumName.setSelection(etAblumName.getText().length());
        } else if (type.equals("create")) {
            if (mPresenter != null) {
                mPresenter.getNextAblumName();
            }
        }

    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.update_album_name_back();
        super.onPause();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.bar_right) {
            // Each early return calls onClickEventExit first, so every enter from the
            // instrumentation is matched by an exit.
            if (mFastClickChecker != null && mFastClickChecker.isFastClick(v)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            AnalysisBehaviorPointRecoder.update_album_name_finish();

            // Surrounding spaces are dropped before any check, so "  Songs " is validated and
            // saved as "Songs".
            String tempAblumName = etAblumName.getText().toString().trim();
            if (TextUtils.isEmpty(tempAblumName)) {
                ToastUtil.showToast(EditAblumNameActivity.this, "专辑名字不能为空");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Editing to the same name needs no server round trip, so the screen just closes
            // without a result.
            if (type.equals("edit") && tempAblumName.equals(name)) {
                finish();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Without a network the tap is ignored and confirm stays enabled.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (checkData()) {
                // Confirm stays disabled until a validate callback enables it again, which keeps a
                // second request from starting while one is pending.
                tvNext.setEnabled(false);
                LoginController.getMasterUserId();
                if (mPresenter != null) {
                    mPresenter.validateAblumNameSame(tempAblumName);
                }

            }
        } else if (i == R.id.img_content_clear) {
            etAblumName.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Tests the raw, untrimmed field text, so it rejects only a fully empty field; whitespace-only
     * names are stopped earlier in onClick by the trimmed check.
     */
    private boolean checkData() {
        if (StringUtils.isEmpty(etAblumName.getText().toString())) {
            ToastUtil.toast("专辑名称不允许为空");
            return false;
        }

        return true;
    }

    /**
     * Back closes the screen here and the key is still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * @param type 添加or编辑
     */
    public static void startActivty(Activity activity, String type, String ablumName, int requestCode) {
        Intent intent = new Intent(activity, EditAblumNameActivity.class);
        intent.putExtra("name", ablumName);
        intent.putExtra("type", type);

        // A requestCode of -1 starts the screen without expecting a result; any other value, such
        // as 5, uses startActivityForResult so the caller receives the name or id set by
        // setResult.
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }

    }

    @Override
    public void onGetNextAblumNameSuccess(PublicStatusBean bean) {
        // A suggested name replaces the field text only when the response carries a non-empty one;
        // otherwise the field is left as it is.
        if (bean != null) {
            String ablumName = bean.ablumname;
            if (!TextUtils.isEmpty(ablumName)) {
                etAblumName.setText(ablumName);
                etAblumName.setSelection(etAblumName.getText().length());
            }

        }
    }

    @Override
    public void onValidateAblumNameSameFail() {
        // Re-enabling confirm on failure lets the user try the same name again.
        tvNext.setEnabled(true);
    }

    @Override
    public void onValidateAblumNameSameSuccess(PublicStatusBean bean) {
        tvNext.setEnabled(true);
        if (bean != null) {
            // A taken name shows a toast and keeps the screen open for another attempt.
            if (bean.nameexists) {
                ToastUtil.toast("专辑名称已存在");
            } else {
                if (type.equals("edit")) {
                    ToastUtil.showMessage("修改成功");
                    Intent intent = new Intent();
                    // The result holds the trimmed field text, the same name that was checked.
                    intent.putExtra("name", etAblumName.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type.equals("create")) {
                    // In create mode the check only clears the way; the album itself is made by a
                    // further request.
                    createAblumByName(etAblumName.getText().toString().trim());
                }
            }
        }

    }

    private void createAblumByName(String ablumName) {
        if (mPresenter != null) {
            // Sends the "create" action with an empty first argument and a null last one; the
            // outcome arrives in onAblumCreateSuccess or onAblumCreateFail.
            mPresenter.ablumAction("", ablumName, "create", null);
        }

    }

    @Override
    public void onAblumCreateSuccess(AblumBean bean) {
        if (bean != null) {
            // The caller gets the new album's id under "id", read from the returned bean.
            if (type.equals("create")) {
                Intent intent = new Intent();
                if (bean != null) {
                    intent.putExtra("id", bean.getAblumid());
                }

                setResult(RESULT_OK, intent);
            } else if (type.equals("edit")) {

            }
            // The screen closes whenever the bean is non-null; a null bean leaves it open with no
            // message.
            finish();
        }
    }

    @Override
    public void onAblumCreateFail() {
        // Confirm was already re-enabled in onValidateAblumNameSameSuccess, so the user can retry
        // from here.
        ToastUtil.toast("获取失败，请稍后重试");
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Fixed page code this screen reports for analytics, independent of mode.
        return "update-album-name";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the measured
        // span covers the base class setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the performance agent's state monitor before the base
        // calls run.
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
