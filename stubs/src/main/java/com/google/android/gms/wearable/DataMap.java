// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for DataMap (obfuscated n), the key/value payload of a data item. Getters answer the
// default when the key is missing or holds another type, as Play Services does.
package com.google.android.gms.wearable;

import java.util.HashMap;

public class DataMap {
    final HashMap<String, Object> map = new HashMap<String, Object>();

    public void putString(String key, String value) {
        map.put(key, value);
    }

    public void putLong(String key, long value) {
        map.put(key, value);
    }

    public void putDataMap(String key, DataMap value) {
        map.put(key, value);
    }

    public DataMap getDataMap(String key) {
        Object value = map.get(key);
        return value instanceof DataMap ? (DataMap) value : null;
    }

    public void a(String key, int value) {
        map.put(key, value);
    }

    public void a(String key, long value) {
        map.put(key, value);
    }

    public void a(String key, String value) {
        map.put(key, value);
    }

    public void a(String key, boolean value) {
        map.put(key, value);
    }

    public void a(String key, Asset value) {
        map.put(key, value);
    }

    public void a(String key, byte[] value) {
        map.put(key, value);
    }

    /** getInt(key, default) */
    public int b(String key, int defaultValue) {
        Object value = map.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /** getBoolean() */
    public boolean b(String key) {
        Object value = map.get(key);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    /** getInt() */
    public int c(String key) {
        return b(key, 0);
    }

    /** getLong() */
    public long d(String key) {
        Object value = map.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    /** getString() */
    public String e(String key) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** getAsset() */
    public Asset f(String key) {
        Object value = map.get(key);
        return value instanceof Asset ? (Asset) value : null;
    }

    /** getByteArray() */
    public byte[] g(String key) {
        Object value = map.get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }
}
