/*
 * Acts as the process-wide singleton front end for one Bluetooth device link. It forwards scan,
 * connect, bond and profile requests to an IBluetoothOperation, and turns outgoing commands into
 * packets queued on DataHandler. Incoming bytes from receiveDataFromDevice are split into packets
 * that it either handles itself or posts to registered IBluetoothEventListener objects on the main
 * handler. Link events come back through the bluetoothCallback field; while reConnectManager
 * reports update mode, most of them stay internal. Sending opcode 227 to a device that is neither
 * double-backup nor mandatory-upgrade starts a handshake: a WaitDeviceReConnect thread blocks on
 * updateLock, a 30000 ms OTAReConnectTimeout is posted, and the device is asked to switch
 * communication way before the link is rebuilt. configure must run before traffic or connection
 * events arrive, because those paths read bluetoothOption, which is null until then.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.DataInfo;
import com.jieli.bluetooth.bean.DeviceStatus;
import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmdBase;
import com.jieli.bluetooth.bean.command.CustomDataCmd;
import com.jieli.bluetooth.bean.command.DeviceBluetoothNotifyCmd;
import com.jieli.bluetooth.bean.command.DevicePrivateDataCmd;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.command.GetTargetInfoCmd;
import com.jieli.bluetooth.bean.command.InquireUpdateCmd;
import com.jieli.bluetooth.bean.command.NotifyCancelPairCmd;
import com.jieli.bluetooth.bean.command.NotifyCommunicationWayCmd;
import com.jieli.bluetooth.bean.command.NotifySppStatusCmd;
import com.jieli.bluetooth.bean.command.SettingsMtuCmd;
import com.jieli.bluetooth.bean.command.StopFileBrowseCmd;
import com.jieli.bluetooth.bean.command.StopLrcGetCmd;
import com.jieli.bluetooth.bean.command.UpdateSysInfoCmd;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.bean.parameter.CustomDataParam;
import com.jieli.bluetooth.bean.parameter.DevicePrivateDataParam;
import com.jieli.bluetooth.bean.parameter.GetTargetInfoParam;
import com.jieli.bluetooth.bean.parameter.NotifyCommunicationWayParam;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;
import com.jieli.bluetooth.bean.response.InquireUpdateResponse;
import com.jieli.bluetooth.bean.response.SettingsMtuResponse;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.constant.BluetoothConstant;
import com.jieli.bluetooth.constant.Command;
import com.jieli.bluetooth.constant.PrivateCommand;
import com.jieli.bluetooth.interfaces.IActionCallback;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.tool.CommandHelper;
import com.jieli.bluetooth.tool.DataHandler;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.tool.DeviceReConnectManager;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.tool.FileBrowseOperatorImpl;
import com.jieli.bluetooth.tool.LrcReadOperatorImpl;
import com.jieli.bluetooth.tool.ParseHelper;
import com.jieli.bluetooth.tool.VoiceManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.bluetooth.utils.ParseDataUtil;
import com.jieli.filebrowse.FileBrowseManager;
import com.jieli.filebrowse.bean.SDCardBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * @ClassName: JL_BluetoothManager
 * @Description: 蓝牙管理类，管理设备的连接，通信等传输的相关操作 |
 * Class  JL_BluetoothManager : Management class, responsible for management device connection, communication and other operation.
 */
public class JL_BluetoothManager implements IBluetoothManager {

    private static String TAG = JL_BluetoothManager.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile JL_BluetoothManager instance;
    /**
     * Created once in init. Every link-level action here (scan, connect, write, profile queries)
     * goes through it, so init must have run before any public method.
     */
    private IBluetoothOperation bluetoothOperation;
    /**
     * Set only by configure, to the caller's option or to a built default. The receive path, the
     * connection callback and the upgrade logic dereference it without a null check.
     */
    private BluetoothOption bluetoothOption;
    /**
     * Holds the two flags that steer most of the upgrade branching: enter-update-mode, set when
     * opcode 227 is intercepted, and waiting-for-update, which keeps WaitDeviceReConnect blocked
     * while it is true.
     */
    private DeviceReConnectManager reConnectManager;
    private DeviceAddrManager deviceAddrManager;
    /**
     * Per-device cache used here for target info, low power mode, the cached connect status and
     * the EDR address being reconnected.
     */
    private DeviceStatusManager deviceStatusManager;
    /**
     * Created lazily by the first addEventListener, so null means no listener was ever added.
     * Every notify method checks it for null and iterates over a copy, so a listener may add or
     * remove listeners from inside its callback.
     */
    private HashSet<IBluetoothEventListener> eventListeners;
    /**
     * Guards init, so a second call neither builds another operation object nor registers
     * bluetoothCallback twice.
     */
    private volatile boolean initialized = false;

    /**
     * Written by both scan overloads. stopScan treats 0 as BLE and any other value as classic;
     * onDiscovery forwards BLE devices only for 0 and classic devices only for 1.
     */
    private int scanType = 0;
    /**
     * Monitor shared by WaitDeviceReConnect.run, which waits on it, and wakeUp, which notifies it;
     * both touch the waiting field only while holding it.
     */
    private Object updateLock = new Object();
    private WaitDeviceReConnect waitDeviceReConnect;//设备重连等待线程类 |Class for device reconnection waiting thread.
    /**
     * Non-null only while a timeout is pending; cancelOtaTimeout and the timeout's own run both
     * clear it. WaitDeviceReConnect resends its held command only when it is still non-null after
     * the wait.
     */
    private OTAReConnectTimeout otaReConnectTimeout;//ota超时重连超时线程类 | Class for OTA timeout reconnection timeout thread.
    /**
     * Captured by handleTargetInfoForUpgrade just before the switch-communication request goes
     * out. The opcode 11 branch of commandCallback reconnects to it, and startUpgradeReConnect
     * clears it afterwards.
     */
    private BluetoothDevice switchDevice;
    /**
     * Counts runs of reConnectRunnable during the first reconnection phase. It is reset when an
     * upgrade is intercepted, when the reconnect target connects, and when it reaches 4.
     */
    private int reConnectRetryCount;
    /**
     * Counts failed EDR profile reconnects in checkNeedResponse. The third failure drops the
     * stored reconnect address instead of retrying.
     */
    private int retryConnectEdrCount;

    /**
     * 获取类唯一实例化对象。 | Gets a globally unique instantiation of a class.
     *
     * @return JL_BluetoothManager
     */
    public static JL_BluetoothManager getInstance(@NonNull Context context) {
        // The unlocked check avoids synchronising once the instance exists. The second check,
        // inside the lock, stops two racing callers from each building a manager.
        if (instance == null) {
            synchronized (JL_BluetoothManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls return the existing
                    // instance and ignore theirs.
                    instance = new JL_BluetoothManager(context);
                }
            }
        }
        return instance;
    }

    private JL_BluetoothManager(@NonNull Context context) {
        // Installs the file-browse and lyric operators into FileBrowseManager's singleton before
        // init wires up the link.
        FileBrowseManager.getInstance().setFileBrowseOperator(new FileBrowseOperatorImpl());
        FileBrowseManager.getInstance().setLrcReadOperator(new LrcReadOperatorImpl());
        init(context);
    }

    @Override
    protected void finalize() throws Throwable {
        initialized = false;
        super.finalize();
    }

    public void init(@NonNull Context context) {
        // A no-op after the first call. The operation object is built with this manager as its
        // owner, and bluetoothCallback is registered so that link events return to this class. The
        // reconnect manager singleton is bound to that same operation object.
        if (!initialized) {
            bluetoothOperation = new BluetoothOperationImpl(context, this);
            bluetoothOperation.registerBluetoothCallback(bluetoothCallback);
            reConnectManager = DeviceReConnectManager.getInstance(bluetoothOperation);
            deviceAddrManager = DeviceAddrManager.getInstance();
            deviceStatusManager = DeviceStatusManager.getInstance();
            initialized = true;
        }
    }

    public IBluetoothOperation getBluetoothOperation() {
        return bluetoothOperation;
    }

    /**
     * 配置蓝牙参数 | The configuration of bluetooth communication parameters
     *
     * @param option 参数 | 为空时使用默认配置
     */
    @Override
    public void configure(BluetoothOption option) {
        JL_Log.i(TAG, "---configure--- option : " + option + " ,sdk version : 2.3.2,version code : 11");
        // A null option is replaced by defaults: priority 1, reconnect on, a 500 ms BLE interval,
        // a 3000 ms timeout, MTU 512, and a scan filter string built from the bytes of a fixed
        // tag. Listeners are then told through a BaseError built from 1 and 4097, posted to the
        // main handler.
        if (option == null) {
            option = new BluetoothOption();
            option.setPriority(1);
            option.setReconnect(true);
            option.setBleIntervalMs(500);
            option.setTimeoutMs(3000);
            option.setMtu(512);
            option.setScanFilterData(new String("JLAISDK".getBytes()));   //默认扫描过滤数据 | Default scan filter data

            BaseError error = new BaseError(1, 4097,
                    "BluetoothOption is null, set default value.");
            notifyError(error);
        }
        // The option is stored and pushed to the operation before checkBleIsConnected, so that
        // check runs with the new settings.
        bluetoothOption = option;
        bluetoothOperation.setBluetoothOption(option);
        bluetoothOperation.checkBleIsConnected();
    }

    public BluetoothOption getBluetoothOption() {
        return bluetoothOption;
    }

    /**
     * 获取已连接的设备 | Get the connected device.
     *
     * @return 已连接的设备 | Returns the connected device.
     */
    @Override
    public BluetoothDevice getConnectedDevice() {
        BluetoothDevice device = bluetoothOperation.getConnectedDevice();
        JL_Log.i(TAG, "---getConnectedDevice--- connect device : " + (device == null ? "null" : device.getName()));
        return device;
    }

    /**
     * 连接指定设备 | Connect the specific device.
     *
     * @param device 需要连接的设备 | The device need to be connected.
     */
    @Override
    public void connect(BluetoothDevice device) {
        JL_Log.i(TAG, "---connect--- device : " + (device == null ? "null" : device.getName()));
        bluetoothOperation.connectBtDevice(device);
    }

    /**
     * 断开当前连接设备 | Disconnect device connected currently.
     */
    @Override
    public void disconnect() {
        JL_Log.i(TAG, "---disconnect--- ");
        // Passes whatever device is currently connected, which is null when nothing is; the
        // overload forwards it unchanged.
        disconnect(bluetoothOperation.getConnectedDevice());
    }

    /**
     * 断开指定设备 | Disconnect the specific device.
     *
     * @param device 需要断开的设备 |Need to be unplugged device.
     */
    @Override
    public void disconnect(BluetoothDevice device) {
        JL_Log.i(TAG, "---disconnect--- device : " + (device == null ? "null" : device.getName()));
        bluetoothOperation.disconnectBtDevice(device);
    }

    /**
     * 获取设备映射地址(注意：此地址并非设备蓝牙地址) |Gets the device mapping address,Notice), the address is not device address.
     *
     * @param deviceAddress 设备蓝牙地址 | Device address
     * @return 返回设备映射地址 | Return device mapping address.
     */
    @Override
    public String getMappedDeviceAddress(String deviceAddress) {
        JL_Log.i(TAG, "---getMappedDeviceAddress--- deviceAddress : " + deviceAddress);
        return deviceAddrManager.getDeviceAddr(deviceAddress);
    }

    /**
     * 设备开启或关闭蓝牙操作 （如果开启或关闭则失败，注意监听蓝牙状态）| Turn on or off Bluetooth(If the operation failed,please listener bluetooth status）
     *
     * @param enable 是否开启蓝牙 | True to enable Bluetooth.
     */
    @Override
    public boolean openOrCloseBluetooth(boolean enable) {
        // Returns the result of whichever call runs, so false means only that the enable or
        // disable request was refused, not the final adapter state.
        return enable ? bluetoothOperation.enableBluetooth() : bluetoothOperation.disableBluetooth();
    }

    /**
     * 判断当前设备蓝牙是否打开 | Determines if the bluetooth is turned on.
     *
     * @return true 为打开 | True is bluetooth is turned on.
     */
    @Override
    public boolean isBluetoothEnabled() {
        return bluetoothOperation.isBluetoothEnabled();
    }

    /**
     * 判断指定设备是否已经通过Profile连接 | Determines whether the specified device is connected by Profile.
     *
     * @param device 设备 | The device need to be determined.
     * @return ture代表已连接 | True is connected.
     */
    @Override
    public boolean isConnectedByProfile(BluetoothDevice device) {
        JL_Log.i(TAG, "---isConnectedByProfile--- device : " + (device == null ? "null" : device.getName()));
        // The operation returns a numeric profile status, and only 2 counts as connected.
        // startUpgradeReConnect and checkBreProfilesStatus use the same value for a connected EDR
        // device.
        return bluetoothOperation.isConnectedByProfile(device) == 2;
    }

    /**
     * 断开设备Profile关联的连接设备 | Disconnect devices associated with device Profile
     *
     * @param device 指定设备 | The Designated device.
     * @return true 操作成功 | Action success.
     */
    @Override
    public boolean disconnectByProfiles(BluetoothDevice device) {
        JL_Log.i(TAG, "---disconnectByProfiles--- device : " + (device == null ? "null" : device.getName()));
        return bluetoothOperation.disconnectByProfiles(device);
    }

    /**
     * 开始搜索指定类型的设备 | Scan the specified type of device.
     *
     * @param type      搜索的设备类型（SEARCH_TYPE_BLE与SEARCH_TYPE_CLASSIC） | Search of device types(SEARCH_TYPE_BLE and SEARCH_TYPE_CLASSIC)
     * @param timeoutMs 搜索超时时间，（单位：毫秒） | Search timeout,(unit:ms)
     * @return SUCCESS代表操作成功，其他表示失败。 | SUCCESS represents the operation is successful, other representatives fail.
     */
    @Override
    public int scan(int type, int timeoutMs) {
        // During an upgrade the scan is refused with 8194. scanType is left unchanged, so a later
        // stopScan still targets the previous scan kind.
        if (reConnectManager.isEnterUpdateMode()) {
            JL_Log.i(TAG, "---scan--- enter update mode.");
            return 8194;
        }
        scanType = type;
        JL_Log.i(TAG, "---scan--- type : " + type + ",timeout : " + timeoutMs);
        // A pending reconnect task is stopped before any scan starts, in both overloads.
        if (reConnectManager.isNeedReconnect()) {
            reConnectManager.stopReconnectTask();
        }

        // Only type 1 starts a classic scan; every other value starts a BLE scan, yet scanType
        // keeps the raw value that stopScan and onDiscovery test.
        if (type == 1) {
            return bluetoothOperation.startDeviceScan(timeoutMs);
        } else {
            return bluetoothOperation.startBLEScan(timeoutMs);
        }
    }

    /**
     * 开始搜索设备 | Scan the specified type of device.
     *
     * @param timeoutMs 搜索超时时间，（单位：毫秒） | Search timeout,(unit:ms)
     * @return SUCCESS代表操作成功，其他表示失败。 | SUCCESS represents the operation is successful, other representatives fail.
     */
    @Override
    public int scan(int timeoutMs) {
        JL_Log.i(TAG, "---scan--- timeout : " + timeoutMs);
        if (reConnectManager.isEnterUpdateMode()) {
            JL_Log.i(TAG, "---scan--- enter update mode.");
            return 8194;
        }
        // This overload always starts a BLE scan, so scanType is reset to 0 to match.
        scanType = 0;
        if (reConnectManager.isNeedReconnect()) {
            reConnectManager.stopReconnectTask();
        }

        return bluetoothOperation.startBLEScan(timeoutMs);
    }

    /**
     * 取消搜索中的设备。 | Cancel device scanning.
     *
     * @return SUCCESS代表操作成功，其他表示失败。 | SUCCESS represents the operation is successful, other representatives fail.
     */
    @Override
    public int stopScan() {
        JL_Log.i(TAG, "---stopScan--- mScanType : " + scanType);
        if (scanType == 0) {
            JL_Log.w(TAG, "-stopScan- >>>>>>stopBLEScan ");
            return bluetoothOperation.stopBLEScan();
        } else {
            return bluetoothOperation.stopDeviceScan();
        }
    }

    /**
     * 获取搜索到的设备。 | Get the devices found.
     *
     * @return 搜索到的设备列表。 | The list of devices found.
     */
    @Override
    public ArrayList<BluetoothDevice> getFoundedBluetoothDevices() {
        JL_Log.i(TAG, "---getFoundedBluetoothDevices--- ");
        return bluetoothOperation.getDiscoveredBluetoothDevices();
    }

    /**
     * 添加蓝牙通信状态监听对象 | Add a server life cycle, a listener object that represents an object that handles notifications from the server.
     *
     * @param listener 表示处理来自服务端通知的对象。 | The listener object.
     * @return 添加是否成功 | Whether add success.
     */
    @Override
    public boolean addEventListener(IBluetoothEventListener listener) {
        // A HashSet, so adding a listener that is already present returns false and does not
        // duplicate callbacks.
        if (listener != null) {
            if (eventListeners == null) {
                eventListeners = new HashSet<>();
            }
            return eventListeners.add(listener);
        } else {
            return false;
        }
    }

    /**
     * 移除蓝牙通信状态监听对象 | Remove a server life cycle, a listener object that represents an object that handles notifications from the server.
     *
     * @param listener 表示处理来自服务端通知的对象。 | The listener object.
     * @return 移除是否成功 | Whether remove success.
     */
    @Override
    public boolean removeEventListener(IBluetoothEventListener listener) {
        // Short-circuits to false for a null listener or when no listener was ever added.
        return listener != null && eventListeners != null && eventListeners.remove(listener);
    }

    /**
     * 发送异步命令到设备 | Send asynchronous commands to devices
     *
     * @param cb  命令回调监听对象 | The callback object for the command.
     * @param cmd 命令对象 | The command object.
     * @param tm  设置发送命令的超时时间 (单位:毫秒)| Set the timeout period (in milliseconds) for sending the command.
     */
    @Override
    public void sendCommandAsync(CommandBase cmd, int tm, CommandCallback cb) {
        // Flow: check the link, possibly intercept the upgrade command, then give the command a
        // new sequence number, store it in CommandHelper, build a packet with flag 1, and queue a
        // type-0 DataInfo that carries the timeout and callback.
        BluetoothDevice device = bluetoothOperation.getConnectedDevice();
        // Fails when there is no command, no connected device, or an uncertified device. Only cb
        // is told, with BaseError(3, 12290) carrying the opcode when cmd exists; with a null cb
        // the failure is silent.
        if (cmd == null || device == null || !bluetoothOperation.checkDeviceIsCertify(device)) {
            JL_Log.e("BluetoothOperationImpl", "-sendCommandAsync- send command failed, mConnectedDevice : " + device + ", checkDeviceIsCertify : " + bluetoothOperation.checkDeviceIsCertify(device));
            if (cb != null) {
                BaseError error = new BaseError(3, 12290, "send command failed.");
                if (cmd != null) {
                    error.setOpCode(cmd.getId());
                }
                cb.onErrCode(error);
            }
            return;
        }

        // Opcode 227 is intercepted unless the device is flagged double-backup or
        // mandatory-upgrade. In that case the command is held until the link has been rebuilt for
        // the upgrade.
        if (cmd.getId() == 227) {
            boolean isDoubleBackUp = deviceStatusManager.isDoubleBackupUpgrade(device);
            JL_Log.i(TAG, "-sendCommandAsync- isDoubleBackUp : " + isDoubleBackUp);
            if (!isDoubleBackUp) {
                DeviceStatus deviceStatus = deviceStatusManager.getDeviceStatus(device);
                boolean isMandatoryUpgrade = deviceStatusManager.isMandatoryUpgrade(device);
                JL_Log.i(TAG, "-sendCommandAsync- isMandatoryUpgrade : " + isMandatoryUpgrade);
                if (!isMandatoryUpgrade) {
                    // Both flags are set before the waiting thread starts, so its while loop sees
                    // waiting-for-update as true and blocks.
                    reConnectManager.setEnterUpdateMode(true);
                    reConnectManager.setWaitingForUpdate(true);
                    reConnectRetryCount = 0;

                    // Only the first interception starts the 30000 ms timeout and the waiting
                    // thread. A repeat while a thread already exists reuses it, and that thread
                    // keeps the first command, timeout and callback.
                    if (waitDeviceReConnect == null) {
                        startOtaTimeout(cb, 30000);
                        waitDeviceReConnect = new WaitDeviceReConnect(cmd, tm, cb);
                        waitDeviceReConnect.start();
                    }

                    // With cached target info the decision is immediate.
                    // handleTargetInfoForUpgrade returns true after sending the switch request, so
                    // the held command waits. It returns false for a double-backup or
                    // mandatory-upgrade response, and the command is then sent straight away
                    // below.
                    boolean isHandler = true;
                    if (deviceStatus != null && deviceStatus.getTargetInfo() != null) {
                        isHandler = handleTargetInfoForUpgrade(deviceStatus.getTargetInfo());
                    } else {
                        // Without cached info the target info is requested with parameter -1 and
                        // isHandler stays true. The reply reaches commandCallback case 3, which
                        // caches it and makes the same upgrade decision.
                        GetTargetInfoParam param = new GetTargetInfoParam(-1);
                        GetTargetInfoCmd getTargetInfoCmd = new GetTargetInfoCmd(param);
                        sendCommandAsync(getTargetInfoCmd, 2000, commandCallback);
                    }
                    if (isHandler) {
                        return;
                    }
                }
            }
        }

        cmd.setOpCodeSn(BluetoothUtil.autoIncSN());
        CommandHelper.getInstance().putCommandBase(cmd);
        // The second argument is 1 for commands and data sent here and 0 in sendCommandResponse.
        BasePacket basePacket = ParseHelper.covert2BasePacket(cmd, 1);
        if (basePacket != null) {
            DataInfo dataInfo = new DataInfo();
            dataInfo.setType(0);
            dataInfo.setBasePacket(basePacket);
            dataInfo.setTimeoutMs(tm);
            dataInfo.setCallback(cb);
            DataHandler.getInstance(this).addSendData(dataInfo);
        } else {
            JL_Log.e(TAG, "-sendCommandAsync- basePacket is null...");
            BaseError error = new BaseError(3, 4097, "parameter error..");
            error.setOpCode(cmd.getId());
            notifyError(error);
        }
    }

    /**
     * 发送命令回复到设备 | Send commands response to devices.
     *
     * @param cmd 命令对象 | The command object.
     */
    @Override
    public void sendCommandResponse(CommandBase cmd) {
        // Unlike sendCommandAsync, no new sequence number is assigned and nothing is stored in
        // CommandHelper. The caller must already have copied the device's sequence number into
        // cmd, as every caller here does. Failures go to listeners, not to a callback.
        BluetoothDevice device = bluetoothOperation.getConnectedDevice();
        if (cmd == null || device == null || !bluetoothOperation.checkDeviceIsCertify(device)) {
            BaseError error = new BaseError(3, 12290, "send command failed.");
            if (cmd != null) {
                error.setOpCode(cmd.getId());
            }
            notifyError(error);
            return;
        }

        BasePacket basePacket = ParseHelper.covert2BasePacket(cmd, 0);
        if (basePacket != null) {
            JL_Log.w(TAG, "=====parseVoiceCmd====== 0000 op code : " + cmd.getId());
            // Every outgoing response packet is also handed to VoiceManager before it is queued.
            VoiceManager.getInstance().parseVoiceCmd(basePacket);

            // Queued with no type, timeout or callback set, so DataInfo's defaults apply.
            DataInfo dataInfo = new DataInfo();
            dataInfo.setBasePacket(basePacket);
            DataHandler.getInstance(this).addSendData(dataInfo);
        } else {
            JL_Log.i(TAG, "-sendCommandResponse- basePacket is null");
            BaseError error = new BaseError(3, 12293, "command format is error..");
            error.setOpCode(cmd.getId());
            notifyError(error);
        }
    }

    /**
     * 发送数据到设备 | Send data to devices.
     *
     * @param cmd       命令对象 | The command object.
     * @param sendData  发送数据 | Send data.
     */
    @Override
    public void sendData(CommandBase cmd, byte[] sendData) {
        BluetoothDevice device = bluetoothOperation.getConnectedDevice();
        if (cmd == null || device == null || !bluetoothOperation.checkDeviceIsCertify(device)) {
            BaseError error = new BaseError(3, 12290, "send command failed.");
            if (cmd != null) {
                error.setOpCode(cmd.getId());
            }
            notifyError(error);
            return;
        }

        // The payload is wrapped into a new command built from cmd, and that wrapper is what gets
        // the sequence number and is stored. Errors still report cmd's opcode: 12290 for a missing
        // link, 12293 when packet building fails, 4097 when wrapping fails.
        CommandBase dataCmd = BluetoothUtil.createDataCmd(cmd, sendData);
        if(dataCmd != null){
            dataCmd.setOpCodeSn(BluetoothUtil.autoIncSN());
            CommandHelper.getInstance().putCommandBase(dataCmd);
            BasePacket basePacket = ParseHelper.covert2BasePacket(dataCmd, 1);
            if (basePacket != null) {
                DataInfo dataInfo = new DataInfo();
                dataInfo.setType(0);
                dataInfo.setBasePacket(basePacket);
                DataHandler.getInstance(this).addSendData(dataInfo);
            } else {
                JL_Log.i(TAG, "basePacket is null 22222 ...");
                BaseError error = new BaseError(3, 12293, "command format is error..");
                error.setOpCode(cmd.getId());
                notifyError(error);
            }
        }else{
            JL_Log.i(TAG, "dataCmd is null 33333 ...");
            BaseError error = new BaseError(3, 4097, "parameter error..");
            error.setOpCode(cmd.getId());
            notifyError(error);
        }
    }

    /**
     * 配置匹配设备使用，发送二进制数据到设备 | The configuration matching device is used to send binary data to the device.
     *
     * @param device 发送的设备 | The device will send to.
     * @param data   发送的数据 | Send data.
     * @return true为发送成功 | True is send success.
     */
    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        JL_Log.i(TAG, "--sendDataToDevice-- device : " + (device == null ? "null" : device.getName()) + ", send data : " + (data != null ? CHexConver.byte2HexStr(data, data.length) : "null"));
        // Returns false without writing when either argument is null.
        if (device == null || data == null) {
            return false;
        }

        // BLE devices are written through the fixed service and write characteristic UUIDs, and
        // only result 0 counts as success. Other devices go through SPP, whose boolean is returned
        // as is.
        if (BluetoothUtil.isBleDevice(device)) {
            int result = bluetoothOperation.writeDataToBLEDevice(device, BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_WRITE, data);
            return result == 0;
        } else {
            return bluetoothOperation.writeDataToSppDevice(device, data);
        }
    }

    /**
     * 接收来自设备的数据 | Receive data from device.
     *
     * @param device 数据来源设备 | The source device.
     * @param data   接收的数据 | Received data.
     */
    @Override
    public void receiveDataFromDevice(BluetoothDevice device, byte[] data) {
        // Splits raw bytes into packets. A null or empty result returns quietly. A packet that
        // fails to become a command is reported through errorEventCallback and the loop moves on
        // to the next packet.
        ArrayList<BasePacket> list = ParseHelper.findPacketData(data);

        if (list == null || list.size() <= 0) {
            return;
        }
        for (BasePacket packet : list) {
            CommandBase command = ParseHelper.cover2Command(packet);
            if (command == null) {
                errorEventCallback(new BaseError(3, 12293, "parse data error"));
                continue;
            }
            int opCode = packet.getOpCode();
            // Opcode 1 is a data channel keyed by the packet's xm opcode, and 240 carries private
            // commands. Other opcodes split by packet type: 1 means a command started by the
            // device, anything else a response to one of ours.
            switch (opCode) {
                case 1:
                    JL_Log.i(TAG, "-receiveDataFromDevice- packet.getXmOpCode() : " + packet.getXmOpCode());
                    // xm opcode 4 is speex voice data for VoiceManager. 12 goes to the file-browse
                    // callback and 15 to the lyric callback, each only when that callback is set.
                    // Everything else, including 12 or 15 without a callback, reaches listeners as
                    // raw device data.
                    if (packet.getXmOpCode() == 4) {
                        JL_Log.i(TAG, "--------handler speex-----data ");
                        VoiceManager.getInstance().onSpeexDataReceive(packet.getParamData());
                    } else if (bluetoothOption.getFileBrowse() != null && packet.getXmOpCode() == 12) {
                        // The payload is captured in a final local before posting, because the
                        // callback runs later on the main thread.
                        final byte[] fileData = packet.getParamData();
                        CommonUtil.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                bluetoothOption.getFileBrowse().onFileDataReceive(fileData);
                            }
                        });

                    } else if (bluetoothOption.getOnLrcCallback() != null && packet.getXmOpCode() == 15) {
                        final byte[] lrcData = packet.getParamData();
                        CommonUtil.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                bluetoothOption.getOnLrcCallback().onLrcDataReceive(lrcData);
                            }
                        });

                    } else {
                        notifyDeviceData(device, packet.getParamData());
                    }
                    break;
                case 240:
                    handleCustomCmdData(packet);
                    break;
                default: {
                    // Known device commands are handled locally first and then forwarded to
                    // listeners; opcode 229 also clears the upgrade flags before either step.
                    if (packet.getType() == 1) {
                        List<Integer> validCommands = Command.getValidCommandList();
                        if (validCommands.contains(opCode)) {
                            if (opCode == 229) {
                                resetUpdateFlags();
                            }
                            handleDeviceCommand(command);
                            notifyDeviceCommand(device, command);
                        } else {
                            // An unknown opcode gets a reply only when the packet asks for one: a
                            // bare CommandBase with the same opcode and sequence number and status
                            // 2.
                            if (packet.getHasResponse() == 1) {
                                CommandBase response = new CommandBase(opCode, "unknownCommand");
                                response.setOpCodeSn(packet.getOpCodeSn());
                                response.setStatus(2);
                                sendCommandResponse(response);
                            }
                        }
                    } else {
                        switch (packet.getOpCode()) {
                            // Voice-related responses (4, 5, 210) go back to VoiceManager rather
                            // than to listeners.
                            case 4:
                            case 5:
                            case 210: {
                                VoiceManager.getInstance().parseVoiceCmd(packet);
                            }
                            break;
                            case 209: {
                                // The cast depends on cover2Command having built a SettingsMtuCmd
                                // for opcode 209; any other type would throw ClassCastException.
                                // With status 0 and a response, the maximum packet size becomes
                                // the device's real MTU.
                                SettingsMtuCmd cmd = (SettingsMtuCmd) command;
                                if (cmd.getStatus() == 0) {
                                    SettingsMtuResponse response = cmd.getResponse();
                                    if (response != null) {
                                        ParseHelper.setMaxCommunicationMtu(response.getRealMtu());
                                    }
                                }
                            }
                            break;
                            case 231: {
                                // A successful 231 response restores any cached priority, then
                                // disconnects the current device.
                                if (packet.getStatus() == 0) {
                                    recoveryBluetoothPriority();
                                    bluetoothOperation.disconnectBtDevice(bluetoothOperation.getConnectedDevice());
                                }
                            }
                            break;
                            case 226: {
                                InquireUpdateCmd cmd = (InquireUpdateCmd) command;
                                if (cmd.getStatus() == 0) {
                                    InquireUpdateResponse response = cmd.getResponse();
                                    // A can-update flag of 0 ends the upgrade wait. Because
                                    // releaseWaitingForUpdateLock cancels the timeout before
                                    // waking the thread, the held command is not resent.
                                    if (response != null && response.getCanUpdateFlag() == 0) {
                                        JL_Log.i(TAG, "-releaseWaitingForUpdateLock- >>>> ");
                                        releaseWaitingForUpdateLock();
                                    }
                                }
                            }
                            break;

                            case 227: {
                                // Any response to the upgrade command, whatever its status, sets
                                // the maximum packet size to 516.
                                ParseHelper.setMaxCommunicationMtu(516);
                            }
                            break;
                            case 229:
                                resetUpdateFlags();
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * 重连回连上一次的连接设备（会取缓存的设备信息重现连接） | Reconnect the connection device.
     *
     * @return true为可以重连 | True is fast connect device.
     */
    @Override
    public boolean fastConnect() {
        JL_Log.i(TAG, "---fastConnect--- ");
        return bluetoothOperation.fastConnect();
    }

    /**
     * 清除所有历史连接记录 | Clear all historical records
     */
    @Override
    public void clearHistoryDeviceRecord() {
        JL_Log.i(TAG, "---clearHistoryDeviceRecord--- ");
        deviceAddrManager.clearHistoryDeviceList();
    }

    /**
     * 获取历史连接记录 | Get connection records.
     *
     * @return 历史连接记录列表 | History connection records.
     */
    @Override
    public List<HistoryBluetoothDevice> getHistoryBluetoothDeviceList() {
        JL_Log.i(TAG, "---getHistoryBleDeviceList--- ");
        return deviceAddrManager.getCacheBleDeviceList();
    }

    /**
     * 移除指定的历史连接记录设备。 | Remove the designated history device.
     *
     * @param historyDevice 需要移除的历史设备 | The history device to be removed.
     * @param callback      操作回调监听 | Action callback listener.
     */
    @Override
    public void removeHistoryDevice(HistoryBluetoothDevice historyDevice, IActionCallback<HistoryBluetoothDevice> callback) {
        JL_Log.i(TAG, "---removeHistoryDevice--- ");
        bluetoothOperation.removeHistoryDevice(historyDevice, callback);
    }

    /**
     * 取消与设备的配对
     *
     * @param device 设备 | The device.
     * @return 操作结果 | Action result.
     */
    @Override
    public int unPair(BluetoothDevice device) {
        JL_Log.i(TAG, "---unPair--- device ： " + (device == null ? "null" : device.getName()));
        return bluetoothOperation.unPair(device);
    }

    /**
     * 同步Ble配对的蓝牙ASP设备。 | Synchronize Ble paired bluetooth ASP devices.
     */
    @Override
    public void synchronizationBtDeviceStatus() {
        JL_Log.i(TAG, "---synchronizationBtDeviceStatus---");
        bluetoothOperation.synchronizationBtDeviceStatus();
    }

    /**
     * 设备回调 | Device callback
     */
    private IBluetoothCallback bluetoothCallback = new IBluetoothCallback() {
        // Filters raw discoveries by the kind of the last scan. With scanType 1, for example, a
        // BLE device that shows up is dropped.
        @Override
        public void onDiscovery(BluetoothDevice device) {
            if (device == null) {
                return;
            }

            if (scanType == 0 && BluetoothUtil.isBleDevice(device)) {
                notifyDiscovery(device);
            } else if (scanType == 1 && !BluetoothUtil.isBleDevice(device)) {
                notifyDiscovery(device);
            }
        }

        @Override
        public void onBleConnection(BluetoothDevice device, int status) {

        }

        @Override
        public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
            notifyShowDialog(device, bleScanMessage);
        }

        @Override
        public void onBtDeviceConnectStatus(BluetoothDevice device, int status) {

        }

        @Override
        public void onBleWriteStatus(BluetoothDevice bluetoothDevice, UUID serviceUUID, UUID characteristicUUID, byte[] data, int status) {
        }

        @Override
        public void onBleDataNotification(BluetoothDevice bluetoothDevice, UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        }

        @Override
        public void onBleNotificationStatus(BluetoothDevice bluetoothDevice, UUID serviceUUID, UUID characteristicUUID, boolean isEnableNotification) {
        }

        @Override
        public void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids) {
        }

        @Override
        public void onDeviceData(BluetoothDevice device, byte[] datas) {
            notifyDeviceData(device, datas);
        }

        @Override
        public void onDeviceVadEnd(BluetoothDevice device) {
            notifyDeviceVadEnd(device);
        }

        @Override
        public void onDeviceVoiceData(BluetoothDevice device, byte[] voiceData) {
            notifyDeviceVoiceData(device, voiceData);
        }

        @Override
        public void onDeviceCommand(BluetoothDevice device, CommandBase cmd) {
            notifyDeviceCommand(device, cmd);
        }

        @Override
        public void onConnection(BluetoothDevice device, int status) {
            JL_Log.w(TAG, "xm_bluetoothManager : onConnection >> " + BluetoothUtil.printBtDeviceInfo(device) + ",status : " + status);
            // Status 1 is the connected case. If an upgrade wait is active and this is the
            // reconnect target, the wait ends: the retry count resets, the flag clears, and the
            // thread wakes to resend the held command. The OTA timeout stays pending until that
            // thread cancels it. Any other successful connection cancels the timeout at once.
            if (status == 1) {
                boolean isWaitingForUpdate = reConnectManager.isWaitingForUpdate();
                boolean isReConnectDevice = reConnectManager.checkIsReconnectDevice(device);
                JL_Log.w(TAG, "-onConnection- ok , isWaitingForUpdate : " + isWaitingForUpdate + " , isReConnectDevice : " + isReConnectDevice);
                if (isWaitingForUpdate && isReConnectDevice) {
                    reConnectRetryCount = 0;
                    JL_Log.e(TAG, "-wait for update- continue...");
                    reConnectManager.setWaitingForUpdate(false);
                    if (waitDeviceReConnect != null) {
                        waitDeviceReConnect.wakeUp();
                    }
                } else {
                    cancelOtaTimeout();//连接成功，就去掉超时检测连接
                }
            } else {
                JL_Log.w(TAG, "isWaitingForUpdate :  " + reConnectManager.isWaitingForUpdate());
                // For status 2 or 0 during a wait, checkNeedReConnect decides whether to
                // reconnect. Outside a wait but still in update mode, the flag is cleared first,
                // because recoveryBluetoothPriority restores the priority only when both flags are
                // false.
                if (status == 2 || status == 0) {
                    if (reConnectManager.isWaitingForUpdate()) {
                        checkNeedReConnect(device, 0);
                    } else if (reConnectManager.isEnterUpdateMode()) {
                        reConnectManager.setEnterUpdateMode(false);
                        recoveryBluetoothPriority();
                    }
                }
            }

            // In low power mode, disconnects (0, 2) pass through. Status 1 or 4 passes only while
            // the cached status is not 2; from cached 0 it is recorded as 2 first. Example: two
            // status-1 reports, the first with cached 0, notify listeners once, since the second
            // finds 2 and returns. Any other status returns early.
            boolean isEnterLowPowerMode = deviceStatusManager.isEnterLowPowerMode(device);
            JL_Log.i(TAG, "-onConnection- isEnterLowPowerMode : " + isEnterLowPowerMode);
            if (isEnterLowPowerMode) {
                int cacheDeviceStatus = deviceStatusManager.getDeviceConnectStatus(device);
                JL_Log.i(TAG, "-onConnection- this is low power mode. cacheDeviceStatus : " + cacheDeviceStatus + " , status : " + status);
                switch (status) {
                    case 0:
                    case 2:
                        JL_Log.i(TAG, "-onConnection- device in low power mode, device is disconnected.");
                        break;
                    case 1:
                    case 4:
                        if (cacheDeviceStatus == 0) {
                            deviceStatusManager.updateDeviceConnectStatus(device, 2);
                            JL_Log.i(TAG, "-onConnection- device in low power mode, first callback connected status.");
                        } else if (cacheDeviceStatus == 2) {
                            JL_Log.i(TAG, "-onConnection- device in low power mode, no need repeat callback connected status.");
                            return;
                        }
                        break;
                    default:
                        JL_Log.i(TAG, "-onConnection- device in low power mode, no need repeat callback connecting status.");
                        return;
                }
            }

            // Outside update mode the file-browse callback sees every status and listeners are
            // notified. A successful connection also requests SD card info. In update mode none of
            // these run.
            if (!reConnectManager.isEnterUpdateMode()) {
                JL_Log.w(TAG, "onDeviceConnection >> status : " + status);
                if (bluetoothOption.getFileBrowse() != null) {
                    bluetoothOption.getFileBrowse().onBluetoothConnectionChange(status);
                }
                if (status == 1) {
                    JL_Log.e(TAG, "connection ok ,get DeviceOnllineStatus");
                    requestSdCardInfo();
                }
                notifyConnection(device, status);
            }
        }

        @Override
        public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> services) {
        }

        @Override
        public void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
            notifyAdapterStatus(bEnabled, bHasBle);
            JL_Log.i(TAG, ">>>>onAdapterStatus<<< bEnabled : " + bEnabled + " ,bHasBle : " + bHasBle);
            // Listeners hear the adapter change first. If the adapter turned off mid-scan,
            // stopScan then stops the scan kind recorded in scanType.
            if (!bEnabled && bluetoothOperation.isScanning()) {
                stopScan();
            }
        }

        @Override
        public void onError(BaseError error) {
            // An error with code 0 and sub code 255 is not forwarded; it releases the upgrade wait
            // instead, and every other error, null included, goes to listeners.
            if (error != null && error.getCode() == 0 && error.getSubCode() == 255) {
                JL_Log.i(TAG, "-onError- 释放阻塞。。。。。111");
                releaseWaitingForUpdateLock();
            } else {
                notifyError(error);
            }
        }

        @Override
        public void onDiscoveryStatus(boolean isOnDiscovery, boolean bBle) {
            notifyDiscoveryStatus(isOnDiscovery, bBle);
        }

        @Override
        public void onA2dpStatus(BluetoothDevice device, int status) {
            // A2DP and HFP changes always feed checkNeedResponse for reconnect tracking, but reach
            // listeners only outside update mode; SPP changes skip the tracking.
            checkNeedResponse(device, status);
            if (!reConnectManager.isEnterUpdateMode()) {
                notifyA2dpStatus(device, status);
            }
        }

        @Override
        public void onBondStatus(BluetoothDevice device, int status) {
            notifyBondStatus(device, status);
        }

        @Override
        public void onHfpStatus(BluetoothDevice device, int status) {
            checkNeedResponse(device, status);
            if (!reConnectManager.isEnterUpdateMode()) {
                notifyHfpStatus(device, status);
            }
        }

        @Override
        public void onSppStatus(BluetoothDevice device, int status) {
            if (!reConnectManager.isEnterUpdateMode()) {
                notifySppStatus(device, status);
            }
        }

        @Override
        public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {

        }

        @Override
        public void onSppDataNotification(BluetoothDevice device, byte[] datas) {

        }
    };

    /**
     * Receives replies to the two internal upgrade commands, the communication-way switch (11) and
     * the target info request (3). Any error reply aborts the update through handleUpdateFailed.
     */
    private CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onCommandResponse(CommandBase command) {
            switch (command.getId()) {
                case 11: {
                    NotifyCommunicationWayCmd cmd = (NotifyCommunicationWayCmd) command;
                    JL_Log.w(TAG, "-mCommandCallback- recv ... CMD_SWITCH_DEVICE_REQUEST :: " + cmd);
                    // Status 0 with a captured switchDevice starts the reconnect that moves the
                    // link for the upgrade; a missing device or non-zero status aborts it.
                    if (cmd.getStatus() == 0) {
                        if (switchDevice != null) {
                            startUpgradeReConnect(switchDevice);
                        } else {
                            JL_Log.e(TAG, "-mCommandCallback- response is error. failedToUpdate");
                            handleUpdateFailed();
                        }
                    } else {
                        JL_Log.i(TAG, "-mCommandCallback- notify communication way response is error.");
                        handleUpdateFailed();
                    }
                }
                break;
                case 3: {
                    GetTargetInfoCmd cmd = (GetTargetInfoCmd) command;
                    JL_Log.w(TAG, "-mCommandCallback- recv ... CMD_GET_TARGET_INFO :: " + cmd);
                    if (cmd.getStatus() == 0) {
                        TargetInfoResponse response = cmd.getResponse();
                        // The target info is cached against whichever device is connected now,
                        // then the upgrade decision is made; its boolean result is not needed on
                        // this path.
                        deviceStatusManager.updateDeviceTargetInfo(bluetoothOperation.getConnectedDevice(), response);
                        handleTargetInfoForUpgrade(response);
                    } else {
                        JL_Log.i(TAG, "-mCommandCallback- get target info response is error.");
                        handleUpdateFailed();
                    }
                }
                break;

                default:
                    break;
            }
        }

        @Override
        public void onErrCode(BaseError error) {
            JL_Log.w(TAG, "mCommandCallback -onErrCode- " + error);
            handleUpdateFailed();
        }
    };

    private void handleUpdateFailed() {
        JL_Log.e(TAG, ">>>>>>>>>>>>>>>>>>> failedToUpdate <<<<<<<<<<<<<<<<<<<<<<<<<<<");
        // Cancelling the timeout before waking the thread means the thread finds
        // otaReConnectTimeout null and exits without resending. When no wait is active, only
        // enter-update-mode is cleared, and the cached priority is left alone.
        if (reConnectManager.isWaitingForUpdate()) {
            JL_Log.e(TAG, "-failedToUpdate- >>>>> stop reconnect -----");
            cancelOtaTimeout();
            reConnectManager.setWaitingForUpdate(false);
            reConnectManager.stopReconnectTask();
            if (waitDeviceReConnect != null) {
                waitDeviceReConnect.wakeUp();
            }
        }
        if (reConnectManager.isEnterUpdateMode()) {
            reConnectManager.setEnterUpdateMode(false);
        }
    }

    private boolean handleTargetInfoForUpgrade(TargetInfoResponse response) {
        if (response != null) {
            // Double-backup devices, or a non-zero mandatory flag, upgrade over the current link:
            // MTU 516, reconnect stopped, and the thread woken while the timeout is still pending,
            // so it resends the held command. The method then returns false.
            if (response.isSupportDoubleBackup() || response.getMandatoryUpgradeFlag() != 0) {
                ParseHelper.setMaxCommunicationMtu(516);
                JL_Log.w(TAG, "-handlerTargetInfoForUpgrade- enter update mode... 1");
                if (reConnectManager.isWaitingForUpdate()) {
                    JL_Log.e(TAG, "-handlerTargetInfoForUpgrade- -强制升级- >>>>> stop reconnect -----");
                    reConnectManager.setWaitingForUpdate(false);
                    reConnectManager.stopReconnectTask();
                    if (waitDeviceReConnect != null) {
                        waitDeviceReConnect.wakeUp();
                    }
                }
            } else {
                JL_Log.w(TAG, "-handlerTargetInfoForUpgrade- enter update mode... 0");
                // Unless the BLE link itself is kept for the upgrade, a priority of 0 is cached
                // and the option switched to 1. Example: priority 0 is cached as 0, the request
                // carries 1, and recoveryBluetoothPriority later restores 0 once both flags clear.
                if (!deviceAddrManager.isChangeBleForUpgrade()) {
                    if (isPriorityZero()) {
                        deviceAddrManager.setCacheBluetoothPriority(bluetoothOption.getPriority());
                        bluetoothOption.setPriority(1);
                    }
                }
                switchDevice = bluetoothOperation.getConnectedDevice();

                NotifyCommunicationWayParam param = new NotifyCommunicationWayParam(bluetoothOption.getPriority());
                NotifyCommunicationWayCmd cmd = new NotifyCommunicationWayCmd(param);
                sendCommandAsync(cmd, 2000, commandCallback);
                // True tells sendCommandAsync to keep holding the upgrade command until
                // commandCallback case 11 moves the link.
                return true;
            }
        }
        // A null response also returns false, so the caller sends the upgrade command immediately.
        return false;
    }

    private void startUpgradeReConnect(BluetoothDevice device) {
        if (device != null) {
            // The cached EDR address is the reconnect target when one exists and the BLE link is
            // not kept; otherwise the device's own address is used.
            String reConnectAddr = device.getAddress();
            BluetoothDevice edrDevice = bluetoothOperation.getCacheEdrDevice(device);
            if (edrDevice != null && !deviceAddrManager.isChangeBleForUpgrade()) { //升级使用EDR进行，优先使用EDR地址连接。
                reConnectAddr = edrDevice.getAddress();
            }

            reConnectManager.setWaitingForUpdate(true);
            reConnectManager.setReconnectAddress(reConnectAddr);

            int priority = bluetoothOption.getPriority();
            int srcPriority = deviceAddrManager.getCacheBluetoothPriority() != -1 ? deviceAddrManager.getCacheBluetoothPriority() : priority;
            JL_Log.w(TAG, "-startUpgradeReConnect- mEdrDevice : " + (edrDevice == null ? "null" : edrDevice.getName())
                    + ", cacheBleAddr : " + BluetoothUtil.printBtDeviceInfo(device) + ", srcPriority : " + srcPriority + ", reConnectAddr : " + reConnectAddr);
            boolean isBleDevice = BluetoothUtil.isBleDevice(device);
            // On a classic link, connected EDR profiles (status 2) are dropped, falling back to
            // dropping SPP if that fails. If they are down and either A2DP or HFP reports 0,
            // reconnect is checked; with no cached EDR device, SPP is dropped.
            if (!isBleDevice) {
                if (edrDevice != null) {
                    int profileStatus = bluetoothOperation.isConnectedByProfile(edrDevice);
                    boolean isConnectEdr = (profileStatus == 2);
                    JL_Log.i(TAG, "-startUpgradeReConnect- isConnectEdr : " + isConnectEdr);
                    if (isConnectEdr) {
                        boolean disconnectEdrRet = bluetoothOperation.disconnectByProfiles(edrDevice);
                        JL_Log.i(TAG, "-startUpgradeReConnect- disconnectEdrRet : " + disconnectEdrRet);
                        if (!disconnectEdrRet) {//断开失败，主动断开SPP
                            JL_Log.i(TAG, "-startUpgradeReConnect- edr is disconnected. disconnectSPPDevice.");
                            bluetoothOperation.disconnectSPPDevice(device);
                        }
                    } else if (bluetoothOperation.isConnectedByA2dp(edrDevice) == 0 || bluetoothOperation.isConnectedByHfp(edrDevice) == 0) {//EDR未连接时检查是否需要回连
                        checkNeedReConnect(edrDevice, 0);
                    }
                } else {
                    JL_Log.i(TAG, "-startUpgradeReConnect- edr device is null, disconnectSPPDevice.");
                    bluetoothOperation.disconnectSPPDevice(device);
                }
            } else {
                // On a BLE link the reconnect is scheduled 5000 ms out, and any pending run is
                // removed first, so only one stays queued.
                CommonUtil.getMainHandler().removeCallbacks(reConnectRunnable);
                CommonUtil.getMainHandler().postDelayed(reConnectRunnable, 5000);
            }
            // Cleared so that a later switch response cannot reuse this device.
            switchDevice = null;
        }
    }

    private void recoveryBluetoothPriority() {
        JL_Log.e(TAG, "-recoveryBluetoothPriority- CacheBluetoothPriority : " + deviceAddrManager.getCacheBluetoothPriority()
                + ", isEnterUpdateMode : " + reConnectManager.isEnterUpdateMode() + ",isWaitingForUpdate : " + reConnectManager.isWaitingForUpdate());
        // -1 in the cache means no saved priority. Restoring happens only outside both upgrade
        // states, and the cache is reset to -1, so each saved value is restored once.
        if (deviceAddrManager.getCacheBluetoothPriority() != -1 && !reConnectManager.isEnterUpdateMode() && !reConnectManager.isWaitingForUpdate()) {
            bluetoothOption.setPriority(deviceAddrManager.getCacheBluetoothPriority());
            deviceAddrManager.setCacheBluetoothPriority(-1);
        }
    }

    private void releaseWaitingForUpdateLock() {
        JL_Log.i(TAG, "-releaseWaitingForUpdateLock-");
        if (reConnectManager.isWaitingForUpdate()) {
            // Same cleanup as handleUpdateFailed, and the timeout is again cancelled before the
            // wake, so the woken thread does not resend.
            cancelOtaTimeout();

            reConnectManager.stopReconnectTask();
            reConnectManager.setWaitingForUpdate(false);
            if (waitDeviceReConnect != null) {
                waitDeviceReConnect.wakeUp();
            }
        }
        if (reConnectManager.isEnterUpdateMode()) {
            reConnectManager.setEnterUpdateMode(false);
        }
    }

    private void checkNeedResponse(BluetoothDevice device, int status) {
        if (device == null) {
            return;
        }
        BluetoothDevice connectDevice = bluetoothOperation.getConnectedDevice();
        // The EDR address being reconnected is stored against the currently connected device, so
        // this lookup uses that device, not the one reporting.
        String reconnectEdrAddr = deviceStatusManager.getReconnectEdrAddress(connectDevice);
        JL_Log.i(TAG, "-checkNeedResponse- status : " + status + ", reconnectEdrAddr : " + reconnectEdrAddr + ", retryConnectEdrCount : " + retryConnectEdrCount);
        boolean isCheckEdr = false;
        if (!TextUtils.isEmpty(reconnectEdrAddr)) {
            isCheckEdr = reconnectEdrAddr.equals(device.getAddress());
        }
        // Only the reconnect target or the stored EDR address matters. Status 2 ends EDR tracking
        // and low power mode for that device.
        if (reConnectManager.checkIsReconnectDevice(device) || isCheckEdr) {
            if (status == 2) {
                retryConnectEdrCount = 0;
                deviceStatusManager.updateDeviceReConnectEdrAddress(bluetoothOperation.getConnectedDevice(), null);
                if (deviceStatusManager.isEnterLowPowerMode(device)) {
                    JL_Log.i(TAG, "-checkNeedResponse- exist low power mode.");
                    deviceStatusManager.updateDeviceIsEnterLowPowerMode(device, false);
                }
            } else if (status == 0) {
                // A retry happens only when both profiles are down on the stored EDR device
                // outside an upgrade wait. Example: three such reports count 1 and retry, 2 and
                // retry, then 3, which resets the count and drops the address without retrying.
                if (bluetoothOperation.isConnectedByHfp(device) == 0
                        && bluetoothOperation.isConnectedByA2dp(device) == 0
                        && isCheckEdr && !reConnectManager.isWaitingForUpdate()) {
                    retryConnectEdrCount++;
                    if (retryConnectEdrCount >= 3) {
                        retryConnectEdrCount = 0;
                        deviceStatusManager.updateDeviceReConnectEdrAddress(bluetoothOperation.getConnectedDevice(), null);
                    } else {
                        bluetoothOperation.startConnectByBreProfiles(device);
                    }
                }
                // Runs for every disconnect of a tracked device; checkNeedReConnect itself does
                // nothing outside an upgrade wait.
                checkNeedReConnect(device, status);
            }
        }
    }

    /**
     * One-shot thread that holds the intercepted upgrade command until waiting-for-update turns
     * false, then resends it unless the OTA timeout has already been cancelled or has fired.
     */
    private class WaitDeviceReConnect extends Thread {
        private boolean waiting;
        private CommandBase command;
        private int timeoutMs;
        private CommandCallback callback;

        private WaitDeviceReConnect(CommandBase command, int timeoutMs, CommandCallback callback) {
            super("WaitDeviceReConnect");
            this.command = command;
            this.timeoutMs = timeoutMs;
            this.callback = callback;
        }

        @Override
        public void run() {
            JL_Log.i(TAG, "WaitDeviceReConnect start");
            synchronized (updateLock) {
                // Re-checked after every notify and spurious wakeup. Every caller clears the flag
                // before calling wakeUp, so a wake that comes before this thread reaches the loop
                // is not lost, because the loop simply never waits.
                while (reConnectManager.isWaitingForUpdate()) {
                    try {
                        // Set under the lock just before waiting; wakeUp notifies only after
                        // seeing it. An interrupt ends the wait without clearing the flag.
                        waiting = true;
                        updateLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        waiting = false;
                        break;
                    }
                }
            }
            JL_Log.i(TAG, "wait over.... mOTAReConnectTimeout : " + otaReConnectTimeout);
            // Resending goes back through sendCommandAsync, so the opcode 227 checks run again
            // against the device's current status; afterwards the still-pending timeout is
            // cancelled.
            if (otaReConnectTimeout != null) {//超时时，不做操作
                sendCommandAsync(command, timeoutMs, callback);
                cancelOtaTimeout();
            }
            // Cleared last, so the next intercepted upgrade can start a fresh thread.
            waitDeviceReConnect = null;
            JL_Log.i(TAG, "WaitDeviceReConnect end");
        }

        /**
         * A plain notify is enough because only this thread waits on updateLock.
         */
        private void wakeUp() {
            synchronized (updateLock) {
                if (waiting) {
                    updateLock.notify();
                }
            }
        }
    }

    /**
     * Posted on the main handler by startOtaTimeout. When it fires, the update is aborted, any
     * queued reconnect run is removed, and the caller's callback gets BaseError(4, 16385).
     */
    private class OTAReConnectTimeout implements Runnable {
        private CommandCallback callback;

        OTAReConnectTimeout(CommandCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            JL_Log.w(TAG, "OTAReConnectTimeout  is start.");
            handleUpdateFailed();//超时停止重连
            CommonUtil.getMainHandler().removeCallbacks(reConnectRunnable);//超时停止重连
            if (callback != null) {
                callback.onErrCode(new BaseError(4, 16385, "OTA update failed"));
            }
            // Also cleared here because handleUpdateFailed cancels the timeout only while a wait
            // is active.
            otaReConnectTimeout = null;
        }
    }

    /**
     * 重连任务 | Reconnect task
     */
    private Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            JL_Log.e(TAG, "start reconnect .............." +
                    "isFirstReConnect : " + reConnectManager.isFirstReConnect() + ", retryCount : " + reConnectRetryCount);
            // Counts runs in the first phase. Example with priority 1: runs 1 to 3 use
            // otaFastConnectTask; run 4 ends the phase, tries to unpair and reposts after 3000 ms;
            // run 5 uses fastConnectTask. With priority 0, run 4 falls through to fastConnectTask.
            if (reConnectManager.isFirstReConnect()) {
                reConnectRetryCount++;
                if (reConnectRetryCount >= 4) {
                    reConnectManager.setFirstReConnect(false);
                    reConnectRetryCount = 0;
                    if (!isPriorityZero()) {
                        reConnectManager.tryToUnPairReconnectDevice();
                        CommonUtil.getMainHandler().postDelayed(reConnectRunnable, 3000);
                        return;
                    }
                }

                if (isPriorityZero()) {
                    reConnectManager.fastConnectTask();
                } else {
                    reConnectManager.otaFastConnectTask();
                }
            } else {
                reConnectManager.fastConnectTask();
            }
        }
    };

    private boolean isPriorityZero() {
        return bluetoothOption.getPriority() == 0;
    }

    private void checkNeedReConnect(final BluetoothDevice device, int status) {
        // Acts only during an upgrade wait. With priority 0 a reconnect is queued 500 ms out
        // whenever nothing is connected, whatever the status.
        if (reConnectManager.isWaitingForUpdate()) {
            BluetoothDevice connectedDevice = bluetoothOperation.getConnectedDevice();
            JL_Log.i(TAG, "-checkNeedReConnect- priority : " + bluetoothOption.getPriority() + " , status : "
                    + status + " , mConnectedDevice : " + BluetoothUtil.printBtDeviceInfo(connectedDevice));
            if (isPriorityZero()) {
                if (connectedDevice == null) {
                    CommonUtil.getMainHandler().removeCallbacks(reConnectRunnable);
                    CommonUtil.getMainHandler().postDelayed(reConnectRunnable, 500);
                }
                return;
            }
            // Otherwise only a disconnect with A2DP and HFP both at 0 counts. With nothing
            // connected a reconnect is queued; if this same device still holds the connection, its
            // SPP link is dropped.
            if (status == 0) {
                int deviceA2dpStatus = bluetoothOperation.isConnectedByA2dp(device);
                int deviceHfpStatus = bluetoothOperation.isConnectedByHfp(device);
                JL_Log.w(TAG, "-checkNeedReConnect- spp priority, deviceA2dpStatus : " + deviceA2dpStatus + ",deviceHfpStatus : " + deviceHfpStatus);
                if (deviceA2dpStatus == 0 && deviceHfpStatus == 0) {
                    if (connectedDevice == null) {
                        CommonUtil.getMainHandler().removeCallbacks(reConnectRunnable);
                        CommonUtil.getMainHandler().postDelayed(reConnectRunnable, 500);
                    } else if (BluetoothUtil.deviceEquals(connectedDevice, device)) {
                        bluetoothOperation.disconnectSPPDevice(connectedDevice); //断开SPP
                    }
                }
            }
        }
    }

    private void startOtaTimeout(CommandCallback callback, long timeoutMs) {
        // Any previous timeout is cancelled first, so at most one is pending and the field always
        // refers to it.
        cancelOtaTimeout();
        otaReConnectTimeout = new OTAReConnectTimeout(callback);
        CommonUtil.getMainHandler().postDelayed(otaReConnectTimeout, timeoutMs);
    }

    private void cancelOtaTimeout() {
        if (otaReConnectTimeout != null) {
            CommonUtil.getMainHandler().removeCallbacks(otaReConnectTimeout);
            otaReConnectTimeout = null;
        }
    }

    /**
     * This method clears both update flags, cancels the timeout and wakes the waiter.
     */
    private void resetUpdateFlags() {
        // Unlike releaseWaitingForUpdateLock, the reconnect task keeps running here.
        if (reConnectManager.isWaitingForUpdate()) {
            cancelOtaTimeout();
            reConnectManager.setWaitingForUpdate(false);
            if (waitDeviceReConnect != null) {
                waitDeviceReConnect.wakeUp();
            }
        }
        if (reConnectManager.isEnterUpdateMode()) {
            reConnectManager.setEnterUpdateMode(false);
        }
    }

    private void handleDeviceCommand(CommandBase cmd) {
        if (cmd == null) {
            return;
        }
        // The reason is a signed byte: 0 or 1 reports a stop (true for 1), 2 calls OnFlayCallback,
        // and values above 2 report failure. Bytes 0x80 to 0xFF read as negative and match none of
        // these. The status-0 reply is sent even without a callback.
        if (cmd.getId() == 13) {//停止本地文件浏览命令 |The stop native file browse commands
            final StopFileBrowseCmd stopFileBrowseCmd = (StopFileBrowseCmd) cmd;
            final byte reason = stopFileBrowseCmd.getParam().getReason();
            if (bluetoothOption.getFileBrowse() == null) {
                JL_Log.w(TAG, "-handleDeviceCommand- file browse callback is null.");
            } else if (reason == 0 || reason == 1) {
                CommonUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothOption.getFileBrowse().onFileReadStop(reason == 1);
                    }
                });
            } else if (reason == 2) {
                CommonUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothOption.getFileBrowse().OnFlayCallback(true);
                    }
                });
            } else if (stopFileBrowseCmd.getParam().getReason() > 2) {//大于2为失败
                CommonUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothOption.getFileBrowse().onFileReadFailed((int) reason);
                    }
                });
            }
            // Posted after any callback runnable, so the main handler runs the callback before the
            // reply is sent.
            CommonUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    stopFileBrowseCmd.setStatus(0);
                    sendCommandResponse(stopFileBrowseCmd);
                }
            });
        } else if (cmd.getId() == 16) {//停止歌词监听  |Stop lyrics monitoring
            final StopLrcGetCmd lrcGetCmd = (StopLrcGetCmd) cmd;
            final int status = lrcGetCmd.getStatus();
            // Either way the command is echoed back with its own status; a non-zero status is
            // first passed to the lyric callback when one is set.
            if (status == 0) {
                CommonUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sendCommandResponse(lrcGetCmd);
                    }
                });
            } else {
                CommonUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bluetoothOption.getOnLrcCallback() != null) {
                            bluetoothOption.getOnLrcCallback().onLrcReadFailed(status);
                        }
                        sendCommandResponse(lrcGetCmd);
                    }
                });

            }
        } else if (cmd.getId() == 9) {//收到系统信息更新 | System info update
            UpdateSysInfoCmd updateSysInfoCmd = (UpdateSysInfoCmd) cmd;
            UpdateSysInfoParam updateSysInfoParam = updateSysInfoCmd.getParam();
            // Masked with 0xFF so the byte compares as unsigned. Unlike the other branches, the SD
            // card callback here runs on the calling thread, not the main handler.
            if ((updateSysInfoParam.getFunction() & 0xFF) == 0xFF) {
                List<AttrBean> attrBeans = updateSysInfoParam.getAttrBeanList();
                for (AttrBean attrBean : attrBeans) {
                    if ((0xFF & attrBean.getType()) == 0x02) {
                        List<SDCardBean> sdCardsList = ParseDataUtil.coverAttrBeanDataToSdCardBean(attrBean.getAttrData());
                        if (bluetoothOption.getFileBrowse() != null) {
                            bluetoothOption.getFileBrowse().onSdCardChange(sdCardsList);
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理接收到的设备自定义的私有命令数据 | Processing received device custom private command data.
     *
     * @param pack  Base数据报文 | Base data packet.
     */
    private void handleCustomCmdData(BasePacket pack) {
        // The first parameter byte selects the private command. Type 1 packets start from the
        // device and are checked against PrivateCommand's list; type 0 packets are responses to
        // private commands sent earlier.
        if (pack == null || pack.getOpCode() != 240) {
            return;
        }
        int type = pack.getType();
        int hasResponse = pack.getHasResponse();
        byte[] data = pack.getParamData();
        JL_Log.i(TAG, "-handleCustomCmdData- pack : " + pack.toString());
        if (data != null && data.length > 0) {
            int length = data.length;
            int customCmd = CHexConver.byteToInt(data[0]);
            if (type == 1) {
                List<Integer> functionIdList = PrivateCommand.getPrivateCommandList();
                if (functionIdList.contains(customCmd)) {
                    switch (customCmd) {
                        case 1: { //自定义数据
                            // Byte 1 is the function id and bytes 2 onward are the payload.
                            // Example: bytes 01 05 AA BB give function id 5 and payload AA BB; a
                            // length of 2 gives an empty payload, and a length of 1 is ignored.
                            // The result reaches listeners with the device's sequence number.
                            if (length > 1) {
                                int functionId = CHexConver.byteToInt(data[1]);
                                byte[] customData = new byte[0];
                                if (length > 2) {
                                    customData = new byte[length - 2];
                                    if (data.length >= customData.length + 2)
                                        System.arraycopy(data, 2, customData, 0, customData.length);
                                }
                                CustomDataParam param = new CustomDataParam(functionId, customData);
                                CustomDataCmd customDataCmd = new CustomDataCmd(param);
                                customDataCmd.setOpCodeSn(pack.getOpCodeSn());
                                notifyDeviceCommand(bluetoothOperation.getConnectedDevice(), customDataCmd);
                            }
                        }
                        break;
                        case 5: { //设备蓝牙状态通知
                            if (length > 1) {
                                int operation = CHexConver.byteToInt(data[1]);
                                CommandBase cmd = new DeviceBluetoothNotifyCmd(operation);
                                cmd.setOpCodeSn(pack.getOpCodeSn());
                                // When a reply is requested it goes out before acting. Operation 0
                                // enters low power mode; operation 1 leaves it and checks whether
                                // the EDR profiles need reconnecting.
                                if (hasResponse == 1) {
                                    cmd.setStatus(0);
                                    sendCommandResponse(cmd);
                                }
                                switch (operation) {
                                    case 0: {
                                        deviceStatusManager.updateDeviceIsEnterLowPowerMode(bluetoothOperation.getConnectedDevice(), true);
                                    }
                                    break;
                                    case 1: {
                                        deviceStatusManager.updateDeviceIsEnterLowPowerMode(bluetoothOperation.getConnectedDevice(), false);
                                        checkBreProfilesStatus(bluetoothOperation.getConnectedDevice());
                                    }
                                    break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                        case 8: { //提示手机取消配对
                            if (hasResponse == 1) {
                                CommandBase cmd = new NotifyCancelPairCmd();
                                cmd.setOpCodeSn(pack.getOpCodeSn());
                                cmd.setStatus(0);
                                sendCommandResponse(cmd);
                            }
                        }
                        break;
                        case 2: { //设备私有数据
                            // Exactly 5 bytes are needed: the four after the selector form the
                            // device id. The reply uses status 1; any other length gets no reply
                            // at all.
                            if (length == 5) {
                                byte[] newData = new byte[4];
                                System.arraycopy(data, 1, newData, 0, 4);
                                int deviceId = CHexConver.bytesToInt(newData);
                                if (hasResponse == 1) {
                                    DevicePrivateDataParam param = new DevicePrivateDataParam(deviceId);
                                    CommandBase cmd = new DevicePrivateDataCmd(param);
                                    cmd.setOpCodeSn(pack.getOpCodeSn());
                                    cmd.setStatus(1);
                                    sendCommandResponse(cmd);
                                }
                            }
                        }
                        break;
                        case 4: {//通知设备SPP连接状态
                            if (hasResponse == 1) {
                                CommandBase cmd = new NotifySppStatusCmd();
                                cmd.setOpCodeSn(pack.getOpCodeSn());
                                cmd.setStatus(0);
                                sendCommandResponse(cmd);
                            }
                        }
                        break;
                        case 3: { //通知通信方式
                            if (length > 1) {
                                int deviceStatus = CHexConver.byteToInt(data[1]);
                                if (hasResponse == 1) {
                                    // The device's status byte is echoed back in the reply's
                                    // parameter.
                                    NotifyCommunicationWayParam param = new NotifyCommunicationWayParam(deviceStatus);
                                    CommandBase cmd = new NotifyCommunicationWayCmd(param);
                                    cmd.setOpCodeSn(pack.getOpCodeSn());
                                    cmd.setStatus(0);
                                    sendCommandResponse(cmd);
                                }
                            }
                        }
                        break;
                        default:
                            break;
                    }
                } else {
                    if (hasResponse == 1) {
                        // An unlisted selector gets a status-2 reply built from that selector, but
                        // only when one was requested.
                        CommandBase response = new CustomCmdBase("unknownCommand", new CustomCommonParam(customCmd));
                        response.setOpCodeSn(pack.getOpCodeSn());
                        response.setStatus(2);
                        sendCommandResponse(response);
                    }
                }
            } else if (type == 0) {
                int customCmd2 = pack.getStatus();
                // The response to selector 6 either starts the upgrade reconnect on the current
                // device (status 0) or aborts the update.
                if (customCmd == 6) {
                    if (customCmd2 == 0) {
                        startUpgradeReConnect(bluetoothOperation.getConnectedDevice());
                    } else {
                        JL_Log.i(TAG, "PRIVATE_CMD_NOTIFY_DEVICE_UPDATE_MODE response status failure.");
                        handleUpdateFailed();
                    }
                }
            }
        }
    }

    private void checkBreProfilesStatus(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        BluetoothDevice edrDevice = bluetoothOperation.getCacheEdrDevice(device);
        // Acts only on a cached classic (non-BLE) EDR device.
        if (edrDevice == null || BluetoothUtil.isBleDevice(edrDevice)) {
            return;
        }
        int profileStatus = bluetoothOperation.isConnectedByProfile(edrDevice);
        switch (profileStatus) {
            case 2: {
                if (deviceStatusManager.isEnterLowPowerMode(device)) {
                    JL_Log.i(TAG, "-checkBreProfilesStatus- exist low power mode.");
                    deviceStatusManager.updateDeviceIsEnterLowPowerMode(device, false);
                }
            }
            break;
            // With profiles down, the EDR address is stored as the reconnect target and the retry
            // count is reset before connecting; checkNeedResponse then tracks the outcome.
            case 0: {
                JL_Log.i(TAG, "-checkBreProfilesStatus- startConnectByBreProfiles.");
                retryConnectEdrCount = 0;
                deviceStatusManager.updateDeviceReConnectEdrAddress(bluetoothOperation.getConnectedDevice(), edrDevice.getAddress());
                bluetoothOperation.startConnectByBreProfiles(edrDevice);
            }
            break;
            default:
                JL_Log.i(TAG, "-checkBreProfilesStatus- not work.");
                break;
        }
    }

    private void requestSdCardInfo() {
        // Requests system info with 0x04 and passes each type-0x02 attribute to the file-browse
        // callback as an SD card list. Errors are only logged, and a null response is ignored.
        sendCommandAsync(CommandBuilder.buildGetPublicSysInfoCmd(0x04), 2000, new CommandCallback() {
            @Override
            public void onErrCode(BaseError error) {
                JL_Log.e("sen", "dev info sysInfoResponse:" + error.toString());
            }

            @Override
            public void onCommandResponse(CommandBase command) {
                GetSysInfoCmd cmd = (GetSysInfoCmd) command;
                if (cmd.getStatus() == 0) {
                    SysInfoResponse mySysInfoResponse = cmd.getResponse();
                    if (mySysInfoResponse == null) {
                        return;
                    }
                    List<AttrBean> attrs = mySysInfoResponse.getAttrs();
                    for (AttrBean attrBean : attrs) {
                        if ((0xFF & attrBean.getType()) == 0x02) {
                            List<SDCardBean> list = ParseDataUtil.coverAttrBeanDataToSdCardBean(attrBean.getAttrData());
                            if (bluetoothOption.getFileBrowse() != null) {
                                bluetoothOption.getFileBrowse().onSdCardChange(list);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * All notify helpers share this pattern: post to the main handler, and at run time iterate a
     * copy of the listeners taken then, so a listener added after the post still receives that
     * event.
     */
    private void notifyDeviceData(final BluetoothDevice device, final byte[] data) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onDeviceData(device, data);
                    }
                }
            }
        });
    }

    private void notifyDeviceCommand(final BluetoothDevice device, final CommandBase command) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onDeviceCommand(device, command);
                    }
                }
            }
        });
    }

    private void notifyDeviceVoiceData(final BluetoothDevice device, final byte[] data) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onDeviceVoiceData(device, data);
                    }
                }
            }
        });
    }

    private void notifyDeviceVadEnd(final BluetoothDevice device) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onDeviceVadEnd(device);
                    }
                }
            }
        });
    }

    private void notifyDiscoveryStatus(final boolean isOnDiscovery, final boolean bBle) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                JL_Log.i(TAG, "onDiscoveryStatus: " + bBle);
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onDiscoveryStatus(isOnDiscovery, bBle);
                    }
                }
            }
        });
    }

    private void notifySppStatus(final BluetoothDevice bluetoothDevice, final int i) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onSppStatus(bluetoothDevice, i);
                    }
                }
            }
        });
    }

    private void notifyHfpStatus(final BluetoothDevice connectedDevice, final int i) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onHfpStatus(connectedDevice, i);
                    }
                }
            }
        });
    }

    private void notifyBondStatus(final BluetoothDevice bluetoothDevice, final int i) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onBondStatus(bluetoothDevice, i);
                    }
                }
            }
        });
    }

    private void notifyA2dpStatus(final BluetoothDevice bluetoothDevice, final int i) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onA2dpStatus(bluetoothDevice, i);
                    }
                }
            }
        });
    }

    private void notifyShowDialog(final BluetoothDevice connectedDevice, final BleScanMessage bleScanMessage) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onShowDialog(connectedDevice, bleScanMessage);
                    }
                }
            }
        });
    }

    /**
     * Used by the configure default, send and response failures, parse errors and forwarded link
     * errors; listeners are the only receivers.
     */
    private void notifyError(final BaseError error) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onError(error);
                    }
                }
            }
        });
    }

    private void notifyAdapterStatus(final boolean bEnabled, final boolean bHasBle) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onAdapterStatus(bEnabled, bHasBle);
                    }
                }
            }
        });
    }

    private void notifyConnection(final BluetoothDevice connectedDevice, final int i) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onConnection(connectedDevice, i);
                    }
                }
            }
        });
    }

    private void notifyDiscovery(final BluetoothDevice connectedDevice) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener item : new HashSet<>(eventListeners)) {
                        item.onDiscovery(connectedDevice);
                    }
                }
            }
        });
    }

    @Override
    public void errorEventCallback(BaseError error) {
        // Called for packets that fail to parse; the error goes only to listeners.
        JL_Log.w(TAG, "receiveDataFromDevice -errorEventCallback- " + error);
        notifyError(error);
    }

    @Override
    public void startConnectByBreProfiles(BluetoothDevice device) {
        JL_Log.i(TAG, "---startConnectByBreProfiles--- device : " + (device == null ? "null" : device.getName()));
        // Public entry to the EDR profile connect that checkNeedResponse and
        // checkBreProfilesStatus also use.
        bluetoothOperation.startConnectByBreProfiles(device);
    }
}
