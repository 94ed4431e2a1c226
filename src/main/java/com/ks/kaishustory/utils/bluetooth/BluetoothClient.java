/*
 * Wraps the JL_BluetoothManager behind one process-wide client. initBluetoothOption must be called
 * first: it configures the manager, registers an IBluetoothCallbackImp that forwards events to the
 * caller's BluetoothCallback, turns Bluetooth on and clears the history record. After that,
 * scanning, connecting, disconnecting and sending commands each pass straight to the manager,
 * which is fetched with the application context on every call. sendCommandAsync wraps the caller's
 * callback so that a response with status 3 is resent after a delay, up to three times. release
 * unregisters the listener held in mBluetoothCallbackImp.
 */
package com.ks.kaishustory.utils.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.JL_Log;
import com.ks.kaishustory.BaseBridgeApp;

import java.util.List;

public class BluetoothClient {
    private static final String TAG = BluetoothClient.class.getSimpleName();
    /**
     * Listener registered by initBluetoothOption; release removes this instance from the manager,
     * and it stays null until the first init.
     */
    private IBluetoothCallbackImp mBluetoothCallbackImp;
    /**
     * 30,000 ms, which is a 30-second scan window passed to scan().
     */
    private static final int SCAN_TIME = 1000 * 30;
    /**
     * Created with no Looper argument, so it binds to the looper of whichever thread first calls
     * getInstance. Delayed resends in sendCommandAsync run on that thread, so that first call must
     * happen on a thread that has a Looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static class SingletonClassInstance {
        private static final BluetoothClient instance = new BluetoothClient();
    }

    private BluetoothClient() {
    }

    public static BluetoothClient getInstance() {
        return SingletonClassInstance.instance;
    }

    public void initBluetoothOption(BluetoothCallback callback) {
        if (mBluetoothCallbackImp != null) {
            mBluetoothCallbackImp = null;
        }
        // Each call builds a new wrapper around the given callback, so events go to the callback
        // from the latest call.
        mBluetoothCallbackImp = new IBluetoothCallbackImp(callback);
        BluetoothOption option = new BluetoothOption();
        option.setPriority(0);
        option.setReconnect(true);
        option.setBleIntervalMs(500);
        option.setTimeoutMs(3 * 1000);
        option.setMtu(512);
        // The literal "JLAISDK" goes through a byte round trip with the default charset; for these
        // ASCII characters the text is unchanged.
        option.setScanFilterData(new String("JLAISDK".getBytes()));
        option.setEnterLowPowerMode(true);

        JL_Log.setLog(true);
        //配置参数，并添加回调
        JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).configure(option);
        JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).addEventListener(mBluetoothCallbackImp);
        // Steps run in order: configure first, then add the listener so it receives the events
        // from enabling Bluetooth and from the scans that follow.
        JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).openOrCloseBluetooth(true);
        JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).clearHistoryDeviceRecord();//清除历史记录
    }

    /**
     * 蓝牙是否开启
     */
    public boolean isBluetoothEnabled(){
        return JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).isBluetoothEnabled();
    }

    /**
     * 扫描设备
     */
    public void startScan() {
        JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).scan(SCAN_TIME);
    }

    /**
     * 取消扫描
     */
    public void stopScan() {
        JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).stopScan();
    }

    /**
     * 连接设备
     *
     * @param device 连接的蓝牙设备
     */
    public void connect(BluetoothDevice device) {
        JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).connect(device);
    }

    /**
     * 是否已连接设备
     */
    public boolean isConnected() {
        // Connected means the manager reports a non-null connected device, the same check
        // getConnectDevice exposes.
        return JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).getConnectedDevice() != null;
    }

    /**
     * 断开连接并清除设备记录
     */
    public void disconnect() {
        JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).disconnect();
        // Besides dropping the link, this clears the stored history device list and the cached
        // device address kept by DeviceAddrManager.
        DeviceAddrManager.getInstance().clearHistoryDeviceList();
        DeviceAddrManager.getInstance().removeCacheBluetoothDeviceAddr();
    }

    /**
     * 释放资源
     */
    public void release() {
        // If initBluetoothOption was never called there is nothing to unregister, so release does
        // nothing.
        if(mBluetoothCallbackImp != null){
            Log.d(TAG, "release");
            JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).removeEventListener(mBluetoothCallbackImp);
        }
    }

    /**
     * 响应回复
     */
    public void tryToResponse(CommandBase response) {
        // With no connected device the response is dropped silently, with no error or callback.
        if (getConnectDevice() != null) {
            JL_BluetoothManager.getInstance(BaseBridgeApp.getContext())
                    .sendCommandResponse(response);
        }
    }

    /**
     * 获取连接的设备
     */
    public BluetoothDevice getConnectDevice() {
        return JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).getConnectedDevice();
    }

    /**
     * 获取搜索到的设备
     */
    public List<BluetoothDevice> getFoundBluetoothList() {
        return JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).getFoundedBluetoothDevices();
    }

    /**
     * 发送命令给设备
     *
     * @param commandBase             命令
     * @param defaultScanTimeout    超时时间
     * @param commandCallback 命令回调
     */
    public void sendCommandAsync(final CommandBase commandBase,final int defaultScanTimeout,final CommandCallback commandCallback) {
        // The caller's callback is wrapped: retry handling happens here, and only final results or
        // errors reach commandCallback.
        JL_BluetoothManager.getInstance(BaseBridgeApp.getContext())
                .sendCommandAsync(commandBase, defaultScanTimeout, new CommandCallback() {
                    // One wrapper exists per sendCommandAsync call, so this counter is per
                    // command. Resends pass the same wrapper, so the count carries across them.
                    private int times = 0;
                    @Override
                    public void onCommandResponse(CommandBase base) {
                        // 状态为3时延迟重发，最多重试3次
                        if (base.getStatus() == 3 && times < 3) {
                            // Captures this wrapper, not a new one, so the resend keeps the same
                            // times counter.
                            final CommandCallback callback = this;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The counter goes up when the resend runs, not when it is
                                    // scheduled. Example: first status-3 reply with times=0
                                    // resends and times becomes 1. After the third resend times is
                                    // 3, so a fourth status-3 reply goes to the caller, for at
                                    // most four sends.
                                    times++;
                                    JL_BluetoothManager.getInstance(BaseBridgeApp.getContext()).sendCommandAsync(commandBase, defaultScanTimeout, callback);
                                }
                            }, 500);
                        } else if (commandCallback != null) {
                            // This path also delivers a status-3 response once the retries are
                            // used up.
                            commandCallback.onCommandResponse(base);
                        }
                    }

                    @Override
                    public void onErrCode(BaseError e) {
                        // Errors are passed on at once and are not retried.
                        if (commandCallback != null)
                            commandCallback.onErrCode(e);
                    }
                });
    }

    /**
     * 回调
     */
    public interface BluetoothCallback {
        /**
         * 发现设备
         *
         * @param device 连接的蓝牙设备
         */
        void onDiscovery(BluetoothDevice device);

        /**
         * 连接设备
         *
         * @param device 连接的蓝牙设备
         * @param status 连接的状态
         */
        void onConnection(BluetoothDevice device, int status);

        /**
         * 设备传输过来的命令
         *
         * @param device  连接的蓝牙设备
         * @param command 返回的数据
         */
        void onDeviceCommand(BluetoothDevice device, CommandBase command);

        /**
         * 蓝牙错误
         *
         * @param error 错误代码
         */
        void onError(BaseError error);
    }
}
