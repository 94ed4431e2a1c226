package com.ks.launcher;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattCallback;

import com.jieli.bluetooth.constant.BluetoothConstant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import storymachine.StoryMachine;

/**
 * The air between the app's GATT client and the stand-in device: what the app writes to the write
 * characteristic goes to the StoryMachine of that address, what it answers comes back as
 * notifications on the stack's thread. Robolectric's own gatt does the rest (services, descriptors, MTU).
 */
@Implements(BluetoothGatt.class)
public class ShadowStoryMachineGatt extends ShadowBluetoothGatt {
    public static final Map<String, StoryMachine> MACHINES = new ConcurrentHashMap<>();
    private static final ExecutorService AIR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "story-machine-air");
        t.setDaemon(true);
        return t;
    });

    @RealObject
    private BluetoothGatt realGatt;

    @Implementation
    @Override
    protected boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic) {
        final StoryMachine machine = MACHINES.get(realGatt.getDevice().getAddress());
        if (machine == null || !BluetoothConstant.UUID_WRITE.equals(characteristic.getUuid())) {
            return super.writeCharacteristic(characteristic);
        }
        final byte[] data = characteristic.getValue();
        final BluetoothGattCallback callback = getGattCallback();
        final BluetoothGattCharacteristic notify = characteristic.getService().getCharacteristic(BluetoothConstant.UUID_NOTIFICATION);
        // As on a phone, the write's result and the device's notifications come later, on the
        // stack's own thread.
        AIR.execute(() -> {
            callback.onCharacteristicWrite(realGatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            for (byte[] reply : machine.receive(data)) {
                notify.setValue(reply);
                callback.onCharacteristicChanged(realGatt, notify);
            }
        });
        return true;
    }
}
