/*
 * Keeps Bluetooth address bookkeeping in shared preferences: a two-way pairing between a classic
 * address and a BLE address (each stored as a key whose value is the other), one "last BLE device"
 * entry, a history list of at most 10 devices kept in memory and saved as JSON, and a phone
 * virtual address. The singleton loads the history once in its constructor. Later edits change the
 * in-memory list and then serialize it again. removeCacheBluetoothDeviceAddr ties these parts
 * together: it reads the cached BLE address, drops that address's pairing, drops the newest
 * history entry if it matches, and then clears the cache key. changeBleForUpgrade and
 * cacheBluetoothPriority are held only in memory and are never persisted.
 */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.HistoryBtDeviceList;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.bluetooth.utils.PreferencesHelper;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DeviceAddrManager {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile DeviceAddrManager instance;
    private static String logTag = "DeviceAddrManager";

    /**
     * Null when nothing was stored or parsing failed; saveBluetoothDeviceAddr and
     * syncHistoryBluetoothDeviceRecord create it on demand.
     */
    private HistoryBtDeviceList historyDeviceList;
    private boolean changeBleForUpgrade;
    /**
     * Starts at -1 and is only stored and returned here, never read for any decision.
     */
    private int cacheBluetoothPriority;

    private DeviceAddrManager() {
        cacheBluetoothPriority = -1;
        changeBleForUpgrade = false;
        // The empty default makes parseHistoryList return null on a first run.
        historyDeviceList = parseHistoryList(PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext()).getString("history_ble_device", ""));
    }

    /**
     * After release() the next call builds a new instance, which reloads the history from
     * preferences.
     */
    public static DeviceAddrManager getInstance() {
        if (null == instance) {
            synchronized (DeviceAddrManager.class) {
                if (null == instance) {
                    instance = new DeviceAddrManager();
                }
            }
        }
        return instance;
    }

    public void setChangeBleForUpgrade(boolean isChangeBle) {
        changeBleForUpgrade = isChangeBle;
    }

    public boolean isChangeBleForUpgrade() {
        return changeBleForUpgrade;
    }

    /**
     * The partner is looked up before cacheKey is deleted, because deleting cacheKey first would
     * lose the link. With "A" mapped to "B", the "B" entry is removed, then the "A" entry.
     */
    public void removeDeviceAddr(String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            String cacheValue = getDeviceAddr(cacheKey);
            if (!TextUtils.isEmpty(cacheValue)) {
                PreferencesHelper.remove(CommonUtil.getMainContext(), cacheValue);
            }
            PreferencesHelper.remove(CommonUtil.getMainContext(), cacheKey);
        }
    }

    /**
     * Gives FAILED and writes nothing if either address is empty. Gives CHANGE_BLE when bleAddr is
     * already paired with a different classic address, else SUCCESS. Example: X was paired with A,
     * then put(B, X) gives CHANGE_BLE with replaceBleAddr A. The history entry for A is renamed to
     * B, then X→B and B→X are written.
     */
    public SaveAddrResult putDeviceAddr(String btAddr, String bleAddr) {
        SaveAddrResult result = new SaveAddrResult();
        result.setResult(SaveAddrResult.RESULT_OP_FAILED);
        if (!TextUtils.isEmpty(btAddr) && !TextUtils.isEmpty(bleAddr)) {
            String cacheBleAddr = getDeviceAddr(bleAddr);
            JL_Log.i(logTag, "-putDeviceAddr- mCacheBleAddr : " + cacheBleAddr + " , bleAddr : " + btAddr);
            if (!TextUtils.isEmpty(cacheBleAddr) && !cacheBleAddr.equals(btAddr)) {
                result.setResult(SaveAddrResult.RESULT_OP_CHANGE_BLE);
                result.setReplaceBleAddr(cacheBleAddr);
                replaceCachedAddress(cacheBleAddr, btAddr);
                PreferencesHelper.remove(CommonUtil.getMainContext(), bleAddr);
            } else {
                result.setResult(SaveAddrResult.RESULT_OP_SUCCESS);
            }
            PreferencesHelper.putStringValue(CommonUtil.getMainContext(), btAddr, bleAddr);
            PreferencesHelper.putStringValue(CommonUtil.getMainContext(), bleAddr, btAddr);
        }
        return result;
    }

    /**
     * Returns an empty string when no entry exists, and callers test for that with isEmpty.
     */
    public String getDeviceAddr(String cacheKey) {
        return PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext()).getString(cacheKey, "");
    }

    public void setCacheBluetoothPriority(int priority) {
        cacheBluetoothPriority = priority;
    }

    public int getCacheBluetoothPriority() {
        return cacheBluetoothPriority;
    }

    /**
     * Moves the device to the end of the history. A device counts as a duplicate when isContains
     * matches its address directly or through the stored pairing. When the device is new and the
     * list holds exactly 10, index 0 (the oldest) is dropped first, so 10 entries stay 10. A null
     * device writes nothing to the list, but the current list is still saved again.
     */
    public void saveBluetoothDeviceAddr(BluetoothDevice device) {
        if (device != null) {
            HistoryBluetoothDevice historyBluetoothDevice = new HistoryBluetoothDevice();
            historyBluetoothDevice.setName(device.getName());
            historyBluetoothDevice.setType(device.getType());
            historyBluetoothDevice.setAddress(device.getAddress());
            if (null == historyDeviceList) {
                historyDeviceList = new HistoryBtDeviceList();
                List<HistoryBluetoothDevice> list = new ArrayList<>();
                list.add(historyBluetoothDevice);
                historyDeviceList.setList(list);
            } else {
                List<HistoryBluetoothDevice> list = historyDeviceList.getList();
                // This new list reaches historyDeviceList only through the setList call after this
                // branch.
                if (null == list) {
                    list = new ArrayList<>();
                    list.add(historyBluetoothDevice);
                } else {
                    int index = isContains(list, historyBluetoothDevice.getAddress());
                    if (index == -1) {
                        if (list.size() == 10) {
                            list.remove(0);
                        }
                    } else {
                        list.remove(index);
                    }
                    list.add(historyBluetoothDevice);
                }
                historyDeviceList.setList(list);
            }
        }
        // The output of HistoryBtDeviceList.toString is what gets stored, so it must be JSON that
        // the Gson parse in parseHistoryList can read back.
        String historyList = historyListToJson(historyDeviceList);
        if (!TextUtils.isEmpty(historyList)) {
            PreferencesHelper.putStringValue(CommonUtil.getMainContext(), "history_ble_device", historyList);
        }
    }

    /**
     * Returns null for empty input and also when Gson throws, so a corrupt entry acts like an
     * empty history.
     */
    private static HistoryBtDeviceList parseHistoryList(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new GsonBuilder().create();
                return NBSGsonInstrumentation.fromJson(gson,json, HistoryBtDeviceList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String historyListToJson(HistoryBtDeviceList historyList) {
        return (null != historyList) ? historyList.toString() : null;
    }

    /**
     * Replaces the whole in-memory list with the caller's list and saves it; a null list leaves
     * everything unchanged.
     */
    public void syncHistoryBluetoothDeviceRecord(List<HistoryBluetoothDevice> list) {
        if (null == list) {
            return;
        }
        if (null == historyDeviceList) {
            historyDeviceList = new HistoryBtDeviceList();
        }
        historyDeviceList.setList(list);
        String json = historyListToJson(historyDeviceList);
        if (!TextUtils.isEmpty(json)) {
            JL_Log.i(logTag, "-syncHistoryBluetoothDeviceRecord- json : " + json);
            PreferencesHelper.putStringValue(CommonUtil.getMainContext(), "history_ble_device", json);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (instance == this) {
            release();
        }
        super.finalize();
    }

    /**
     * Only clears the static reference. Objects that already hold this instance keep working with
     * the old state.
     */
    public void release() {
        instance = null;
    }

    public List<HistoryBluetoothDevice> getCacheBleDeviceList() {
        return (null != historyDeviceList) ? historyDeviceList.getList() : null;
    }

    /**
     * Deletes only the stored key; historyDeviceList in memory stays as it is, so the next save
     * writes those entries back.
     */
    public void clearHistoryDeviceList(){
        PreferencesHelper.remove(CommonUtil.getMainContext(), "history_ble_device");
    }

    /**
     * Looks only at the newest (last) entry and removes and saves it only if
     * BluetoothUtil.isMatchDevice matches it with the cached BLE address. The last entry is
     * returned whether it was removed or not; the result is null when the list is missing or
     * empty.
     */
    public HistoryBluetoothDevice removeHistoryBluetoothDevice() {
        HistoryBluetoothDevice historyBluetoothDevice = null;
        String lastBtDeviceAddr = getCacheBleDeviceAddr();
        if (null != historyDeviceList) {
            List<HistoryBluetoothDevice> devices = historyDeviceList.getList();
            if (null != devices && devices.size() > 0) {
                historyBluetoothDevice = devices.get(devices.size() - 1);
                if (null != historyBluetoothDevice &&
                        BluetoothUtil.isMatchDevice(lastBtDeviceAddr, historyBluetoothDevice.getAddress())) {
                   if (devices.remove(historyBluetoothDevice)) {
                       syncHistoryBluetoothDeviceRecord(devices);
                   }
               }
            }
        }
        return historyBluetoothDevice;
    }

    /**
     * A BLE device's own address is cached. For any other device, its paired BLE address is
     * cached, and nothing is stored if no pairing exists.
     */
    public void saveCacheBleDeviceAddr(BluetoothDevice device) {
        if (null != device) {
            if (BluetoothUtil.isBleDevice(device)) {
                saveBleAddress(device.getAddress());
            } else {
                String bleAddr = getDeviceAddr(device.getAddress());
                if (!TextUtils.isEmpty(bleAddr)) {
                    saveBleAddress(bleAddr);
                }
            }
        }
    }

    public String getCacheBleDeviceAddr() {
        return PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext()).getString("cache_ble_device", "");
    }

    public void saveBleAddress(String bleAddr) {
        PreferencesHelper.putStringValue(CommonUtil.getMainContext(), "cache_ble_device", bleAddr);
    }

    /**
     * The cached address must be read before its key is removed at the end, since both removals
     * below depend on it.
     */
    public void removeCacheBluetoothDeviceAddr() {
        String bleDeviceAddr = getCacheBleDeviceAddr();
        if(!TextUtils.isEmpty(bleDeviceAddr)){
            removeDeviceAddr(bleDeviceAddr);
            removeHistoryBluetoothDevice();
        }
        PreferencesHelper.remove(CommonUtil.getMainContext(), "cache_ble_device");
    }

    /**
     * Renames only the first matching entry. The edit stays in memory until a later save or sync
     * writes the list.
     */
    private void replaceCachedAddress(String oldAddress, String newAddress) {
        List<HistoryBluetoothDevice> cacheDeviceList = getCacheBleDeviceList();
        if (TextUtils.isEmpty(oldAddress) || TextUtils.isEmpty(newAddress)) return;
        if (null == cacheDeviceList) return;
        for (HistoryBluetoothDevice historyBluetoothDevice : cacheDeviceList) {
            if (null != historyBluetoothDevice && oldAddress.equals(historyBluetoothDevice.getAddress())) {
                historyBluetoothDevice.setAddress(newAddress);
                break;
            }
        }
    }

    /**
     * Once a value is generated and stored, later calls return the same stored value. Returns null
     * when there is no context or when generation yields no bytes.
     */
    public byte[] getPhoneVirtualAddress() {
        Context mContext = CommonUtil.getMainContext();
        if (null == mContext) {
            JL_Log.w(logTag, "main context is null. error");
            return null;
        }
        String mVirtualAddr = PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext()).getString("phone_virtual_address", "");
        if (TextUtils.isEmpty(mVirtualAddr)) {
            byte[] virtualData = BluetoothUtil.getVirtualAddress();
            if (null != virtualData && virtualData.length > 0) {
                mVirtualAddr = CHexConver.byte2HexStr(virtualData, virtualData.length);
                PreferencesHelper.putStringValue(CommonUtil.getMainContext(), "phone_virtual_address", mVirtualAddr);
            }
        }
        JL_Log.i(logTag, "-getPhoneVirtualAddress- mVirtualAddr : " + mVirtualAddr);
        return (TextUtils.isEmpty(mVirtualAddr)) ? null : BluetoothUtil.hexStringCovertToByteArray(mVirtualAddr);
    }

    /**
     * Unlike getPhoneVirtualAddress, a derived value is never stored here. When nothing is stored,
     * bytes 2 to 5 of the local MAC are used. Example: AA:BB:CC:DD:EE:FF gives CC DD EE FF,
     * converted to hex and then back to 4 bytes.
     */
    public byte[] getCachePhoneVirtualAddress() {
        Context mContext = CommonUtil.getMainContext();
        if (null == mContext) {
            JL_Log.w(logTag, "main context is null. error");
            return null;
        }
        String mVirtualAddr = PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext()).getString("phone_virtual_address", "");
        if (TextUtils.isEmpty(mVirtualAddr)) {
            String macAddress = BluetoothUtil.getBluetoothMacAddress();
            // An empty address or this one fixed value leaves mVirtualAddr empty, so null is
            // returned.
            if(!TextUtils.isEmpty(macAddress) && !macAddress.equals("02:00:00:00:00:00")){
                byte[] thisDevBtAddrBuf = BluetoothUtil.addressCovertToByteArray(macAddress);
                if(null != thisDevBtAddrBuf && thisDevBtAddrBuf.length >= 6){
                    byte[] newBtAddr = new byte[4];
                    System.arraycopy(thisDevBtAddrBuf,2,newBtAddr,0,newBtAddr.length);
                    mVirtualAddr = CHexConver.byte2HexStr(newBtAddr,newBtAddr.length);
                }
            }
        }
        JL_Log.i(logTag, "-getCachePhoneVirtualAddress- mVirtualAddr : " + mVirtualAddr);
        return (TextUtils.isEmpty(mVirtualAddr)) ? null : BluetoothUtil.hexStringCovertToByteArray(mVirtualAddr);
    }

    /**
     * Returns the index of the first entry whose address, or whose paired address read from
     * preferences, equals address. Returns -1 for a null or empty list, an empty address, or no
     * match. Each entry costs one preferences lookup.
     */
    public int isContains(List<HistoryBluetoothDevice> devices, String address) {
        if (null == devices || devices.size() <= 0 || TextUtils.isEmpty(address)) {
            return -1;
        }
        for (int index = 0; index < devices.size(); index++) {
            HistoryBluetoothDevice device = devices.get(index);
            if (null != device) {
                String btAddr = device.getAddress();
                String bleAddr = getDeviceAddr(btAddr);
                if (address.equals(btAddr) ||  address.equals(bleAddr)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Declared as an inner (non-static) class, so each instance is tied to a manager;
     * putDeviceAddr is the only place that creates them.
     */
    public class SaveAddrResult {

        public static final int RESULT_OP_SUCCESS = 1;
        public static final int RESULT_OP_FAILED = 0;
        public static final int RESULT_OP_CHANGE_BLE = 2;

        private int result;
        /**
         * Set only together with RESULT_OP_CHANGE_BLE, and holds the classic address that bleAddr
         * was paired with before.
         */
        private String replaceBleAddr;

        public String getReplaceBleAddr() {
            return replaceBleAddr;
        }

        public int getResult() {
            return result;
        }

        public void setReplaceBleAddr(String replaceBleAddr) {
            this.replaceBleAddr = replaceBleAddr;
        }

        public void setResult(int result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return "SaveAddrResult{" +
                    "result=" + result +
                    ", replaceBleAddr='" + replaceBleAddr + '\'' +
                    '}';
        }
    }
}
