/*
 * Static helpers for the robot screens: MD5 hex hashing, quote stripping, Wi-Fi password checks,
 * JSON formatting and hex decoding, plus alarm-clock helpers that turn times and repeat codes into
 * labels and back. getClockOnceText depends on getDiffDay to choose between today, tomorrow, the
 * day after and a dated label. getClockRepeatType and getClockRepeatText map the same labels and
 * codes (1, 2, 3, 4, 5, 8) in opposite directions. isFastDoubleClick and clearClickTime share the
 * static lastClickTime, while the remaining helpers read device state or parse push JSON without
 * shared state.
 */
package com.ks.kaishustory.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ks.kaishustory.BaseBridgeApp;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@NBSInstrumented
public class RobotCommonUtil {

    /**
     * Time of the last click that isFastDoubleClick accepted; it is 0 at start and after
     * clearClickTime, so the next click is then always accepted because the gap equals the whole
     * current time.
     */
    private static long lastClickTime;

    /**
     * 字符串MD5加密
     * @param s
     * @return
     */
    public static String md5(String s) {
        try {
            byte[] btInput = s.getBytes("UTF-8");
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // An MD5 digest is 16 bytes, so the hex string is exactly 32 characters.
            StringBuilder sb = new StringBuilder(md.length * 2);
            for (byte b : md) {
                // 获取低八位有效值
                int i = (b & 0xff);
                // 不足两位时补0
                if (i < 0x10) {
                    // For example, 0x0a would print as "a"; padding makes it "0a" and keeps every
                    // byte two characters wide.
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            // 把密文转换成十六进制的字符串形式
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * 去掉字符串前后的引号
     * @param str
     * @return
     */
    public static String removeQuote(String str) {
        // Null and empty input come back unchanged. Each end loses at most one quote, so "\"\"a\""
        // becomes "\"a", and a lone "\"" becomes "" after the first strip.
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
            return str;
        }

        return str;
    }

    /**
     * 验证WIFI密码是否符合规则
     * @param pwd
     * @return
     */
    public static boolean verifyWifiPwd(String pwd) {
        String verStr = "[`~!@#$%^&*()+=_|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]";
        String verOneStr = "[A-Z]";
        String verTwoStr = "[a-z]";
        String verThreeStr = "[0-9]";

        // Every one of the 8 to 16 characters must be an ASCII letter, a digit or a listed symbol,
        // but no category is required, so "12345678" matches while a 7-character or a 17-character
        // string does not.
        String reg = "^(" + verOneStr + "|" + verTwoStr + "|" + verThreeStr +"|" + verStr + "){8,16}$";

        if (pwd.matches(reg)) {
            return true;
        }

        return false;
    }

    /**
     * 格式化json数据
     *
     * @param o
     * @return
     */
    public static String toFormatJson(Object o) {
        // HTML escaping is turned off so characters such as < and = stay literal in the output,
        // which is indented by pretty printing.
        Gson g = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
        return NBSGsonInstrumentation.toJson(g, o);
    }

    /**
     * 16进制直接转换成为字符串(无需Unicode解码)
     *
     * @param hexStr
     * @return
     */
    public static String hex2Str(String hexStr) {
        String string = "";
        StringBuilder chars = new StringBuilder();
        // Each pair of hex digits becomes one char from 0 to 255, and a trailing odd digit is
        // skipped, so "414" gives "A". Multi-byte UTF-8 is not combined here, unlike
        // hexStringToString.
        for (int i = 0; i < hexStr.length() - 1; i+=2) {
            String output = hexStr.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            string += (char) decimal;
            chars.append(decimal);
        }
        return string;
    }

    /**
     * 16进制字符串转换成为字符串
     *
     * @param hexString
     * @return 字符串
     */
    public static String hexStringToString(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Spaces are stripped first, so "41 42" decodes like "4142". The byte count is half the
        // length rounded down, and a pair that fails to parse is logged and left as byte 0.
        hexString = hexString.replace(" ", "");
        byte[] baKeyword = new byte[hexString.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If UTF-8 decoding throws, the space-stripped hex string itself is returned.
        String keyword = hexString;
        try {
            keyword = new String(baKeyword, "UTF-8");
            new String();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return keyword;
    }

    /**
     * 小钟表，判断是否响一次
     * @param clockSetTime 目标时间
     * @return
     */
    public static String getClockOnceText(long clockSetTime) {
        String onceStr;
        // dayDiff is 1000 when the alarm is neither in this calendar year nor the next, so the
        // dated label is used.
        int dayDiff = RobotCommonUtil.getDiffDay(clockSetTime);
        // For example, today being day 100 of the year and an alarm on day 101 gives 1, so the
        // label reads tomorrow. Earlier days give a negative difference and take the dated branch.
        if (dayDiff == 0) {
            onceStr = "只响一次（今天）";
        } else if (dayDiff == 1){
            onceStr = "只响一次（明天）";
        } else if (dayDiff == 2){
            onceStr = "只响一次（后天）";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(clockSetTime);
            onceStr = "只响一次（" + format.format(date) + "）";
        }
        return onceStr;
    }

    /**
     * 小钟表，获取时间差，相差天数
     * @param clockSetTime
     * @return
     */
    private static int getDiffDay(long clockSetTime) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar clockCalendar = Calendar.getInstance();
        clockCalendar.setTime(new Date(clockSetTime));
        // Days are compared within the same year or into the next year; an alarm in any other
        // year gives 1000.
        if(clockCalendar.get(Calendar.YEAR)==currentCalendar.get(Calendar.YEAR)){
            // Both dates in the same year: for example, day 365 minus day 360 gives 5.
            int diffDay = clockCalendar.get(Calendar.DAY_OF_YEAR) - currentCalendar.get(Calendar.DAY_OF_YEAR);
            return diffDay;
        }
        if(clockCalendar.get(Calendar.YEAR)==currentCalendar.get(Calendar.YEAR)+1){
            // Days left in this year plus the alarm's day of the next year: on the last day of a
            // 365-day year, an alarm on 1 January gives 365 - 365 + 1 = 1.
            return currentCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) - currentCalendar.get(Calendar.DAY_OF_YEAR) + clockCalendar.get(Calendar.DAY_OF_YEAR);
        }
        return 1000;
    }

    /**
     * 小钟表，获取当前闹钟的周期类型
     * @param repeatStr
     * @return
     */
    public static int getClockRepeatType(String repeatStr) {
        int repeatInt;
        // The literal is on the left, so a null label is safe; unknown labels and null both fall
        // back to 1, the same as a one-time alarm.
        if ("只响一次".equals(repeatStr)) {
            repeatInt = 1;
        } else if ("每天".equals(repeatStr)) {
            repeatInt = 2;
        } else if ("每周".equals(repeatStr)) {
            repeatInt = 3;
        } else if ("每月".equals(repeatStr)) {
            repeatInt = 4;
        } else if ("工作日".equals(repeatStr)) {
            repeatInt = 5;
        } else if ("周末".equals(repeatStr)) {
            repeatInt = 8;
        } else {
            repeatInt = 1;
        }

        return repeatInt;
    }

    /**
     * 小钟表，字符串转时间long，时间格式为：2018-12-15 11:11:11
     * @param timeStr
     * @return
     */
    public static long clockTimeToLong(String timeStr) {
        // The default time zone of the device is used. A string that fails to parse yields 0
        // rather than an exception.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            time = format.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 小钟表，时间long转字符串，设置时间格式为：11:11
     * @param timeLong
     * @return
     */
    public static String clockLongToTime(long timeLong) {
        // HH is the 24-hour clock, so 1:05 pm prints as "13:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(timeLong));
    }

    /**
     * 根据资源id直接获取文字
     * @param streId
     * @return
     */
    public static String getString(int streId) {
        // The application context resolves the text, so no Activity is needed.
        return BaseBridgeApp.getContext().getString(streId);
    }

    /**
     * Expects the layout {"text":{"payload":{"data":{...}}}} and returns null at the first level
     * that is missing; the raw message and the extracted data are both logged.
     */
    public static JSONObject parseRealUserJson(String jsonString) {
        RobotLog.d("push-notify-json=" + jsonString);
        JSONObject object = JSONObject.parseObject(jsonString);

        if (object == null) {
            return null;
        }

        JSONObject text = object.getJSONObject("text");
        if (text == null) {
            return null;
        }

        JSONObject payload = text.getJSONObject("payload");
        if (payload == null) {
            return null;
        }

        JSONObject data = payload.getJSONObject("data");
        if (data == null) {
            return null;
        }

        RobotLog.d("data-json=" + data.toString());

        return data;
    }

    /**
     * 检测手机 WIFI 连接状态
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        // Reports whether the Wi-Fi network is actually connected, whereas isWifiOpened only
        // reports whether the radio is switched on.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 检测 WIFI 开关状态
     * @param context
     * @return
     */
    public static boolean isWifiOpened(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * 蓝牙开关状态
     * @return
     */
    public static boolean isBluetoothEnable() {
        // The default adapter is null on a device without Bluetooth, which counts as disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * 快速的连续点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // A click within 2000 ms of the last accepted click is rejected without moving
        // lastClickTime, so the window runs from the accepted click: with an accept at 10000, a
        // click at 11500 is fast and one at 12100 is accepted and becomes the new base. A gap of
        // zero or less is never treated as fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void clearClickTime() {
        lastClickTime = 0;
    }

    /**
     * 取得响铃类型名称
     * @param type
     * @return
     */
    public static String getClockRepeatText(int type) {
        // Inverse of getClockRepeatType for codes 1, 2, 3, 4, 5 and 8; any other code gives "未定义".
        String resulst;
        if (type == 1) {
            resulst = "只响一次";
        } else if(type == 2) {
            resulst = "每天";
        } else if(type == 3) {
            resulst = "每周";
        } else if(type == 4) {
            resulst = "每月";
        } else if(type == 5) {
            resulst = "工作日";
        } else if(type == 8) {
            resulst = "周末";
        } else {
            resulst = "未定义";
        }
        return resulst;
    }
}
