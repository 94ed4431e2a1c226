/*
 * Manages the connection lifecycle of a device that can be reached over BLE and over a classic
 * link (SPP plus the A2DP and HFP audio profiles), building on the callbacks of
 * BluetoothBleConnect. A connect request records the connecting device, arms a 60-second timeout
 * and opens either BLE or SPP. Once the link is up, a challenge-response authentication runs; BLE
 * then gets an optional MTU change, and a target-info command follows whose reply decides whether
 * to bring up the classic audio profiles, move the session to SPP, or report the device connected.
 * Outcomes go through notifyConnectionStatus, which clears connecting state, cancels pending
 * timers and forwards to onConnection. Retries and timeouts are Runnables posted to the main
 * handler, sharing fields such as authCount, isChangeMtu and the pending classic-device queue.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jieli.bluetooth.bean.DataInfo;
import com.jieli.bluetooth.bean.DeviceStatus;
import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.RemoveHistoryDeviceTask;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.DisconnectClassicBluetoothCmd;
import com.jieli.bluetooth.bean.command.GetTargetInfoCmd;
import com.jieli.bluetooth.bean.command.NotifyClassicBluetoothWakeUpCmd;
import com.jieli.bluetooth.bean.command.NotifyCommunicationWayCmd;
import com.jieli.bluetooth.bean.parameter.GetTargetInfoParam;
import com.jieli.bluetooth.bean.parameter.NotifyCommunicationWayParam;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.constant.BluetoothConstant;
import com.jieli.bluetooth.constant.ErrorCode;
import com.jieli.bluetooth.interfaces.IActionCallback;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothManager;
import com.jieli.bluetooth.tool.DataHandler;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.tool.DeviceReConnectManager;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.tool.ParseHelper;
import com.jieli.bluetooth.tool.SpeexHandler;
import com.jieli.bluetooth.tool.VoiceManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The transport base class calls back into the overridden on* methods, which drive the state kept
 * in the fields below. Each start* helper replaces a stored Runnable that its stop* counterpart
 * cancels, so a posted task can still run after the state it captured has changed unless the
 * matching stop method was called first.
 */
public class BluetoothOperationImpl extends BluetoothBleConnect {
    /**
     * Used to send device commands asynchronously, each with a timeout, and as the key for
     * DataHandler.getInstance when received data is queued or released.
     */
    private IBluetoothManager bluetoothManager;
    /**
     * Maps BLE addresses to classic addresses and back through getDeviceAddr, and keeps the
     * history list, the cached BLE address and the cached priority that recoveryBluetoothPriority
     * restores.
     */
    private DeviceAddrManager deviceAddrManager;
    /**
     * Package-private so collaborators in this package can reach it; it queues bonded BLE devices
     * for reconnection and holds the waiting-for-update and update-mode flags read during
     * connection setup.
     */
    DeviceReConnectManager reConnectManager;
    private DeviceStatusManager deviceStatusManager;
    /**
     * Volatile because it is read from the speex listener and from Runnables on the main handler;
     * it is written only through setConnectedDevice.
     */
    private volatile BluetoothDevice connectedDevice;
    /**
     * True while an MTU request made by ChangeMtuRunnable is waiting for onBleDataBlockChanged; it
     * is reset on every BLE status except 3.
     */
    private boolean isChangeMtu = false;
    /**
     * Set once the stack has reported a data block change, so ChangeMtuRunnable can skip its own
     * request; it is reset with isChangeMtu.
     */
    private boolean isMtuNotify = false;
    /**
     * authData is the challenge sent by startCertifying and reused across retries until a stop
     * method nulls it; encryptedAuthData is the reply expected back, produced from authData by the
     * native getEncryptedAuthData.
     */
    private byte[] authData, encryptedAuthData;
    /**
     * Counts send attempts of the current authentication task. Both task kinds share it, and the
     * AuthBtDeviceTask constructor resets it.
     */
    private int authCount;
    /**
     * BLE and SPP authentication each have their own task so one transport's reply can stop its
     * retries without touching the other's; both are re-posted every 2000 ms while set.
     */
    private AuthBtDeviceTask authBleTask;
    private AuthBtDeviceTask authSppTask;
    private ConnectTimeoutTask connectTimeoutTask;
    private ChangeMtuRunnable changeMtuTask;
    /**
     * Classic devices the system reports connected, other than the target, which
     * tryToDisconnectEdr drops one at a time before the target is connected.
     */
    private List<BluetoothDevice> pendingEdrDevices = new ArrayList<>();
    /**
     * The classic device to connect once the queue is empty; cleared by notifyConnectionStatus on
     * any final status.
     */
    private BluetoothDevice pendingEdrDevice;
    /**
     * The queue entry currently being disconnected; an A2DP or HFP disconnect callback for it
     * advances the queue instead of being handled normally.
     */
    private BluetoothDevice tryToDisconnectEdrDevice;
    /**
     * Devices an un-pair request was issued for; handleBondNoneStatus clears them on BOND_NONE,
     * onError clears them on un-pair failure, and notifyConnectionStatus clears them on any
     * non-connecting status.
     */
    private BluetoothDevice unPairBleDevice;
    private BluetoothDevice unPairEdrDevice;
    /**
     * Paired with isRequestUuid: the classic device waiting for pairing or an SDP UUID fetch
     * before its profiles are connected, consumed by onDeviceUuidsDiscovery or by a profile status
     * change.
     */
    private BluetoothDevice needConnectEdrDevice;
    /**
     * A device being disconnected because its BLE address no longer matches the cached mapping;
     * notifyConnectionStatus swallows its statuses and clears it on status 0 or 2.
     */
    private BluetoothDevice disconnectingDevice;
    private boolean isRequestUuid;
    /**
     * Counts attempts to re-enable BLE notifications after the stack reports them disabled; reset
     * when service discovery posts a fresh enable or when the retries end in a disconnect.
     */
    private int notifyRetryCount;
    /**
     * Pending 5-second fallback that reports a classic device as disconnected if no A2DP or HFP
     * callback arrives for it first.
     */
    private CallbackClassicBluetoothFailed classicFailedCallback;
    /**
     * The previously connected device being dropped while switching to another; the first
     * disconnect status (0 or 2) for it in onBleConnection or onSppStatus is swallowed and clears
     * this field.
     */
    private BluetoothDevice lastConnectedDevice;
    /**
     * The in-progress history removal; bond callbacks and un-pair errors advance or finish it, and
     * only one can exist at a time.
     */
    private RemoveHistoryDeviceTask removeHistoryTask;

    public BluetoothOperationImpl(@NonNull Context context, @NonNull IBluetoothManager bluetoothManager) {
        super(context);
        this.bluetoothManager = CommonUtil.checkNotNull(bluetoothManager);
        // loadLibrariesOnce is called before nativeInit(), because calling a native method whose
        // library is not loaded throws UnsatisfiedLinkError.
        BluetoothBase.loadLibrariesOnce(null);
        nativeInit();
        // speexListener is a field initialiser, so it has already been assigned when the
        // constructor body runs and the registered listener is non-null.
        VoiceManager.getInstance().setOnSpeexHandlerListener(speexListener);
        this.deviceAddrManager = DeviceAddrManager.getInstance();
        // The reconnect manager receives this instance and later calls back into it, for example
        // through fastConnectTask or when it starts a bonded-device reconnect.
        this.reConnectManager = DeviceReConnectManager.getInstance(this);
        this.deviceStatusManager = DeviceStatusManager.getInstance();
    }

    /**
     * Stops any running reconnect before starting a fresh bonded-device reconnect pass with true.
     * Called when the adapter turns off, when notification data arrives, when SPP comes up, and
     * when an authenticated BLE device reports status 4.
     */
    private void restartBleReconnect() {
        if (reConnectManager != null) {
            if (reConnectManager.isNeedReconnect()) {
                reConnectManager.stopReconnectTask();
            }
            reConnectManager.tryToStartBleBondDeviceRecConnect(true);
        }
    }

    /**
     * Does nothing while a device is connected. Otherwise it scans the devices the system reports
     * connected. A BLE device goes to the bonded list if it is in history and to the never-bonded
     * list if not. A classic device in history is swapped for its cached BLE counterpart, and only
     * under BLE priority. Bonded devices are queued before never-bonded ones, and then a reconnect
     * pass starts with false.
     */
    @Override
    public void checkBleIsConnected() {
        JL_Log.i(TAG, "-checkBleIsConnected--");
        if (connectedDevice != null) {
            return;
        }
        List<BluetoothDevice> systemConnectedDeviceList = BluetoothUtil.getSystemConnectedBtDeviceList();
        JL_Log.i(TAG, "-checkBleIsConnected-- systemConnectedDeviceList size : " + (systemConnectedDeviceList == null ? 0 : systemConnectedDeviceList.size()));
        if (systemConnectedDeviceList == null || systemConnectedDeviceList.size() <= 0) {
            return;
        }
        List<BluetoothDevice> neverBondBleDeviceList = new ArrayList<>();
        List<BluetoothDevice> bondBleDeviceList = new ArrayList<>();
        for (BluetoothDevice device : systemConnectedDeviceList) {
            if (device == null) continue;
            BluetoothDevice historyDevice = BluetoothUtil.findDeviceFromHistoryList(device);
            JL_Log.i(TAG, "==checkBleIsConnected== historyDevice : " + (historyDevice == null ? "null" : historyDevice.getName()));
            if (BluetoothUtil.isBleDevice(device)) {
                if (historyDevice != null) {
                    bondBleDeviceList.add(device);
                } else {
                    neverBondBleDeviceList.add(device);
                }
            } else {
                // A classic device with no history entry has no known BLE mapping, so it cannot be
                // queued.
                if (historyDevice == null)
                    continue;
                String cacheDeviceAddr = deviceAddrManager.getDeviceAddr(historyDevice.getAddress());
                BluetoothDevice cacheBleDevice = getRemoteDevice(cacheDeviceAddr);
                JL_Log.i(TAG, "==checkBleIsConnected== cache BleDevice : " + BluetoothUtil.printBtDeviceInfo(cacheBleDevice) + " ,isUseBle : " + isUseBle());
                if (cacheBleDevice != null && BluetoothUtil.isBleDevice(cacheBleDevice) && isUseBle()) {
                    bondBleDeviceList.add(cacheBleDevice);
                }
            }
        }
        if (bondBleDeviceList.size() > 0) {
            for (BluetoothDevice device : bondBleDeviceList) {
                reConnectManager.addBoundDeviceTask(device);
            }
        }
        if (neverBondBleDeviceList.size() > 0) {
            for (BluetoothDevice device : neverBondBleDeviceList) {
                reConnectManager.addBoundDeviceTask(device);
            }
        }
        reConnectManager.tryToStartBleBondDeviceRecConnect(false);
    }

    @Override
    public boolean checkDeviceIsCertify(BluetoothDevice device) {
        return deviceStatusManager.isAuthBtDevice(device);
    }

    /**
     * Order matters here. A null device is ignored, a disabled adapter is reported as status 2,
     * and any scan is stopped. A repeat request for the device already connecting just re-reports
     * status 3 and restarts the 60-second timeout. After that, under the lock, the current
     * connection is handled and the new connect begins.
     */
    @Override
    public void connectBtDevice(BluetoothDevice device) {
        JL_Log.i(TAG, "-connectBtDevice-- device : " + BluetoothUtil.printBtDeviceInfo(device));
        if (device == null) {
            JL_Log.w(TAG, "-connectBtDevice- device is null");
            return;
        }
        if (!isBluetoothEnabled()) {
            JL_Log.w(TAG, "-connectBtDevice- isBluetoothEnabled : false.");
            notifyConnectionStatus(device, 2);
            return;
        }
        if (isScanning()) {
            JL_Log.w(TAG, "-connectBtDevice- stopBLEScan: ");
            stopBLEScan();
            stopDeviceScan();
        }
        if (BluetoothUtil.deviceEquals(getConnectingDevice(), device)) {
            JL_Log.w(TAG, "-connectBtDevice- Connecting");
            notifyConnectionStatus(device, 3);
            startConnectTimeout(device);
            return;
        }
        synchronized (this) {
            if (connectedDevice != null) {
                // Same device already connected: status 4 is re-reported through the BLE or SPP
                // handler, chosen by mConnectingDevice's type, and the classic companion is
                // started if its profiles are down (state 0), unless the device is in mandatory
                // upgrade or low-power mode. After this branch the code still continues to the
                // connect steps below.
                if (BluetoothUtil.deviceEquals(connectedDevice, device)) {
                    JL_Log.w(TAG, "-connectBtDevice- device is connected.");
                    if (BluetoothUtil.isBleDevice(mConnectingDevice)) {
                        onBleConnection(device, 4);
                    } else {
                        onSppStatus(device, 4);
                    }
                    DeviceStatus mDeviceStatus = deviceStatusManager.getDeviceStatus(connectedDevice);
                    JL_Log.i(TAG, "-connectBtDevice-- mConnectedDevice :" + BluetoothUtil.printBtDeviceInfo(connectedDevice) + " ,deviceStatus : " + mDeviceStatus);
                    if (!deviceStatusManager.isMandatoryUpgrade(connectedDevice) && !deviceStatusManager.isEnterLowPowerMode(connectedDevice)) {
                        BluetoothDevice mEdrDevice = getCacheEdrDevice(connectedDevice);
                        int isConnectedByProfile = isConnectedByProfile(mEdrDevice);
                        JL_Log.i(TAG, "-connectBtDevice-- mEdrDevice : " + mEdrDevice + ", isConnectedByProfile : " + isConnectedByProfile);
                        if (mEdrDevice != null && !BluetoothUtil.isBleDevice(mEdrDevice) && isConnectedByProfile == 0) {
                            JL_Log.i(TAG, "-connectBtDevice-- startConnectByBreProfiles ");
                            startConnectByBreProfiles(mEdrDevice);
                        }
                    }
                } else {
                    JL_Log.w(TAG, "-connectBtDevice- disconnect current device");
                    // Remembering the old device lets its coming disconnect status be swallowed in
                    // onBleConnection or onSppStatus, so it is not reported as a failure of the
                    // new connection.
                    lastConnectedDevice = connectedDevice;
                    disconnectAllProfiles(lastConnectedDevice);
                    setConnectedDevice(null);
                }
            }
            // The connecting device is set before the status is reported so that listeners and
            // getConnectingDevice already see the new target.
            setConnectingDevice(device);
            notifyConnectionStatus(device, 3);
            startConnectTimeout(device);
            // Only DEVICE_TYPE_LE goes over BLE; classic, dual-mode and unknown types are opened
            // over SPP.
            if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                JL_Log.w(TAG, "-connect- connectBLEDevice");
                connectBLEDevice(device);
            } else {
                JL_Log.w(TAG, "-connect- startConnectByBreProfiles");
                connectSPPDevice(device);
            }
        }
    }

    /**
     * Connects the classic companion of the given device, resolved through getCacheEdrDevice. A
     * null device reports error 8198, and a missing or BLE-only companion reports error 8196.
     * Profile state 2 (connected) is passed straight to the profile handlers, and state 1 is
     * ignored.
     */
    @Override
    public void connectEdrDevice(BluetoothDevice device) {
        if (isScanning()) {
            JL_Log.w(TAG, "-stopBLEScan- stopBLEScan: ");
            stopBLEScan();
            stopDeviceScan();
        }
        BluetoothDevice connectedEdrDevice;
        if (device != null) {
            connectedEdrDevice = getCacheEdrDevice(device);
            if (connectedEdrDevice == null || BluetoothUtil.isBleDevice(connectedEdrDevice)) {
                JL_Log.e(TAG, "-connectEdrDevice- no cache classic bluetooth");
                onError(new BaseError(2, 8196, ErrorCode.code2Msg(2, 8196)));
                return;
            }
            int isConnectedByProfile = isConnectedByProfile(connectedEdrDevice);
            JL_Log.w(TAG, "-connectEdrDevice- isConnectedByProfile ret : " + isConnectedByProfile);
            switch (isConnectedByProfile) {
                case 0: {
                    // State 0 (disconnected). An unpaired companion is paired first, and the UUID
                    // callback resumes the connect. If pairing cannot start, status 0 is pushed
                    // through onClassicBluetoothStatus, so the connection fails with error 4104
                    // when no audio UUID is known.
                    boolean isPair = isPaired(connectedEdrDevice);
                    JL_Log.i(TAG, "-connectEdrDevice- isPaired  : " + isPair);
                    if (!isPair) {
                        isRequestUuid = tryToPair(connectedEdrDevice);
                        JL_Log.i(TAG, "-connectEdrDevice- createBound  : " + isRequestUuid);
                        if (!isRequestUuid) {
                            needConnectEdrDevice = null;
                            onClassicBluetoothStatus(connectedEdrDevice, 0);
                        } else {
                            needConnectEdrDevice = connectedEdrDevice;
                        }
                    } else {
                        ParcelUuid[] uuids = connectedEdrDevice.getUuids();
                        // A paired device with no cached UUIDs cannot be matched to HFP or A2DP,
                        // so an SDP fetch is started and onDeviceUuidsDiscovery continues the
                        // connect.
                        if (uuids == null) {
                            JL_Log.i(TAG, "-connectEdrDevice- uuid is null.");
                            isRequestUuid = true;
                            needConnectEdrDevice = connectedEdrDevice;
                            connectedEdrDevice.fetchUuidsWithSdp();
                        } else {
                            isRequestUuid = false;
                            // A false return schedules the 5-second classic-failure fallback
                            // instead of failing at once, which leaves time for a late profile
                            // callback.
                            if (!connectByProfiles(connectedEdrDevice)) {
                                JL_Log.i(TAG, "-connectEdrDevice- connectByProfiles is failed.");
                                startClassicFailedCallback(connectedEdrDevice);
                            }
                            // This runs even when connectByProfiles succeeded. Without an HFP or
                            // A2DP UUID, a fresh SDP fetch is requested so onDeviceUuidsDiscovery
                            // can retry with updated UUIDs.
                            if (!deviceHasHfp(connectedEdrDevice) && !deviceHasA2dp(connectedEdrDevice)) {
                                isRequestUuid = true;
                                needConnectEdrDevice = connectedEdrDevice;
                                connectedEdrDevice.fetchUuidsWithSdp();
                            }
                        }
                    }
                }
                break;
                case 2: {
                    onClassicBluetoothStatus(connectedEdrDevice, 2);
                }
                break;
                case 1:
                default:
                    JL_Log.i(TAG, "-connectEdrDevice- this case not handler.");
                    break;
            }
        } else {
            JL_Log.e(TAG, "-connectEdrDevice- device is null");
            onError(new BaseError(2, 8198, ErrorCode.code2Msg(2, 8198)));
        }
    }

    @Override
    public void disconnectBtDevice(BluetoothDevice device) {
        JL_Log.i(TAG, "-disconnectBtDevice-- device : " + ((device == null) ? "null" : (device.getName())));
        if (device == null) {
            JL_Log.w(TAG, "----disconnectBtDevice--- device not allow null object.....................");
            return;
        }
        // Uses the same monitor as connectBtDevice, so a disconnect cannot interleave with connect
        // setup.
        synchronized (this) {
            int type = device.getType();
            // Dual-mode devices are closed on both BLE and SPP; for classic and dual-mode devices
            // the mapped BLE link is closed too.
            if (type == BluetoothDevice.DEVICE_TYPE_LE) {
                disconnectBLEDevice(device);
            } else {
                if (type == BluetoothDevice.DEVICE_TYPE_DUAL) {
                    disconnectBLEDevice(device);
                }
                disconnectSPPDevice(device);
                String bleDeviceAddrString = deviceAddrManager.getDeviceAddr(device.getAddress());
                BluetoothDevice mBleDevice = getRemoteDevice(bleDeviceAddrString);
                if (mBleDevice != null && isConnectedBLEDevice(mBleDevice)) {
                    disconnectBLEDevice(mBleDevice);
                }
            }
        }
    }

    /**
     * Returns true whenever a device is connected, even if the classic companion cannot be
     * checked, and also when a cached BLE address lets the reconnect manager start a fast connect;
     * it returns false only when neither is true. For a connected device outside mandatory-upgrade
     * and low-power mode, a companion already at STATE_CONNECTED is re-reported as status 4, and
     * otherwise its profiles are connected.
     */
    @Override
    public boolean fastConnect() {
        if (connectedDevice != null) {
            DeviceStatus deviceStatus = deviceStatusManager.getDeviceStatus(connectedDevice);
            JL_Log.i(TAG, "---fastConnect--- ConnectedDevice : " + BluetoothUtil.printBtDeviceInfo(connectedDevice) + " , deviceStatus : " + deviceStatus);
            if (!deviceStatusManager.isMandatoryUpgrade(connectedDevice) && !deviceStatusManager.isEnterLowPowerMode(connectedDevice)) {
                BluetoothDevice breDevice = getCacheEdrDevice(connectedDevice);
                if (breDevice != null) {
                    int connectStatus = isConnectedByProfile(breDevice);
                    if (connectStatus == BluetoothProfile.STATE_CONNECTED) {
                        notifyConnectionStatus(connectedDevice, 4);
                        return true;
                    }
                }
                // breDevice may be null here; startConnectEdrDevice then sets no target and only
                // processes whatever is left in the pending queue.
                JL_Log.i(TAG, "---fastConnect--- startConnectByBreProfiles : " + BluetoothUtil.printBtDeviceInfo(breDevice));
                startConnectByBreProfiles(breDevice);
            }
            return true;
        }
        String cacheDeviceAddr = deviceAddrManager.getCacheBleDeviceAddr();
        JL_Log.i(TAG, "---fastConnect--- cacheDeviceAddr : " + cacheDeviceAddr);
        if (!TextUtils.isEmpty(cacheDeviceAddr)) {
            reConnectManager.fastConnectTask();
            return true;
        }
        return false;
    }

    /**
     * Stops scanning and calls removeCallbacksAndMessages(null), which removes every pending
     * callback and message on the handler from CommonUtil.getMainHandler(), including the auth,
     * MTU, timeout and classic-failure tasks posted here.
     */
    @Override
    protected void finalize() {
        if (isScanning()) {
            JL_Log.w(TAG, "-finalize- stopBLEScan: ");
            stopBLEScan();
            stopDeviceScan();
        }
        CommonUtil.getMainHandler().removeCallbacksAndMessages(null);
        super.finalize();
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * True if a connect target is recorded here or the base class reports a BLE or SPP connect in
     * progress; getConnectingDevice returns null whenever this is false.
     */
    @Override
    public boolean isConnecting() {
        return (mConnectingDevice != null || isBleConnecting() || isSppConnecting());
    }

    /**
     * A removal needs both the history entry's own address and its mapped address. Otherwise, or
     * if the device is null or not in history, the callback gets error 4113. If either device of
     * the pair is the connected one, it is disconnected first, and then checkRemoveHistoryDevice
     * starts un-pairing. Bond callbacks and onError finish the task.
     */
    @Override
    public void removeHistoryDevice(HistoryBluetoothDevice device, IActionCallback<HistoryBluetoothDevice> callback) {
        boolean isContains = false;
        if (device != null) {
            List<HistoryBluetoothDevice> historyBluetoothDeviceList = deviceAddrManager.getCacheBleDeviceList();
            int index = deviceAddrManager.isContains(historyBluetoothDeviceList, device.getAddress());
            isContains = index >= 0;
            if (isContains) {
                String oriBleDeviceAddr = device.getAddress();
                String mappedAddress = deviceAddrManager.getDeviceAddr(oriBleDeviceAddr);
                if (TextUtils.isEmpty(oriBleDeviceAddr) || TextUtils.isEmpty(mappedAddress)) {
                    removeHistoryTask = null;
                    if (callback != null) {
                        callback.onError(new BaseError(1, 4113, "removeHistoryDevice failed."));
                    }
                } else {
                    BluetoothDevice historyDevice = getRemoteDevice(oriBleDeviceAddr);
                    BluetoothDevice mappedDevice = getRemoteDevice(mappedAddress);
                    if (BluetoothUtil.deviceEquals(historyDevice, connectedDevice) || BluetoothUtil.deviceEquals(mappedDevice, connectedDevice)) {
                        disconnectAllProfiles(connectedDevice);
                    }
                    removeHistoryTask = new RemoveHistoryDeviceTask(device, historyDevice, mappedDevice, callback);
                    JL_Log.i(TAG, "-removeHistoryDevice- mRemoveHistoryDeviceTask : " + removeHistoryTask.toString());
                    checkRemoveHistoryDevice();
                }
            }
        }
        if (!isContains) {
            removeHistoryTask = null;
            if (callback != null) {
                callback.onError(new BaseError(1, 4113, "removeHistoryDevice failed."));
            }
        }
    }

    /**
     * Passes the key to the native setLinkKey and returns its integer result unchanged.
     */
    public int setDeviceConnectionLinkKey(byte[] key) {
        return setLinkKey(key);
    }

    /**
     * A challenge is generated only when none is held, so retries from AuthBtDeviceTask resend the
     * same bytes and compare against the same expected reply. BLE returns the write result code,
     * and SPP maps a failed write to 12294; 0 means sent. The device must be non-null, because
     * getType is called on it.
     */
    @Override
    public int startCertifying(BluetoothDevice device) {
        if (authData == null) {
            authData = getRandomAuthData();
            encryptedAuthData = getEncryptedAuthData(authData);
        }
        JL_Log.w(TAG, "-startCertifying- authData : " + CHexConver.byte2HexStr(authData, authData.length));
        int ret;
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            ret = writeDataToBLEDevice(device, BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_WRITE, authData);
        } else if (writeDataToSppDevice(device, authData)) {
            ret = 0;
        } else {
            ret = 12294;
        }
        JL_Log.w(TAG, "-startCertifying- ret : " + ret);
        return ret;
    }

    /**
     * Events for the base class's last device are absorbed here. It is forgotten once A2DP is down
     * and HFP is no longer connected, and nothing else runs for it.
     */
    @Override
    protected void onA2dpStatus(BluetoothDevice device, int status) {
        if ((getLastDevice() != null) && (BluetoothUtil.deviceEquals(getLastDevice(), device))) {
            if ((status == BluetoothProfile.STATE_DISCONNECTED) && isConnectedByHfp(device) != BluetoothProfile.STATE_CONNECTED) {
                setLastDevice(null);
            }
            JL_Log.i(TAG, "-onA2dpStatus- getLastDevice : " + getLastDevice());
            return;
        }
        super.onA2dpStatus(device, status);
        // Any A2DP status for the device cancels its pending 5-second classic-failure fallback,
        // because the profile has answered.
        removeClassicFailedCallback(device);
        JL_Log.i(TAG, "==========onA2dpStatus========= device : " + BluetoothUtil.printBtDeviceInfo(device) + " ,status : " + status);
        // A device being dropped from the pending queue only advances the queue when it
        // disconnects; its statuses are not handled further.
        if (BluetoothUtil.deviceEquals(tryToDisconnectEdrDevice, device)) {
            if (status == BluetoothProfile.STATE_DISCONNECTED) tryToDisconnectEdr();
            JL_Log.i(TAG, "-onA2dpStatus- tryToDisconnectEdr : " + device.getName());
            return;
        }
        // On connection of a related device, connectByProfiles is called again. A false return is
        // reported as error 4104 against the connecting device if one exists, otherwise the
        // connected device, otherwise this device.
        if (status == BluetoothProfile.STATE_CONNECTED && isRelatedDevice(device)) {
            if (!connectByProfiles(device)) {
                BluetoothDevice mDevice = device;
                if (isConnecting()) {
                    mDevice = getConnectingDevice();
                } else if (connectedDevice != null) {
                    mDevice = connectedDevice;
                }
                callbackConnectFailedAndReason(mDevice, new BaseError(1, 4104, "Connect edr failed."));
            }
        }
        notifyDeviceStatus(device, status);
    }

    /**
     * Adapter off: the bonded reconnect is restarted, and the connected device, or failing that
     * the connecting one, is reported as status 0. Adapter on: under BLE priority, a BLE scan runs
     * for 5000 ms.
     */
    @Override
    protected void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
        super.onAdapterStatus(bEnabled, bHasBle);
        JL_Log.w(TAG, "---- onAdapterStatus ------- bEnabled : " + bEnabled + " ,bHasBle : " + bHasBle);
        if (!bEnabled) {
            restartBleReconnect();
            if (connectedDevice != null) {
                notifyConnectionStatus(connectedDevice, 0);
            } else if (getConnectingDevice() != null) {
                notifyConnectionStatus(getConnectingDevice(), 0);
            }
        } else {
            if (isUseBle()) {
                startBLEScan(5000L);
            }
        }
    }

    /**
     * Filters then dispatches BLE link statuses. The first 0 or 2 for the device being switched
     * away from is swallowed. For a reconnect-task device, 0 or 2 restarts the reconnect and goes
     * on only if it is the connected device; 1 and 4 go on, and any other status stops here.
     */
    @Override
    protected void onBleConnection(BluetoothDevice device, int status) {
        if (device == null) {
            JL_Log.e(TAG, "-onBleConnection- device is null.");
            return;
        }
        if (lastConnectedDevice != null && BluetoothUtil.deviceEquals(device, lastConnectedDevice)) {
            JL_Log.w(TAG, "return ble status is last device.");
            if (status == 0 || status == 2) {
                lastConnectedDevice = null;
                return;
            }
        }
        super.onBleConnection(device, status);
        if (reConnectManager != null) {
            if (reConnectManager.checkIsTaskDevice(device)) {
                JL_Log.w(TAG, "tryToStartBleBondDeviceRecConnect status : " + status);
                // Statuses 1 and 4 of a reconnect-task device fall through to the general handling
                // below.
                if (status == 1 || status == 4) {
                } else if (status == 2 || status == 0) {
                    JL_Log.w(TAG, "tryToStartBleBondDeviceRecConnect ret : false.");
                    reConnectManager.tryToStartBleBondDeviceRecConnect(false);
                    if (BluetoothUtil.deviceEquals(connectedDevice, device)) {
                        JL_Log.w(TAG, "tryToStartBleBondDeviceRecConnect mConnectedDevice is device.....");
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
        JL_Log.i(TAG, "onBleConnection status : " + status + ", mConnectedDevice : " + connectedDevice + " , mConnectingDevice : " + mConnectingDevice + " , device : " + device);
        // If SPP is connected to the classic device mapped to this BLE address, SPP owns the
        // session, so BLE statuses are ignored apart from stopping BLE authentication on final
        // statuses.
        if (getConnectedSPPDevice() != null) {
            BluetoothDevice mConnectedSppDevice = getConnectedSPPDevice();
            String mappedAddr = deviceAddrManager.getDeviceAddr(mConnectedSppDevice.getAddress());
            JL_Log.i(TAG, "-onBleConnection- mappedAddr : " + mappedAddr + " ,device : " + device.getAddress());
            if (!TextUtils.isEmpty(mappedAddr) && mappedAddr.equals(device.getAddress())) {
                JL_Log.i(TAG, "-onBleConnection- connect spp, skip ble handler");
                if (status != 3) {
                    stopAuthBtDevice();
                }
                return;
            }
        }
        // Any status except 3 (connecting) ends the current link attempt, so MTU state from it
        // must not carry into the next one.
        if (status != 3) {
            isChangeMtu = false;
            isMtuNotify = false;
        }
        switch (status) {
            case 3:
                notifyConnectionStatus(device, status);
                break;
            // Status 1: the link is up, so service discovery starts, and onBleServiceDiscovery
            // continues setup. If discovery cannot start, the connection fails with 8193.
            case 1:
                JL_Log.w(TAG, "-onBleConnection- CONNECTION_OK ");
                if (!discoverBLEDeviceServices(device)) {
                    JL_Log.i(TAG, "-onBleConnection- -discoverBLEDeviceServices- ret is failed.");
                    callbackConnectFailedAndReason(device, new BaseError(2, 8193, "discoverBLEDeviceServices is failed."));
                }
                break;
            // Under SPP priority, a BLE drop is not reported while an SPP link is connected or
            // connecting, because SPP carries the session.
            case 0:
            case 2:
                JL_Log.i(TAG, "Priority : " + mBluetoothOption.getPriority() + ", getConnectedSPPDevice : " + getConnectedSPPDevice() + " , getSppConnectingDevice : " + getSppConnectingDevice());
                if (isUseBle()) {
                    notifyConnectionStatus(device, status);
                } else {
                    if (getConnectedSPPDevice() == null && getSppConnectingDevice() == null) {
                        notifyConnectionStatus(device, status);
                    } else {
                        return;
                    }
                }
                break;
            // Status 4 restarts the bonded reconnect only when the device has passed
            // authentication.
            case 4:
                if (checkDeviceIsCertify(device)) restartBleReconnect();
                JL_Log.i(TAG, "-onBleConnection- CONNECTION_CONNECTED");
                break;
            default:
                break;
        }
    }

    /**
     * Records that a block-size change was reported. If ChangeMtuRunnable was waiting for it, its
     * 5-second timeout is cancelled and setup goes on with the target-info query. A change
     * reported before the runnable's first stage makes that stage skip its own request.
     */
    @Override
    protected void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
        super.onBleDataBlockChanged(device, block, status);
        JL_Log.i(TAG, "-onBleDataBlockChanged- device : " + (device == null ? "null" : device.getName()) + ", block : " + block + ", status : " + status + " ,isChangeMtu :" + isChangeMtu);
        if (!isMtuNotify) {
            isMtuNotify = true;
        }
        if (isChangeMtu) {
            isChangeMtu = false;
            stopChangeMtu();
            JL_Log.i(TAG, "-onBleDataBlockChanged- handlerBleConnectedEvent");
            handlerBleConnectedEvent(device);
        }
    }

    /**
     * Only the notification characteristic is handled. Data on it also counts as a sign of life,
     * so the bonded reconnect is restarted and the BLE auth retry timer stopped.
     */
    @Override
    public void onBleDataNotification(BluetoothDevice device, UUID serviceUUID, UUID characteristicsUUID, byte[] data) {
        if (device == null) {
            JL_Log.e(TAG, "-onBleDataNotification- callback device is null. not allow....");
            return;
        }
        super.onBleDataNotification(device, serviceUUID, characteristicsUUID, data);
        if (data == null) {
            JL_Log.e(TAG, "-onBleDataNotification- data is null. not allow....");
            return;
        }
        if (BluetoothConstant.UUID_NOTIFICATION.equals(characteristicsUUID)) {
            restartBleReconnect();
            // stopAuthBtDevice nulls authData but keeps encryptedAuthData, so the comparison in
            // handleAuthData still has the expected reply.
            stopAuthBtDevice();
            JL_Log.d(TAG, " UUID_NOTIFICATION :::: recv data : " + CHexConver.byte2HexStr(data, data.length));
            BluetoothDevice sppDevice = getConnectedSPPDevice();
            // When SPP is connected or connecting to the matching device, BLE data is dropped so
            // the two transports never feed the same session.
            boolean isOk = sppDevice != null && BluetoothUtil.isMatchDevice(sppDevice, device);
            if (isOk) {
                JL_Log.w(TAG, "device spp is connected. skip ble data.");
                return;
            }
            BluetoothDevice sppConnectingDevice = getSppConnectingDevice();
            isOk = sppConnectingDevice != null && BluetoothUtil.isMatchDevice(sppConnectingDevice, device);
            if (isOk) {
                JL_Log.w(TAG, "device spp is connecting. skip ble data.");
                return;
            }
            // Until the device is authenticated, data is treated as an authentication message;
            // afterwards it is wrapped as a type-1 DataInfo and queued to the DataHandler.
            boolean isAuthDevice = deviceStatusManager.isAuthBtDevice(device);
            if (!isAuthDevice) {
                handleAuthData(device, 0, data);
            } else {
                JL_Log.w(TAG, "-onBleDataNotification- addRecvData data : ");
                DataInfo info = new DataInfo();
                info.setType(1);
                info.setRecvData(data);
                DataHandler.getInstance(bluetoothManager).addRecvData(info);
            }
        }
    }

    /**
     * Disabled notifications are retried on the main handler. notifyRetryCount++ < 5 allows counts
     * 0 to 4, so five re-enable attempts are made, and the sixth disabled report disconnects and
     * resets the count. A failed enable call also disconnects at once.
     */
    @Override
    protected void onBleNotificationStatus(final BluetoothDevice device, UUID serviceUUID, final UUID characteristicsUUID, boolean bEnabled) {
        super.onBleNotificationStatus(device, serviceUUID, characteristicsUUID, bEnabled);
        JL_Log.i(TAG, "-onBleNotificationStatus- serviceUuid :" + serviceUUID + ", characteristicUuid : " + characteristicsUUID + " ,bEnabled : " + bEnabled);
        if (!bEnabled) {
            CommonUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (notifyRetryCount++ < 5) {
                        boolean ret = enableBLEDeviceNotification(device, BluetoothConstant.UUID_SERVICE, characteristicsUUID);
                        if (!ret) {
                            JL_Log.e(TAG, "enable ble notification failed.");
                            notifyRetryCount = 0;
                            disconnectBLEDevice(device);
                        }
                    } else {
                        JL_Log.e(TAG, "retry enable ble notification times over.");
                        notifyRetryCount = 0;
                        disconnectBLEDevice(device);
                    }
                }
            });
        } else {
            // Enabled notifications start BLE authentication in both branches. When an update is
            // awaited but this device is not the reconnect target, error 0xFF reports that the
            // wait is cancelled before authentication starts.
            if (BluetoothConstant.UUID_NOTIFICATION.equals(characteristicsUUID)) {
                boolean isNeedOTA = reConnectManager.isWaitingForUpdate();
                boolean isCheckIsReConnectDevice = reConnectManager.checkIsReconnectDevice(device);
                JL_Log.i(TAG, "---isNeedOTA-- : " + isNeedOTA + " ,isCheckIsReConnectDevice : " + isCheckIsReConnectDevice);
                if (isNeedOTA && isCheckIsReConnectDevice) {
                    startAuthBtDevice(device);
                } else {
                    if (isNeedOTA) {
                        onError(new BaseError(0, 0xFF, "cancel waiting for update progress."));
                    }
                    startAuthBtDevice(device);
                }
            }
        }
    }

    /**
     * Stops any MTU task first, so a rediscovery cannot leave one running. The device must expose
     * UUID_SERVICE with both the write and the notification characteristic; otherwise it is
     * disconnected.
     */
    @Override
    protected void onBleServiceDiscovery(final BluetoothDevice device, int status, List<BluetoothGattService> services) {
        super.onBleServiceDiscovery(device, status, services);
        stopChangeMtu();
        boolean bServiceFound = false;
        for (BluetoothGattService service : services) {
            if (service.getUuid().equals(BluetoothConstant.UUID_SERVICE)) {
                if ((service.getCharacteristic(BluetoothConstant.UUID_WRITE) != null)
                        && (service.getCharacteristic(BluetoothConstant.UUID_NOTIFICATION) != null)) {
                    bServiceFound = true;
                }
            }
        }
        JL_Log.i(TAG, " bServiceFoundy---" + bServiceFound);
        if (!bServiceFound) {
            JL_Log.w(TAG, "onBleServiceDiscovery ---- disconnectBLEDevice -----------");
            disconnectBLEDevice(device);
        } else {
            // Notification enabling is posted to the main handler and starts from a zero retry
            // count, so onBleNotificationStatus can count its retries from here.
            CommonUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyRetryCount = 0;
                    boolean isOK = enableBLEDeviceNotification(device, BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_NOTIFICATION);
                    JL_Log.i(TAG, " enable notify---" + isOK);
                    if (!isOK) {
                        disconnectBLEDevice(device);
                    }
                }
            });
        }
    }

    /**
     * Only loss of bonding (BOND_NONE) on a non-null device is handled. Removal and un-pair tasks
     * consume their own devices first. A bond lost during a connect fails that connect with 8198.
     */
    @Override
    protected void onBondStatus(BluetoothDevice device, int bondStatus) {
        super.onBondStatus(device, bondStatus);
        boolean isTaskDevice = false;
        if (bondStatus == BluetoothDevice.BOND_NONE && device != null) {
            isTaskDevice = handleBondNoneStatus(device);
            if (isTaskDevice) {
                JL_Log.i(TAG, "-onBondStatus- device [ " + BluetoothUtil.printBtDeviceInfo(device) + " ] is Task Device.");
                return;
            }
            if (getConnectingDevice() != null && BluetoothUtil.isMatchDevice(getConnectingDevice(), device)) {
                JL_Log.i(TAG, "-onBondStatus- connecting failed..... callback onConnectFailed ....");
                callbackConnectFailedAndReason(device, new BaseError(2, 8198, "bound device failed,"));
            }
            BluetoothDevice mMathDevice = BluetoothUtil.findDeviceFromHistoryList(device);
            JL_Log.i(TAG, "-onBondStatus- device : " + BluetoothUtil.printBtDeviceInfo(device)
                    + " ,mMathDevice : " + BluetoothUtil.printBtDeviceInfo(mMathDevice) + " ,isUseBle : " + isUseBle());
            // For a history device, records whose addresses are no longer bonded are pruned. A
            // classic device under SPP priority has its mapped BLE link dropped, and a BLE device
            // under BLE priority has its mapped classic profiles disconnected when they are
            // connected.
            if (mMathDevice != null) {
                syncHistoryBtDeviceRecord();
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    if (!isUseBle()) {
                        String mBleAddr = deviceAddrManager.getDeviceAddr(device.getAddress());
                        JL_Log.i(TAG, "-onBondStatus- mBleAddr : " + mBleAddr);
                        if (!TextUtils.isEmpty(mBleAddr)) {
                            BluetoothDevice BleDevice = getRemoteDevice(mBleAddr);
                            if (BleDevice != null && isConnectedBLEDevice(BleDevice)) {
                                JL_Log.i(TAG, "-onBondStatus- disconnectBLEDevice");
                                disconnectBLEDevice(BleDevice);
                            }
                        }
                    }
                } else {
                    if (BluetoothUtil.isBleDevice(device) && isUseBle()) {
                        String mEdrAddr = deviceAddrManager.getDeviceAddr(device.getAddress());
                        JL_Log.i(TAG, "-onBondStatus- mEdrAddr : " + mEdrAddr);
                        if (!TextUtils.isEmpty(mEdrAddr)) {
                            BluetoothDevice mEdrDevice = getRemoteDevice(mEdrAddr);
                            if (mEdrDevice != null) {
                                int isConnected = isConnectedByProfile(mEdrDevice);
                                if (isConnected == BluetoothProfile.STATE_CONNECTED) {
                                    JL_Log.i(TAG, "-onBondStatus- disconnectByProfiles");
                                    disconnectByProfiles(mEdrDevice);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only logs connection details for a BLE device reaching status 1; it changes no state.
     */
    @Override
    protected void onBtDeviceConnectStatus(BluetoothDevice device, int status) {
        super.onBtDeviceConnectStatus(device, status);
        if (status == 1) {
            if (device != null && BluetoothUtil.isBleDevice(device)) {
                boolean isConnecting = isConnecting();
                JL_Log.i(TAG, "-onBtDeviceConnectStatus- device : " + BluetoothUtil.printBtDeviceInfo(device) + " , mConnectedDevice : " + BluetoothUtil.printBtDeviceInfo(connectedDevice) + " , isConnecting : " + isConnecting + " ,Connected Ble Device : " + getConnectedBLEDevice() + " . Connected Spp Device : " + getConnectedSPPDevice());
            }
        }
    }

    /**
     * Acts only on the device recorded by connectEdrDevice as awaiting UUIDs, and clears that
     * record first so a second discovery does not connect twice.
     */
    @Override
    protected void onDeviceUuidsDiscovery(BluetoothDevice bluetoothDevice, ParcelUuid[] uuids) {
        super.onDeviceUuidsDiscovery(bluetoothDevice, uuids);
        JL_Log.i(TAG, "-onDeviceUuidsDiscovery- isRequestUuid : " + isRequestUuid + ", device : [" + ((bluetoothDevice == null) ? "" : bluetoothDevice.getName()) + "]");
        if (isRequestUuid) {
            if (needConnectEdrDevice != null && BluetoothUtil.deviceEquals(needConnectEdrDevice, bluetoothDevice)) {
                isRequestUuid = false;
                needConnectEdrDevice = null;
            } else {
                return;
            }
        } else {
            return;
        }
        int isConnect = isConnectedByProfile(bluetoothDevice);
        JL_Log.i(TAG, "check device is connected ? result : " + isConnect);
        switch (isConnect) {
            // Disconnected: profiles are connected with the new UUIDs, and a false return arms the
            // 5-second fallback. Connected (2): under SPP priority with nothing connected yet, SPP
            // is opened to the device.
            case 0: {
                if (!connectByProfiles(bluetoothDevice)) {
                    JL_Log.i(TAG, "-onDeviceUuidsDiscovery- connectByProfiles failed");
                    startClassicFailedCallback(bluetoothDevice);
                }
                break;
            }
            case 2:
                if (!isUseBle() && connectedDevice == null) {
                    JL_Log.i(TAG, "-onDeviceUuidsDiscovery-  connectSPPDevice");
                    connectSPPDevice(bluetoothDevice);
                }
                break;
            case 1:
            default:
                JL_Log.i(TAG, "-onDeviceUuidsDiscovery- don't handler.");
                break;
        }

    }

    /**
     * Errors reach the base class first. Subcodes 4102 and 12291 carry the affected device's
     * address as the message, and both are matched against the removal task and the pending
     * un-pair devices.
     */
    @Override
    protected void onError(BaseError error) {
        super.onError(error);
        if (error == null) return;
        int subCode = error.getSubCode();
        switch (subCode) {
            case 4102:
            case 12291: {
                // the error message carries the address of the affected device
                String device = error.getMessage();
                if (TextUtils.isEmpty(device)) return;
                if (removeHistoryTask != null) {
                    BluetoothDevice historyDevice = removeHistoryTask.getHistoryDevice();
                    BluetoothDevice mappedDevice = removeHistoryTask.getMappedDevice();
                    if ((historyDevice != null && device.equals(historyDevice.getAddress()))
                            || (mappedDevice != null && device.equals(mappedDevice.getAddress()))) {
                        // Subcode 4102: the record is still deleted and success reported, and a
                        // connected member of the pair is disconnected. For 12291, the error's
                        // message is overwritten before it goes to the caller's onError.
                        if (subCode == 4102) {
                            HistoryBluetoothDevice historyBluetoothDevice = removeHistoryTask.getHistoryBluetoothDevice();
                            if (historyBluetoothDevice != null) {
                                List<HistoryBluetoothDevice> historyBluetoothDeviceList = new ArrayList<>();
                                historyBluetoothDeviceList.add(historyBluetoothDevice);
                                removeHistoryRecord(historyBluetoothDeviceList);
                            }
                            JL_Log.i(TAG, "-onError- Un-Pair Bluetooth Device failed. But the record is still deleted.");
                            IActionCallback<HistoryBluetoothDevice> callback = removeHistoryTask.getCallback();
                            if (callback != null)
                                callback.onSuccess(historyBluetoothDevice);
                            if (BluetoothUtil.deviceEquals(historyDevice, connectedDevice) ||
                                    BluetoothUtil.deviceEquals(mappedDevice, connectedDevice)) {
                                disconnectAllProfiles(connectedDevice);
                            }
                        } else {
                            IActionCallback<HistoryBluetoothDevice> callback = removeHistoryTask.getCallback();
                            if (callback != null) {
                                error.setMessage("pairing callback timeout.");
                                callback.onError(error);
                            }
                        }
                        // The task is cleared in both cases, so later bond callbacks for these
                        // devices are not treated as task devices.
                        removeHistoryTask = null;
                    }
                }
                if (unPairBleDevice != null && device.equals(unPairBleDevice.getAddress())) {
                    JL_Log.i(TAG, "-onError- mUnPairBleDevice un-pair failed.");
                    unPairBleDevice = null;
                }
                if (unPairEdrDevice != null && device.equals(unPairEdrDevice.getAddress())) {
                    JL_Log.i(TAG, "-onError- mUnPairEdrDevice un-pair failed.");
                    unPairEdrDevice = null;
                }
            }
            break;
        }
    }

    /**
     * Mirrors onA2dpStatus with the two profiles swapped, so either profile's callback keeps the
     * last device, pending-queue and reconnect logic in step.
     */
    @Override
    protected void onHfpStatus(BluetoothDevice device, int status) {
        if ((getLastDevice() != null) && (BluetoothUtil.deviceEquals(getLastDevice(), device))) {
            if ((status == BluetoothProfile.STATE_DISCONNECTED) && isConnectedByA2dp(device) != BluetoothProfile.STATE_CONNECTED) {
                setLastDevice(null);
            }
            JL_Log.i(TAG, "-onHfpStatus- getLastDevice : " + getLastDevice());
            return;
        }
        super.onHfpStatus(device, status);
        removeClassicFailedCallback(device);
        JL_Log.i(TAG, "==========onHfpStatus========= device : " + BluetoothUtil.printBtDeviceInfo(device) + " ,status : " + status);
        if (BluetoothUtil.deviceEquals(tryToDisconnectEdrDevice, device)) {
            if (status == BluetoothProfile.STATE_DISCONNECTED) tryToDisconnectEdr();
            JL_Log.i(TAG, "-onHfpStatus- tryToDisconnectEdr : " + device.getName());
            return;
        }
        if (status == BluetoothProfile.STATE_CONNECTED && isRelatedDevice(device)) {
            if (!connectByProfiles(device)) {
                BluetoothDevice mDevice = device;
                if (isConnecting()) {
                    mDevice = getConnectingDevice();
                } else if (connectedDevice != null) {
                    mDevice = connectedDevice;
                }
                callbackConnectFailedAndReason(mDevice, new BaseError(1, 4104, "Connect edr failed."));
            }
        }
        notifyDeviceStatus(device, status);
    }

    /**
     * Same path as BLE notifications, with transport type 1, so authentication and data queuing
     * work alike on both links.
     */
    @Override
    protected void onSppDataNotification(BluetoothDevice device, byte[] data) {
        if (device == null) {
            JL_Log.e(TAG, "-onSppDataNotification- callback device is null. not allow....");
            return;
        }
        super.onSppDataNotification(device, data);
        if (data == null) {
            JL_Log.e(TAG, "-onSppDataNotification- data is null. not allow....");
            return;
        }
        boolean isAuthDevice = deviceStatusManager.isAuthBtDevice(device);
        if (!isAuthDevice) {
            handleAuthData(device, 1, data);
        } else {
            JL_Log.e(TAG, "---onSppDataNotification-- >>> recv data : " + CHexConver.byte2HexStr(data, data.length));
            DataInfo info = new DataInfo();
            info.setType(1);
            info.setRecvData(data);
            DataHandler.getInstance(bluetoothManager).addRecvData(info);
        }
    }

    /**
     * Filters the first 0 or 2 for the device being switched away from, then dispatches SPP
     * statuses. Status 3 only logs, and 1 and 4 are not reported here; only 0, 2 and unknown
     * statuses reach notifyConnectionStatus.
     */
    @Override
    protected void onSppStatus(BluetoothDevice device, int status) {
        if (device == null) {
            JL_Log.e(TAG, "-onSppStatus- device is null.");
            return;
        }
        JL_Log.i(TAG, "-onSppStatus- status : " + status);
        if (lastConnectedDevice != null && BluetoothUtil.deviceEquals(device, lastConnectedDevice)) {
            JL_Log.w(TAG, "return spp status is last device.");
            if (status == 0 || status == 2) {
                lastConnectedDevice = null;
                return;
            }
        }
        super.onSppStatus(device, status);
        switch (status) {
            case 3:
                JL_Log.i(TAG, "-onSppStatus- CONNECTION_CONNECTING ");
                break;
            case 1:
            // An SPP link supersedes BLE authentication, so the BLE auth task stops. On status 1,
            // SPP authentication starts, and handlerSppConnected continues after it succeeds.
            case 4:
                stopAuthBtDevice();
                restartBleReconnect();
                if (status == 4) {
                    JL_Log.i(TAG, "-onSppStatus- CONNECTION_CONNECTED");
                } else {
                    JL_Log.i(TAG, "-startSppAuthBtDevice- 000");
                    startSppAuthBtDevice(device);
                }
                break;
            case 0:
            // A drop with no recorded device status also closes the mapped BLE link. There is no
            // break, so execution falls into default and reports the status.
            case 2: {
                DeviceStatus deviceStatus = deviceStatusManager.getDeviceStatus(device);
                if (deviceStatus == null) {
                    String bleDeviceAddrString = deviceAddrManager.getDeviceAddr(device.getAddress());
                    BluetoothDevice mBleDevice = getRemoteDevice(bleDeviceAddrString);
                    if (mBleDevice != null && isConnectedBLEDevice(mBleDevice)) {
                        JL_Log.i(TAG, "disconnect ble....because spp disconnect...");
                        disconnectBLEDevice(mBleDevice);
                    }
                }
            }
            default:
                notifyConnectionStatus(device, status);
                break;
        }
    }

    @Override
    public void startConnectByBreProfiles(BluetoothDevice edrDevice) {
        JL_Log.w(TAG, "-startConnectByBreProfiles- edrDevice : " + ((edrDevice == null) ? "null" : edrDevice.getName()));
        startConnectEdrDevice(edrDevice);
    }

    /**
     * Keeps a history record if its own address or its mapped address is among the bonded devices,
     * and removes the rest in one batch. Example: history A mapped to B with B bonded is kept; if
     * neither is bonded, it is deleted. Nothing happens when Bluetooth is off or either list is
     * null.
     */
    @Override
    public void syncHistoryBtDeviceRecord() {
        if (!isBluetoothEnabled()) {
            JL_Log.i(TAG, "-syncHistoryBtDeviceRecord- bluetooth close.");
            return;
        }
        List<BluetoothDevice> boundDeviceList = getPairedDevices();
        List<HistoryBluetoothDevice> historyBleDeviceList = deviceAddrManager.getCacheBleDeviceList();
        JL_Log.i(TAG, "-syncHistoryBtDeviceRecord- bound list size : " + (boundDeviceList == null ? 0 : boundDeviceList.size())
                + ",history list size : " + (historyBleDeviceList == null ? 0 : historyBleDeviceList.size()));
        if (boundDeviceList != null && historyBleDeviceList != null) {
            List<HistoryBluetoothDevice> deleteDeviceList = new ArrayList<>();
            for (HistoryBluetoothDevice historyBluetoothDevice : historyBleDeviceList) {
                if (historyBluetoothDevice == null) continue;
                String oriBleDeviceAddr = historyBluetoothDevice.getAddress();
                String mMappedAddr = deviceAddrManager.getDeviceAddr(oriBleDeviceAddr);
                JL_Log.i(TAG, "-syncHistoryBtDeviceRecord- historyBluetoothDevice : " + historyBluetoothDevice + " ,mMappedAddr \uff1a " + mMappedAddr);
                boolean isFind = false;
                for (BluetoothDevice bondDevice : boundDeviceList) {
                    if (bondDevice == null) continue;
                    JL_Log.i(TAG, "-syncHistoryBtDeviceRecord- bondDevice : " + bondDevice);
                    String bondDeviceAddr = bondDevice.getAddress();
                    if (bondDeviceAddr.equals(oriBleDeviceAddr) || bondDeviceAddr.equals(mMappedAddr)) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    JL_Log.i(TAG, "-syncHistoryBtDeviceRecord- mDeleteDevice : " + historyBluetoothDevice);
                    deleteDeviceList.add(historyBluetoothDevice);
                }
            }
            removeHistoryRecord(deleteDeviceList);
        }
    }

    /**
     * With a device connected, its classic companion is started if its profiles are down, outside
     * mandatory-upgrade and low-power mode. With none connected and nothing connecting,
     * system-connected BLE devices are queued, and fastConnect runs only if no reconnect became
     * needed.
     */
    @Override
    public void synchronizationBtDeviceStatus() {
        JL_Log.i(TAG, "-synchronizationBtDeviceStatus--");
        if (connectedDevice != null) {
            DeviceStatus deviceStatus = deviceStatusManager.getDeviceStatus(connectedDevice);
            JL_Log.i(TAG, "-synchronizationBtDeviceStatus-- mConnectedDevice :" + BluetoothUtil.printBtDeviceInfo(connectedDevice) + " ,deviceStatus : " + deviceStatus);
            if (!deviceStatusManager.isMandatoryUpgrade(connectedDevice) && !deviceStatusManager.isEnterLowPowerMode(connectedDevice)) {
                BluetoothDevice mEdrDevice = getCacheEdrDevice(connectedDevice);
                int isConnectedByProfile = isConnectedByProfile(mEdrDevice);
                JL_Log.i(TAG, "-synchronizationBtDeviceStatus-- mEdrDevice : " + mEdrDevice + ", isConnectedByProfile : " + isConnectedByProfile);
                if (mEdrDevice != null && !BluetoothUtil.isBleDevice(mEdrDevice) && isConnectedByProfile == 0) {
                    JL_Log.i(TAG, "-synchronizationBtDeviceStatus-- startConnectByBreProfiles ");
                    startConnectByBreProfiles(mEdrDevice);
                }
            }
        } else {
            boolean isConnecting = isConnecting();
            JL_Log.i(TAG, "-synchronizationBtDeviceStatus-- isConnecting : " + isConnecting);
            if (!isConnecting) {
                checkBleIsConnected();
                JL_Log.i(TAG, "-synchronizationBtDeviceStatus-- isNeedReconnect : " + reConnectManager.isNeedReconnect());
                if (!reConnectManager.isNeedReconnect()) {
                    fastConnect();
                }
            }
        }
    }


    /**
     * Forwards Speex stream bytes, and the bytes of an ASR start path, to onDeviceVoiceData for
     * the connected device, dropping them when nothing is connected; ASR errors go through
     * onError.
     */
    private SpeexHandler.OnSpeexHandlerListener speexListener = new SpeexHandler.OnSpeexHandlerListener() {
        @Override
        public void onSpeexState(int i) {
        }

        @Override
        public void onStream(byte[] bytes) {
            JL_Log.d(TAG, "-mOnSpeexHandlerListener- onStream : " + (bytes == null ? 0 : bytes.length));
            if (connectedDevice != null) {
                onDeviceVoiceData(connectedDevice, bytes);
            }
        }

        @Override
        public void onAsrStart(final String path) {
            if (connectedDevice != null && !TextUtils.isEmpty(path)) {
                JL_Log.w(TAG, "-onAsrStart- path : " + path);
                onDeviceVoiceData(connectedDevice, path.getBytes());
            }
        }

        @Override
        public void onAsrError(BaseError error) {
            onError(error);
        }
    };

    /**
     * Shared tail of the A2DP and HFP handlers. A connect or disconnect of the device awaiting
     * UUIDs cancels that wait, because the profiles have answered.
     */
    private void notifyDeviceStatus(BluetoothDevice device, int status) {
        JL_Log.i(TAG, "-notifyDeviceStatus- device : " + BluetoothUtil.printBtDeviceInfo(device) + "\n, status : " + status
                + ", isConnecting : " + isConnecting() + ", mConnectedDevice : " + BluetoothUtil.printBtDeviceInfo(connectedDevice)
                + ", mNeedConnectEdrDevice : " + needConnectEdrDevice + ", isRequestUuid : " + isRequestUuid + "\n, deviceStatus : " + deviceStatusManager.getDeviceStatus(connectedDevice));
        switch (status) {
            case BluetoothProfile.STATE_CONNECTED: {
                if (needConnectEdrDevice != null && BluetoothUtil.deviceEquals(needConnectEdrDevice, device)) {
                    isRequestUuid = false;
                    needConnectEdrDevice = null;
                }
                // Status 1 is reported only when both A2DP and HFP are connected and the connected
                // device's transport matches the priority: a BLE device under BLE priority, or a
                // non-BLE device under SPP priority.
                if (connectedDevice != null && BluetoothUtil.isMatchDevice(connectedDevice, device)) {
                    boolean isConnectA2dp = (isConnectedByA2dp(device) == BluetoothProfile.STATE_CONNECTED);
                    boolean isHfpConnect = (isConnectedByHfp(device) == BluetoothProfile.STATE_CONNECTED);
                    JL_Log.i(TAG, "-notifyDeviceStatus- isConnectA2dp : " + isConnectA2dp + " ,isConnectHfp : " + isHfpConnect);
                    if (isConnectA2dp && isHfpConnect) {
                        if (isUseBle() && BluetoothUtil.isBleDevice(connectedDevice) || (!isUseBle() && !BluetoothUtil.isBleDevice(connectedDevice))) {
                            notifyConnectionStatus(connectedDevice, 1);
                        }
                    }
                }
                checkNeedReConnection(device, status);
            }
            break;
            case BluetoothProfile.STATE_DISCONNECTED: {
                if (needConnectEdrDevice != null && BluetoothUtil.deviceEquals(needConnectEdrDevice, device)) {
                    isRequestUuid = false;
                    needConnectEdrDevice = null;
                }
                int deviceA2dpStatus = isConnectedByA2dp(device);
                int deviceHfpStatus = isConnectedByHfp(device);
                JL_Log.i(TAG, "-notifyDeviceStatus- deviceA2dpStatus : " + deviceA2dpStatus + " ,deviceHfpStatus : " + deviceHfpStatus);
                // Fails the connection only when both profiles are down and the device is the
                // current target or matches the connected device. A connected device in low-power
                // or mandatory-upgrade mode is exempt, since its classic side may be down on
                // purpose.
                if ((deviceA2dpStatus == BluetoothProfile.STATE_DISCONNECTED) && (deviceHfpStatus == BluetoothProfile.STATE_DISCONNECTED)
                        && ((connectedDevice == null && BluetoothUtil.deviceEquals(getConnectingDevice(), device))
                        || (getConnectingDevice() != null && BluetoothUtil.isMatchDevice(getConnectingDevice(), device))
                        || (connectedDevice != null && BluetoothUtil.isMatchDevice(connectedDevice, device)
                        && !deviceStatusManager.isEnterLowPowerMode(connectedDevice)
                        && !deviceStatusManager.isMandatoryUpgrade(connectedDevice)))) {
                    JL_Log.i(TAG, "-notifyDeviceStatus- onConnectFailed ....");
                    handleConnectFailed(device);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sends the status to the HFP and A2DP handlers for each profile the device's UUIDs list. A
     * device listing neither fails with 4104 against the connecting, connected or given device, in
     * that order of preference.
     */
    private void onClassicBluetoothStatus(BluetoothDevice device, int status) {
        if (device == null) {
            JL_Log.w(TAG, "-onClassicBluetoothStatusCallBack- breDevice is null ....");
            return;
        }
        JL_Log.i(TAG, "-onClassicBluetoothStatusCallBack- device : " + device.getName() + ", status : " + status);
        if (deviceHasHfp(device)) {
            onHfpStatus(device, status);
        }
        if (deviceHasA2dp(device)) {
            onA2dpStatus(device, status);
        }
        if ((!deviceHasA2dp(device)) && (!deviceHasHfp(device))) {
            BluetoothDevice mDevice = device;
            if (isConnecting()) {
                mDevice = getConnectingDevice();
            } else if (connectedDevice != null) {
                mDevice = connectedDevice;
            }
            callbackConnectFailedAndReason(mDevice, new BaseError(1, 4104, "Connect edr failed."));
        }
    }

    /**
     * After 5000 ms the device is reported disconnected through onClassicBluetoothStatus, unless
     * an A2DP or HFP callback for it first calls removeClassicFailedCallback.
     */
    private void startClassicFailedCallback(BluetoothDevice bluetoothDevice) {
        classicFailedCallback = new CallbackClassicBluetoothFailed(bluetoothDevice);
        CommonUtil.getMainHandler().removeCallbacks(classicFailedCallback);
        CommonUtil.getMainHandler().postDelayed(classicFailedCallback, 5000);
    }

    /**
     * Same match rules as the disconnect check in notifyDeviceStatus, plus any device in the
     * history list, so profile connects of known devices also trigger connectByProfiles.
     */
    private boolean isRelatedDevice(BluetoothDevice device) {
        return device != null && ((connectedDevice == null && BluetoothUtil.deviceEquals(getConnectingDevice(), device))
                || (getConnectingDevice() != null && BluetoothUtil.isMatchDevice(getConnectingDevice(), device))
                || (connectedDevice != null && BluetoothUtil.isMatchDevice(connectedDevice, device) && !deviceStatusManager.isEnterLowPowerMode(connectedDevice) && !deviceStatusManager.isMandatoryUpgrade(connectedDevice))
                || BluetoothUtil.findDeviceFromHistoryList(device) != null);
    }

    /**
     * Returns true when the unbonded device belongs to the removal task or a pending un-pair.
     * onBondStatus then stops, so an intended un-pair is not treated as a failed connect. The bond
     * state is read again from the device itself.
     */
    private boolean handleBondNoneStatus(BluetoothDevice device) {
        boolean isTaskDevice = false;
        if (device != null && device.getBondState() == BluetoothDevice.BOND_NONE) {
            if (removeHistoryTask != null) {
                if (BluetoothUtil.deviceEquals(device, removeHistoryTask.getHistoryDevice())) {
                    isTaskDevice = true;
                    checkRemoveHistoryDevice();
                } else if (BluetoothUtil.deviceEquals(device, removeHistoryTask.getMappedDevice())) {
                    isTaskDevice = true;
                    checkRemoveHistoryDevice();
                }
            }
            if (BluetoothUtil.deviceEquals(device, unPairBleDevice)) {
                JL_Log.i(TAG, "-onBondStatus- mUnPairBleDevice un-pair ok.");
                unPairBleDevice = null;
                isTaskDevice = true;
            }
            if (BluetoothUtil.deviceEquals(device, unPairEdrDevice)) {
                JL_Log.i(TAG, "-onBondStatus- mUnPairEdrDevice un-pair ok.");
                unPairEdrDevice = null;
                isTaskDevice = true;
            }
        }
        return isTaskDevice;
    }

    /**
     * Un-pairs the pair one device at a time, BLE first: a non-BLE history device is swapped with
     * its mapped device. Example: BLE H and classic M both paired, so H is un-paired; its
     * BOND_NONE re-enters and M is un-paired; M's BOND_NONE finds neither paired, so the record is
     * deleted and success reported. A rejected un-pair ends the task with 4113.
     */
    private void checkRemoveHistoryDevice() {
        if (removeHistoryTask != null) {
            HistoryBluetoothDevice historyBluetoothDevice = removeHistoryTask.getHistoryBluetoothDevice();
            BluetoothDevice historyDevice = removeHistoryTask.getHistoryDevice();
            BluetoothDevice mappedDevice = removeHistoryTask.getMappedDevice();
            IActionCallback<HistoryBluetoothDevice> callback = removeHistoryTask.getCallback();
            if (historyDevice != null && !BluetoothUtil.isBleDevice(historyDevice)) {
                BluetoothDevice temp = mappedDevice;
                mappedDevice = historyDevice;
                historyDevice = temp;
            }
            boolean isPairFirstDevice = isPaired(historyDevice);
            JL_Log.i(TAG, "-checkRemoveHistoryDeviceTask- isPairFirstDevice : " + isPairFirstDevice);
            if (!isPairFirstDevice) {
                boolean isPairSecondDevice = isPaired(mappedDevice);
                JL_Log.i(TAG, "-checkRemoveHistoryDeviceTask- isPairSecondDevice : " + isPairSecondDevice);
                if (!isPairSecondDevice) {
                    List<HistoryBluetoothDevice> historyBluetoothDeviceList = new ArrayList<>();
                    historyBluetoothDeviceList.add(historyBluetoothDevice);
                    removeHistoryRecord(historyBluetoothDeviceList);
                    removeHistoryTask = null;
                    if (callback != null)
                        callback.onSuccess(historyBluetoothDevice);
                } else {
                    boolean isAddUnPairSecondDevice = tryToUnPair(mappedDevice);
                    JL_Log.i(TAG, "-checkRemoveHistoryDeviceTask- isAddUnPairSecondDevice : " + isAddUnPairSecondDevice);
                    if (!isAddUnPairSecondDevice) {
                        removeHistoryTask = null;
                        if (callback != null) {
                            callback.onError(new BaseError(1, 4113, "removeHistoryDevice failed."));
                        }
                    }
                }
            } else {
                boolean isAddUnPairFirstDevice = tryToUnPair(historyDevice);
                JL_Log.i(TAG, "-checkRemoveHistoryDeviceTask- isAddUnPairFirstDevice : " + isAddUnPairFirstDevice);
                if (!isAddUnPairFirstDevice) {
                    removeHistoryTask = null;
                    if (callback != null) {
                        callback.onError(new BaseError(1, 4113, "removeHistoryDevice failed."));
                    }
                }
            }
        }
    }

    /**
     * Marks the device unauthenticated, resets the attempt count, and posts the first challenge
     * after 500 ms.
     */
    private void startAuthBtDevice(BluetoothDevice bluetoothDevice) {
        JL_Log.w(TAG, "-startAuthBtDevice- device : " + BluetoothUtil.printBtDeviceInfo(bluetoothDevice));
        deviceStatusManager.updateDeviceIsAuth(bluetoothDevice, false);
        authCount = 0;
        authBleTask = new AuthBtDeviceTask(bluetoothDevice);
        CommonUtil.getMainHandler().removeCallbacks(authBleTask);
        CommonUtil.getMainHandler().postDelayed(authBleTask, 500);
    }

    /**
     * Posts MTU negotiation 50 ms after authentication; the same runnable is later re-posted as
     * its own timeout.
     */
    private void startChangeMtu(BluetoothDevice bluetoothDevice) {
        changeMtuTask = new ChangeMtuRunnable(bluetoothDevice);
        CommonUtil.getMainHandler().removeCallbacks(changeMtuTask);
        CommonUtil.getMainHandler().postDelayed(changeMtuTask, 50);
    }

    /**
     * Builds the queue of other system-connected classic devices, leaving out the target, and
     * starts draining it. If the system list is null, pendingEdrDevices keeps its previous
     * contents.
     */
    private void startConnectEdrDevice(BluetoothDevice connectDevice) {
        List<BluetoothDevice> systemDevices = BluetoothUtil.getSystemConnectedBtDeviceList();
        pendingEdrDevice = connectDevice;
        if (pendingEdrDevice != null && systemDevices != null) {
            JL_Log.i(TAG, "-startConnectEdrDevice- connectDevice : " + systemDevices.size());
            pendingEdrDevices = new ArrayList<>();
            for (BluetoothDevice dev : systemDevices) {
                if (dev.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    JL_Log.i(TAG, "-startConnectEdrDevice- connectDevice : " + dev.getName());
                    if (!BluetoothUtil.deviceEquals(pendingEdrDevice, dev)) {
                        pendingEdrDevices.add(dev);
                    }
                }
            }
        }
        tryToDisconnectEdr();
    }

    /**
     * Pops the next queued device and disconnects its profiles. If A2DP or HFP is still connected,
     * it waits for that profile's disconnect callback, which calls back here; otherwise it
     * recurses at once. Example: queue [X, Y]; X still connected means wait; X drops, Y is popped
     * and is already down, so the queue is empty and the target connects.
     */
    private void tryToDisconnectEdr() {
        JL_Log.i(TAG, "-tryToDisconnectEdr- >>>>>");
        tryToDisconnectEdrDevice = null;
        if (pendingEdrDevices.size() > 0) {
            tryToDisconnectEdrDevice = pendingEdrDevices.remove(0);
            BluetoothDevice bt_device = tryToDisconnectEdrDevice;
            boolean isOk = disconnectByProfiles(bt_device);
            if (isOk) {
                int a2dp_status = isConnectedByA2dp(bt_device);
                int hfp_status = isConnectedByHfp(bt_device);
                if (a2dp_status == BluetoothProfile.STATE_CONNECTED || hfp_status == BluetoothProfile.STATE_CONNECTED) {
                } else {
                    tryToDisconnectEdr();
                }
            } else {
                tryToDisconnectEdr();
            }
        } else if (pendingEdrDevice != null) {
            // Connects the target only once the queue is empty and no device is awaiting its drop.
            connectEdrDevice(pendingEdrDevice);
        }
    }

    /**
     * Replaces any earlier timeout. After 60000 ms the device is failed with status 2 and
     * disconnected, unless notifyConnectionStatus reports a non-connecting status first and
     * cancels it.
     */
    private void startConnectTimeout(BluetoothDevice device) {
        stopConnectTimeout();
        connectTimeoutTask = new ConnectTimeoutTask(device);
        CommonUtil.getMainHandler().postDelayed(connectTimeoutTask, 60000L);
    }

    /**
     * SPP counterpart of startAuthBtDevice, with its own task field, so BLE and SPP retries are
     * cancelled separately.
     */
    private void startSppAuthBtDevice(BluetoothDevice device) {
        JL_Log.w(TAG, "-startSppAuthBtDevice- device : " + BluetoothUtil.printBtDeviceInfo(device));
        deviceStatusManager.updateDeviceIsAuth(device, false);
        authCount = 0;
        authSppTask = new AuthBtDeviceTask(device);
        CommonUtil.getMainHandler().removeCallbacks(authSppTask);
        CommonUtil.getMainHandler().postDelayed(authSppTask, 500);
    }

    /**
     * Reports status 2 first, which clears connecting state and timers, then tears down the links.
     */
    private void handleConnectFailed(BluetoothDevice device) {
        JL_Log.i(TAG, "-onConnectFailed- device : " + BluetoothUtil.printBtDeviceInfo(device));
        notifyConnectionStatus(device, 2);
        disconnectBtDevice(device);
    }

    private void removeClassicFailedCallback(BluetoothDevice device) {
        if (classicFailedCallback != null && BluetoothUtil.deviceEquals(device, classicFailedCallback.device)) {
            CommonUtil.getMainHandler().removeCallbacks(classicFailedCallback);
            classicFailedCallback = null;
        }
    }

    private void stopChangeMtu() {
        if (changeMtuTask != null) {
            CommonUtil.getMainHandler().removeCallbacks(changeMtuTask);
            changeMtuTask = null;
        }
    }

    private void stopConnectTimeout() {
        if (connectTimeoutTask != null) {
            CommonUtil.getMainHandler().removeCallbacks(connectTimeoutTask);
            connectTimeoutTask = null;
        }
    }

    /**
     * authData is cleared only when a BLE task exists, so the next certification generates a new
     * challenge; encryptedAuthData is kept for the reply check.
     */
    private void stopAuthBtDevice() {
        if (authBleTask != null) {
            JL_Log.i(TAG, "-stopAuthBtDevice- \u300b\u300b\u300b\u300b");
            CommonUtil.getMainHandler().removeCallbacks(authBleTask);
            authData = null;
            authBleTask = null;
        }
    }

    private void stopSppAuthBtDevice() {
        if (authSppTask != null) {
            JL_Log.i(TAG, "-stopSppAuthBtDevice- \u300b\u300b\u300b\u300b");
            CommonUtil.getMainHandler().removeCallbacks(authSppTask);
            authData = null;
            authSppTask = null;
        }
    }

    /**
     * Closes the BLE or SPP link first, then the classic audio profiles of the same device.
     */
    private void disconnectAllProfiles(BluetoothDevice device) {
        if (device != null) {
            disconnectBtDevice(device);
            disconnectByProfiles(device);
        }
    }

    /**
     * Returns null unless isConnecting() holds. Under SPP priority, the recorded target is
     * preferred, then the SPP connecting device, then the connected SPP device; under BLE
     * priority, the recorded target or the connecting BLE device.
     */
    private BluetoothDevice getConnectingDevice() {
        BluetoothDevice device = null;
        if (isConnecting()) {
            if (!isUseBle()) {
                if (mConnectingDevice != null) {
                    device = mConnectingDevice;
                } else if (getSppConnectingDevice() != null) {
                    device = getSppConnectingDevice();
                } else if (getConnectedSPPDevice() != null) {
                    device = getConnectedSPPDevice();
                }
            } else {
                device = mConnectingDevice != null ? mConnectingDevice : getConnectingBleDevice();
            }
        }
        JL_Log.i(TAG, "-getConnectingDevice- device : " + BluetoothUtil.printBtDeviceInfo(device));
        return device;
    }

    /**
     * Clears both update flags so recoveryBluetoothPriority, which checks them, can restore the
     * cached priority.
     */
    private void resetUpdateState() {
        if (reConnectManager.isWaitingForUpdate()) {
            reConnectManager.setWaitingForUpdate(false);
        }
        if (reConnectManager.isEnterUpdateMode()) {
            reConnectManager.setEnterUpdateMode(false);
        }
    }

    /**
     * Acts on the device's target info after authentication. It first records low-power mode, then
     * checks the address mapping, stores it, and decides from the classic status and the priority
     * how to finish connecting.
     */
    private void handlerDeviceTargetInfo(final BluetoothDevice device, final TargetInfoResponse response) {
        if (device == null || response == null) return;
        JL_Log.i(TAG, "-handlerDeviceTargetInfo- targetInfo : " + response);
        String edrAddr = response.getEdrAddr();
        // A current function of 22, or low power enabled in the options, marks the device as
        // low-power, which later exempts it from classic-profile checks.
        boolean isEnterLowPower = response.getCurFunction() == 22;
        if (isLowPowerModeEnabled()) {
            isEnterLowPower = true;
        }
        deviceStatusManager.updateDeviceIsEnterLowPowerMode(device, isEnterLowPower);
        String connectedDeviceAddr = "";
        String cacheDeviceAddr = "";
        // On a classic link, the BLE address in the reply is compared with the cached mapping. On
        // a BLE link, the device's own address is used and cacheDeviceAddr stays empty, so the
        // mismatch check below is skipped.
        if (!BluetoothUtil.isBleDevice(device)) {
            connectedDeviceAddr = response.getBleAddr();
            cacheDeviceAddr = deviceAddrManager.getDeviceAddr(device.getAddress());
        } else {
            connectedDeviceAddr = device.getAddress();
        }

        // Mismatch: the stale BLE device is un-paired, its mapping removed, and the device
        // disconnected as disconnectingDevice, so that drop is not reported to listeners.
        if (!TextUtils.isEmpty(cacheDeviceAddr) && !TextUtils.isEmpty(connectedDeviceAddr) && !connectedDeviceAddr.equals(cacheDeviceAddr)) {
            BluetoothDevice mCacheBleDevice = getRemoteDevice(cacheDeviceAddr);
            if (mCacheBleDevice != null) {
                if (isPaired(mCacheBleDevice)) {
                    boolean unPair = tryToUnPair(mCacheBleDevice);
                    if (unPair) {
                        unPairBleDevice = mCacheBleDevice;
                    }
                }
            }
            if (cacheDeviceAddr.equals(deviceAddrManager.getCacheBleDeviceAddr())) {
                deviceAddrManager.removeCacheBluetoothDeviceAddr();
            } else {
                deviceAddrManager.removeDeviceAddr(edrAddr);
            }
            JL_Log.i(TAG, "-handlerDeviceTargetInfo- disconnectSPPDevice.");
            disconnectingDevice = device;
            disconnectBtDevice(device);
            return;
        }
        BluetoothDevice edrDevice = mBluetoothAdapter.getRemoteDevice(edrAddr);
        DeviceAddrManager.SaveAddrResult result = deviceAddrManager.putDeviceAddr(connectedDeviceAddr, edrAddr);
        // A save result of 2 is handled as a changed BLE address. The old classic pairing and the
        // replaced BLE address's pairing are removed, and each is tracked for its BOND_NONE
        // callback.
        if (result != null && result.getResult() == 2) {
            JL_Log.i(TAG, "-handlerDeviceTargetInfo- because device ble addr is changed, so unPair device...");
            if (edrDevice != null) {
                if (isPaired(edrDevice)) {
                    boolean isUnPair = tryToUnPair(edrDevice);
                    if (isUnPair) {
                        unPairEdrDevice = edrDevice;
                    }
                }
            }
            String resultReplaceBleAddr = result.getReplaceBleAddr();
            if (!TextUtils.isEmpty(resultReplaceBleAddr)) {
                BluetoothDevice replaceBleAddrDevice = getRemoteDevice(resultReplaceBleAddr);
                if (replaceBleAddrDevice != null) {
                    if (isPaired(replaceBleAddrDevice)) {
                        boolean unPair = tryToUnPair(replaceBleAddrDevice);
                        if (unPair) {
                            unPairBleDevice = replaceBleAddrDevice;
                        }
                    }
                }
            }
        }
        // Bit 0x80 of the profile byte marks fast connect support. Under BLE priority the current
        // priority is cached and switched to 1, so isUseBle() becomes false, until
        // recoveryBluetoothPriority restores it.
        boolean isSupportFastConnect = (response.getEdrProfile() & 0x80) > 0;
        if (isSupportFastConnect && isUseBle()) {
            deviceAddrManager.setCacheBluetoothPriority(mBluetoothOption.getPriority());
            mBluetoothOption.setPriority(1);
        }

        int edrStatus = response.getEdrStatus();
        // Classic status 1 over BLE checks the companion's profile state. Disconnected: under BLE
        // priority the way is sent, then the device is asked to drop classic, reconnecting under
        // SPP priority. Connected: the way is sent, and status 1 is reported under BLE priority.
        // Any other state fails with status 2.
        if (edrStatus == 1) {
            if (BluetoothUtil.isBleDevice(device)) {
                int connectStatus = isConnectedByProfile(edrDevice);
                JL_Log.i(TAG, "-handlerDeviceTargetInfo- =isConnectedByProfile=  result : " + connectStatus + "\n device : " + BluetoothUtil.printBtDeviceInfo(device));
                switch (connectStatus) {
                    case BluetoothProfile.STATE_DISCONNECTED: {
                        JL_Log.i(TAG, "-handlerDeviceTargetInfo- disconnectClassicBluetoothDeviceAndReconnect.");
                        if (isUseBle()) {
                            sendCommunicationWay(device, edrAddr, false);
                        }
                        disconnectClassicBluetoothDeviceAndReconnect(device);
                    }
                    break;
                    case BluetoothProfile.STATE_CONNECTED: {
                        sendCommunicationWay(device, edrAddr, false);
                        if (isUseBle() && BluetoothUtil.isBleDevice(device)) {
                            notifyConnectionStatus(device, 1);
                        }
                    }
                    break;
                    case BluetoothProfile.STATE_CONNECTING:
                    case BluetoothProfile.STATE_DISCONNECTING:
                    default: {
                        notifyConnectionStatus(device, 2);
                        JL_Log.i(TAG, "-handlerDeviceTargetInfo- this case don't handler.");
                    }
                    break;
                }
            } else {
                // On a classic link, only SPP priority acts: outside low-power mode a disconnected
                // device gets its profiles connected, a connected one is reported as 1, and any
                // other state as 2; in low-power mode it is reported as 1.
                if (!isUseBle()) {
                    if (!isEnterLowPower) {
                        int result1 = isConnectedByProfile(device);
                        JL_Log.i(TAG, "-handlerDeviceTargetInfo- connect classic device ret : " + result1);
                        switch (result1) {
                            case 0:
                                startConnectByBreProfiles(device);
                                break;
                            case 2:
                                notifyConnectionStatus(device, 1);
                                break;
                            default:
                                JL_Log.i(TAG, "-checkNeedConnectClassicBluetooth- this case don't handler.");
                                notifyConnectionStatus(device, 2);
                                break;
                        }
                    } else {
                        notifyConnectionStatus(device, 1);
                    }
                }
            }
        } else {
            // Other classic status, low-power: BLE under BLE priority is connected; BLE under SPP
            // priority needs the classic side woken; a classic link is connected. Otherwise, a BLE
            // link sends the way and, under BLE priority, connects its companion, failing with
            // 4104 if none; a classic link connects its own profiles.
            if (isEnterLowPower) {
                if (isUseBle() && BluetoothUtil.isBleDevice(device)) {
                    notifyConnectionStatus(device, 1);
                } else {
                    if (BluetoothUtil.isBleDevice(device)) {
                        wakeupClassicBluetooth(device, response);

                    } else {
                        notifyConnectionStatus(device, 1);
                    }
                }
            } else {
                if (BluetoothUtil.isBleDevice(device)) {
                    sendCommunicationWay(device, edrAddr, false);
                    if (isUseBle()) {
                        if (edrDevice != null) {
                            startConnectByBreProfiles(edrDevice);
                        } else {
                            callbackConnectFailedAndReason(device, new BaseError(4104, "br/edr device is null."));
                        }
                    }
                } else {
                    startConnectByBreProfiles(device);
                }
            }
        }
    }

    /**
     * Priority 0 selects BLE; any other value is treated as SPP priority throughout this class.
     */
    final boolean isUseBle() {
        return mBluetoothOption.getPriority() == 0;
    }

    // Tells the device the communication way; NotifyCommunicationCallback acts on its reply.
    final void notifyDeviceCommunicationWay(BluetoothDevice device, String edrAddr, boolean isMandatoryUpdate) {
        NotifyCommunicationWayCmd cmd = new NotifyCommunicationWayCmd(new NotifyCommunicationWayParam(mBluetoothOption.getPriority()));
        bluetoothManager.sendCommandAsync(cmd, 2000, new NotifyCommunicationCallback(this, isMandatoryUpdate, device, edrAddr));
    }

    /**
     * Package-visible entry for collaborators such as NotifyCommunicationCallback to fail a
     * connection with a reason.
     */
    final void notifyDeviceError(BluetoothDevice device, BaseError error) {
        callbackConnectFailedAndReason(device, error);
    }

    /**
     * Sends the current priority to the device with a 2000 ms timeout. Only a BLE-to-SPP switch,
     * when isBleChange is true, acts on the reply or on a send error (12290); otherwise the reply
     * is only logged.
     */
    private void sendCommunicationWay(final BluetoothDevice device, final String edrAddr, final boolean isBleChange) {
        if (device == null || TextUtils.isEmpty(edrAddr)) return;
        NotifyCommunicationWayParam param = new NotifyCommunicationWayParam(mBluetoothOption.getPriority());
        NotifyCommunicationWayCmd cmd = new NotifyCommunicationWayCmd(param);
        bluetoothManager.sendCommandAsync(cmd, 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase commandBase) {
                if (isBleChange) {
                    // On success with stored target info, auth counting restarts. If the classic
                    // device is already profile-connected, SPP status 1 is fed in when this device
                    // is the connected one, so SPP authentication starts; otherwise its profiles
                    // are connected.
                    if (commandBase.getStatus() == 0) {
                        DeviceStatus deviceStatus = deviceStatusManager.getDeviceStatus(device);
                        if (deviceStatus != null) {
                            TargetInfoResponse targetInfo = deviceStatus.getTargetInfo();
                            if (targetInfo != null) {
                                authCount = 0;
                                BluetoothDevice cacheSpp = getRemoteDevice(edrAddr);
                                JL_Log.i(TAG, "-sendCommunicationWay- cacheSpp : " + BluetoothUtil.printBtDeviceInfo(cacheSpp));
                                if (cacheSpp != null && isConnectedByProfile(cacheSpp) == BluetoothProfile.STATE_CONNECTED) {
                                    if (BluetoothUtil.deviceEquals(connectedDevice, device)) {
                                        onSppStatus(cacheSpp, 1);
                                    } else {
                                        startConnectByBreProfiles(cacheSpp);
                                    }
                                } else {
                                    // Otherwise the BLE attempt is ended: a connected BLE target
                                    // is reported as 0, the target cleared, and SPP is opened to
                                    // the device.
                                    if (isConnectedBLEDevice(mConnectingDevice)) {
                                        notifyConnectionStatus(mConnectingDevice, 0);
                                    }
                                    setConnectingDevice(null);
                                    connectSPPDevice(device);
                                }
                            }
                        }
                    }
                } else {
                    JL_Log.i(TAG, "-sendCommunicationWay- status : " + commandBase.getStatus());
                }
            }

            @Override
            public void onErrCode(BaseError baseError) {
                JL_Log.i(TAG, "-sendCommunicationWay- onErrCode: " + baseError);
                if (isBleChange) {
                    callbackConnectFailedAndReason(device, new BaseError(3, 12290, "send cmd failed."));
                }
            }
        });

    }

    /**
     * Prepares a BLE device to continue over SPP: it stores the classic mapping, low-power flag
     * and target info, which handlerSppConnected later reuses, then sends the way with isBleChange
     * true. A null reply fails with 12292.
     */
    private void bleChangeSpp(BluetoothDevice device, TargetInfoResponse targetInfo) {
        if (targetInfo != null) {
            String edrAddr = targetInfo.getEdrAddr();
            deviceAddrManager.putDeviceAddr(device.getAddress(), edrAddr);

            boolean isEnterLowPower = targetInfo.getCurFunction() == 22;
            deviceStatusManager.updateDeviceIsEnterLowPowerMode(device, isEnterLowPower);
            deviceStatusManager.updateDeviceTargetInfo(device, targetInfo);

            JL_Log.i(TAG, "-bleChangeSpp- isEnterLowPower : " + isEnterLowPower);
            sendCommunicationWay(device, edrAddr, true);

        } else {
            JL_Log.w(TAG, "bleChangeSpp ->>>> spp response error.");
            callbackConnectFailedAndReason(device, new BaseError(3, 12292, "response is error."));
        }
    }

    /**
     * Writes the base class's connecting device; package-visible for collaborators in this
     * package.
     */
    final void setConnectingDevice(BluetoothDevice connectingDevice) {
        mConnectingDevice = connectingDevice;
    }

    final void setConnectedDevice(BluetoothDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    private boolean isLowPowerModeEnabled() {
        return mBluetoothOption != null && mBluetoothOption.isEnterLowPowerMode();
    }

    /**
     * Runs handleConnectFailed, which reports 2 and disconnects, before onError, so listeners see
     * the disconnect before the reason.
     */
    private void callbackConnectFailedAndReason(BluetoothDevice device, BaseError error) {
        JL_Log.i(TAG, "-callbackConnectFailedAndReason- device \uff1a" + BluetoothUtil.printBtDeviceInfo(device) + " , error : " + error);
        handleConnectFailed(device);
        onError(error);
    }

    /**
     * Uses List.removeAll, which matches by HistoryBluetoothDevice.equals, and persists the
     * history only when something was removed; a null or empty list on either side does nothing.
     */
    private void removeHistoryRecord(List<HistoryBluetoothDevice> deleteDeviceList) {
        List<HistoryBluetoothDevice> historyBluetoothDeviceList = deviceAddrManager.getCacheBleDeviceList();
        if (historyBluetoothDeviceList != null && historyBluetoothDeviceList.size() > 0) {
            if (deleteDeviceList != null && deleteDeviceList.size() > 0) {
                boolean isDeleteRecord = historyBluetoothDeviceList.removeAll(deleteDeviceList);
                JL_Log.i(TAG, "-removeHistoryRecord- isDeleteRecord : " + isDeleteRecord);
                if (isDeleteRecord) {
                    deviceAddrManager.syncHistoryBluetoothDeviceRecord(historyBluetoothDeviceList);
                }
            }
        }
    }

    // type 0 means the data came over BLE, otherwise over SPP
    private void handleAuthData(final BluetoothDevice device, int type, final byte[] data) {
        if (device == null) return;
        if (data == null) return;
        boolean isBle = (type == 0);
        // A reply has arrived, so that transport's retry timer is stopped before the message is
        // judged.
        if (isBle) {
            stopAuthBtDevice();
        } else {
            stopSppAuthBtDevice();
        }
        byte[] passData = new byte[]{0x02, 0x70, 0x61, 0x73, 0x73};
        boolean result = false;
        // Three messages are accepted: the expected encrypted reply, answered with passData; a
        // 17-byte message starting with 0 after an earlier success, answered with
        // getEncryptedAuthData of it; and passData after an earlier success, which completes
        // authentication. Anything else, or no expected reply at all, fails with 20481.
        if (encryptedAuthData != null) {
            JL_Log.w(TAG, "-handleAuthData- authData : " + CHexConver.byte2HexStr(encryptedAuthData, encryptedAuthData.length) + "\ndata : " + CHexConver.byte2HexStr(data, data.length));
            if (Arrays.equals(encryptedAuthData, data)) {
                result = true;
                if (!isBle) {
                    result = writeDataToSppDevice(device, passData);
                } else {
                    int writeResult = writeDataToBLEDevice(device, BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_WRITE, passData);
                    result = writeResult == 0;
                }
            } else if (deviceStatusManager.isAuthProgressResult(device) && data.length == 17 && data[0] == 0) {
                byte[] tempData = getEncryptedAuthData(data);
                if (!isBle) {
                    result = writeDataToSppDevice(device, tempData);
                } else {
                    int writeResult = writeDataToBLEDevice(device, BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_WRITE, tempData);
                    result = writeResult == 0;
                }
            } else if (deviceStatusManager.isAuthProgressResult(device) && Arrays.equals(passData, data)) {
                // Once authenticated, BLE goes on to MTU negotiation and SPP straight to
                // handlerSppConnected.
                result = true;
                deviceStatusManager.updateDeviceIsAuth(device, true);
                if (isBle) {
                    JL_Log.w(TAG, "---handleAuthData-- ble >>> auth ok, startChangeMtu ");
                    startChangeMtu(device);
                } else {
                    JL_Log.w(TAG, "---handleAuthData-- spp >>> auth ok, handlerSppConnected : " + device.getName());
                    handlerSppConnected(device);
                }
            }
        }
        // Each step's result is stored so the next message can be checked against progress.
        deviceStatusManager.updateAuthProgressResult(device, result);
        if (!result) {
            JL_Log.w(TAG, "---handleAuthData-- >>> auth failed, device : " + device.getName());
            callbackConnectFailedAndReason(device, new BaseError(5, 20481, "auth device failed."));
        }
    }

    /**
     * Asks the device to wake its classic side. On success under SPP priority, the way is sent
     * without BLE-change handling. A failed status fails with 12292 and a send error with 12290.
     */
    private void wakeupClassicBluetooth(final BluetoothDevice device, final TargetInfoResponse response) {
        if (device == null || response == null) return;
        NotifyClassicBluetoothWakeUpCmd cmd = new NotifyClassicBluetoothWakeUpCmd();
        bluetoothManager.sendCommandAsync(cmd, 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase commandBase) {
                JL_Log.i(TAG, "-wakeupClassicBluetooth- status : " + commandBase.getStatus() + ", isUseBle : " + isUseBle());
                if (commandBase.getStatus() == 0) {
                    if (!isUseBle()) {
                        sendCommunicationWay(device, response.getEdrAddr(), false);
                    }
                } else {
                    JL_Log.i(TAG, "-wakeupClassicBluetooth- response failed. status : " + commandBase.getStatus());
                    callbackConnectFailedAndReason(device, new BaseError(3, 12292, "response is error."));
                }
            }

            @Override
            public void onErrCode(BaseError baseError) {
                JL_Log.w(TAG, "-wakeupClassicBluetooth- onErrCode >>>>> " + baseError);
                callbackConnectFailedAndReason(device, new BaseError(3, 12290, "send cmd failed."));
            }
        });
    }

    /**
     * Asks the device to drop its classic link. On success under SPP priority,
     * startConnectByBreProfiles is called with this device. Send errors are only logged, so no
     * failure is reported.
     */
    private void disconnectClassicBluetoothDeviceAndReconnect(final BluetoothDevice device) {
        JL_Log.i(TAG, "------disconnectClassicBluetoothDeviceAndReconnect-------------  : " + BluetoothUtil.printBtDeviceInfo(device));
        DisconnectClassicBluetoothCmd cmd = new DisconnectClassicBluetoothCmd();
        bluetoothManager.sendCommandAsync(cmd, 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase commandBase) {
                JL_Log.e(TAG, "----disconnectClassicBluetoothDeviceAndReconnect----------- status : " + commandBase.getStatus() + " ,isUseBle : " + isUseBle());
                if (commandBase.getStatus() == 0) {
                    if (!isUseBle()) {
                        startConnectByBreProfiles(device);
                    }
                }
            }

            @Override
            public void onErrCode(BaseError baseError) {
                JL_Log.w(TAG, "----disconnectClassicBluetoothDeviceAndReconnect----------- onErrCode : " + baseError);
            }
        });
    }

    /**
     * Queries the device with parameter -1 and an 8000 ms timeout, and stores the reply. A failed
     * status or null reply fails with 12292, and a send error with 12290.
     */
    private void getDeviceInfoWithConnection(@NonNull final BluetoothDevice device) {
        GetTargetInfoParam param = new GetTargetInfoParam(-1);
        GetTargetInfoCmd cmd = new GetTargetInfoCmd(param);
        bluetoothManager.sendCommandAsync(cmd, 8000, new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase commandBase) {
                TargetInfoResponse response = ((GetTargetInfoCmd) commandBase).getResponse();
                JL_Log.w(TAG, "-getDeviceInfoWithConnection- targetInfo : " + response);

                if (commandBase.getStatus() == 0 && response != null) {
                    deviceStatusManager.updateDeviceTargetInfo(device, response);
                    // Mandatory upgrade flag 1 raises the max communication MTU to 516 and, unless
                    // isChangeBleForUpgrade, moves BLE priority to 1. Example: priority 0, BLE
                    // link, flag 1, priority becomes 1, isUseBle() is now false, so bleChangeSpp
                    // runs in the same callback.
                    boolean isForceUpgrade = response.getMandatoryUpgradeFlag() == 1;
                    if (isForceUpgrade) {
                        JL_Log.w(TAG, "->>>> GetTargetInfoCmd >>>> Priority : " + mBluetoothOption.getPriority());
                        ParseHelper.setMaxCommunicationMtu(516);
                        if (!deviceAddrManager.isChangeBleForUpgrade()) {
                            if (isUseBle()) {
                                deviceAddrManager.setCacheBluetoothPriority(mBluetoothOption.getPriority());
                                mBluetoothOption.setPriority(1);
                            }
                        }
                        if (isUseBle() && BluetoothUtil.isBleDevice(device)) {
                            notifyConnectionStatus(device, 1);
                        } else {
                            if (BluetoothUtil.isBleDevice(device)) {
                                bleChangeSpp(device, response);
                            } else {
                                notifyConnectionStatus(device, 1);
                            }
                        }
                    } else {
                        // Without a forced upgrade, update flags are cleared first so the cached
                        // priority can be restored before handlerDeviceTargetInfo reads
                        // isUseBle().
                        resetUpdateState();
                        recoveryBluetoothPriority();
                        handlerDeviceTargetInfo(device, response);
                    }
                } else {
                    JL_Log.w(TAG, "-getDeviceInfoWithConnection- response error  " + response);
                    callbackConnectFailedAndReason(device, new BaseError(3, 12292, "response is error."));
                }
            }

            @Override
            public void onErrCode(BaseError baseError) {
                JL_Log.i(TAG, "-getDeviceInfoWithConnection- =onErrCode= error : " + baseError);
                callbackConnectFailedAndReason(device, new BaseError(3, 12290, "send cmd failed."));
            }
        });
    }

    /**
     * The BLE device becomes the connected device before the target-info query, so code run from
     * its reply sees it as connected.
     */
    private void handlerBleConnectedEvent(final BluetoothDevice bleDevice) {
        if (bleDevice == null) {
            JL_Log.e(TAG, "-handlerBleConnectedEvent- device is null.");
            return;
        }
        JL_Log.i(TAG, "-handlerBleConnectedEvent- device : " + BluetoothUtil.printBtDeviceInfo(bleDevice));
        setConnectedDevice(bleDevice);
        getDeviceInfoWithConnection(bleDevice);
    }

    private void handlerSppConnected(final BluetoothDevice device) {
        if (device == null) {
            JL_Log.e(TAG, "-handlerSppConnected- device is null.");
            return;
        }
        JL_Log.i(TAG, "-handlerSppConnected- device : " + BluetoothUtil.printBtDeviceInfo(device));
        setConnectedDevice(device);
        DeviceStatus deviceStatus = deviceStatusManager.getDeviceStatus(device);
        // A target info already stored, for example by bleChangeSpp, is reused instead of queried
        // again; a forced-upgrade device is reported connected at once.
        if (deviceStatus == null || deviceStatus.getTargetInfo() == null) {
            getDeviceInfoWithConnection(device);
        } else {
            boolean isForceUpgrade = deviceStatusManager.isMandatoryUpgrade(device);
            if (isForceUpgrade) {
                notifyConnectionStatus(device, 1);
            } else {
                TargetInfoResponse targetInfo = deviceStatus.getTargetInfo();
                JL_Log.i(TAG, "-handlerSppConnected- =handlerDeviceTargetInfo= " + targetInfo);
                handlerDeviceTargetInfo(device, targetInfo);
            }
        }
    }

    /**
     * Acts only when both A2DP and HFP are connected. Under BLE priority, with nothing connecting
     * and either nothing connected or a matching non-BLE session, a BLE mapping is connected over
     * BLE unless BLE is already connected. A mapping that is not BLE replaces the cached address
     * and starts a fast connect.
     */
    private void checkNeedReConnection(BluetoothDevice activeDevice, int status) {
        if (activeDevice == null) {
            JL_Log.e(TAG, "-checkNeedReConnection- device is null.");
            return;
        }
        if (status == BluetoothProfile.STATE_CONNECTED) {
            boolean isConnectA2dp = isConnectedByA2dp(activeDevice) == BluetoothProfile.STATE_CONNECTED;
            boolean isHfpConnect = isConnectedByHfp(activeDevice) == BluetoothProfile.STATE_CONNECTED;
            JL_Log.i(TAG, "-checkNeedReConnection- device : " + BluetoothUtil.printBtDeviceInfo(activeDevice)
                    + ", Priority : " + mBluetoothOption.getPriority() + ", mConnectedDevice : " + BluetoothUtil.printBtDeviceInfo(connectedDevice)
                    + ", isConnecting : " + isConnecting() + " ,isConnectA2dp : " + isConnectA2dp + " ,isConnectHfp : " + isHfpConnect);
            if (isConnectA2dp && isHfpConnect) {
                if (isUseBle()) {
                    if ((connectedDevice == null && !isConnecting()) || (!isConnecting() && connectedDevice != null && !BluetoothUtil.isBleDevice(mConnectingDevice) && BluetoothUtil.isMatchDevice(connectedDevice, activeDevice))) {
                        String mMappedBleAddr = deviceAddrManager.getDeviceAddr(activeDevice.getAddress());
                        JL_Log.w(TAG, "--checkNeedReConnection-- mMappedBleAddr : " + mMappedBleAddr);
                        if (!TextUtils.isEmpty(mMappedBleAddr)) {
                            BluetoothDevice mBleDevice = getRemoteDevice(mMappedBleAddr);
                            JL_Log.w(TAG, "-checkNeedReConnection- mBleDevice : " + (mBleDevice == null ? "null" : mBleDevice.getName()));
                            if (mBleDevice != null && BluetoothUtil.isBleDevice(mBleDevice)) {
                                JL_Log.w(TAG, "-checkNeedReConnection- check need connectBtDevice ............");
                                if (connectedDevice == null || !BluetoothUtil.isBleDevice(connectedDevice)) {
                                    if (connectedDevice != null) {
                                        setConnectedDevice(null);
                                    }
                                    setConnectingDevice(null);
                                    JL_Log.w(TAG, "-checkNeedReConnection- connectBtDevice ............");
                                    connectBtDevice(mBleDevice);
                                }
                            } else {
                                deviceAddrManager.removeCacheBluetoothDeviceAddr();
                                deviceAddrManager.saveBleAddress(mMappedBleAddr);
                                reConnectManager.fastConnectTask();
                            }
                        }
                    }
                } else {
                    // Under SPP priority, with nothing connected and idle, or a BLE connect for
                    // the matching device in progress, SPP is opened to the classic device, unless
                    // SPP is already on it, no mapping exists, or a non-BLE device is connected.
                    if ((connectedDevice == null && !isConnecting()) || ((isConnecting() && connectedDevice != null && BluetoothUtil.isBleDevice(mConnectingDevice) && BluetoothUtil.isMatchDevice(connectedDevice, activeDevice)))) {
                        String mMappedAddr = deviceAddrManager.getDeviceAddr(activeDevice.getAddress());
                        JL_Log.w(TAG, "---- getConnectedSPPDevice()-----------" + getConnectedSPPDevice() + " ,mMappedAddr : " + mMappedAddr);
                        if (BluetoothUtil.deviceEquals(getConnectedSPPDevice(), activeDevice) || TextUtils.isEmpty(mMappedAddr)) {
                            return;
                        }
                        if (connectedDevice == null || BluetoothUtil.isBleDevice(connectedDevice)) {
                            if (connectedDevice != null) {
                                setConnectedDevice(null);
                            }
                            JL_Log.w(TAG, "-checkNeedReConnection- connectSPPDevice .......");
                            setConnectingDevice(activeDevice);
                            connectSPPDevice(activeDevice);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every status except 3 (connecting) ends the attempt: targets, pending un-pairs and all four
     * timers are cleared. Statuses 1 and 4 save the addresses. Statuses 0 and 2 release the data
     * handler, remove the status of the device, the connected device and the mapped BLE device,
     * restore priority, and clear the connected device; they need a non-null device.
     */
    final void notifyConnectionStatus(BluetoothDevice device, int connectStatus) {
        JL_Log.i(TAG, "-notifyConnectionStatus- device : " + BluetoothUtil.printBtDeviceInfo(device) + ", status : " + connectStatus);
        if (connectStatus != 3) {
            setConnectingDevice(null);
            unPairEdrDevice = null;
            unPairBleDevice = null;
            setConnectingBleDevice(null);
            setConnectingSppDevice(null);
            stopAuthBtDevice();
            stopSppAuthBtDevice();
            stopChangeMtu();
            stopConnectTimeout();
            switch (connectStatus) {
                case 1:
                case 4:
                    JL_Log.i(TAG, "-notifyConnectionStatus- handler connected event.");
                    deviceAddrManager.saveBluetoothDeviceAddr(device);
                    deviceAddrManager.saveCacheBleDeviceAddr(device);
                    pendingEdrDevice = null;
                    tryToDisconnectEdrDevice = null;
                    break;
                case 2:
                case 0:
                    JL_Log.w(TAG, "-notifyConnectionStatus- handler disconnect event.");
                    DataHandler.getInstance(bluetoothManager).release();
                    deviceStatusManager.removeDeviceStatus(device);
                    if (connectedDevice != null) {
                        deviceStatusManager.removeDeviceStatus(connectedDevice);
                    }
                    String bleDeviceAddrString = deviceAddrManager.getDeviceAddr(device.getAddress());
                    if (!TextUtils.isEmpty(bleDeviceAddrString)) {
                        BluetoothDevice mBleDevice = getRemoteDevice(bleDeviceAddrString);
                        if (mBleDevice != null) {
                            deviceStatusManager.removeDeviceStatus(mBleDevice);
                        }
                    }
                    recoveryBluetoothPriority();
                    pendingEdrDevice = null;
                    tryToDisconnectEdrDevice = null;
                    setConnectedDevice(null);
                    break;
                default:

                    break;
            }
        }
        // Statuses of disconnectingDevice never reach onConnection; the field is cleared once it
        // reports 0 or 2.
        boolean isDisconnectingDevice = BluetoothUtil.deviceEquals(disconnectingDevice, device);
        if (isDisconnectingDevice) {
            if (connectStatus == 2 || connectStatus == 0) {
                disconnectingDevice = null;
            }
        } else {
            onConnection(device, connectStatus);
        }
    }

    /**
     * -1 means no cached priority. The cache is not restored during update mode or while waiting
     * for an update, so the switched priority survives the upgrade reconnect.
     */
    private void recoveryBluetoothPriority() {
        JL_Log.e(TAG, "-recoveryBluetoothPriority- CacheBluetoothPriority : " + deviceAddrManager.getCacheBluetoothPriority() + ", isEnterUpdateMode : " + reConnectManager.isEnterUpdateMode() + ",isWaitingForUpdate : " + reConnectManager.isWaitingForUpdate());
        if (deviceAddrManager.getCacheBluetoothPriority() != -1 && !reConnectManager.isEnterUpdateMode() && !reConnectManager.isWaitingForUpdate()) {
            mBluetoothOption.setPriority(deviceAddrManager.getCacheBluetoothPriority());
            deviceAddrManager.setCacheBluetoothPriority(-1);
        }
    }

    /**
     * Called once, in the constructor, after the native libraries are loaded.
     */
    private native boolean nativeInit();

    /**
     * Supplies the challenge bytes that startCertifying sends.
     */
    private native byte[] getRandomAuthData();

    private native int setLinkKey(byte[] linkKey);

    /**
     * Produces both the reply expected for our challenge and the answer to the device's 17-byte
     * challenge.
     */
    private native byte[] getEncryptedAuthData(byte[] authData);

    /**
     * Fires 60 s after startConnectTimeout and fails the captured device, even if the connecting
     * device has changed since; stopConnectTimeout is the only guard.
     */
    private class ConnectTimeoutTask implements Runnable {
        private BluetoothDevice device;

        private ConnectTimeoutTask(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            if (device != null) {
                JL_Log.i(TAG, "-ConnectTaskTimeout- connect timeout, mDevice : " + device.getName());
                BluetoothDevice mDevice = device;
                handleConnectFailed(mDevice);
            }
        }
    }

    /**
     * Two-stage MTU step. Stage 0 runs 50 ms after authentication; stage 1 is the same object
     * re-posted through changeMtuTask as a 5000 ms timeout. Example: an MTU of 512 is requested
     * and returns 0, so stage 1 is armed; onBleDataBlockChanged then cancels it and continues, or
     * on timeout the block size falls back to 20.
     */
    private class ChangeMtuRunnable implements Runnable {
        private BluetoothDevice device;
        private int stage;

        private ChangeMtuRunnable(BluetoothDevice device) {
            this.device = device;
            this.stage = 0;
        }

        @Override
        public void run() {
            if (device != null) {
                JL_Log.i(TAG, "-onBleConnection- mStage : " + stage + " ,isChangeMtu : " + isChangeMtu + " , isMtuNotify : " + isMtuNotify);
                if (stage == 0) {
                    //change the Mtu if needed
                    if (!isMtuNotify && !isChangeMtu && mBluetoothOption != null && mBluetoothOption.getMtu() > 20) {
                        // A non-zero result leaves isChangeMtu false, so setup continues at once
                        // with the current block size.
                        int ret = setBleDataBlockSize(device, mBluetoothOption.getMtu());
                        isChangeMtu = ret == 0;
                        if (isChangeMtu) {
                            stage = 1;
                            CommonUtil.getMainHandler().removeCallbacks(changeMtuTask);
                            CommonUtil.getMainHandler().postDelayed(changeMtuTask, 5000);
                        }
                    } else {
                        if (mBluetoothOption != null && mBluetoothOption.getMtu() <= 20) {
                            isChangeMtu = false;
                            WRITE_DATA_BLOCK_SIZE = 20;//setWriteBlockSize
                        }
                    }
                    JL_Log.i(TAG, "-ChangeMtuRunnable- isChangeMtu : " + isChangeMtu);
                    if (!isChangeMtu || isMtuNotify) {
                        //if the MTU does not need to be changed, then continue the initialization
                        if (isMtuNotify) {
                            isMtuNotify = false;
                        }
                        handlerBleConnectedEvent(device);
                    }
                } else {
                    JL_Log.i(TAG, "-ChangeMtuRunnable- time out.");
                    isChangeMtu = false;
                    WRITE_DATA_BLOCK_SIZE = 20;//setWriteBlockSize
                    //if it times out, then continue the initialization
                    handlerBleConnectedEvent(device);
                }
            }

        }
    }

    /**
     * Retries the challenge. authCount 1 to 3 sends, and each successful send re-posts whichever
     * task field is set after 2000 ms. From a 500 ms start, sends happen at about 0.5, 2.5 and 4.5
     * s, and the fourth run at about 6.5 s fails. A reply stops it through the stop methods.
     */
    private class AuthBtDeviceTask implements Runnable {
        private BluetoothDevice device;

        private AuthBtDeviceTask(BluetoothDevice device) {
            this.device = device;
            // authCount is shared by the BLE and SPP tasks, so creating either one restarts the
            // count for both.
            authCount = 0;
        }

        @Override
        public void run() {
            if (device != null) {
                authCount++;
                if (authCount <= 3) {
                    int ret = startCertifying(device);
                    if (ret != 0) {
                        JL_Log.i(TAG, "-AuthBtDeviceTask- send data failed......");
                        handleAuthFailed();
                    } else {
                        if (authBleTask != null) {
                            CommonUtil.getMainHandler().removeCallbacks(authBleTask);
                            CommonUtil.getMainHandler().postDelayed(authBleTask, 2000);
                        }
                        if (authSppTask != null) {
                            CommonUtil.getMainHandler().removeCallbacks(authSppTask);
                            CommonUtil.getMainHandler().postDelayed(authSppTask, 2000);
                        }
                    }
                } else {
                    JL_Log.i(TAG, "-AuthBtDeviceTask- mAuthCount over limit......");
                    handleAuthFailed();
                }
            }
        }

        /**
         * Clears the challenge and both task kinds before reporting failure 20481, so a later run
         * of the same task object finds no field to re-post through.
         */
        private void handleAuthFailed() {
            authCount = 0;
            authData = null;
            if (authBleTask != null) {
                CommonUtil.getMainHandler().removeCallbacks(authBleTask);
                authBleTask = null;
            }
            if (authSppTask != null) {
                CommonUtil.getMainHandler().removeCallbacks(authSppTask);
                authSppTask = null;
            }
            JL_Log.i(TAG, "-AuthBtDeviceTask- auth device failed.");
            callbackConnectFailedAndReason(device, new BaseError(5, 20481, "auth device failed."));
        }
    }

    /**
     * After the 5-second delay, reports the device as DISCONNECTED through
     * onClassicBluetoothStatus, so the profile handlers may fail the connection or report error
     * 4104, and then forgets itself.
     */
    private class CallbackClassicBluetoothFailed implements Runnable {
        private BluetoothDevice device;

        private CallbackClassicBluetoothFailed(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            if (device != null)
                onClassicBluetoothStatus(device, BluetoothProfile.STATE_DISCONNECTED);
            classicFailedCallback = null;
        }
    }
}
