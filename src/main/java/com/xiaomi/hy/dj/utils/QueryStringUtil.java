package com.xiaomi.hy.dj.utils;

import java.util.Map;
import java.util.TreeMap;

/** Query strings for signing: pairs sorted by key, and lists joined by commas. */
public class QueryStringUtil {
    /** "k1=v1&k2=v2" with the keys in order; pairs without a value are left out. */
    public static String build(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String join(String[] values) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
