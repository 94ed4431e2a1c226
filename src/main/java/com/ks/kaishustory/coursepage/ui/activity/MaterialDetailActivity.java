/*
 * Shows one downloadable material item: the launcher packs an OfficeItemBean into the intent, and
 * setContentViewBefore reads it back before the layout exists. initView then finds the views and
 * calls initData, which binds the item's name, download link and password into text views. Tapping
 * the copy button puts the displayed link text on the system clipboard and shows a toast. Each
 * lifecycle override brackets its superclass call with begin and end hooks of the monitoring
 * agent, so the measured span covers the base class work.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.OfficeItemBean;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MaterialDetailActivity extends KSAbstractActivity implements View.OnClickListener {

    /**
     * Serves as the bar title set in initView and as the value of getTitleName and getUmPageName.
     */
    private final String TITLE_NAME = "资料站";

    public static void startActivity(Context context,
                                     OfficeItemBean mMaterialItemBean) {
        Intent intent = new Intent(context, MaterialDetailActivity.class);
        // A non-Activity context, such as the application context, has no task to start into, so
        // Android requires FLAG_ACTIVITY_NEW_TASK there; without it startActivity throws.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Read back with getSerializableExtra under the same key in setContentViewBefore, so the
        // two sides must keep using PARAM_MATERIAL_ITEM.
        intent.putExtra(PARAM_MATERIAL_ITEM, mMaterialItemBean);
        context.startActivity(intent);
    }

    public static final String PARAM_MATERIAL_ITEM = "material_item_bean";

    public NBSTraceUnit _nbs_trace;
    private OfficeItemBean mMaterialItemBean;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvMaterialTitle;
    private TextView mTvLinkAddress;
    private TextView mTvLinkPwd;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_material;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read before the layout is built so that initData, called from initView, already has the
        // bean; it is null when the activity is started without the extra.
        mMaterialItemBean = (OfficeItemBean) getIntent().getSerializableExtra(PARAM_MATERIAL_ITEM);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.title_back);
        // The shared title bar layout carries a share view that this page hides; VdsAgent is told
        // of the visibility change right after it is made.
        View shareView = findViewById(R.id.view_share_pro_detail);
        shareView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(shareView, View.GONE);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvTitle = findViewById(R.id.bar_title_detais_pro_detail);
        mTvTitle.setText(TITLE_NAME);
        mTvMaterialTitle = findViewById(R.id.tv_title);
        mTvLinkAddress = findViewById(R.id.tv_link_address);
        mTvLinkPwd = findViewById(R.id.tv_link_pwd);
        findViewById(R.id.btn_click_copy).setOnClickListener(this);
        // Must run after the text view fields above are assigned, otherwise setText would be
        // called on null fields.
        initData();
    }

    private void initData() {
        // With no bean the three text views keep whatever the layout defines.
        if (mMaterialItemBean != null) {
            mTvMaterialTitle.setText(mMaterialItemBean.getName());
            mTvLinkAddress.setText(mMaterialItemBean.getDownloadUrl());
            mTvLinkPwd.setText(mMaterialItemBean.getPassword());
        }
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The enter and exit hooks bracket all click handling; super.onClick gets the view first,
        // then only the copy button id is dispatched here.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v.getId() == R.id.btn_click_copy) {
            onClickCopy(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onClickCopy(View v) {
        ClipboardManager cm = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text currently shown in the link view rather than the bean field, so it
        // copies whatever initData put there.
        cm.setText(mTvLinkAddress.getText());
        ToastUtil.showMessage("复制成功");
    }

    // Lifecycle hooks reporting to the performance monitoring agent
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class creation falls inside the
        // measured span, which activityCreateEndIns closes.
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
        // Start and stop are reported to the state monitor by class name, letting it track which
        // activity is in the foreground.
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
