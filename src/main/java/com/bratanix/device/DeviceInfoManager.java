/*
 * Holds device settings and a device id for the whole process, and keeps encrypted values in up to
 * three places: system settings, a config file in external storage's .GidConfig directory, and the
 * app's shared preferences. Reads check those places in that order and take the first non-empty
 * value. Writes go only to preferences and the config file. loadDeviceId reuses a stored or
 * helper-supplied id, or else derives one from the prefix, IMEI and Wi-Fi MAC, then writes it back
 * so later reads find it.
 */
package com.bratanix.device;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.g.bratanix.device.info.DeviceInfo;
import com.g.bratanix.device.info.DeviceInfoLoader;
import com.g.bratanix.device.info.DeviceStore;
import com.g.bratanix.app.cache.ByteEncoder;
import com.g.bratanix.device.util.CipherUtil;
import com.g.bratanix.device.util.ConfigFileUtil;
import com.g.bratanix.app.cache.NetworkUtils2;
import com.g.bratanix.device.util.StorageChecker;
import com.g.bratanix.device.util.StoredIdHelper;

import java.io.File;
import java.util.HashMap;

public class DeviceInfoManager {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile DeviceInfoManager instance;
    public DeviceInfo settings;
    private Context context;
    private DeviceStore store;
    private String deviceId;

    private DeviceInfoManager(Context context) {
        this.context = context;
        this.settings = DeviceInfoLoader.load(context);
        this.store = DeviceInfoLoader.loadStore(context);
    }

    public static DeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    // Only the context from the first call is kept; later calls return the same
                    // instance whatever context they pass.
                    instance = new DeviceInfoManager(context);
                }
            }
        }
        return instance;
    }

    public final synchronized DeviceInfo refreshConfig() {
        try {
            this.settings = DeviceInfoLoader.load(this.context);
        } catch (Throwable ignored) {
            // On failure an empty DeviceInfo replaces the old one, so the deviceId assignment
            // below always has an object.
            this.settings = new DeviceInfo();
        }

        this.settings.deviceId = this.loadDeviceId();
        return this.settings;
    }

    public final synchronized DeviceStore getStore() {
        // Reloads lazily if the constructor's load left the store null.
        if (this.store == null) {
            this.store = DeviceInfoLoader.loadStore(this.context);
        }
        return this.store;
    }

    private synchronized String loadDeviceId() {
        try {
            // Cached after the first success, so later calls skip storage entirely.
            if (isNotEmpty(this.deviceId)) {
                return this.deviceId;
            } else {
                String androidId = StoredIdHelper.loadId();
                String stored = this.readValue("GT_SETTING_DID_KEY");
                // A stored id wins over the StoredIdHelper value; the helper value is used only
                // when storage has none.
                if (isNotEmpty(stored)) {
                    this.deviceId = stored;
                } else if (isNotEmpty(androidId)) {
                    this.deviceId = androidId;
                }

                // Nothing stored yet: derive an id from the device properties
                if (!isNotEmpty(this.deviceId)) {
                    // Loaded here if still null, because the fields below are read from it.
                    if (this.settings == null) {
                        this.settings = DeviceInfoLoader.load(this.context);
                    }

                    String prefix = this.settings.prefix;
                    String imei = this.settings.imei;
                    // Empty settings values fall back to NetworkUtils2, and a null value still
                    // concatenates as "null", so the joined string is never empty.
                    if (TextUtils.isEmpty(imei)) {
                        imei = NetworkUtils2.getImei(this.context);
                    }

                    String wifiMac = this.settings.wifiMac;
                    if (TextUtils.isEmpty(wifiMac)) {
                        wifiMac = NetworkUtils2.getWifiMac(this.context);
                    }

                    String joined = prefix + imei + wifiMac;
                    // The id is ByteEncoder's encoding of the joined string's bytes in the
                    // platform default charset.
                    this.deviceId = ByteEncoder.encode(joined.getBytes());
                }

                if (!isNotEmpty(androidId)) {
                    StoredIdHelper.refresh();
                }

                // Written back even when the id was just read, so a value found in one place is
                // copied to preferences and the config file.
                this.storeDecoded(this.deviceId, "GT_SETTING_DID_KEY");
                return this.deviceId;
            }
        } catch (Throwable t) {
            // Any throw makes this call return ""; an id assigned before the throw stays cached,
            // and the next call returns it.
            return "";
        }
    }

    public final synchronized String getValue(String key) {
        return this.readValue(key);
    }

    public final synchronized void putValue(String key, String value) {
        this.storeDecoded(value, key);
    }

    /**
     * Same lookup order as readValue, but decrypts with the caller's password.
     */
    public final synchronized String getDecryptedValue(String key, String password) {
        String encrypted = this.readSystemSetting(key);
        if (TextUtils.isEmpty(encrypted)) {
            encrypted = readExternalConfig(key);
            if (TextUtils.isEmpty(encrypted)) {
                encrypted = this.readPreference(key);
                if (TextUtils.isEmpty(encrypted)) {
                    return null;
                }
            }
        }

        return CipherUtil.decrypt(password, encrypted);
    }

    public final synchronized void putEncrypted(String key, String password, String plainText) {
        String encrypted = CipherUtil.encrypt(password, plainText);
        // Nothing is written when encryption yields empty text; system settings are never written
        // here, so a value already stored there still shadows this one on read.
        if (!TextUtils.isEmpty(encrypted)) {
            this.saveToPreferences(key, encrypted);
            writeGidConfig(key, encrypted);
        }
    }

    // Looks the key up in system settings, then the external config file, then preferences
    private String readValue(String key) {
        String encrypted = this.readSystemSetting(key);
        if (TextUtils.isEmpty(encrypted)) {
            encrypted = readExternalConfig(key);
            if (TextUtils.isEmpty(encrypted)) {
                encrypted = this.readPreference(key);
                if (TextUtils.isEmpty(encrypted)) {
                    // null only when all three sources are empty.
                    return null;
                }
            }
        }

        return CipherUtil.decrypt("", encrypted);
    }

    private void storeDecoded(String plainText, String key) {
        String encrypted = CipherUtil.encrypt("", plainText);
        if (!TextUtils.isEmpty(encrypted)) {
            this.saveToPreferences(key, encrypted);
            writeGidConfig(key, encrypted);
        }
    }

    public static boolean writeGidConfig(String key, String value) {
        try {
            // Writes only when the storage state is "mounted", whereas readExternalConfig checks
            // StorageChecker instead.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                String filePath = Environment.getExternalStorageDirectory() + File.separator + ".GidConfig" + File.separator + "";
                // Read-modify-write: keys read from the file are written back along with this one.
                HashMap<String, String> content = ConfigFileUtil.read(filePath, "UTF-8");
                content.put(key, value);
                // Returns the write result; false when storage is not mounted or anything throws.
                return ConfigFileUtil.write(filePath, content);
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    public final void saveToPreferences(String key, String value) {
        try {
            // apply() updates the in-memory preferences at once and writes to disk asynchronously.
            this.context.getSharedPreferences("", Context.MODE_PRIVATE)
                    .edit()
                    .putString(key, value)
                    .apply();
        } catch (Throwable ignored) {
        }
    }

    private String readSystemSetting(String key) {
        // Returns null for an absent key; readValue treats null and "" alike.
        return Settings.System.getString(this.context.getContentResolver(), key);
    }

    private static String readExternalConfig(String key) {
        if (StorageChecker.isAvailable()) {
            // Reads the same file path that writeGidConfig writes.
            String content = Environment.getExternalStorageDirectory() + File.separator + ".GidConfig" + File.separator + "";
            HashMap<String, String> data = ConfigFileUtil.read(content, "UTF-8");
            return data.get(key);
        } else {
            // Returns "" when storage is unavailable, and data.get gives null for a missing key;
            // callers test both with TextUtils.isEmpty.
            return "";
        }
    }

    private String readPreference(String key) {
        // A missing key yields "".
        return this.context.getSharedPreferences("", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    private static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
