/*
 * Shows the installed version and, on request, checks for a newer one and offers a download
 * dialog. The presenter is created in setContentViewBefore so that it exists before
 * initContentView wires the update button; that button calls presenter.getVersionData, and results
 * arrive through showVersionDialog, the VersionView callback. Two tap counters add hidden actions:
 * five taps on the icon show channel, player type and request URL, and five taps on the speed view
 * set playback to 2x, which a reset view undoes. The presenter is released and cleared in
 * onDestroy.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.VersionPresenter;
import com.ks.kaishustory.minepage.presenter.view.VersionView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import me.shenfan.updateapp.UpdateService;

/**
 * @description 版本更新
 */
@Route(path = "/ks_mine_center/current_version")
@NBSInstrumented
public class CurrentVersionActivity extends BaseCommonAudioColumnActivity implements VersionView {
    public NBSTraceUnit _nbs_trace;
    TextView tvVersion;
    Button btUpdate;
    /**
     * Created in setContentViewBefore, released and set to null in onDestroy.
     */
    private VersionPresenter presenter;
    TextView channelTv;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        AnalysisBehaviorPointRecoder.app_version_show();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The presenter is built before the content view so the listeners set in initContentView can
     * use it.
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        presenter=new VersionPresenter(this,this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_currentversion;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        tvVersion=findViewById(R.id.tv_version);
        btUpdate=findViewById(R.id.bt_update);
        channelTv=findViewById(R.id.version_channel_tv);
        // Every tap starts a new version request.
        btUpdate.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            presenter.getVersionData();
        });
        tvVersion.setText(DeviceUtils.getVersionNameWithV());


        findViewById(R.id.version_icon).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            showChannerInfo();
        });

        // Taps 1 to 4 do nothing; the fifth sets 2x speed and resets speedCount to 0, so the tenth
        // tap sets it again.
        findViewById(R.id.view_speed).setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                speedCount++;
                if (speedCount >= 5) {
                    speedCount = 0;
                    MusicServiceUtil.setKsSpeed(true,2f);
                    ToastUtil.showMessage("2倍速");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Restores 1x at once but leaves speedCount as it is, so earlier taps on the speed view
        // still count toward the next five.
        findViewById(R.id.view_speed_reset).setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                MusicServiceUtil.setKsSpeed(true,1f);
                ToastUtil.showMessage("倍速恢复");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Both counters live as long as the activity and are not reset on pause or resume.
     */
    private int iconCount;
    private int speedCount;

    /**
     * Every tap shows a thank-you toast; each fifth tap resets the counter and replaces the
     * channel text with three lines: channel, player type from preferences ("ijk" if none is
     * stored), and the request URL.
     */
    public void showChannerInfo() {
        ToastUtil.showMessage("小熊感谢您的支持~");
        iconCount++;
        if (iconCount >= 5) {
            iconCount = 0;
            String playerType = (String) SPUtils.get("key_player_config_value", "ijk");
            String url = HttpRequestHelper.getRequestUrl();
            channelTv.setText(ChannelUtils.getUmengChannel() + ";\n" + playerType + ";\n" + url);
        }
    }

    @Override
    protected String getTitleName() {
        return "当前版本";
    }

    /**
     * Records the back event before super.onPause; it pairs with the show event in onResume, so
     * leaving for any reason, including going to the background, is counted.
     */
    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.app_version_back();
        super.onPause();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "当前版本";
    }

    @Override
    protected int marginBottom(String from) {
        return -1;
    }

    /**
     * Setting presenter to null after onDestory makes a second call skip the release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestory();
            presenter = null;
        }
    }

    /**
     * Returns without a dialog when the context or the server data is null.
     */
    @Override
    public void showVersionDialog(final VersionBeanData versionBeanData) {
        if (context == null) {
            return;
        }
        if (versionBeanData == null) {
            return;
        }

        // The server's version code is logged before it is compared.
        AnalysisBehaviorPointRecoder.app_version_update_app(versionBeanData.versioncode + "");

        // Upgrades only when the server code is strictly greater: installed 120 and server 121
        // shows the dialog; server 120 or lower shows the latest-version toast.
        boolean needUpgrade = DeviceUtils.getVersionCode() < versionBeanData.versioncode ? true : false;
        if (!needUpgrade) {
            ToastUtil.showMessage("当前为最新版本");
            return;
        }
        // An isforce value of 2 makes the dialog non-cancelable and disables the cancel button;
        // any other value allows both.
        final int isForce = versionBeanData.isforce;
        ViewHolder holder = new ViewHolder(R.layout.version_dialog);
        final DialogPlus plus = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.color.transparent)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(isForce != 2).create();
        final View view = plus.findViewById(R.id.btn_ok);
        final View cancelView = plus.findViewById(R.id.btn_cancel);
        if (isForce == 2) {
            cancelView.setEnabled(false);
        } else {
            cancelView.setEnabled(true);
        }
        TextView versionDetail = (TextView) plus.findViewById(R.id.version_detail);
        versionDetail.setText(versionBeanData.upgradedescription);
        // With no network it shows a tip and keeps the dialog open. Otherwise it disables the
        // button so a second tap cannot start another download, starts UpdateService with the URL
        // and version using the application context, then dismisses.
        view.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.app_download_download();
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                ToastUtil.tipHaveNoNet();
                return;
            }
            view.setEnabled(false);
            UpdateService.Builder.create(versionBeanData.downloadurl, versionBeanData.version)
                    .build(KaishuApplication.getContext());
            if (plus != null) {
                plus.dismiss();
            }
        });
        // When the cancel button is disabled, the dialog can only be closed by a download that
        // starts.
        cancelView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (plus != null) {
                plus.dismiss();
            }
        });
        // The show event is recorded only after the dialog is displayed.
        plus.show();
        AnalysisBehaviorPointRecoder.app_download_show();
    }

    /**
     * Page code used for analytics.
     */
    @Override
    public String getCurBigDataPageCodeName() {
        return "app-version";
    }

    /**
     * Tracing starts before super.onCreate; the remaining callbacks forward to super with tracing
     * calls around them.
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
