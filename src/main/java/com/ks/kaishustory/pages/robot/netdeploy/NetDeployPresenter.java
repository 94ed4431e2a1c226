package com.ks.kaishustory.pages.robot.netdeploy;

import android.annotation.SuppressLint;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.bluetooth.BluetoothClient;

/**
 * Network set-up of the story machine: fetches the welcome data and the nickname, sends the Wi-Fi
 * and the client id to the machine, and binds it to the account.
 */
public class NetDeployPresenter implements NetDeployContract.Presenter {
    private static final int BLUE_SEND_TIMEOUT = 3000;
    /** opt 1 binds the machine (2 unbinds it, in the settings). */
    private static final int OPT_BIND = 1;

    private NetDeployContract.View mView;
    private RobotService mService;

    public NetDeployPresenter(NetDeployContract.View view) {
        this.mView = view;
        this.mService = new RobotServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWelcomeData(KSAbstractActivity activity) {
        mService.getRobotWelcomeInfo()
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    if (data != null && data.isOK() && data.result != null) {
                        mView.onWelcomeBack(data.result);
                    }
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getNickData(KSAbstractActivity activity) {
        // An empty nick asks for the current nickname.
        mService.operateRobotNick("")
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    if (data != null && data.isOK() && data.result != null) {
                        mView.nickCallBack(data.result.nickName);
                    } else {
                        mView.nickCallBack("");
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Sending over the machine's own Wi-Fi needs the machine; the stand-in machine of this build
     * (DESIGN.md) is reached over Bluetooth only, so this path reports an error.
     */
    @Override
    public void yxgApSendWifiInfo(String wifiName, String psw) {
        RobotLog.d("yxgApSendWifiInfo wifi=" + wifiName);
        mView.disLoadingDialog();
        mView.yxgApClinetIdCallError();
    }

    @Override
    public void yxgBlueSendWifiInfo(String data) {
        sendBlueData(data);
    }

    @Override
    public void yxgBlueSendClientId(String data) {
        sendBlueData(data);
    }

    /**
     * The machine answers with a device command, which the page's Bluetooth callback reads.
     */
    private void sendBlueData(String data) {
        CustomCmd cmd = new CustomCmd(new CustomCommonParam(data.getBytes()));
        BluetoothClient.getInstance().sendCommandAsync(cmd, BLUE_SEND_TIMEOUT, new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase cmd) {
                RobotLog.d("blue send status=" + cmd.getStatus());
            }

            @Override
            public void onErrCode(BaseError error) {
                RobotLog.e("blue send error=" + error.getMessage());
                mView.disLoadingDialog();
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void ksBindRobot(KSAbstractActivity activity, String deviceId, int deviceType) {
        mService.bindRobot(deviceId, deviceType, OPT_BIND)
                .compose(activity.bindToLifecycle())
                .subscribe(bean -> mView.ksBindResponse(bean), e -> {
                    e.printStackTrace();
                    mView.ksBindError();
                });
    }
}
