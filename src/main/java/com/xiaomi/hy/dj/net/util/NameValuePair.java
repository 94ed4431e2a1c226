package com.xiaomi.hy.dj.net.util;

/** One name and its value, such as an HTTP header. */
public class NameValuePair<K, V> {
    private final K key;
    private V value;

    public NameValuePair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
