/*
 * Shows the step that asks the user to join the robot's hotspot, whose name prefix comes from the
 * "robot_wifi_pre" argument, and checks on each resume while the page is visible whether the
 * phone's current Wi-Fi name contains that prefix. The continue button and a successful match are
 * both reported through the delegate, so the host must call setDelegate or both events are
 * dropped. setUserVisibleHint records visibility in isHasVisible, which gates the check in
 * onResume. initView creates mWifiManager and onDestroyView clears it, so checks only run while
 * the view exists.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

@SuppressLint("ValidFragment")
public class NetDepStepThreeFragment extends RobotAbstractFatherFragment {
    private StepThreeFragmentDelegate delegate;
    /**
     * True between setUserVisibleHint(true) and setUserVisibleHint(false); read only by onResume.
     */
    private boolean isHasVisible;
    private WifiManager mWifiManager;
    private String mRobotWifi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments carrying "robot_wifi_pre" must be set before onCreate, because the prefix
        // feeds both the view text and every resume check.
        mRobotWifi = getArguments().getString("robot_wifi_pre");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.robot_netdep_stepthree_fragment;
    }

    @Override
    protected void initView(View view) {
        mWifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        TextView wifiName = (TextView) view.findViewById(R.id.stepthree_wifi_nametv);
        String privateStr = getString(R.string.robot_robot_redain_text, mRobotWifi);
        SpannableString spannableString = new SpannableString(privateStr);
        // Colours the characters from index 6 up to the last three, so a 20-character string has
        // indices 6 to 16 coloured; the offsets depend on the fixed text that the string resource
        // places around the name.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#82ce6a")), 6,spannableString.length()-3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        wifiName.setText(spannableString);
        TextView wifiDesName = (TextView) view.findViewById(R.id.stepthree_wifi_name_desctv);
        wifiDesName.setText(getString(R.string.robot_wifi_connect_desc_text, mRobotWifi));

        SimpleDraweeView operaView = (SimpleDraweeView) view.findViewById(R.id.setpthree_wifi_opv);
        Uri uri = Uri.parse("res://com.ks.kaishustory/" + R.drawable.robot_net_opera);
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                //设置自动播放
                .setAutoPlayAnimations(true)
                .build();
        operaView.setController(mDraweeController);

        TextView startBtn = (TextView) view.findViewById(R.id.stepthree_continue_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // Without a delegate the click only runs the instrumentation hooks.
                if (delegate != null) {
                    delegate.onConnectRobotWifi();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass rather than using the parameter directly.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        isHasVisible = true;
    }

    protected void onInvisible() {
        isHasVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume while the page is hidden does nothing.
        if (isHasVisible) {
            resumeCloudHope();
        }
    }

    /**
     * Takes the SSID from the connection info. On newer API levels it replaces that SSID with the
     * SSID of the configured network whose networkId matches. It then strips the quotes and hands
     * the result to the delegate when it contains the robot prefix.
     */
    private void resumeCloudHope() {
        if (mWifiManager == null) {
            return;
        }
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        String wifiText = connectionInfo.getSSID();
        RobotLog.e("shezhi-api-ssid:" + wifiText + "--Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        // SDK_INT > 25 means API 26 and later; if no configured entry matches, the connection-info
        // SSID is kept.
        if (Build.VERSION.SDK_INT > 25) {
            int netWorkId = connectionInfo.getNetworkId();
            // getConfiguredNetworks can return null, in which case the loop is skipped.
            List<WifiConfiguration> configurationList = mWifiManager.getConfiguredNetworks();
            if (configurationList != null) {
                for (WifiConfiguration config : configurationList) {
                    if (config.networkId == netWorkId) {
                        wifiText = config.SSID;
                        break;
                    }
                }
            }
        }

        RobotLog.e("shezhi resume-wifi:" + wifiText);
        // Android reports UTF-8 SSIDs wrapped in double quotes; the value returned here is the one
        // matched and passed on.
        String unquotedWifiText = RobotCommonUtil.removeQuote(wifiText);
        Log.e("NetDep", "net dep--wifitText =" + unquotedWifiText + "--mRobotWifi=" + mRobotWifi);
        Log.e("NetDep", "wifiText.contains(mRobotWifi)=" + wifiText.contains(mRobotWifi));
        // Substring match: a prefix "ABC" accepts a network named "ABC_01".
        if(unquotedWifiText.contains(mRobotWifi)){
            if (delegate != null) {
                delegate.onStartDepPage(unquotedWifiText);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once cleared, resumeCloudHope returns early until initView runs again.
        if(mWifiManager != null){
            mWifiManager = null;
        }
    }

    //设置代理，用于通信
    public void setDelegate(StepThreeFragmentDelegate dele) {
        delegate = dele;
    }

    @Override
    protected String getUmengPageName() {
        return "设置听教机热点";
    }

    /**
     * Host-implemented callbacks: one fires when the continue button is tapped, the other when the
     * robot network is detected, with its unquoted name.
     */
    public abstract static class StepThreeFragmentDelegate {
        public abstract void onConnectRobotWifi();

        public abstract void onStartDepPage(String wifiName);
    }

    @Override
    public String getTitleStr() {
        return null;
    }
}
