/*
 * Shows the phone's currently connected Wi-Fi network and collects its password, handing both to a
 * delegate supplied by the host. initView gets the WifiManager and wires the views and click
 * handlers. onResume then reads the connected SSID, strips it with RobotCommonUtil.removeQuote,
 * displays it, and shows an extra label for names containing 5G or 5g. The eye icon switches the
 * password field between masked and plain text. The next button passes the displayed SSID and the
 * trimmed password to WifiConfirmFragmentDelegate.onNextClick. onDestroyView drops the
 * WifiManager, so onResume does nothing until initView runs again.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class NetWifiConfirmFragment extends RobotAbstractFatherFragment {

    /**
     * Receives the two user actions. It stays null until setDelegate is called, and every click
     * handler checks it first, so clicks before then are ignored.
     */
    private WifiConfirmFragmentDelegate delegate;
    private TextView mSSIDTv, m5GTv;
    private ImageView mPswStyleIv;
    private EditText mPswEdit;
    /**
     * Set in initView through the application context and cleared in onDestroyView. onResume uses
     * its null state to tell whether the views have been bound yet.
     */
    private WifiManager mWifiMananer;
    /**
     * True while the password is masked. It starts false, so the first eye click masks the text.
     */
    private boolean isPswState = false;


    @Override
    protected int getLayoutId() {
        return R.layout.robot_wificonfirm_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("lzm", "wifi 可見mWifiMananer="+mWifiMananer);
        // Returns before touching mSSIDTv or m5GTv, which are assigned in initView together with
        // this manager.
        if (mWifiMananer==null){
            return;
        }

        WifiInfo wifiInfo= mWifiMananer.getConnectionInfo();
        String ssid = wifiInfo.getSSID();


        RobotLog.e("wifi-api-ssid:"+ssid+"--Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
        // On API levels above 25, the SSID is taken from the configured network whose networkId
        // matches the connected network's id.
        if (Build.VERSION.SDK_INT>25){
            int currentNetworkId = wifiInfo.getNetworkId();

            // Get a list of all WLAN networks
            List<WifiConfiguration> configList = mWifiMananer.getConfiguredNetworks();

            // If the list is null or no configured network has the current id, ssid keeps the
            // value from getConnectionInfo.
            if (configList != null) {
                for (WifiConfiguration config : configList) {
                    if (config.networkId == currentNetworkId) {
                        ssid = config.SSID;
                        break;
                    }
                }
            }
        }

        RobotLog.e("wifi resume-wifi:" + ssid);

        // The cleaned name is what the next button later reads back from mSSIDTv, so it is also
        // the value that reaches onNextClick.
        ssid = RobotCommonUtil.removeQuote(ssid);

        mSSIDTv.setText(ssid);

        // Case-sensitive check of two spellings only: "Home_5G" and "home5g" show the label, but
        // "Home_5 G" does not.
        if (ssid.contains("5G") || ssid.contains("5g")){
            m5GTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(m5GTv, View.VISIBLE);
        }else {
            m5GTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(m5GTv, View.GONE);
        }

    }

    @Override
    public String getTitleStr() {
        return null;
    }

    @Override
    protected String getUmengPageName() {
        return "wifi选择";
    }

    @Override
    protected void initView(View mRootView) {

        mWifiMananer = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        TextView tip_tv = (TextView) mRootView.findViewById(R.id.wifi_confirm_tip_tv);
        SpannableString spannable = new SpannableString(getString(R.string.robot_wifi_desc_text));
        //设置加粗
        StyleSpan wifi_span = new StyleSpan(Typeface.BOLD);
        // The bold style and the colour below cover characters 6 to 8 of the string resource,
        // since end index 9 is exclusive. setSpan throws if the text is shorter than 9 characters.
        spannable.setSpan(wifi_span,6,9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4a4a4a"));
        spannable.setSpan(span, 6, 9,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tip_tv.setText(spannable);

        mSSIDTv = (TextView) mRootView.findViewById(R.id.wifi_confirm_wifi_tv);
        m5GTv = (TextView) mRootView.findViewById(R.id.wifi_confirm_5gtv);
        mPswEdit = (EditText) mRootView.findViewById(R.id.wifi_confirm_pswedit);
        mPswStyleIv = (ImageView) mRootView.findViewById(R.id.wifi_confirm_eyeiv);
        // The change-network area only forwards to onWifiSetClick. The fragment itself does not
        // switch networks.
        mRootView.findViewById(R.id.wifi_confirm_wifichange_v).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (delegate!=null){
                    delegate.onWifiSetClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mPswStyleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);

                // The state flips first, so the branch shows the new state: true masks the text
                // with PasswordTransformationMethod and shows the hide icon, and false reveals it.
                isPswState = !isPswState;
                if (isPswState){
                    mPswStyleIv.setImageResource(R.drawable.robot_icon_network_hide);
                    mPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    mPswStyleIv.setImageResource(R.drawable.robot_icon_network_display);
                    mPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // 焦点和光标的问题
                mPswEdit.setSelection(mPswEdit.getText().length());

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView next_tv = (TextView) mRootView.findViewById(R.id.wifi_confirm_next_btn);
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // The SSID comes from the label rather than the WifiManager, so it is the
                // quote-stripped name from the last onResume. Both values are trimmed, so a
                // password loses any leading or trailing spaces.
                if (delegate!=null){

                    String psw = mPswEdit.getText().toString().trim();
                    String currentSSID = mSSIDTv.getText().toString().trim();
                    delegate.onNextClick(currentSSID,psw);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setDelegate(WifiConfirmFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the reference makes a later onResume on this instance return early until
        // initView sets it again.
        if (mWifiMananer!=null){
            mWifiMananer = null;
        }
    }

    /**
     * Callback type the host subclasses and passes to setDelegate. onNextClick receives the
     * displayed SSID and the trimmed password.
     */
    public abstract static class WifiConfirmFragmentDelegate{

        public abstract void onWifiSetClick();

        public abstract void onNextClick(String ssid,String psw);



    }


}
