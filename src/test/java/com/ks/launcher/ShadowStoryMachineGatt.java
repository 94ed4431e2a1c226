package com.ks.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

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
 * {@link #present} puts a machine in range of the phone, as the host (the launcher, a test) does.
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

    /**
     * The machine in range: its advertisement in the LE scans that the app starts, its name, LE
     * type and GATT service, and a link that comes up when the app connects to it.
     */
    public static BluetoothDevice present(StoryMachine machine) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(StoryMachine.BLE_ADDRESS);
        shadowOf(device).setName(StoryMachine.NAME);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        MACHINES.put(StoryMachine.BLE_ADDRESS, machine);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = machine.gattService();
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            shadowGatt.addDiscoverableService(service);
            shadowGatt.allowCharacteristicNotification(service.getCharacteristic(BluetoothConstant.UUID_NOTIFICATION));
            machine.disconnected();
            new Handler(Looper.getMainLooper()).post(() ->
                    shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED));
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(machine.advertisement()), -50, 0));
        return device;
    }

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
