package com.ks.kaishustory.pages.robot.netdeploy;

import android.view.View;

import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.RobotCommonUtil;

/**
 * Prompts the user to turn on Wi-Fi; once it is on, the delegate is told to move to the next step.
 */
public class NetDepWifiTipFragment extends RobotAbstractFatherFragment {
    private boolean isVisible;
    private WifiTipFragmentDelegate delegate;

    @Override
    protected int getLayoutId() {
        return R.layout.robot_netdep_wifitip_fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page on screen goes on, when the user comes back with Wi-Fi turned on.
        if (!isVisible) {
            return;
        }
        if (RobotCommonUtil.isWifiOpened(getContext()) && delegate != null) {
            delegate.toNext();
        }
    }

    @Override
    protected void initView(View view) {
        View openBtn = view.findViewById(R.id.wifitip_open_btn);
        openBtn.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.openWifi();
            }
        });
    }

    @Override
    public void onDestroyView() {
        isVisible = false;
        super.onDestroyView();
    }

    public void setDelegate(WifiTipFragmentDelegate dele) {
        delegate = dele;
    }

    @Override
    protected String getUmengPageName() {
        return "打开WiFi";
    }

    public abstract static class WifiTipFragmentDelegate {
        public abstract void openWifi();

        public abstract void toNext();
    }

    @Override
    public String getTitleStr() {
        return null;
    }
}
