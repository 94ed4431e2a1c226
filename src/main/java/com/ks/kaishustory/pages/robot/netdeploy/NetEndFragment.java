/*
 * Shows the last step of the network set-up: a state line, a description, and a retry button that
 * forwards its click to the delegate. The result can arrive before or after the views exist.
 * setConfigState stores it and sets hasState, and calls showState at once only if the views are
 * already found. Otherwise initView calls showState after finding them. On failure over the
 * machine's Wi-Fi, the description is formatted with the value stored in the arguments under
 * RobotNetDeployActivity.KEY_WIFI_PRE.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.storymachine.R;

/**
 * The last step of the network set-up: success, or failure with a retry.
 */
public class NetEndFragment extends RobotAbstractFatherFragment {
    private EndFragmentDelegate delegate;
    private TextView mStateTv;
    private TextView mDescTv;
    private View mRetryBtn;
    private boolean isSuccess;
    private boolean isBlueConfig;
    /**
     * Set by setConfigState, so that a result that arrived before initView is still shown when the
     * views are built.
     */
    private boolean hasState;

    @Override
    protected int getLayoutId() {
        return R.layout.robot_netdep_end_fragment;
    }

    @Override
    protected void initView(View view) {
        mStateTv = (TextView) view.findViewById(R.id.netend_state_tv);
        mDescTv = (TextView) view.findViewById(R.id.netend_desc_tv);
        mRetryBtn = view.findViewById(R.id.netend_retry_btn);
        mRetryBtn.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onRetry();
            }
        });
        if (hasState) {
            showState();
        }
    }

    /**
     * @param success      whether the machine was set up and bound
     * @param isBlueConfig whether the set-up went over Bluetooth (else over the machine's Wi-Fi)
     */
    public void setConfigState(boolean success, boolean isBlueConfig) {
        this.isSuccess = success;
        this.isBlueConfig = isBlueConfig;
        this.hasState = true;
        // mStateTv is null until initView has run; in that case initView shows the stored state
        // instead.
        if (mStateTv != null) {
            showState();
        }
    }

    private void showState() {
        mStateTv.setText(isSuccess ? R.string.robot_netend_success_text : R.string.robot_netend_fail_text);
        if (isSuccess) {
            mDescTv.setText("");
        } else {
            // Missing arguments or a missing key both give an empty string, so the failure format
            // string still gets its argument.
            String wifiPre = getArguments() == null ? "" : getArguments().getString(RobotNetDeployActivity.KEY_WIFI_PRE, "");
            mDescTv.setText(isBlueConfig ? getString(R.string.robot_netend_fail_blue_desc)
                    : getString(R.string.robot_netend_fail_wifi_desc, wifiPre));
        }
        // The retry button is shown only on failure, so onRetry can be reached only after a failed
        // result.
        mRetryBtn.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
    }

    public void setDelegate(EndFragmentDelegate dele) {
        delegate = dele;
    }

    @Override
    protected String getUmengPageName() {
        return "配网结果";
    }

    public abstract static class EndFragmentDelegate {
        public abstract void onRetry();
    }

    @Override
    public String getTitleStr() {
        return null;
    }
}
