// Stand-in for the React Native runtime (com.facebook.react), which cannot run here: it needs its native
// JavaScript engine, which the JVM host lacks. A plain stand-in: a React page loads and shows its module's
// name; no JavaScript runs.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map held in Java (the real one lives in native memory). */
public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> mMap = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return mMap.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return mMap.get(name) == null;
    }

    /**
     * A missing or null key makes getBoolean, getDouble and getInt throw a NullPointerException
     * from unboxing in this stub, where React Native's map throws NoSuchKeyException.
     */
    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mMap.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mMap.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) mMap.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) mMap.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mMap.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mMap.get(name);
    }

    @Override
    public ReadableType getType(String name) {
        Object value = mMap.get(name);
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = mMap.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            result.put(entry.getKey(), value);
        }
        return result;
    }

    @Override
    public void putNull(String key) {
        mMap.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        mMap.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        mMap.put(key, value);
    }

    /**
     * This stub accepts any ReadableMap, where React Native's WritableNativeMap accepts only a
     * native map as the source. For any other source, each value comes from toHashMap, so nested
     * maps and arrays arrive as HashMap and ArrayList.
     */
    @Override
    public void merge(ReadableMap source) {
        ReadableMapKeySetIterator keys = source.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            mMap.put(key, source instanceof WritableNativeMap ? ((WritableNativeMap) source).mMap.get(key)
                    : source.toHashMap().get(key));
        }
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
