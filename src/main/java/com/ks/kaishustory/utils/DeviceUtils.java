/*
 * Collects device identifiers, app version data, hardware and network facts for an Android app
 * through static methods on a class that cannot be instantiated. The identifier getters fall back
 * through a chain: a value cached in the "uidspfile" preferences, the IMEI when READ_PHONE_STATE
 * is granted, a MAC address from sysfs files, the network interface list or BridgeDelegate, then
 * ANDROID_ID, then serial number plus MAC. Each source gets its own prefix, such as "adrdmac:", so
 * the source can be told apart. An IMEI read is written back through putUMId, so later calls
 * return the cached value first. The CPU arch type and mobile code are kept in static fields
 * mirrored to OldMMKVUtils storage under the class-wide lock.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.KsApplication;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class DeviceUtils {

    /**
     * Lazily loaded from OldMMKVUtils by getCpuArchType and set by putCpuArchType; only touched
     * while holding the DeviceUtils class lock.
     */
    private static String sCpuArchType;
    /**
     * Lazily loaded from OldMMKVUtils by getMobileMMCode and set by putMobileMMCode, under the
     * same class lock as sCpuArchType.
     */
    private static String sMoboleMMCode;

    /**
     * Throwing here makes even reflective construction fail; every member is static.
     */
    private DeviceUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getChannelmsg() {
        return "android";
    }

    public static String getPlatform() {
        return "kaishu";
    }


    /**
     * 获取IMEI，优先使用本地缓存，无权限或获取失败时返回空串
     *
     * @param mContext
     * @return
     */
    public static String fix_getimei(Context mContext) {
        if (mContext == null) {
            return "";
        }

        // The cached value wins over a fresh read; an empty stored string counts as absent, so the
        // IMEI is read again.
        String uid = getUMId(mContext);
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        } else {
            TelephonyManager telephonyManager = null;
            telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String tmpImei = "";
                boolean hasPermission = false;
                // Without READ_PHONE_STATE the read is skipped and the method ends up returning ""
                // rather than throwing.
                hasPermission = checkPermission(mContext, "android.permission.READ_PHONE_STATE");
                if (hasPermission) {
                    // Below API 26 (O) getDeviceId is used; from O onward getImei.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        tmpImei = telephonyManager.getDeviceId();
                    } else {
                        tmpImei = telephonyManager.getImei();
                    }

                    // Stored even when null or empty; putUMId turns that into "", which the next
                    // call treats as absent and retries.
                    putUMId(mContext, tmpImei);
                    uid = tmpImei;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(uid)) {
                return "";
            }
        }

        return uid;
    }

    public static String getMiitAAID() {
        // The value is returned only when the "is_support_mitt" flag in OldMMKVUtils is true.
        // Example: flag true and "miit_aaid" = "abc" gives "adrksaaid:abc"; flag false gives "".
        boolean isSupportMitt = (boolean) OldMMKVUtils.get("is_support_mitt", false);
        if (isSupportMitt) {
            String mitt = (String) OldMMKVUtils.get("miit_aaid", "");
            if (!TextUtils.isEmpty(mitt)) {
                return "adrksaaid:" + mitt;
            }
        }
        return "";
    }

    public static String getMiitOAID() {
        // Same gating as getMiitAAID, reading "miit_oaid" and using the "adrksoaid:" prefix
        // instead.
        boolean isSupportMitt = (boolean) OldMMKVUtils.get("is_support_mitt", false);
        if (isSupportMitt) {
            String mitt = (String) OldMMKVUtils.get("miit_oaid", "");
            if (!TextUtils.isEmpty(mitt)) {
                return "adrksoaid:" + mitt;
            }
        }
        return "";
    }

    /**
     * 获取带前缀的mac地址，获取不到时返回空串
     *
     * @param mContext
     * @return
     */
    public static String fix_getmac(Context mContext) {
        if (mContext == null) {
            return "";
        }
        String smac = "";
        // getMac may return null or ""; both lead to "" here, so the prefix is added only to a
        // real address.
        smac = DeviceUtils.getMac(mContext);
        if (!TextUtils.isEmpty(smac)) {
            smac = "adrdmac:" + smac;
        } else {
            return "";
        }
        return smac;
    }

    /**
     * 获取带前缀的ANDROID_ID，不需要权限
     *
     * @param mContext
     * @return
     */
    public static String fix_getadrdid(Context mContext) {
        if (mContext == null) {
            return "";
        }
        // ANDROID_ID needs no permission; a null or empty value gives "" instead of a bare prefix.
        String sid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(sid)) {
            sid = "adrdid:" + sid;
        } else {
            return "";
        }
        return sid;
    }

    /**
     * 使用SN号和MAC地址生成标识符，不需要权限
     */
    public static String fix_getsnmac() {
        String snmac = "adrdsnmac:";
        // The result always carries the prefix, and a null part is appended as the text "null",
        // e.g. "adrdsnmac:nullnull" when both parts fail.
        snmac += DeviceUtils.getDeviceSN() + DeviceUtils.getMacByJava();
        if (TextUtils.isEmpty(snmac)) {
            return "";
        }
        return snmac;
    }

    /**
     * 兼容Android Q获取不到IMEI问题
     * <p>
     * 在Android 10及以上优先使用ANDROID_ID、OAID、AAID，否则依次尝试IMEI、mac、ANDROID_ID、SN+mac
     *
     * @param mContext
     * @return
     */
    public static String getDeviceIdSameImei(Context mContext) {
        // A null context falls back to the application context from KsApplication; if that is also
        // null, "" is returned.
        if (mContext == null) {
            mContext = KsApplication.getContext();
        }
        if (mContext == null) {
            return "";//异常
        }
        // On API 29 (Q) and later, ANDROID_ID, then OAID, then AAID are tried; the older chain
        // below runs only when all three are empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String adrdId = fix_getadrdid(mContext);
            if (!TextUtils.isEmpty(adrdId)) {
                return adrdId;
            }
            String oaid = getMiitOAID();
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
            String aaid = getMiitAAID();
            if (!TextUtils.isEmpty(aaid)) {
                return aaid;
            }
        }
        // Same cache as fix_getimei, so an IMEI stored by either method is returned here.
        String uid = getUMId(mContext);
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        } else {
            String imei = "";
            TelephonyManager telephonyManager = null;
            telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                Log.w("kaishu", "No IMEI.");
            }
            try {
                boolean hasPermission = false;
                hasPermission = checkPermission(mContext, "android.permission.READ_PHONE_STATE");
                if (hasPermission) {
                    // This path uses getDeviceId at every SDK level; the result is cached through
                    // putUMId even when empty.
                    imei = telephonyManager.getDeviceId();
                    putUMId(mContext, imei);
                    uid = imei;
                }
            } catch (Exception e) {
                // Any exception, such as a SecurityException, is logged and the fallback chain
                // below runs.
                Log.w("kaishu", "No IMEI.", e);
            }

            //获取不到IMEI时
            if (TextUtils.isEmpty(uid)) {
                Log.w("kaishu", "No IMEI.");
                // Fallback order: MAC ("adrdmac:"), then ANDROID_ID ("adrdid:"), then serial plus
                // Java-read MAC ("adrdsnmac:"). Example: no IMEI, no MAC, ANDROID_ID "9f" gives
                // "adrdid:9f". None of these fallbacks is written to the cache.
                String mac = getMac(mContext);
                if (TextUtils.isEmpty(mac)) {
                    Log.w("kaishu", "Failed to take mac as IMEI. Try to use Secure.ANDROID_ID instead.");
                    String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.w("kaishu", "getDeviceId: Secure.ANDROID_ID: " + androidId);
                    if (TextUtils.isEmpty(androidId)) {
                        //序列号+mac
                        String snmac = "adrdsnmac:";
                        snmac += DeviceUtils.getDeviceSN() + DeviceUtils.getMacByJava();
                        uid = snmac;
                    } else {
                        uid = "adrdid:" + androidId;
                    }
                } else {
                    uid = "adrdmac:" + mac;
                }
            }
        }
        return uid;
    }

    public static String getUMId(Context context) {
        String uid = null;
        // Reads key "uid260v" from the private "uidspfile" preferences; returns null when nothing
        // was ever stored. context must be non-null.
        SharedPreferences umpref = context.getSharedPreferences("uidspfile", Context.MODE_PRIVATE);
        if (umpref != null) {
            uid = umpref.getString("uid260v", null);
        }
        return uid;
    }

    /**
     * Returns true only when PackageManager reports PERMISSION_GRANTED for this app's own package
     * name.
     */
    private static boolean checkPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean putUMId(Context context, String uid) {
        SharedPreferences umpref = context.getSharedPreferences("uidspfile", Context.MODE_PRIVATE);
        if (umpref == null) {
            return false;
        }
        // null or empty is stored as "", so getUMId then returns "" rather than null. commit
        // writes synchronously and returns whether the write succeeded.
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        return umpref.edit().putString("uid260v", uid).commit();
    }

    /**
     * 获取本地MAC地址
     *
     * @param mContext
     * @return
     */
    public static String getMac(Context mContext) {
        String macAddress = "";
        try {
            // Sysfs files are tried first, then NetworkInterface, then the value kept by
            // BridgeDelegate. A MAC found by either of the first two is passed to
            // BridgeDelegate.putMac, so later calls can fall back to it.
            macAddress = getMacShell();
            if (TextUtils.isEmpty(macAddress)) {
                Log.w("kaishu", "Could not get mac address.[no permission android.permission.ACCESS_WIFI_STATE");
            }

            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacByJava();
                if (TextUtils.isEmpty(macAddress)) {
                    Log.w("kaishu", "Could not get mac address by java");
                }
            }

            if (TextUtils.isEmpty(macAddress)) {
                macAddress = BridgeDelegate.getInstance().getMac(mContext);
            } else {
                BridgeDelegate.getInstance().putMac(mContext, macAddress);
            }
        } catch (Exception e) {
            // On an exception the method returns whatever the last completed step assigned, which
            // may be "", null or an address.
            Log.w("kaishu", "Could not get mac address." + e.toString());
        }


        return macAddress;
    }

    public static String getDeviceSN() {

        String sn = null;
        try {
            // Reads the system property "ro.serialno" by reflection on SystemProperties; the
            // property default is "unknown". Any reflection failure leaves sn null. The receiver
            // passed to invoke is ignored because get is static.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            sn = (String) (get.invoke(c, "ro.serialno", "unknown"));
        } catch (Exception e) {
        }
        return sn;

    }


    private static String getMacByJava() {
        String macAddress = null;
        try {
            // Checks every interface named "wlan0"; the loop does not break, so a later match
            // overwrites an earlier one. Each byte is printed as two upper-case hex digits with a
            // colon, e.g. bytes 0x0A and 0xFF give "0A:FF:" before trimming.
            Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (interfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = interfaceEnumeration.nextElement();
                if ("wlan0".equals(networkInterface.getName())) {
                    byte[] addr = networkInterface.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        continue;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        buf.append(String.format("%02X:", b));
                    }
                    // Drops the trailing colon left by the format loop.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macAddress = buf.toString();
                }
            }

        } catch (Exception e) {
        }
        // null when no wlan0 interface has a hardware address, or when enumeration throws.
        return macAddress;

    }

    private static String getMacShell() {
        // Paths are tried in order, and the first file whose first line is non-null wins. A
        // missing file throws inside the loop and is swallowed, so the next path is tried; null
        // when all fail.
        String[] MAC_ADD_PATH = {"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/devices/virtual/net/wlan0/address"};
        for (int i = 0; i < MAC_ADD_PATH.length; i++) {
            try {
                String mac = reaMac(MAC_ADD_PATH[i]);
                if (mac != null)
                    return mac;
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Returns the first line of the file, or null for an empty file or a read error.
     * FileNotFoundException from the constructor propagates to the caller. Both readers are closed
     * in finally.
     */
    private static String reaMac(String filePath) throws FileNotFoundException {
        FileReader fileReader = new FileReader(filePath);
        String read = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(fileReader, 1024);
            read = bufferedReader.readLine();
        } catch (IOException e) {
        } finally {
            try {
                fileReader.close();
            } catch (IOException e) {
            }
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }
        return read;
    }

    /**
     * 返回App版本号
     *
     * @return
     */
    public static String getVersionNameWithV() {
        // Only NameNotFoundException is caught, and it yields "V1.0"; otherwise versionName gets a
        // "V" prefix, e.g. "2.3" becomes "V2.3".
        try {
            PackageManager manager = KsApplication.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(KsApplication.getContext().getPackageName(), 0);
            String version = "V" + info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "V1.0";
        }
    }

    /**
     * 返回App版本号
     *
     * @return
     */
    public static String getVersionName() {
        // Same package lookup without the prefix; any exception yields "1.0".
        try {
            PackageManager manager = KsApplication.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(KsApplication.getContext().getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    /**
     * 返回App版本号Code
     *
     * @return
     */
    public static int getVersionCode() {
        // Any exception yields 10 instead of the installed versionCode.
        try {
            PackageManager manager = KsApplication.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(KsApplication.getContext().getPackageName(), 0);
            int version = info.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return 10;
        }
    }


    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getDeviceModel() {
        String model = "";
        model = Build.MODEL;
        // 手机型号
        return model;
    }

    public static String getDeviceBrand() {
        // Upper-cased (default locale) so isHuaweiBrand can compare against upper-case names.
        return Build.BRAND.toUpperCase();
    }

    /**
     * 获取当前手机系统的SDK版本
     */
    public static String getVersionSDK() {
        // SDK level as a decimal string, e.g. 29 becomes "29".
        return Build.VERSION.SDK_INT + "";
    }

    /**
     * 获取当前手机系统的SDK版本(使用int，减少转型)
     */
    public static int getVersionSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备的IP地址，不包含ipv6地址
     *
     * @return
     */
    public static String getIpAddress() {
        try {
            // Returns the first non-loopback address whose text has no ":", in interface
            // enumeration order. Returns null when none is found or the enumeration fails.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress().toString();
                        if (!ip.contains(":")) {//排除ipv6的地址
                            return ip;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 获取系统的版本 如：5.0
     *
     * @return
     */
    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isHuaweiBrand() {
        // Exact match on the upper-cased brand only; getDeviceBrand is evaluated once per
        // comparison.
        return getDeviceBrand().equals("HUAWEI") || getDeviceBrand().equals("HONOR");
    }

    /**
     * 隐藏底部虚拟按键
     * <p>
     * setSystemUiVisibility() 来辅助 Activity
     * SYSTEM_UI_FLAG_HIDE_NAVIGATION：需要API大于等于14，当它被设置，用户一旦在屏幕上执行任何诸如点击的交互，导航栏就会被清除
     * SYSTEM_UI_FLAG_IMMERSIVE_STICKY：需要API大于等于19，防止系统栏在用户从屏幕边缘滑动时持续显示出来
     */
    public static void hideBottomUIMenu(Context mContext) { //隐藏虚拟按键
        // Only an Activity has a window whose decor view can be changed; other contexts are
        // ignored.
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }

        // On API 12 through 18, SYSTEM_UI_FLAG_HIDE_NAVIGATION is passed as the visibility flags. API 11 and below, and
        // any other case, leave the UI unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            // 有过渡效果
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            // 隐藏虚拟键
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            // The raw flag bit 0x00001000 is added alongside the named flags.
            uiOptions |= 0x00001000;
            // Replaces the decor view's previous visibility flags rather than merging with them.
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Gets mobile mcc.
     *
     * @param mContext
     * @return the mobile mcc
     */
    public static String getMobileMCC(Context mContext) {

        if (mContext == null) {
            return "";
        }

        // Without READ_PHONE_STATE, "" is returned before any telephony call is made.
        if (ActivityCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        StringBuilder sb = new StringBuilder();
        // API 22+ reads the MCC of each active SIM subscription; API 18–21 reads the MCC of each
        // visible cell. Below 18 nothing is appended, and "" is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {//22
            SubscriptionManager sManager = SubscriptionManager.from(mContext);
            if (null == sManager) {
                return "";
            }
            List<SubscriptionInfo> infoList = sManager.getActiveSubscriptionInfoList();

            if (infoList == null || infoList.size() == 0) {
                return "";
            }

            for (SubscriptionInfo i : infoList) {
                i.getCarrierName();
                i.getDisplayName();

                int mcc = i.getMcc();
                i.getMnc();
                i.getNumber();
                // One int MCC per subscription, e.g. two SIMs both reporting 310 give "310,310"
                // after trimming.
                sb.append(mcc);
                sb.append(",");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//18
            if (null == tm) {
                return "";
            }
            List<CellInfo> allCellInfo = tm.getAllCellInfo();

            if (null == allCellInfo || allCellInfo.size() == 0) {
                return "";
            }
            // GSM, WCDMA and LTE cells each add their MCC; CDMA cells add nothing.
            for (CellInfo cell : allCellInfo) {
                if (cell instanceof CellInfoGsm) {
                    CellInfoGsm cellInfoGsm = (CellInfoGsm) cell;
                    CellIdentityGsm cellIdentity = cellInfoGsm.getCellIdentity();
                    sb.append(cellIdentity.getMcc());
                    sb.append(",");
                } else if (cell instanceof CellInfoWcdma) {
                    CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cell;
                    CellIdentityWcdma cellIdentity = cellInfoWcdma.getCellIdentity();
                    sb.append(cellIdentity.getMcc());
                    sb.append(",");
                } else if (cell instanceof CellInfoLte) {
                    CellInfoLte cellInfoLte = (CellInfoLte) cell;
                    CellIdentityLte cellIdentity = cellInfoLte.getCellIdentity();
                    sb.append(cellIdentity.getMcc());
                    sb.append(",");
                } else if (cell instanceof CellInfoCdma) {
                    CellInfoCdma cellInfoCdma = (CellInfoCdma) cell;
                    CellIdentityCdma identity = cellInfoCdma.getCellIdentity();
                    //mcc is not available on CDMA networks
                }
            }
        }

        String mccListStr = sb.toString();
        // Removes the single trailing comma added after the last entry.
        if (!TextUtils.isEmpty(mccListStr) && mccListStr.endsWith(",")) {
            mccListStr = mccListStr.substring(0, mccListStr.length() - 1);
        }
        return mccListStr;
    }


    /**
     * 判断是否为平板,屏幕尺寸类别大于等于LARGE为平板;
     *
     * @param context
     * @return
     */
    public static boolean isTabletDevice(Context context) {
        if (context == null) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= 4) {
            // Masks the size bits of screenLayout and compares them with LARGE, so both LARGE and
            // XLARGE count as tablet.
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        return false;
    }

    /**
     * 判断是否为pad,大于等于6英寸为pad,小于6英寸为手机;
     *
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }

        // Width and height are only logged; the decision uses DisplayMetrics below.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Log.d("DEVICEUTIL", "sw= " + (float) display.getWidth() + " sh" + "= " + (float) display.getHeight());
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Physical size per axis is pixels divided by dpi, combined by Pythagoras. Example:
        // 1080x1920 at 400 dpi gives 2.7 and 4.8 inches, and sqrt(7.29+23.04) ≈ 5.51, so not a
        // pad.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 大于等于6尺寸则为Pad
        if (screenInches >= 6.0) {
            return true;
        }
        return false;
    }

    /**
     * 获取cpu架构类型
     *
     * @return
     */
    public static String getCpuArchType() {
        synchronized (DeviceUtils.class) {
            // An empty field re-reads storage on each call, so a value stored later is still
            // picked up. putCpuArchType updates the field and storage under the same lock.
            if (TextUtils.isEmpty(sCpuArchType)) {
                sCpuArchType = (String) OldMMKVUtils.get("cpu_arch_type", "");
                return sCpuArchType;
            }
            return sCpuArchType;
        }
    }

    public static void putCpuArchType(String sCpuArchType) {
        synchronized (DeviceUtils.class) {
            DeviceUtils.sCpuArchType = sCpuArchType;
            // Persisted so the value survives restarts and is reloaded by getCpuArchType.
            OldMMKVUtils.put("cpu_arch_type", sCpuArchType);
        }
    }

    /**
     * 获取手机运营商编码
     *
     * @return 手机运营商
     */
    public static String getMobileMMCode() {
        synchronized (DeviceUtils.class) {
            // Same lazy load as getCpuArchType, from key "mobile_mm_code"; an empty result is read
            // again on the next call.
            if (TextUtils.isEmpty(sMoboleMMCode)) {
                sMoboleMMCode = (String) OldMMKVUtils.get("mobile_mm_code", "");
                return sMoboleMMCode;
            }
            return sMoboleMMCode;
        }
    }

    public static void putMobileMMCode(String sMoboleMMCode) {
        synchronized (DeviceUtils.class) {
            DeviceUtils.sMoboleMMCode = sMoboleMMCode;
            // Persisted under "mobile_mm_code" so getMobileMMCode can reload it after a restart.
            OldMMKVUtils.put("mobile_mm_code", sMoboleMMCode);
        }
    }

}
