/*
 * Drives the app's Bluetooth set-up code against a simulated story machine: the machine is made a
 * nearby LE device with a GATT service, a scan result for it is fed to the scanner's callbacks,
 * the device is connected, and NetDeployPresenter sends it Wi-Fi details. BluetoothClient's
 * callbacks fill three lists, which waitFor polls while it advances the main looper. The order of
 * steps matters: the device is presented before the scan, the connection is checked before the
 * Wi-Fi is sent, and the first device command is read as the machine's reply.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import com.ks.launcher.ShadowJlAuthNatives;
import com.ks.launcher.ShadowStoryMachineGatt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.jieli.bluetooth.constant.BluetoothConstant;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.bluetooth.BluetoothClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import storymachine.StoryMachine;

/**
 * The story machine's network set-up over Bluetooth, through the app's BluetoothClient,
 * NetDeployPresenter and com.jieli.bluetooth code, against the stand-in device (stubs/storymachine)
 * presented by Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowJlAuthNatives.class, ShadowStoryMachineGatt.class},
        instrumentedPackages = "com.jieli.bluetooth.impl")
public class StoryMachineBluetoothTest {
    // Written by BluetoothClient's callbacks, possibly off the test thread, and read by waitFor,
    // hence copy-on-write lists.
    private final List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final List<CommandBase> commands = new CopyOnWriteArrayList<>();

    @Test
    public void scansConnectsAndSendsTheWifi() {
        BaseBridgeApp.setContext(RuntimeEnvironment.getApplication());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is switched on before the client starts scanning.
        shadowOf(adapter).setEnabled(true);
        StoryMachine machine = new StoryMachine();
        BluetoothDevice device = present(adapter, machine);

        BluetoothClient client = BluetoothClient.getInstance();
        client.initBluetoothOption(new BluetoothClient.BluetoothCallback() {
            @Override
            public void onDiscovery(BluetoothDevice d) {
                found.add(d);
            }

            @Override
            public void onConnection(BluetoothDevice d, int status) {
                statuses.add(status);
            }

            @Override
            public void onDeviceCommand(BluetoothDevice d, CommandBase command) {
                commands.add(command);
            }

            @Override
            public void onError(BaseError error) {
            }
        });
        client.startScan();
        // Robolectric's LE scanner only records callbacks, so a result is built from the machine's
        // advertisement bytes (RSSI -50, timestamp 0) and handed to every registered callback.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(machine.advertisement()), -50, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        waitFor(() -> found.contains(device));
        assertTrue(client.getFoundBluetoothList().contains(device));

        client.connect(device);
        // The shadow device never connects by itself; this reports the connected state, and the
        // interceptor set in present has already exposed the service.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        // Waits for status 1 or 4 to be reported, then checks the outcome on both the machine and
        // the client.
        waitFor(() -> statuses.contains(1) || statuses.contains(4));
        assertTrue(machine.isAuthenticated());
        assertTrue(client.isConnected());

        // Every view call on this proxy returns null, so the presenter's view calls do nothing; a
        // view method with a primitive return type would fail on unboxing.
        NetDeployContract.View view = (NetDeployContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NetDeployContract.View.class}, (p, m, a) -> null);
        JSONObject wifi = new JSONObject();
        wifi.put("type", 1);
        wifi.put("ssid", "home");
        wifi.put("pass", "123");
        // The checksum covers ssid and password joined by an underscore, here "home_123".
        wifi.put("data_md5", RobotCommonUtil.md5("home_123"));
        new NetDeployPresenter(view).yxgBlueSendWifiInfo(wifi.toString());
        // The machine's answer comes back as a device command through onDeviceCommand.
        waitFor(() -> !commands.isEmpty());

        // The first command's parameter bytes are parsed as JSON; the machine's stored ssid and
        // password then confirm that the payload arrived intact.
        JSONObject answer = JSONObject.parseObject(new String(((CustomCmd) commands.get(0)).getParam().getParamData()));
        assertEquals(1, answer.getIntValue("type"));
        assertEquals(0, answer.getIntValue("ret_code"));
        assertEquals(StoryMachine.DEVICE_ID, answer.getString("device_id"));
        assertEquals("home", machine.getSsid());
        assertEquals("123", machine.getPassword());
    }

    /** The machine in range: its name, LE type, GATT service and the air to it. */
    private static BluetoothDevice present(BluetoothAdapter adapter, StoryMachine machine) {
        BluetoothDevice device = adapter.getRemoteDevice(StoryMachine.BLE_ADDRESS);
        shadowOf(device).setName(StoryMachine.NAME);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // Registered under its address in the GATT shadow's map before any connection is made.
        ShadowStoryMachineGatt.MACHINES.put(StoryMachine.BLE_ADDRESS, machine);
        // Runs when a GATT connection is made: it adds the machine's service for discovery and
        // allows notifications on its notification characteristic.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = machine.gattService();
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            shadowGatt.addDiscoverableService(service);
            shadowGatt.allowCharacteristicNotification(service.getCharacteristic(BluetoothConstant.UUID_NOTIFICATION));
        });
        assertNotNull(device);
        return device;
    }

    /** Runs the main looper and the clock in step with the app's send thread until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds, each advancing looper time by 10 ms and sleeping 10 ms of real time,
        // so about 5 seconds of each, which lets the app's other threads make progress.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop carries on polling.
                Thread.currentThread().interrupt();
            }
        }
        // Fails with "timed out" if the condition is still false after the last round.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
