/*
 * Wraps the Android Bluetooth adapter for the subclasses. The constructor registers one broadcast
 * receiver for adapter, discovery, bond, UUID and A2DP/HFP connection events, and requests the
 * A2DP and headset profile proxies. Each event becomes a protected on* hook that forwards it to
 * the registered IBluetoothCallbacks; subclasses can override these hooks or call them for their
 * own link events. BLE scanning and classic discovery share one found-device list that each new
 * scan clears and that drops repeats. Both scans stop themselves through main-handler tasks after
 * a timeout. Unpairing and profile connect/disconnect reach methods by reflection.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base of the Bluetooth link: the adapter, BLE and classic scanning, pairing, the classic
 * profiles (A2DP, HFP) and the link's callbacks, which the subclasses extend. Scan, pair and
 * profile calls answer 0 (or true) on success.
 */
public abstract class BluetoothBase implements IBluetoothOperation {
    /** the native library of the device authentication */
    private static final String AUTH_LIBRARY = "jl_auth";
    /**
     * Checked against the device's cached service UUIDs by hasUuid, which decides whether
     * connectByProfiles tries A2DP (this one) or HFP (the next).
     */
    private static final UUID UUID_A2DP_SINK = UUID.fromString("0000110b-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_HFP = UUID.fromString("0000111e-0000-1000-8000-00805f9b34fb");
    /**
     * Volatile so the unlocked first check in loadLibrariesOnce sees a load that another thread
     * has finished.
     */
    private static volatile boolean librariesLoaded;

    /**
     * Not final, so subclasses may replace the log tag.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * May be null on hardware without Bluetooth; the methods here either check it for null or run
     * only after isBluetoothEnabled, which is false for a null adapter.
     */
    protected final BluetoothAdapter mBluetoothAdapter;
    protected BluetoothOption mBluetoothOption;
    protected volatile BluetoothDevice mConnectingDevice;

    /**
     * Copy-on-write: the dispatch loops iterate over a snapshot and need no lock, and a callback
     * registered during a dispatch does not break the loop.
     */
    private final List<IBluetoothCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Shared by BLE scanning and classic discovery. It is filled from the scan callback and the
     * broadcast receiver and read by callers on other threads, so every access synchronizes on the
     * list itself.
     */
    private final ArrayList<BluetoothDevice> discoveredDevices = new ArrayList<>();
    /**
     * Set only after startScan succeeded; cleared by stopBLEScan or a scan failure.
     */
    private volatile boolean bleScanning;
    /**
     * Set only after startDiscovery succeeded here. The receiver uses it to ignore found devices
     * and finish events from discovery this object did not start.
     */
    private volatile boolean deviceScanning;
    /**
     * Set and cleared by the profile service listener and null until the proxy connects; readers
     * copy it into a local before use.
     */
    private BluetoothA2dp a2dp;
    private BluetoothHeadset headset;
    private BluetoothDevice lastDevice;

    /**
     * Loads the native library once; a loader of null uses System.loadLibrary.
     */
    public static void loadLibrariesOnce(LibraryLoader loader) {
        // Fast path once the library is loaded. The second test inside the synchronized block
        // keeps two threads from both loading it.
        if (librariesLoaded) {
            return;
        }
        synchronized (BluetoothBase.class) {
            if (librariesLoaded) {
                return;
            }
            try {
                if (loader != null) {
                    loader.loadLibrary(AUTH_LIBRARY);
                } else {
                    System.loadLibrary(AUTH_LIBRARY);
                }
                // Set only after a successful load, so a failed load (UnsatisfiedLinkError,
                // logged) lets a later call try again.
                librariesLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                JL_Log.e("BluetoothBase", "load library failed : " + e);
            }
        }
    }

    public interface LibraryLoader {
        /**
         * Receives the bare library name, as System.loadLibrary would.
         */
        void loadLibrary(String libName);
    }

    public BluetoothBase(Context context) {
        // Stored first because registerReceiver and getProfileProxies read the context back from
        // CommonUtil; without a main context both return without doing anything.
        CommonUtil.setMainContext(context);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        registerReceiver();
        getProfileProxies();
    }

    private void registerReceiver() {
        Context context = CommonUtil.getMainContext();
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_UUID);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Stays registered until finalize unregisters it.
        context.registerReceiver(baseReceiver, filter);
    }

    private void getProfileProxies() {
        Context context = CommonUtil.getMainContext();
        if (context == null || mBluetoothAdapter == null) {
            return;
        }
        // Proxies arrive asynchronously. Until onServiceConnected runs, the state queries answer
        // STATE_DISCONNECTED and the profile connect/disconnect calls return false.
        BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile == BluetoothProfile.A2DP) {
                    a2dp = (BluetoothA2dp) proxy;
                } else if (profile == BluetoothProfile.HEADSET) {
                    headset = (BluetoothHeadset) proxy;
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile == BluetoothProfile.A2DP) {
                    a2dp = null;
                } else if (profile == BluetoothProfile.HEADSET) {
                    headset = null;
                }
            }
        };
        // A failure is only logged, and the proxies then stay null.
        try {
            mBluetoothAdapter.getProfileProxy(context, listener, BluetoothProfile.A2DP);
            mBluetoothAdapter.getProfileProxy(context, listener, BluetoothProfile.HEADSET);
        } catch (Exception e) {
            JL_Log.w(TAG, "getProfileProxy : " + e);
        }
    }

    private final BroadcastReceiver baseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Read once for every action; adapter-state and discovery actions carry no device, so
            // it is null for them and they ignore it.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    // The TURNING_ON and TURNING_OFF states are not forwarded. The second argument
                    // tells whether an LE scanner is available, which getBluetoothLeScanner
                    // reports as null while the adapter is off.
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        onAdapterStatus(state == BluetoothAdapter.STATE_ON, mBluetoothAdapter != null && mBluetoothAdapter.getBluetoothLeScanner() != null);
                    }
                }
                break;
                case BluetoothDevice.ACTION_FOUND:
                    // Found devices count only while a classic scan started here is running.
                    if (deviceScanning && device != null) {
                        addDiscoveredDevice(device);
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    // Not gated by deviceScanning, so a discovery started elsewhere is also
                    // reported as a classic scan start.
                    onDiscoveryStatus(false, true);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    // The flag check reports the finish at most once per scan of ours:
                    // stopDeviceScan clears the flag when it reports, so the broadcast that
                    // follows its cancel is not reported a second time.
                    if (deviceScanning) {
                        deviceScanning = false;
                        onDiscoveryStatus(false, false);
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // A missing bond-state extra counts as BOND_NONE.
                    onBondStatus(device, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
                    break;
                case BluetoothDevice.ACTION_UUID: {
                    // The extra arrives as a Parcelable[] and cannot be cast to ParcelUuid[] as a
                    // whole, so each element is cast. A missing extra passes null on as the uuids.
                    Parcelable[] extra = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                    ParcelUuid[] uuids = null;
                    if (extra != null) {
                        uuids = new ParcelUuid[extra.length];
                        for (int i = 0; i < extra.length; i++) {
                            uuids[i] = (ParcelUuid) extra[i];
                        }
                    }
                    onDeviceUuidsDiscovery(device, uuids);
                }
                break;
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    // A missing state extra counts as STATE_DISCONNECTED, here and for HFP below.
                    onA2dpStatus(device, intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    onHfpStatus(device, intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The link is collected: its receiver goes with it.
     */
    @Override
    protected void finalize() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is only logged.
        Context context = CommonUtil.getMainContext();
        if (context != null) {
            try {
                context.unregisterReceiver(baseReceiver);
            } catch (IllegalArgumentException e) {
                JL_Log.w(TAG, "finalize : " + e);
            }
        }
    }

    @Override
    public void setBluetoothOption(BluetoothOption option) {
        this.mBluetoothOption = option;
    }

    @Override
    public void registerBluetoothCallback(IBluetoothCallback callback) {
        // Null and already-registered callbacks are ignored, so a callback gets each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    //=============================== adapter ===============================//

    @Override
    public boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @Override
    public boolean enableBluetooth() {
        // True at once if the adapter is already on. Otherwise this is the result of the enable
        // request, not the final state, which arrives later as onAdapterStatus.
        return mBluetoothAdapter != null && (mBluetoothAdapter.isEnabled() || mBluetoothAdapter.enable());
    }

    @Override
    public boolean disableBluetooth() {
        // The mirror of enableBluetooth: true at once if the adapter is already off.
        return mBluetoothAdapter != null && (!mBluetoothAdapter.isEnabled() || mBluetoothAdapter.disable());
    }

    public BluetoothDevice getRemoteDevice(String address) {
        // Filters empty and malformed addresses, since the adapter's getRemoteDevice throws
        // IllegalArgumentException on an invalid address.
        if (mBluetoothAdapter == null || TextUtils.isEmpty(address) || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return mBluetoothAdapter.getRemoteDevice(address);
    }

    public BluetoothDevice getLastDevice() {
        return lastDevice;
    }

    public void setLastDevice(BluetoothDevice device) {
        this.lastDevice = device;
    }

    /**
     * @return the classic device of a BLE device (its mapped address), or the device itself
     */
    @Override
    public BluetoothDevice getCacheEdrDevice(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        if (!BluetoothUtil.isBleDevice(device)) {
            return device;
        }
        // Looks up the classic address mapped to this BLE address. If that address is empty or
        // invalid, getRemoteDevice returns null.
        return getRemoteDevice(DeviceAddrManager.getInstance().getDeviceAddr(device.getAddress()));
    }

    //=============================== scanning ===============================//

    @Override
    public int startBLEScan(long timeoutMs) {
        if (!isBluetoothEnabled()) {
            // 4097 is returned whenever the adapter or LE scanner cannot be used, including when
            // startScan throws SecurityException.
            return 4097;
        }
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return 4097;
        }
        // A running BLE scan is stopped first, so listeners see a BLE stop before the new start.
        if (bleScanning) {
            stopBLEScan();
        }
        // Clearing the shared list also drops devices found by a classic scan still in progress.
        synchronized (discoveredDevices) {
            discoveredDevices.clear();
        }
        try {
            scanner.startScan(bleScanCallback);
        } catch (SecurityException e) {
            return 4097;
        }
        // The flag and start event come only after startScan succeeded, so a failed start leaves
        // the state as it was.
        bleScanning = true;
        onDiscoveryStatus(true, true);
        // The old task is removed before posting, so one stop task at most is pending and a
        // restart resets the timeout. A timeoutMs of 0 or below gives the default 8000 ms; 3000
        // gives 3000.
        CommonUtil.getMainHandler().removeCallbacks(stopBleScanTask);
        CommonUtil.getMainHandler().postDelayed(stopBleScanTask, timeoutMs > 0 ? timeoutMs : 8000);
        return 0;
    }

    /**
     * Kept in a field so the same Runnable instance can be removed from the handler.
     */
    private final Runnable stopBleScanTask = this::stopBLEScan;

    @Override
    public int stopBLEScan() {
        // Removed even when no scan runs, so a manual stop cannot be followed by a late timer
        // stop.
        CommonUtil.getMainHandler().removeCallbacks(stopBleScanTask);
        if (!bleScanning) {
            return 0;
        }
        // Cleared before stopScan, so a second call returns early. An exception from stopScan is
        // logged and the stop is still reported.
        bleScanning = false;
        BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        try {
            if (scanner != null) {
                scanner.stopScan(bleScanCallback);
            }
        } catch (SecurityException | IllegalStateException e) {
            JL_Log.w(TAG, "stopBLEScan : " + e);
        }
        onDiscoveryStatus(true, false);
        return 0;
    }

    private final ScanCallback bleScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Only advertisements that match the filter and come from a device not yet in the list
            // reach onShowDialog. Later results from the same device are dropped until the next
            // scan clears the list.
            BluetoothDevice device = result.getDevice();
            ScanRecord record = result.getScanRecord();
            byte[] raw = record == null ? null : record.getBytes();
            if (device == null || !matchScanFilter(raw)) {
                return;
            }
            if (addDiscoveredDevice(device)) {
                BleScanMessage message = new BleScanMessage();
                message.setRawData(raw);
                // The classic address is looked up from the BLE address in DeviceAddrManager's
                // map.
                message.setEdrAddr(DeviceAddrManager.getInstance().getDeviceAddr(device.getAddress()));
                onShowDialog(device, message);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            JL_Log.w(TAG, "ble scan failed : " + errorCode);
            // The flag is cleared and the stop reported here, but the timeout task stays posted;
            // when it runs, stopBLEScan finds the flag false and returns early.
            bleScanning = false;
            onDiscoveryStatus(true, false);
        }
    };

    /**
     * Whether the advertisement carries the option's filter data (no filter: every device).
     */
    private boolean matchScanFilter(byte[] raw) {
        // Searches for the filter string's bytes anywhere in the raw advertisement. Example:
        // filter "AB" gives bytes 0x41 0x42. Raw {0x02, 0x41, 0x42} matches at offset 1. Raw
        // {0x41} is shorter than the filter, so the loop never runs and the result is false.
        String filter = mBluetoothOption == null ? null : mBluetoothOption.getScanFilterData();
        if (TextUtils.isEmpty(filter)) {
            return true;
        }
        if (raw == null) {
            return false;
        }
        // Encoded with the platform default charset.
        byte[] f = filter.getBytes();
        // On the first mismatching byte, continue outer moves on to the next start offset.
        outer:
        for (int i = 0; i + f.length <= raw.length; i++) {
            for (int j = 0; j < f.length; j++) {
                if (raw[i + j] != f[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int startDeviceScan(long timeoutMs) {
        if (!isBluetoothEnabled()) {
            // Same failure code 4097 as the BLE scan, also when startDiscovery refuses.
            return 4097;
        }
        synchronized (discoveredDevices) {
            discoveredDevices.clear();
        }
        // Any ongoing discovery is cancelled so startDiscovery begins a fresh one.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (!mBluetoothAdapter.startDiscovery()) {
            return 4097;
        }
        // Unlike startBLEScan, no start event is sent here; the receiver reports it on
        // ACTION_DISCOVERY_STARTED. A timeoutMs of 0 or below gives the default 12000 ms.
        deviceScanning = true;
        CommonUtil.getMainHandler().removeCallbacks(stopDeviceScanTask);
        CommonUtil.getMainHandler().postDelayed(stopDeviceScanTask, timeoutMs > 0 ? timeoutMs : 12000);
        return 0;
    }

    private final Runnable stopDeviceScanTask = this::stopDeviceScan;

    @Override
    public int stopDeviceScan() {
        CommonUtil.getMainHandler().removeCallbacks(stopDeviceScanTask);
        // Cancels any running discovery, including one not started here.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // The stop is reported only if our scan was running, and clearing the flag keeps the
        // receiver from reporting the cancel's finish again.
        if (deviceScanning) {
            deviceScanning = false;
            onDiscoveryStatus(false, false);
        }
        return 0;
    }

    public boolean isBleScanning() {
        return bleScanning;
    }

    @Override
    public boolean isScanning() {
        return bleScanning || deviceScanning;
    }

    /**
     * @return whether the device is new to the found list
     */
    private boolean addDiscoveredDevice(BluetoothDevice device) {
        synchronized (discoveredDevices) {
            // Duplicates are found with BluetoothUtil.deviceEquals by a linear pass under the
            // list's lock.
            for (BluetoothDevice item : discoveredDevices) {
                if (BluetoothUtil.deviceEquals(item, device)) {
                    return false;
                }
            }
            discoveredDevices.add(device);
        }
        // Called outside the lock, so callbacks run without holding the shared list.
        onDiscovery(device);
        return true;
    }

    @Override
    public ArrayList<BluetoothDevice> getDiscoveredBluetoothDevices() {
        synchronized (discoveredDevices) {
            // Returns a copy made under the lock, so callers can iterate or change it freely.
            return new ArrayList<>(discoveredDevices);
        }
    }

    //=============================== pairing ===============================//

    public List<BluetoothDevice> getPairedDevices() {
        List<BluetoothDevice> list = new ArrayList<>();
        if (mBluetoothAdapter != null) {
            // A null bonded set, which the adapter can return on error, yields an empty list.
            Set<BluetoothDevice> bonded = mBluetoothAdapter.getBondedDevices();
            if (bonded != null) {
                list.addAll(bonded);
            }
        }
        return list;
    }

    public boolean isPaired(BluetoothDevice device) {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public boolean tryToPair(BluetoothDevice device) {
        // True at once if already bonded. Otherwise this is createBond's result, which only tells
        // that bonding started; the outcome arrives through onBondStatus.
        return device != null && (isPaired(device) || device.createBond());
    }

    public boolean tryToUnPair(BluetoothDevice device) {
        // A null or unbonded device gives false without calling anything.
        if (device == null || device.getBondState() == BluetoothDevice.BOND_NONE) {
            return false;
        }
        try {
            // Calls removeBond by reflection. A missing method, a thrown exception or a result
            // that is not Boolean true all give false.
            Method removeBond = device.getClass().getMethod("removeBond");
            Object result = removeBond.invoke(device);
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            JL_Log.w(TAG, "tryToUnPair : " + e);
            return false;
        }
    }

    @Override
    public int unPair(BluetoothDevice device) {
        if (device == null) {
            return 4097;
        }
        // 4097 for a null device, 8198 when the unbond request fails.
        return tryToUnPair(device) ? 0 : 8198;
    }

    //=============================== classic profiles ===============================//

    @Override
    public int isConnectedByA2dp(BluetoothDevice device) {
        BluetoothA2dp proxy = a2dp;
        // Copied to a local because the service listener may clear the field at any time.
        return (proxy == null || device == null) ? BluetoothProfile.STATE_DISCONNECTED : proxy.getConnectionState(device);
    }

    @Override
    public int isConnectedByHfp(BluetoothDevice device) {
        BluetoothHeadset proxy = headset;
        return (proxy == null || device == null) ? BluetoothProfile.STATE_DISCONNECTED : proxy.getConnectionState(device);
    }

    @Override
    public int isConnectedByProfile(BluetoothDevice device) {
        int a2dpState = isConnectedByA2dp(device);
        int hfpState = isConnectedByHfp(device);
        // CONNECTED if either profile is connected, else CONNECTING if either is connecting; every
        // other state, DISCONNECTING included, counts as DISCONNECTED. Example: A2DP connecting
        // and HFP connected gives CONNECTED.
        if (a2dpState == BluetoothProfile.STATE_CONNECTED || hfpState == BluetoothProfile.STATE_CONNECTED) {
            return BluetoothProfile.STATE_CONNECTED;
        }
        if (a2dpState == BluetoothProfile.STATE_CONNECTING || hfpState == BluetoothProfile.STATE_CONNECTING) {
            return BluetoothProfile.STATE_CONNECTING;
        }
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    private static boolean hasUuid(BluetoothDevice device, UUID uuid) {
        // getUuids returns the device's cached service UUIDs, which may be null before they are
        // fetched; the answer is then false.
        ParcelUuid[] uuids = device == null ? null : device.getUuids();
        if (uuids != null) {
            for (ParcelUuid item : uuids) {
                if (uuid.equals(item.getUuid())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean deviceHasA2dp(BluetoothDevice device) {
        return hasUuid(device, UUID_A2DP_SINK);
    }

    public boolean deviceHasHfp(BluetoothDevice device) {
        return hasUuid(device, UUID_HFP);
    }

    private static boolean callProfile(BluetoothProfile proxy, String method, BluetoothDevice device) {
        if (proxy == null || device == null) {
            return false;
        }
        try {
            // Finds a public method with that name taking one BluetoothDevice on the proxy's
            // runtime class. A void or other non-Boolean result counts as success; false or any
            // exception counts as failure.
            Method m = proxy.getClass().getMethod(method, BluetoothDevice.class);
            Object result = m.invoke(proxy, device);
            return !(result instanceof Boolean) || (Boolean) result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Connects the classic device's A2DP and HFP (those it has).
     */
    public boolean connectByProfiles(BluetoothDevice device) {
        boolean ok = false;
        // Only profiles found in the device's cached UUIDs are tried; with none cached, nothing is
        // tried and the result is false. True if any attempted connect succeeded.
        if (deviceHasA2dp(device)) {
            ok = callProfile(a2dp, "connect", device);
        }
        if (deviceHasHfp(device)) {
            ok |= callProfile(headset, "connect", device);
        }
        return ok;
    }

    @Override
    public boolean disconnectByProfiles(BluetoothDevice device) {
        // Both calls run regardless of the device's UUIDs; neither is skipped when the other
        // succeeds.
        boolean a = callProfile(a2dp, "disconnect", device);
        boolean h = callProfile(headset, "disconnect", device);
        return a || h;
    }

    //=============================== callbacks ===============================//

    protected void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
        // Each hook below forwards its event to every registered callback, in registration order,
        // on the calling thread.
        for (IBluetoothCallback cb : callbacks) {
            cb.onAdapterStatus(bEnabled, bHasBle);
        }
    }

    protected void onDiscoveryStatus(boolean bBle, boolean bStart) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onDiscoveryStatus(bBle, bStart);
        }
    }

    protected void onDiscovery(BluetoothDevice device) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onDiscovery(device);
        }
    }

    protected void onShowDialog(BluetoothDevice device, BleScanMessage message) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onShowDialog(device, message);
        }
    }

    protected void onBondStatus(BluetoothDevice device, int status) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onBondStatus(device, status);
        }
    }

    protected void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onDeviceUuidsDiscovery(device, uuids);
        }
    }

    protected void onA2dpStatus(BluetoothDevice device, int status) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onA2dpStatus(device, status);
        }
    }

    protected void onHfpStatus(BluetoothDevice device, int status) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onHfpStatus(device, status);
        }
    }

    protected void onBtDeviceConnectStatus(BluetoothDevice device, int status) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onBtDeviceConnectStatus(device, status);
        }
    }

    protected void onConnection(BluetoothDevice device, int status) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onConnection(device, status);
        }
    }

    protected void onBleConnection(BluetoothDevice device, int status) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onBleConnection(device, status);
        }
    }

    protected void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> services) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onBleServiceDiscovery(device, status, services);
        }
    }

    protected void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, boolean bEnabled) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onBleNotificationStatus(device, serviceUuid, characteristicsUuid, bEnabled);
        }
    }

    protected void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onBleDataNotification(device, serviceUuid, characteristicsUuid, data);
        }
    }

    protected void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data, int status) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onBleWriteStatus(device, serviceUuid, characteristicsUuid, data, status);
        }
    }

    protected void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onBleDataBlockChanged(device, block, status);
        }
    }

    protected void onSppStatus(BluetoothDevice device, int status) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onSppStatus(device, status);
        }
    }

    protected void onSppDataNotification(BluetoothDevice device, byte[] data) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onSppDataNotification(device, data);
        }
    }

    protected void onDeviceCommand(BluetoothDevice device, CommandBase command) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onDeviceCommand(device, command);
        }
    }

    protected void onDeviceVoiceData(BluetoothDevice device, byte[] data) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onDeviceVoiceData(device, data);
        }
    }

    protected void onError(BaseError error) {
        for (IBluetoothCallback cb : callbacks) {
            cb.onError(error);
        }
    }
}
