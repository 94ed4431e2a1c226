package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

/**
 * 蓝牙设备连接回调接口
 */
public interface IBluetoothEventListener {

    /**
     * 蓝牙适配器状态改变回调
     * @param isOpen    是否打开
     * @param isInitialize  是否初始化
     */
    void onAdapterStatus(boolean isOpen, boolean isInitialize);

    /**
     * 发现设备回调
     * @param bluetoothDevice  蓝牙设备
     */
    void onDiscovery(BluetoothDevice bluetoothDevice);

    /**
     * 蓝牙扫描开启状态回调
     * @param bleScan   是否BLE扫描
     * @param start     true 开启 false：关闭扫描
     */
    void onDiscoveryStatus(boolean bleScan, boolean start);

    /**
     * 蓝牙设备连接状态回调
     * @param device    蓝牙设备
     * @param status    连接状态
     */
    void onConnection(BluetoothDevice device, int status);

    /**
     * 显示蓝牙列表框回调
     * @param device    蓝牙设备
     * @param bleScanMessage    蓝牙扫描参数
     */
    void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage);

    /**
     * 蓝牙绑定配对状态回调
     * @param device    蓝牙设备
     * @param status    绑定状态
     */
    void onBondStatus(BluetoothDevice device, int status);

    /**
     * SPP功能状态回调
     * @param device  蓝牙设备
     * @param status    SPP状态
     */
    void onSppStatus(BluetoothDevice device, int status);

    /**
     * HFP功能状态回调
     * @param device    蓝牙设备
     * @param status    HFP状态
     */
    void onHfpStatus(BluetoothDevice device, int status);

    /**
     * A2dp功能状态回调
     * @param device 蓝牙设备
     * @param status    A2dp 状态
     */
    void onA2dpStatus(BluetoothDevice device, int status);

    /**
     * 错误回调
     * @param error 错误对象
     */
    void onError(BaseError error);

    /**
     * 本地接收到命令数据回调
     * @param data  命令数据 byte数据类型
     */
    void onDeviceData(BluetoothDevice device, byte[] data);

    /**
     * 本地接收到命令回调
     * @param command  命令
     */
    void onDeviceCommand(BluetoothDevice device, CommandBase command);

    /**
     * 本地接收到语音数据回调
     * @param data  语音数据
     */
    void onDeviceVoiceData(BluetoothDevice device, byte[] data);

    /**
     * 本地接收到语音数据传输结束通知回调
     */
    void onDeviceVadEnd(BluetoothDevice device);

}
