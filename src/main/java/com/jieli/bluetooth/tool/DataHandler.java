/*
 * Serializes all traffic with the device through one queue drained by a daemon worker thread,
 * started on the first enqueue and restarted whenever it has ended. Sends are packed by
 * ParseHelper and written through the manager; received blocks are handed back to the manager. A
 * command that expects a response is placed in a waiting map, keyed by op code and sequence
 * number, before it is written. The response path from CommandHelper, whose listener is set in the
 * constructor, removes it and posts its callback, while the worker's timeout sweep and release()
 * fail whatever is left.
 */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.DataInfo;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothManager;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends the packets to the device and hands what it sends to the manager, in order, on one worker
 * thread. A command that waits for its response is answered through its callback (on the main
 * thread) when the response comes, or with an error when its time is up.
 */
public class DataHandler implements CommandHelper.OnResponseListener {
    private static final String TAG = "DataHandler";
    /**
     * Used when a DataInfo gives no positive timeout; for example, a timeout of 0 waits 3000 ms.
     */
    private static final int DEFAULT_TIMEOUT_MS = 3000;
    private static volatile DataHandler instance;

    private final IBluetoothManager bluetoothManager;
    private final LinkedBlockingQueue<DataInfo> queue = new LinkedBlockingQueue<>();
    /**
     * Guarded by its own monitor because the worker, the response path and release() all touch it.
     */
    private final Map<Integer, Waiting> waiting = new HashMap<>();
    /**
     * Guarded by the enqueue monitor.
     */
    private Thread worker;

    private static class Waiting {
        final DataInfo info;
        /**
         * Absolute wall-clock time in ms at or after which the sweep fails the command.
         */
        final long deadline;

        Waiting(DataInfo info, long deadline) {
            this.info = info;
            this.deadline = deadline;
        }
    }

    private DataHandler(IBluetoothManager bluetoothManager) {
        this.bluetoothManager = bluetoothManager;
        // CommandHelper keeps a single listener, so this handler takes over response delivery.
        CommandHelper.getInstance().setOnResponseListener(this);
    }

    /**
     * The manager passed on the first call is the one kept; arguments on later calls are ignored.
     */
    public static DataHandler getInstance(IBluetoothManager bluetoothManager) {
        if (instance == null) {
            synchronized (DataHandler.class) {
                if (instance == null) {
                    instance = new DataHandler(bluetoothManager);
                }
            }
        }
        return instance;
    }

    public void addSendData(DataInfo info) {
        if (info != null && info.getBasePacket() != null) {
            // The type is overwritten so the worker routes by the method used, not by what the
            // caller set.
            info.setType(DataInfo.TYPE_SEND);
            enqueue(info);
        }
    }

    public void addRecvData(DataInfo info) {
        if (info != null && info.getRecvData() != null) {
            info.setType(DataInfo.TYPE_RECEIVE);
            enqueue(info);
        }
    }

    private synchronized void enqueue(DataInfo info) {
        queue.offer(info);
        // The worker ends only when interrupted, and this restarts it on the next enqueue.
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(this::work, "JL-DataHandler");
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * Drops what waits to be sent (the device is gone) and answers the commands waiting for a
     * response with an error.
     */
    public void release() {
        // Queued received blocks are dropped along with the sends.
        queue.clear();
        synchronized (waiting) {
            for (Waiting w : waiting.values()) {
                BasePacket packet = w.info.getBasePacket();
                // Removing the command here means a late response is not matched to it.
                CommandHelper.getInstance().removeCommandBase(packet.getOpCode(), packet.getOpCodeSn());
                BaseError error = new BaseError(3, 12290, "device disconnected.");
                error.setOpCode(packet.getOpCode());
                postError(w.info.getCallback(), error);
            }
            waiting.clear();
        }
    }

    private void work() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // The 100 ms bound lets the sweep run even while the queue is empty, so a deadline
                // is noticed at most about 100 ms late.
                DataInfo info = queue.poll(100, TimeUnit.MILLISECONDS);
                if (info != null) {
                    if (info.getType() == DataInfo.TYPE_SEND) {
                        send(info);
                    } else {
                        BluetoothDevice device = bluetoothManager.getConnectedDevice();
                        bluetoothManager.receiveDataFromDevice(device, info.getRecvData());
                    }
                }
                checkTimeouts();
            } catch (InterruptedException e) {
                // Restoring the flag ends the loop.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                // Any other failure is logged and the loop goes on with the next item.
                JL_Log.e(TAG, "work : " + e);
            }
        }
    }

    private static int key(int opCode, int sn) {
        // Only the low 8 bits of each part are kept; for example, op code 0x1C with sn 5 gives
        // 0x1C05.
        return ((opCode & 0xFF) << 8) | (sn & 0xFF);
    }

    private void send(DataInfo info) {
        BasePacket packet = info.getBasePacket();
        // Only commands (type 1) flagged for a response and given a callback wait; other packets
        // get an error only when the write fails.
        boolean waits = packet.getType() == 1 && packet.getHasResponse() == 1 && info.getCallback() != null;
        if (waits) {
            int timeout = info.getTimeoutMs() > 0 ? info.getTimeoutMs() : DEFAULT_TIMEOUT_MS;
            synchronized (waiting) {
                // Registered before the write so that a response arriving quickly still finds its
                // entry.
                waiting.put(key(packet.getOpCode(), packet.getOpCodeSn()), new Waiting(info, System.currentTimeMillis() + timeout));
            }
        }
        BluetoothDevice device = bluetoothManager.getConnectedDevice();
        boolean sent = device != null && bluetoothManager.sendDataToDevice(device, ParseHelper.packSendBasePacket(packet));
        if (!sent) {
            JL_Log.w(TAG, "-send- send data failed, op code : " + packet.getOpCode());
            if (waits) {
                synchronized (waiting) {
                    // The entry registered above is undone so the sweep does not fail the command
                    // a second time.
                    waiting.remove(key(packet.getOpCode(), packet.getOpCodeSn()));
                }
                CommandHelper.getInstance().removeCommandBase(packet.getOpCode(), packet.getOpCodeSn());
            }
            BaseError error = new BaseError(3, 12290, "send data failed.");
            error.setOpCode(packet.getOpCode());
            postError(info.getCallback(), error);
        }
    }

    private void checkTimeouts() {
        long now = System.currentTimeMillis();
        synchronized (waiting) {
            Iterator<Map.Entry<Integer, Waiting>> it = waiting.entrySet().iterator();
            while (it.hasNext()) {
                Waiting w = it.next().getValue();
                // A deadline equal to now counts as expired.
                if (w.deadline <= now) {
                    // Removed through the iterator so the map can change while it is walked.
                    it.remove();
                    BasePacket packet = w.info.getBasePacket();
                    CommandHelper.getInstance().removeCommandBase(packet.getOpCode(), packet.getOpCodeSn());
                    BaseError error = new BaseError(3, 12291, "wait for response timeout.");
                    error.setOpCode(packet.getOpCode());
                    postError(w.info.getCallback(), error);
                }
            }
        }
    }

    @Override
    public void onResponse(final CommandBase cmd) {
        Waiting w;
        synchronized (waiting) {
            // A response that arrives after a timeout or a release finds nothing and is dropped.
            w = waiting.remove(key(cmd.getId(), cmd.getOpCodeSn()));
        }
        if (w == null || w.info.getCallback() == null) {
            return;
        }
        final CommandCallback callback = w.info.getCallback();
        // Callbacks run on the main thread, not on the worker.
        CommonUtil.getMainHandler().post(() -> callback.onCommandResponse(cmd));
    }

    /**
     * A null callback drops the error silently.
     */
    private static void postError(final CommandCallback callback, final BaseError error) {
        if (callback != null) {
            CommonUtil.getMainHandler().post(() -> callback.onErrCode(error));
        }
    }
}
