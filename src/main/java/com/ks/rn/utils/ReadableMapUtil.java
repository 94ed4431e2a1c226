/*
 * Reads values from React Native maps without throwing on missing keys or other types. Each getter
 * first checks that the map, the key and a non-null value exist, then converts by the value's type
 * or returns null or the given default.
 */
package com.ks.rn.utils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

/**
 * Reads values of a React Native map without failing on missing keys or other types.
 */
public class ReadableMapUtil {

    private static boolean has(ReadableMap map, String key) {
        // A null value counts as absent, so every getter returns its fallback for it.
        return map != null && key != null && map.hasKey(key) && !map.isNull(key);
    }

    /**
     * The value as text (numbers and booleans too); null when absent.
     */
    public static String getString(ReadableMap map, String key) {
        if (!has(map, key)) {
            return null;
        }
        ReadableType type = map.getType(key);
        switch (type) {
            case String:
                return map.getString(key);
            case Number:
                double d = map.getDouble(key);
                // Whole numbers lose their fraction: 3.0 gives "3" and 2.5 gives "2.5"; infinity
                // skips the long cast and keeps its double text.
                return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
            case Boolean:
                return String.valueOf(map.getBoolean(key));
            default:
                return null;
        }
    }

    public static int getInt(ReadableMap map, String key, int defaultValue) {
        if (!has(map, key)) {
            return defaultValue;
        }
        ReadableType type = map.getType(key);
        if (type == ReadableType.Number) {
            // The string branch below trims before parsing, so " 42 " gives 42 while "4.2" gives
            // the default.
            return map.getInt(key);
        }
        if (type == ReadableType.String) {
            try {
                return Integer.parseInt(map.getString(key).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static ReadableMap getMap(ReadableMap map, String key) {
        // Null also when the value exists but is of another type.
        return has(map, key) && map.getType(key) == ReadableType.Map ? map.getMap(key) : null;
    }

    public static ReadableArray getReadableArray(ReadableMap map, String key) {
        return has(map, key) && map.getType(key) == ReadableType.Array ? map.getArray(key) : null;
    }
}
