/*
 * Keeps at most one SPP socket to a classic device. connectSPPDevice claims the connecting slot,
 * then a daemon thread opens an RFCOMM socket, publishes the socket, output stream and connected
 * device, and stays in a blocking read loop whose chunks are posted to the main handler. The
 * thread ends when a read fails or the stream ends. disconnectSPPDevice clears the published state
 * and closes the socket, which ends that loop. Status changes are posted to the main handler, and
 * writes go to the published stream under a lock.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.jieli.bluetooth.constant.BluetoothConstant;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The SPP (serial port) link to a classic device: connects its socket, reads what the device
 * sends and writes to it. onSppStatus tells the state: 3 connecting, 1 connected, 2 failed,
 * 0 disconnected.
 */
public abstract class BluetoothSpp extends BluetoothBase {
    private volatile BluetoothSocket sppSocket;
    private volatile OutputStream sppOutput;
    private volatile BluetoothDevice connectedSppDevice;
    private volatile BluetoothDevice connectingSppDevice;

    public BluetoothSpp(Context context) {
        super(context);
    }

    public BluetoothDevice getConnectedSPPDevice() {
        return connectedSppDevice;
    }

    public BluetoothDevice getSppConnectingDevice() {
        return connectingSppDevice;
    }

    public void setConnectingSppDevice(BluetoothDevice device) {
        this.connectingSppDevice = device;
    }

    public boolean isSppConnecting() {
        return connectingSppDevice != null;
    }

    public void connectSPPDevice(final BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // Already connected to this device: status 1 is reported again and nothing else happens.
        if (BluetoothUtil.deviceEquals(connectedSppDevice, device)) {
            notifySpp(device, 1);
            return;
        }
        // One connect at a time; a second request while one is pending is logged and dropped, with
        // no status reported.
        if (isSppConnecting()) {
            JL_Log.w(TAG, "-connectSPPDevice- connecting : " + BluetoothUtil.printBtDeviceInfo(connectingSppDevice));
            return;
        }
        connectingSppDevice = device;
        notifySpp(device, 3);
        Thread connect = new Thread(() -> {
            BluetoothSocket socket = null;
            try {
                // Any running discovery is cancelled before the socket connects.
                if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                socket = device.createRfcommSocketToServiceRecord(BluetoothConstant.UUID_SPP);
                // Blocks this thread until the link is up or an exception is thrown.
                socket.connect();
                // Published before status 1 is posted, so a write made in response to that status
                // finds the stream.
                sppSocket = socket;
                sppOutput = socket.getOutputStream();
                connectedSppDevice = device;
                connectingSppDevice = null;
                notifySpp(device, 1);
                // readLoop returns only by throwing, so the thread stays here for the life of the
                // link.
                readLoop(device, socket.getInputStream());
            } catch (IOException | SecurityException e) {
                JL_Log.w(TAG, "-connectSPPDevice- failed : " + e);
                closeQuietly(socket);
                // Tells a drop after success (state cleared, status 0) from a connect that never
                // succeeded (status 2).
                boolean wasConnected = BluetoothUtil.deviceEquals(connectedSppDevice, device);
                connectingSppDevice = null;
                if (wasConnected) {
                    clearSpp();
                    notifySpp(device, 0);
                } else {
                    notifySpp(device, 2);
                }
            }
        }, "JL-SppConnect");
        connect.setDaemon(true);
        connect.start();
    }

    private void readLoop(BluetoothDevice device, InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        while (true) {
            // Blocks until data arrives. A return of -1 marks the end of the stream and is turned
            // into an IOException so the connect thread's catch handles it.
            int n = in.read(buf);
            if (n < 0) {
                throw new IOException("spp stream closed");
            }
            if (n > 0) {
                // Copied because buf is reused by the next read before the posted task runs.
                final byte[] data = Arrays.copyOf(buf, n);
                CommonUtil.getMainHandler().post(() -> onSppDataNotification(device, data));
            }
        }
    }

    @Override
    public void disconnectSPPDevice(BluetoothDevice device) {
        if (device == null || !BluetoothUtil.deviceEquals(connectedSppDevice, device)) {
            return;
        }
        BluetoothSocket socket = sppSocket;
        clearSpp();
        closeQuietly(socket);
    }

    @Override
    public boolean writeDataToSppDevice(BluetoothDevice device, byte[] data) {
        OutputStream out = sppOutput;
        if (data == null || out == null || !BluetoothUtil.deviceEquals(connectedSppDevice, device)) {
            return false;
        }
        try {
            // Locking on this serializes writes from different threads so their bytes do not
            // interleave.
            synchronized (this) {
                out.write(data);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            JL_Log.w(TAG, "-writeDataToSppDevice- failed : " + e);
            return false;
        }
    }

    private void clearSpp() {
        sppSocket = null;
        sppOutput = null;
        connectedSppDevice = null;
    }

    private void notifySpp(final BluetoothDevice device, final int status) {
        CommonUtil.getMainHandler().post(() -> onSppStatus(device, status));
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
