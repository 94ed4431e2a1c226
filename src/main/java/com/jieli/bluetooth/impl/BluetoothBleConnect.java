/*
 * Manages BLE links on top of the serial base class by opening one GATT connection per device,
 * keeping the open gatts in gattList and the connected devices in connectedDeviceList, with both
 * lists guarded by the instance lock. Connection changes arrive in gattCallback and are reported
 * through notifyConnectStatus to onBleConnection; after a timeout or certain connect errors the
 * code makes one automatic retry. Once onGattConnected has started SendDataThread,
 * writeDataToBLEDevice cuts each buffer into WRITE_DATA_BLOCK_SIZE packets and queues them in
 * dataQueue. The thread writes one packet at a time and waits on dataQueue until
 * onCharacteristicWrite wakes it with the result. ACL broadcasts for any device are forwarded to
 * onBtDeviceConnectStatus.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Ble 连接操作类
 */
public abstract class BluetoothBleConnect extends BluetoothSpp {
    /**
     * 正在连接的BLE设备
     */
    private BluetoothDevice connectingDevice;

    private BluetoothDevice pendingDevice;

    /**
     * BluetoothGatt 列表
     */
    private List<BluetoothGatt> gattList = new ArrayList<>();

    /**
     * 连接成功的BLE设备
     */
    private List<BluetoothDevice> connectedDeviceList = new ArrayList<>();

    /**
     * ACL连接状态的广播接收器
     */
    private BluetoothBleReceiver bleReceiver;

    /************************************************************************************************/
    /* 最后写入的数据 */
    private byte[] lastWriteData;

    /* 写数据的队列 */
    private LinkedBlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<>();

    /* 当前正在处理的数据 */
    private byte[] currentWriteData = null;
    /* 发送数据的线程 */
    private SendDataThread sendThread;

    /**
     * Starts at 20, becomes mtu - 3 after a successful MTU change and is reset to 20 after a final
     * disconnect or failure; writeDataToBLEDevice reads it for each call.
     */
    protected int WRITE_DATA_BLOCK_SIZE = 20;
    /**
     * Passed as the autoConnect flag to the next connectGatt call; when true, connectGatt also
     * calls gatt.connect() on the new gatt.
     */
    private boolean autoConnectEnabled = false;
    /**
     * Allows only one automatic reconnect per failure chain: it is set when a retry is scheduled
     * and cleared on STATE_CONNECTED and by every notifyConnectStatus call, so a retry that fails
     * again is reported instead of retried.
     */
    private boolean retrying = false;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt == null) return;
            final BluetoothDevice device = gatt.getDevice();
            JL_Log.e(TAG, "ble ConnectionStateChange device :" + device.getName() + " , status:"+status+" newState:"+newState);
            // STATE_DISCONNECTING with a success status matches neither inner branch and is
            // ignored.
            if (status == BluetoothGatt.GATT_SUCCESS && newState != BluetoothGatt.STATE_DISCONNECTED) { //success && 非断开状态
                if (newState == BluetoothGatt.STATE_CONNECTED) { //设备已连接
                    retrying = false;
                    onGattConnected(gatt, gatt.getDevice());
                } else if (newState == BluetoothGatt.STATE_CONNECTING) { //设备连接中
                    notifyConnectStatus(device, 3);
                }
            } else { //设备连接断开或者连接失败时
                // Reached on STATE_DISCONNECTED or on any non-success status, whatever the new
                // state is.
                boolean isFound = false; //是否包含设备
                BluetoothDevice connectedDevice = null; //已经连接通过的设备

                // The lists are also changed by caller threads in connectBLEDevice and
                // disconnectBLEDevice, so the search and the removal happen under the shared lock.
                synchronized (BluetoothBleConnect.this) {
                    //遍历已连接设备
                    for (BluetoothDevice connectedDev : connectedDeviceList) {
                        if (connectedDev.getAddress().equals(device.getAddress())) {
                            connectedDevice = connectedDev;
                            isFound = true;
                            break;
                        }
                    }
                    if (null != connectedDevice) {
                        connectedDeviceList.remove(connectedDevice);
                    }
                    // The gatt is closed on every path through this branch, so a later retry has
                    // to open a fresh one through connectGatt.
                    gatt.close();

                    if (gattList.contains(gatt)) {
                        JL_Log.e(TAG, "ble ConnectionStateChange: close gatt 1 " + Thread.currentThread().getName());
                        gattList.remove(gatt);
                    }
                }
                // A device that was connected and dropped with status 8, with no retry in progress
                // and not marked as an auth device by DeviceStatusManager, is reconnected after
                // 1000 ms instead of being reported as disconnected.
                if (isFound && status == 8 && !retrying && !DeviceStatusManager.getInstance().isAuthBtDevice(device)) { //连接超时，回连
                    JL_Log.i(TAG, "connection time. retry...");
                    retrying = true;
                    CommonUtil.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing connectingDevice keeps connectBLEDevice from treating the
                            // retry as a connection already in progress and returning status 3.
                            connectingDevice = null;
                            connectBLEDevice(device);
                        }
                    }, 1000);
                    // The retry takes the place of the disconnect report; the send thread of the
                    // closed gatt is stopped, and the block size is left as it is until the retry finishes.
                    stopSendThread();
                    return;
                }

                if (isFound) { //找到设备，那么是设备断开了。
                    JL_Log.w(TAG, "found connect device....");
                    notifyConnectStatus(device, 0);
                } else { //设备未连接时的连接失败
                    JL_Log.w(TAG, "not found connect device.");
                    // Example: a first connect fails with 133, so retrying becomes true and
                    // connectBLEDevice runs again after 1000 ms; if that fails with 133 again,
                    // retrying is still true, so status 2 is reported and notifyConnectStatus
                    // clears the flag.
                    if ((status == 133 || status == 64) && !retrying) { //连接出错时重连
                        JL_Log.i(TAG, "not found connect device. retry...");
                        retrying = true;
                        CommonUtil.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectingDevice = null;
                                connectBLEDevice(device);
                            }
                        }, 1000);
                        // This return skips stopSendThread and the block size reset, which is
                        // harmless because no send thread was started for a device that never
                        // connected.
                        return;
                    }
                    // Status 2 is the failure report used for connection attempts that did not
                    // reach onGattConnected.
                    notifyConnectStatus(device, 2);
                }
                stopSendThread();

                // Later connections start from the default 20-byte packets until a new MTU is
                // negotiated.
                WRITE_DATA_BLOCK_SIZE = 20;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            JL_Log.w(TAG, "onServicesDiscovered........" + status);
            // The service list reaches subclasses only through this hook;
            // discoverBLEDeviceServices merely starts the discovery.
            onBleServiceDiscovery(gatt.getDevice(), status, gatt.getServices());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // When the descriptor has no characteristic, null UUIDs for both the service and the
            // characteristic are passed on.
            BluetoothGattCharacteristic gattCharacteristic = descriptor.getCharacteristic();
            UUID uuidCha = null, uuidService = null;
            if (gattCharacteristic != null) {
                uuidCha = gattCharacteristic.getUuid();
                uuidService = gattCharacteristic.getService().getUuid();
            }
            JL_Log.i("onDescriptorWrite UUID", (uuidCha != null) ? uuidCha.toString() : "");
            onBleNotificationStatus(gatt.getDevice(), uuidService, uuidCha, status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            if (null != gatt) {
                JL_Log.i("onReliableWriteCompleted device", null != gatt.getDevice() ? gatt.getDevice().getName() : "null");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // The value is read from the characteristic at callback time and passed straight to
            // onBleDataNotification without copying.
            final byte[] data = characteristic.getValue();
            final UUID serviceUUID = characteristic.getService().getUuid();
            final UUID characteristicUUID = characteristic.getUuid();
            final BluetoothDevice device = gatt.getDevice();
            onBleDataNotification(device, serviceUUID, characteristicUUID, data);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The ATT header takes 3 bytes of each packet, so an MTU of 23 gives the default
                // block of 20 and an MTU of 247 gives 244. Queued packets were cut for the old
                // size and are sent as they are.
                WRITE_DATA_BLOCK_SIZE = mtu - 3;
            }
            JL_Log.e(TAG, "--onMtuChanged-- WRITE_DATA_BLOCK_SIZE : " + WRITE_DATA_BLOCK_SIZE);
            // This is reported even when the MTU request failed, in which case the block size
            // passed on is the unchanged one.
            onBleDataBlockChanged(gatt.getDevice(), WRITE_DATA_BLOCK_SIZE, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            JL_Log.w(TAG, "onCharacteristicWrite---->, status = " + status + ", mDataList size : " + dataQueue.size());
            // The send thread is woken before the status is reported, so the next packet may
            // already be written while subclasses handle this one.
            wakeUpSendThread(status);

            final UUID serviceUUID = characteristic.getService().getUuid();
            final UUID characteristicUUID = characteristic.getUuid();
            // lastWriteData is the whole buffer from the latest writeDataToBLEDevice call, not the
            // packet that just finished.
            onBleWriteStatus(gatt.getDevice(), serviceUUID, characteristicUUID, lastWriteData, status);
        }
    };


    //=================================================================================================//
    public BluetoothBleConnect(Context context) {
        super(context);
        // The ACL receiver lives as long as this object; it is unregistered only from finalize.
        registerReceiver2();
    }

    //=================================================================================================//
    private void registerReceiver2() {
        if (null == bleReceiver) {
            bleReceiver = new BluetoothBleReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//ACL层的连接状态
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            CommonUtil.getMainContext().registerReceiver(bleReceiver, intentFilter);
        }
    }

    private void startSendThread() {
        // A stopped thread has running set to false, so a new thread replaces it even if the old
        // one has not exited yet.
        if (null == sendThread || !sendThread.running) {
            sendThread = new SendDataThread();
            sendThread.start();
        }
    }

    /**
     * The thread clears dataQueue itself when its loop ends; dropping the reference here makes
     * sendBleData discard new packets at once.
     */
    private void stopSendThread() {
        if (null != sendThread) {
            sendThread.stopThread();
            sendThread = null;
        }
    }

    private void unregisterReceiver2() {
        if (null != bleReceiver) {
            CommonUtil.getMainContext().unregisterReceiver(bleReceiver);
            bleReceiver = null;
        }
    }


    @Override
    public void connectBLEDevice(BluetoothDevice device) {
        if (null == device) {
            JL_Log.w(TAG, "-connectBLEDevice- connect to ble device is null");
            return;
        }
        JL_Log.w(TAG, "-connectBLEDevice- connect to ble device : " + device.getName());
        // Any scan in progress is stopped before the connection attempt.
        if (isScanning()) {
            JL_Log.w(TAG, "-connectBLEDevice- stopBLEScan: ");
            stopBLEScan();
            stopDeviceScan();
        }
        // A repeated request for the device already being connected only re-reports status 3 and
        // opens no second gatt.
        if (BluetoothUtil.deviceEquals(connectingDevice, device)) { //设备正在进行连接
            JL_Log.w(TAG, "-connectBLEDevice- CONNECTION_CONNECTING ");
            notifyConnectStatus(device, 3);
            return;
        }
        // Status 4 is reported when the device is already the current connected device.
        if (BluetoothUtil.deviceEquals(getConnectedBLEDevice(), device)) {
            JL_Log.w(TAG, "-connectBLEDevice- CONNECTION_CONNECTED ");
            notifyConnectStatus(device, 4);
            return;
        }
        synchronized (BluetoothBleConnect.this) {
            BluetoothDevice connectedDevice = getConnectedBLEDevice();
            // This local list shadows the field and collects the stale gatts, which are removed
            // after the loop so the field is not changed while it is being indexed.
            List<BluetoothGatt> gattList = new ArrayList<>();
            /*清除同一设备的其它gatt*/
            for (int i = 0; i < this.gattList.size(); i++) {
                BluetoothGatt gatt = this.gattList.get(i);
                if (BluetoothUtil.deviceEquals(device, gatt.getDevice())) {
                    // The connected check from above is repeated under the lock, because the
                    // connected list may have changed since then.
                    if (BluetoothUtil.deviceEquals(connectedDevice, device)) {
                        JL_Log.w(TAG, "-connectBLEDevice- CONNECTION_CONNECTED  2222 ");
                        notifyConnectStatus(device, 4);
                        return;
                    }
                    JL_Log.e(TAG, "-connectBLEDevice- close gatt " + Thread.currentThread().getName());
                    gatt.disconnect();
                    gatt.close();
                    gattList.add(gatt);
                }
            }
            if (gattList.size() > 0) {
                this.gattList.removeAll(gattList);
            }
            // connectingDevice is set before the gatt opens so that notifyConnectStatus accepts
            // the callbacks for this device and connectBLEDevice can spot duplicates.
            connectingDevice = device;
            pendingDevice = null;
            //连接蓝牙Gatt
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectGatt(device);
            } else {
                connectGatt(device);
            }
        }
    }

    /**
     * 断开某一个蓝牙设备
     *
     * @param device 蓝牙设备
     * @return 结果码
     */
    @Override
    public int disconnectBLEDevice(BluetoothDevice device) {
        JL_Log.e(TAG, " --------------disconnectBLEDevice --------------" + Thread.currentThread().getName());
        if (isBleScanning()) {
            JL_Log.w(TAG, "-disconnectBLEDevice- stopBLEScan: ");
            stopBLEScan();
        }
        try {
            // 8193 is returned when no gatt is listed; otherwise the disconnect is requested and
            // the gatt is dropped from the list, while closing it, removing the device and
            // reporting status 0 happen later in onConnectionStateChange. Exceptions are caught
            // and 0 is still returned.
            BluetoothGatt gatt = getDeviceGatt(device);
            if (gatt == null) return 8193;
            JL_Log.e(TAG, "ble ConnectionStateChange: close gatt 3 " + Thread.currentThread().getName());
            gatt.disconnect();
            synchronized (BluetoothBleConnect.this) {
                if (gattList.contains(gatt)) {
                    gattList.remove(gatt);
                    JL_Log.e(TAG, "ble ConnectionStateChange: remove gatt 4 " + Thread.currentThread().getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 开始搜索某一个蓝牙设备的services
     *
     * @param device
     * @return
     */
    protected boolean discoverBLEDeviceServices(BluetoothDevice device) {
        JL_Log.i(TAG, "-discoverBLEDeviceServices- device ： " + device);
        // The result of the discovery comes back through onServicesDiscovered; here only a missing
        // gatt or a refused start is handled, each by reporting status 2.
        BluetoothGatt bluetoothGatt = getDeviceGatt(device);
        if (null == bluetoothGatt) {
            JL_Log.i(TAG, "-discoverBLEDeviceServices- no bluetoothGatt");
            notifyConnectStatus(device, 2);
            return false;
        }
        boolean isSuc = bluetoothGatt.discoverServices();
        if (!isSuc) {
            JL_Log.i(TAG, "-discoverBLEDeviceServices- discoverServices failed.");
            notifyConnectStatus(device, 2);
        }
        JL_Log.i(TAG, "-discoverBLEDeviceServices- discoverServices ret : " + isSuc);
        return isSuc;
    }


    /**
     * 开启ble通知
     *
     * @param device
     * @param serviceUUID
     * @param characteristicUUID
     * @return
     */
    public boolean enableBLEDeviceNotification(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID) {
        // Needs services already discovered on this gatt, since getService only finds services the
        // gatt knows about.
        BluetoothGatt bluetoothGatt = getDeviceGatt(device);
        if (null == bluetoothGatt) {
            JL_Log.w(TAG, "bluetooth gatt is null....");
            return false;
        }
        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(serviceUUID);
        if (null == bluetoothGattService) {
            JL_Log.w(TAG, "bluetooth gatt service is null....");
            return false;
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(characteristicUUID);
        if (null == bluetoothGattCharacteristic) {
            JL_Log.w(TAG, "bluetooth characteristic is null....");
            return false;
        }
        boolean isOK = bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
        // The client configuration descriptor of the characteristic gets the notification enable
        // value; success shows in onDescriptorWrite.
        if (isOK) {
            // The result is that of the last matching descriptor write; when the characteristic
            // has no such descriptor, isOK stays as the result of setCharacteristicNotification.
            List<BluetoothGattDescriptor> descriptors = bluetoothGattCharacteristic.getDescriptors();
            for (BluetoothGattDescriptor descriptor : descriptors) {
                if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(descriptor.getUuid())) {
                    continue;
                }
                isOK = tryToWriteDescriptor(bluetoothGatt, descriptor, 0, false);
                if (!isOK) {
                    JL_Log.w(TAG, "tryToWriteDescriptor failed....");
                }
            }
        } else {
            JL_Log.w(TAG, "setCharacteristicNotification is failed....");
        }
        JL_Log.w(TAG, "enableBLEDeviceNotification ret : " + isOK);
        return isOK;
    }


    @Override
    protected void finalize() {
        // Unregistering here ties the broadcast receiver's lifetime to garbage collection of this
        // object.
        unregisterReceiver2();
        super.finalize();
    }

    /**
     * 获取最后一个连接的设备
     *
     * @return BluetoothDevice
     */
    protected BluetoothDevice getConnectedBLEDevice() {
        List<BluetoothDevice> copyList;
        // The list is copied under the lock and the last entry is read from the copy, so
        // concurrent removals cannot cause an index error.
        synchronized (BluetoothBleConnect.this) {
            copyList = new ArrayList<>(connectedDeviceList);
        }
        if (copyList.size() == 0) {
            return null;
        }
        return copyList.get(copyList.size() - 1);
    }

    @Override
    public BluetoothGatt getConnectedBluetoothGatt() {
        // Returns null when no device is connected, because getDeviceGatt accepts null and returns
        // null for it.
        return getDeviceGatt(getConnectedBLEDevice());
    }

    protected List<BluetoothDevice> getConnectedDevices() {
        synchronized (BluetoothBleConnect.this) {
            // A copy is returned so callers can iterate without holding the lock.
            return new ArrayList<>(connectedDeviceList);
        }
    }

    public BluetoothDevice getConnectingBleDevice() {
        return connectingDevice;
    }

    /**
     * 获取某一个设备的GATT
     *
     * @param device 蓝牙设备
     */
    @Override
    public BluetoothGatt getDeviceGatt(BluetoothDevice device) {
        // Devices are matched by address and the first listed gatt wins; a null device returns
        // null without taking the lock.
        BluetoothGatt tempGatt = null;
        if (null == device) return tempGatt;
        synchronized (BluetoothBleConnect.this) {
            for (BluetoothGatt gatt : gattList) {
                if (device.getAddress().equals(gatt.getDevice().getAddress())) {
                    tempGatt = gatt;
                    break;
                }
            }
        }
        return tempGatt;
    }

    /**
     * 判断是否正在连接中
     */
    public boolean isBleConnecting() {
        JL_Log.i(TAG, "-isBleConnecting- mConnectingBleDevice : " + connectingDevice);
        // Stays true from connectBLEDevice until a status other than 3 is reported or the adapter
        // turns off.
        return null != connectingDevice;
    }

    @Override
    public boolean isConnectedBLEDevice(BluetoothDevice device) {
        // This is true as soon as connectGatt has listed a gatt, so it also holds while the
        // connection is still being set up.
        return null != getDeviceGatt(device);
    }


    @Override
    protected void onAdapterStatus(boolean bEnabled, boolean bFactory) {
        super.onAdapterStatus(bEnabled, bFactory);
        if (!bEnabled) {
            // After the adapter turns off, connections and the connecting attempt are forgotten
            // without a status report; the listed gatts are closed and dropped.
            synchronized (BluetoothBleConnect.this) {
                if (null != connectedDeviceList) {
                    connectedDeviceList.clear();
                }
                for (BluetoothGatt gatt : gattList) {
                    gatt.close();
                }
                gattList.clear();
            }
            stopSendThread();
            if (null != connectingDevice) {
                connectingDevice = null;
            }
        }
    }

    @Override
    protected void onBondStatus(BluetoothDevice bluetoothDevice, int status) {
        super.onBondStatus(bluetoothDevice, status);
    }

    protected void setBleAutoConnect(boolean autoConnect) {
        // Only later connectGatt calls use the new value; open gatts keep the flag they were
        // opened with.
        this.autoConnectEnabled = autoConnect;
    }

    protected int setBleDataBlockSize(final BluetoothDevice device, final int blockSize) {
        // Returns 4114 at once when the device has no gatt; otherwise it returns 0 before the
        // outcome is known, and the outcome arrives through onBleDataBlockChanged.
        final BluetoothGatt gatt = getDeviceGatt(device);
        if (null == gatt) {
            JL_Log.e(TAG, "--setBleDataBlockSize-- 11111");
            return 4114;
        }
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    JL_Log.e(TAG, "--setBleDataBlockSize-- 22222");
                    // Asks for 3 more than the block size to make room for the ATT header, so
                    // blockSize 244 requests an MTU of 247; a refused request reports 4115 with
                    // the old block size.
                    boolean isOP = gatt.requestMtu(blockSize + 3);
                    if (!isOP) {
                        JL_Log.e(TAG, "--setBleDataBlockSize-- 33333");
                        onBleDataBlockChanged(device, WRITE_DATA_BLOCK_SIZE, 4115);
                    }
                } else {
                    JL_Log.e(TAG, "--setBleDataBlockSize-- 44444");
                    // Before Lollipop the MTU cannot be changed, so 4115 is reported every time.
                    onBleDataBlockChanged(device, WRITE_DATA_BLOCK_SIZE, 4115);
                }
            }
        });
        return 0;
    }

    /**
     * 接口调用类外部，请慎重使用
     *
     * @param device
     */
    public void setConnectingBleDevice(BluetoothDevice device) {
        // Changes both the duplicate check in connectBLEDevice and the filter in
        // notifyConnectStatus, which drops reports for other devices while this one is set.
        connectingDevice = device;
    }


    @Override
    public int writeDataToBLEDevice(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] writeData) {
        // The whole split runs under the lock, so packets from two concurrent calls cannot
        // interleave in dataQueue and lastWriteData matches the packets queued.
        synchronized (BluetoothBleConnect.this) {
            BluetoothGatt bluetoothGatt = getDeviceGatt(device);
            if (null == bluetoothGatt) {
                JL_Log.w(TAG, "writeDataToBLEDevice----> bluetoothGatt is null");
                return 8193;
            }

            BluetoothGattService gattService = bluetoothGatt.getService(serviceUUID);
            if (null == gattService) {
                JL_Log.w(TAG, "writeDataToBLEDevice----> gattService is null");
                // 4112 is returned for a missing service or characteristic, 4097 for an empty
                // buffer and 8193 for a missing gatt.
                return 4112;
            }
            BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService.getCharacteristic(characteristicUUID);
            if (null == bluetoothGattCharacteristic) {
                JL_Log.w(TAG, "writeDataToBLEDevice----> characteristic is null");
                return 4112;
            }
            /*判断是空数据*/
            if (writeData.length == 0) {
                JL_Log.w(TAG, "writeDataToBLEDevice----> writeData is null");
                return 4097;
            }
            int dataLen = writeData.length;
            // Example: with 45 bytes and a block size of 20, m is 2, giving packets for bytes 0 to
            // 19 and 20 to 39, and left is 5, giving a final packet for bytes 40 to 44.
            int m = dataLen / WRITE_DATA_BLOCK_SIZE;
            lastWriteData = writeData;
            //数据拆成多个内容大小为 WRITE_DATA_BLOCK_SIZE 的数据包
            for (int i = 0; i < m; i++) {
                byte[] writeBuffer = new byte[WRITE_DATA_BLOCK_SIZE];
                System.arraycopy(writeData, i * WRITE_DATA_BLOCK_SIZE, writeBuffer, 0, writeBuffer.length);
                // sendBleData queues a packet only while a send thread is running, so before
                // onGattConnected or after a disconnect the packets are not sent even though 0 is
                // returned.
                sendBleData(bluetoothGatt, bluetoothGattCharacteristic, writeBuffer);
            }
            //剩下的数据放入最后一个数据包
            int left = dataLen % WRITE_DATA_BLOCK_SIZE;
            if (left != 0) {
                byte[] writeBuffer = new byte[left];
                // dataLen - left is where the tail begins, 40 in the 45-byte example.
                System.arraycopy(writeData, dataLen - dataLen % WRITE_DATA_BLOCK_SIZE, writeBuffer, 0, writeBuffer.length);
                sendBleData(bluetoothGatt, bluetoothGattCharacteristic, writeBuffer);
            }
            return 0;
        }
    }

    /**
     * BLE连接状态通知
     *
     * @param device 蓝牙设备
     * @param status 连接状态
     */
    private void notifyConnectStatus(BluetoothDevice device, int status) {
        // Reports are dropped for a device that is not connected while a different device is being
        // connected, so a late callback from an old attempt cannot end the current one.
        if (!isDeviceInList(device) && null != connectingDevice && !BluetoothUtil.deviceEquals(device, connectingDevice)) {
            JL_Log.e(TAG, "-notifyBleConnectStatus- device is not equals. device : " + BluetoothUtil.printBtDeviceInfo(device) + ", mConnectingBleDevice : " + BluetoothUtil.printBtDeviceInfo(connectingDevice));
            return;
        }
        retrying = false;
        // Status 3 means the attempt is still running, so only other statuses end it by clearing
        // connectingDevice.
        if (status != 3) {
            connectingDevice = null;
        }
        JL_Log.i(TAG, "-notifyBleConnectStatus- status ： " + status);
        onBleConnection(device, status);
    }

    /**
     * 开启BLE gatt连接
     *
     * @param device
     */
    private void connectGatt(BluetoothDevice device) {
        JL_Log.i(TAG, "-connectBluetoothGatt- ");
        if (null == device) {
            JL_Log.i(TAG, "-connectBluetoothGatt- device is null");
            if (null != connectingDevice) {
                // With no device given, the pending attempt, if any, is ended with status 2.
                notifyConnectStatus(connectingDevice, 2);
            }
            return;
        }
        BluetoothGatt bluetoothGatt;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M the LE transport is requested explicitly, so dual-mode devices are
            // opened over BLE.
            bluetoothGatt = device.connectGatt(CommonUtil.getMainContext(), autoConnectEnabled, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(CommonUtil.getMainContext(), autoConnectEnabled, gattCallback);
        }

        if (null == bluetoothGatt) {
            JL_Log.i(TAG, "-connectBluetoothGatt- bluetoothGatt is null.");
            notifyConnectStatus(device, 2);
            return;
        }
        if (autoConnectEnabled) {
            bluetoothGatt.connect();
        }
        // The gatt is listed right away, which lets getDeviceGatt and connectBLEDevice find it
        // while the connection is still in progress.
        synchronized (BluetoothBleConnect.this) {
            if (!gattList.contains(bluetoothGatt)) {
                gattList.add(bluetoothGatt);
            }
        }
        JL_Log.i(TAG, "-connectBluetoothGatt- start ble connect.");
    }


    /**
     * Reads connectedDeviceList under the lock; callers that change the list hold the lock
     * themselves.
     */
    private boolean isDeviceInList(BluetoothDevice device) {
        boolean isFound = false;//是否包含设备
        synchronized (BluetoothBleConnect.this) {
            for (BluetoothDevice d : connectedDeviceList) {
                if (BluetoothUtil.deviceEquals(device, d)) {
                    isFound = true;
                    break;
                }
            }
        }
        JL_Log.i(TAG, "-isContainsBleDevice- isFound ： " + isFound);
        return isFound;
    }


    /**
     * 设置通知的描述属性
     *
     * @param bluetoothGatt
     * @param descriptor
     * @param retryCount
     * @param isSkipSetValue
     * @return
     */
    private boolean tryToWriteDescriptor(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int retryCount, boolean isSkipSetValue) {
        // With isSkipSetValue true, setValue is skipped and the call goes straight to
        // writeDescriptor, which is how the second retry loop repeats only the write.
        boolean retValue = isSkipSetValue;
        if (!isSkipSetValue) {
            retValue = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            JL_Log.i(TAG, "..descriptor : " + ".setValue " + " ret : " + retValue);

            if (!retValue) {
                // Up to 3 tries with 50 ms between them. Each retry runs as a nested call and its
                // result is returned.
                if (++retryCount >= 3) {
                    return false;
                }
                JL_Log.i(TAG, "-tryToWriteDescriptor- : retryCount : " + retryCount + ", isSkipSetValue :  false");
                SystemClock.sleep(50);
                return tryToWriteDescriptor(bluetoothGatt, descriptor, retryCount, false);
            } else {
                // Resetting the count gives writeDescriptor its own three tries, no matter how
                // many setValue needed.
                retryCount = 0;
            }
        }

        if (retValue) {
            retValue = bluetoothGatt.writeDescriptor(descriptor);
            JL_Log.i(TAG, "..bluetoothGatt : " + ".writeDescriptor " + " ret : " + retValue);
            if (!retValue) {
                // Example: if writeDescriptor returns false twice and then true, the counts are 1
                // and 2, the third call succeeds, and true travels back up through retValue.
                if (++retryCount >= 3) {
                    return false;
                }
                JL_Log.i(TAG, "-tryToWriteDescriptor- 2222 : retryCount : " + retryCount + ", isSkipSetValue :  true");
                SystemClock.sleep(50);
                retValue = tryToWriteDescriptor(bluetoothGatt, descriptor, retryCount, true);
            }
        }

        return retValue;
    }

    private void sendBleData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        if (null != sendThread && sendThread.running) {
            // Every packet passes through addData, which also sets the gatt and characteristic
            // that the thread writes to.
            sendThread.addData(gatt, characteristic, data);
        }
    }

    private void wakeUpSendThread(int sendStatus) {
        if (null != sendThread) {
            // Without a send thread the write result is only reported through onBleWriteStatus.
            sendThread.wakeUp(sendStatus);
        }
    }

    private void onGattConnected(BluetoothGatt gatt, BluetoothDevice device) {
        // Here this is the outer object, so this is the same lock used elsewhere; the nested
        // isDeviceInList call takes it again, which Java allows.
        synchronized (this) {
            if (!gattList.contains(gatt)) {
                gattList.add(gatt);
            }
            // Packets left over from an earlier link are dropped before the new link reports
            // status 1.
            dataQueue.clear();
            currentWriteData = null;
            if (!isDeviceInList(device)) {
                connectedDeviceList.add(device);
            }
        }
        notifyConnectStatus(device, 1);
        // The thread is started after status 1 is reported, so packets that a status listener
        // writes at that point are not queued.
        startSendThread();
    }


    /************************************************************************************************/

    private class BluetoothBleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (null == intent) return;
            final String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Broadcasts without an action or a device extra are ignored.
            if (TextUtils.isEmpty(action) || null == device) return;
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    JL_Log.i(TAG, "BluetoothSerialReceiver: ACTION_ACL_CONNECTED, device : " + BluetoothUtil.printBtDeviceInfo(device));
                    // ACL state is forwarded as 1 for connected and 0 for disconnected, for any
                    // device and not only BLE ones.
                    onBtDeviceConnectStatus(device, 1);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    JL_Log.i(TAG, "BluetoothSerialReceiver: ACTION_ACL_DISCONNECTED, device : " + BluetoothUtil.printBtDeviceInfo(device));
                    onBtDeviceConnectStatus(device, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 数据发送线程
     */
    private class SendDataThread extends Thread {
        /**
         * These are replaced by each addData call, so every queued packet is written to the most
         * recently given gatt and characteristic.
         */
        private BluetoothGatt gatt;
        private BluetoothGattCharacteristic characteristic;
        /**
         * Counts failed tries for the head packet; it is reset when the packet is removed.
         */
        private int retryCount = 0;
        private volatile boolean running;
        /**
         * The two wait flags tell addData and wakeUp whether the thread is waiting for data or for
         * a write result.
         */
        private volatile boolean waitingForData;
        private volatile boolean waitingForResult;
        /**
         * -1 means no result has arrived yet; wakeUp stores the value from onCharacteristicWrite
         * here.
         */
        private volatile int sendStatus = -1;

        private SendDataThread() {
            super("SendDataThread");
        }

        @Override
        public synchronized void start() {
            // running is set before the thread runs so that startSendThread and sendBleData see a
            // live thread as soon as start returns.
            running = true;
            super.start();
        }

        @Override
        public void run() {
            JL_Log.i(TAG, "SendDataThread start");
            // The whole loop holds the dataQueue monitor, which each wait() gives up while the
            // thread is blocked.
            synchronized (dataQueue) {
                while (running) {
                    waitingForResult = false;
                    if (dataQueue.isEmpty()) {
                        waitingForData = true;
                        JL_Log.w(TAG, "SendDataThread----> data list is empty., waiting for data");
                        try {
                            dataQueue.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        waitingForData = false;
                        // The packet is peeked rather than taken, so it stays at the head until it
                        // succeeds or runs out of tries.
                        currentWriteData = dataQueue.peek();
                        if (null != currentWriteData && currentWriteData.length > 0) {
                            JL_Log.w(TAG, "writeDataToBLEDevice----> 666, data [" + CHexConver.byte2HexStr(currentWriteData, (currentWriteData.length > 20 ? 20 : currentWriteData.length)) + "]");
                            characteristic.setValue(currentWriteData);

                            boolean isWritten = gatt.writeCharacteristic(characteristic);

                            // Set before waiting so that wakeUp knows a result is expected.
                            waitingForResult = isWritten;

                            JL_Log.w(TAG, "writeDataToBLEDevice----> 9999, waiting fo result.");
                            if (isWritten) {
                                try {
                                    dataQueue.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A write the stack refuses at once counts as a failure without
                                // waiting for a callback.
                                sendStatus = BluetoothGatt.GATT_FAILURE;
                            }
                            JL_Log.w(TAG, "writeDataToBLEDevice----> AAAAA, send status : " + sendStatus);
                            if (sendStatus != BluetoothGatt.GATT_SUCCESS) {
                                ++retryCount;
                                // Example: three failed results for the same packet remove it and
                                // report error 12290, and sending goes on with the next packet;
                                // each failure, including the third, is followed by a 50 ms pause.
                                if (retryCount >= 3) {
                                    retryCount = 0;
                                    dataQueue.poll();
                                    sendStatus = -1;
                                    onError(new BaseError(3, 12290, "send data failed."));
                                }
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                retryCount = 0;
                                dataQueue.poll();
                                sendStatus = -1;
                            }
                        }
                    }
                }
            }
            // Cleanup after the loop ends: any packets still queued are discarded and the outer
            // reference is cleared from this thread.
            waitingForResult = false;
            sendStatus = -1;
            if (dataQueue != null) {
                dataQueue.clear();
            }
            sendThread = null;
            JL_Log.i(TAG, "SendDataThread exit");
        }

        private boolean addData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
            JL_Log.w(TAG, "-SendDataThread- addData >>>>> .");
            this.gatt = gatt;
            this.characteristic = characteristic;
            boolean isOK;
            try {
                // put runs outside the monitor so a caller is not blocked while the thread holds
                // it; the queue is thread-safe by itself.
                dataQueue.put(data);
                isOK = true;
            } catch (Exception e) {
                e.printStackTrace();
                isOK = false;
            }
            synchronized (dataQueue) {
                // The thread is woken only when it is idle waiting for data; while it waits for a
                // write result it picks up the new packet on its next pass.
                if (isOK && waitingForData && !waitingForResult) {
                    waitingForData = false;
                    dataQueue.notify();
                }
            }
            return isOK;
        }

        private void wakeUp(int sendStatus) {
            JL_Log.w(TAG, "-SendDataThread- wakeUp >>>>> .");
            // The status is stored before the lock is taken, so the thread reads it as soon as it
            // wakes.
            this.sendStatus = sendStatus;
            synchronized (dataQueue) {
                if (waitingForResult) {
                    if (waitingForData) {
                        // notifyAll is used when both flags are set, and a single notify is enough
                        // when only one kind of wait is possible.
                        dataQueue.notifyAll();
                    } else {
                        dataQueue.notify();
                    }
                } else if (waitingForData) {
                    dataQueue.notify();
                }
            }
        }

        private synchronized void stopThread() {
            JL_Log.w(TAG, "-SendDataThread- stopThread >>>>> .");
            running = false;
            // Passing GATT_SUCCESS makes a thread that is waiting for a write result remove that
            // packet and then see that running is false, instead of counting a failure.
            wakeUp(BluetoothGatt.GATT_SUCCESS);
        }
    }
}
