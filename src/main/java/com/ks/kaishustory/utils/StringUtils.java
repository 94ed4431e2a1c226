/*
 * Static helpers that turn raw values into display text: strings are shortened, joined, cut
 * between markers and tested for emptiness, second counts become clock-style times, cent amounts
 * become two-decimal money text, doubles lose scientific notation or trailing zeros, and regex
 * matches get colored spans. The class keeps no state beyond its two constants, and a few methods
 * build on others, such as substring on isEmpty(String) and secToTime on unitFormat. The emptiness
 * checks differ: isEmpty(Object) trims and matches "null" exactly, isEmpty(String) does not trim
 * but ignores case, and notEmpty only checks length.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串帮助类
 */
public class StringUtils {
    public static final String EMPTY = "";
    /**
     * Not read by isMobilestr, which declares its own local pattern of the same name that rejects
     * 0 as the second digit.
     */
    public static final String mobilePhoneRegExpression = "^1[0123456789]\\d{9}$";

    /**
     * 截字符串
     *
     * @param str
     * @param maxLength
     * @return
     */
    public static String toCurtail(String str, int maxLength) {

        if (str == null || str.length() == 0) {
            return EMPTY;
        }

        // Longer strings keep maxLength - 1 characters and gain "...", so "abcdef" with maxLength
        // 4 becomes "abc..."; maxLength must be at least 1 here or substring throws.
        if (str != null && str.length() > maxLength) {
            return str.substring(0, maxLength - 1) + "...";
        }

        // Reached only for non-empty strings no longer than maxLength, which are returned
        // unchanged.
        if (str == null || str.length() <= maxLength) {
            return str;
        }

        return EMPTY;
    }

    /**
     * 判断字符串是否为空，并避免它是"null"的字符串。
     *
     * @param object the object string
     * @return true if empty
     */
    public static boolean isEmpty(Object object) {
        // Any object whose toString is blank after trimming counts as empty, so "  " passed as an
        // Object is empty, although a String-typed call picks isEmpty(String), which returns false
        // for it.
        if (object == null || object.toString().trim().length() == 0) {
            return true;
        }

        if (object instanceof String) {
            String str = (String) object;
            // Only the exact lowercase text "null" counts; "NULL" is not empty here, unlike in
            // isEmpty(String).
            return "null".equals(str) ? true : false;
        }

        return false;
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobilestr(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // Any value starting with "90000" is accepted without further checks, whatever its length.
        if (mobiles.startsWith("90000")) return true;
        String mobilePhoneRegExpression = "1[123456789]([0-9]){9}";
        // String.matches must cover the whole input, so this requires exactly 11 digits: a 1, a
        // digit from 1 to 9, then nine more.
        return mobiles.matches(mobilePhoneRegExpression);
    }

    /**
     * @desc 转换秒为天、小时、分、秒
     * @param t
     * @return
     */
    public static String getShowTimeText(Integer t) {
        // 秒
        int second = t % 60;
        // 分
        int min = t % 3600 / 60;
        // 小时
        int hour = t % 86400 / 3600;
        // 天
        int day = t / 86400;
        // t must be non-null since it is unboxed above. For 90061 seconds the parts are 1 day, 1
        // hour, 1 minute and 1 second, giving "1天 1:01:01"; hours are not zero-padded, while
        // minutes and seconds always take two digits, and 59 gives "00:59".
        StringBuffer sb = new StringBuffer("");
        if (day != 0) {
            sb.append(day + "天 ");
        }
        // 如果小时不为0，则拼上小时
        if (hour != 0) {
            sb.append(hour + ":");
        } else if (day != 0) {// 如果天不为0，则小时位补零
            // With days but no hours, "00:" keeps the h:mm:ss shape, so 86405 gives "1天 00:00:05".
            sb.append("00:");
        }
        // 如果分不为0，则拼上分钟
        if (min != 0) {
            // 如果分小于10，分钟位前补零
            if (min < 10) {
                sb.append("0" + min + ":");
            } else {
                sb.append(min + ":");
            }
        } else {
            sb.append("00:");
        }
        // 如果秒不为0，则拼上秒
        if (second != 0) {
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    /**
     * @desc 转换秒为分钟、秒
     * @param t
     * @return
     */
    public static String getShowMinuteAndSecondText(Integer t) {
        // 秒
        int second = t % 60;
        // 分
        int min = t / 60;
        // Minutes are not wrapped into hours, so 3725 seconds gives "62:05" and 59 gives "00:59".
        StringBuffer sb = new StringBuffer("");
        // 如果分不为0，则拼上分钟
        if (min != 0) {
            // 如果分小于10，分钟位前补零
            if (min < 10) {
                sb.append("0" + min + ":");
            } else {
                sb.append(min + ":");
            }
        } else {
            sb.append("00:");
        }
        // 如果秒不为0，则拼上秒
        if (second != 0) {
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    /**
     * @desc 格式化金额,/100 . 如果小数点后只有1位，需要补0
     * @param price 分为单位的金额
     * @return
     */
    public static String getMoneyText(int price) {
        // price is in cents. With a two-digit cent part the value is printed as is: 1234 gives
        // "12.34" and 1230 gives "12.30".
        if (price % 100 >= 10) {
            return price / 100 + "." + price % 100;
        }
        // Below 10 cents a zero is padded, so 1205 gives "12.05"; a whole amount such as 1200
        // first becomes "12.00" and then loses that suffix, giving "12".
        String value = price / 100 + ".0" + price % 100;
        if (value.endsWith(".00")) {
            return value.replace(".00", "");
        }
        return value;
    }

    /**
     * @desc 格式化金额,/100 . 如果小数点后只有1位，需要补0
     * @param price 分为单位的金额
     * @return
     */
    public static String getMoneyText(long price) {
        // Same rules as the int overload, applied to long values.
        if (price % 100 >= 10) {
            return price / 100 + "." + price % 100;
        }
        String value = price / 100 + ".0" + price % 100;
        if (value.endsWith(".00")) {
            return value.replace(".00", "");
        }
        return value;
    }

    /**
     * @desc 时间格式化
     * @param timeMs
     * @return
     */
    public static String secToTime(int timeMs) {
        // timeMs is treated as a count of seconds, since it is divided by 60 to get minutes; zero
        // and negative values show "00:00".
        if (timeMs <= 0) {
            return "00:00";
        }
        // timeSec holds whole minutes at this point. Under an hour the result is mm:ss, e.g. 125
        // gives "02:05".
        int timeSec = timeMs / 60;
        String timeStr = "";
        if (timeSec < 60) {
            int timeM = timeMs % 60;
            timeStr = unitFormat(timeSec) + ":" + unitFormat(timeM);
        } else {
            // From an hour up the result is hh:mm:ss: 3725 gives 1 hour, timeSec reduced to 2
            // minutes, and 3725 - 3600 - 120 = 5 seconds, so "01:02:05". 100 hours or more, i.e.
            // from 360000, is clamped to "99:59:59".
            int timeH = timeSec / 60;
            if (timeH > 99) {
                return "99:59:59";
            }
            timeSec = timeSec % 60;
            timeStr = unitFormat(timeH) + ":" + unitFormat(timeSec) + ":" + unitFormat(timeMs - timeH * 3600 - timeSec * 60);
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits; larger and negative values are printed unchanged.
     */
    private static String unitFormat(int time) {
        if (time >= 0 && time < 10) {
            return "0" + Integer.toString(time);
        }
        return "" + time;
    }

    /**
     * @desc 将实体类转换为JSON字符串
     * @param obj
     * @param <T>
     * @return
     */
    public static <T> String bean2Json(T obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * @desc double转string 去掉小数点后的0. 原来String.valueOf(double)这样,数字大时会变成科学计数
     * @param aDouble
     * @return
     */
    public static String getDoubleString(double aDouble) {
        // The cast binds before the multiply, so the left side is the integer part times 1000 and
        // the right side is the value times 1000 truncated; they match when the fraction is below
        // 0.001. So 3.0004 gives "3", while 3.5 gives "3.50" through the format below.
        if ((int) aDouble * 1000 == (int) (aDouble * 1000)) {
            return String.valueOf((int) aDouble);
        } else {
            // Always two decimals, rounded by DecimalFormat's default half-even mode, with no
            // grouping separators.
            DecimalFormat df = new DecimalFormat("######0.00");
            return df.format(aDouble);
        }
    }

    /**
     * @desc 将double类型的数据转和string类型并去掉没有的0
     * @param d
     * @return
     */
    public static String doubleToString(double d) {
        // Up to 11 fractional digits and no grouping; trailing zeros and a bare decimal point are
        // dropped, so 2.50 gives "2.5" and 3.0 gives "3".
        DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
        return decimalFormat.format(d);
    }

    public static String join(ArrayList<String> list, String divider) {
        // Every item is followed by the divider and the last divider is cut off afterwards, so
        // ["a", "b"] with ", " gives "a, b"; a null or empty list gives "".
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (String str : list) {
                sb.append(str);
                sb.append(divider);
            }

            // Deletes the whole trailing divider.
            sb.delete(sb.length() - divider.length(), sb.length());
        }

        return sb.toString();
    }

    public static String join(Iterator<String> it, String divider) {
        StringBuffer sb = new StringBuffer();
        if (it != null) {
            // The iterator is used up by this call, and a null item is appended as the text
            // "null".
            while (it.hasNext()) {
                sb.append(it.next());
                sb.append(divider);
            }

            // Same strip as the list version; here an empty iterator is guarded.
            if (sb.length() > 0) {
                sb.delete(sb.length() - divider.length(), sb.length());
            }
        }

        return sb.toString();
    }

    public static boolean isEmpty(String target) {
        // No trimming, but "null" matches in any case, so "NULL" is empty and " " is not.
        return target == null || target.length() == 0 || target.equalsIgnoreCase("null");
    }

    public static boolean isNotEmpty(String target) {
        return !isEmpty(target);
    }

    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    public static String substring(String target, String frontKey, String endKey, String defaultVal) {
        int startIndex;
        // When frontKey is empty, start stays at 0; a null frontKey is read as EMPTY. A non-empty
        // frontKey with a null target also throws.
        if (frontKey == null) frontKey = EMPTY;
        if (isEmpty(frontKey)) startIndex = 0;
        else startIndex = target.indexOf(frontKey);

        if (startIndex > -1) {
            int endIndex;
            // Without an endKey the search for it is skipped and everything after frontKey is
            // returned.
            if (isEmpty(endKey)) endIndex = -1;
            else endIndex = target.indexOf(endKey, startIndex + frontKey.length());

            // The endKey search starts after frontKey, so "a[b]c" with "[" and "]" starts at 1,
            // finds the end at 3 and returns "b"; an endKey that is not found also yields the
            // remainder.
            if (endIndex > -1) return target.substring(startIndex + frontKey.length(), endIndex);
            else return target.substring(startIndex + frontKey.length());

        } else return defaultVal;
    }

    public static String substring(String target, String frontKey, String endKey) {
        // Returns "" rather than a caller default when frontKey is not found.
        return substring(target, frontKey, endKey, "");
    }

    public static String concat(String... args) {
        StringBuffer sb = new StringBuffer();
        // Null arguments are skipped, and a null array gives "".
        if (args != null) for (String text : args) if (text != null) sb.append(text);
        return sb.toString();
    }

    public static boolean notEmpty(CharSequence content) {
        // Pure length check: unlike isEmpty, the text "null" counts as content.
        return content != null && content.length() > 0;
    }

    /**
     * 对TextView部分字体高亮显示
     *
     * @param regex      正则表达式
     * @param colorStr   代表一个带颜色的代码 eg:“#51B46D”
     * @param startIndex 前面的偏移量
     * @param lastIndex  后面的偏移量
     */
    public static SpannableString highlight(Context cxt, String text, String regex, String colorStr, int startIndex, int lastIndex) {
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Each match is widened by startIndex on the left and lastIndex on the right, so with
            // text "价格¥30", regex "\\d+" and startIndex 1 the span also covers "¥"; the widened
            // range must stay inside text. colorStr is parsed again for every match.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), matcher.start() - startIndex, matcher.end() + lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
