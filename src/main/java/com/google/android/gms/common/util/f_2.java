/*
 * Builds immutable lists, sets and maps from loose arguments or arrays. Zero or one element gives
 * the platform's empty or singleton collection. Larger inputs are copied into a fresh ArrayMap or
 * ArraySet when the size is at most 256, or into a HashMap or HashSet above that. The result is
 * then wrapped in an unmodifiable view. Every caller shown passes false for the concurrent flag,
 * so the 128-entry threshold and the 0.75 load factor are never chosen here.
 */
package com.google.android.gms.common.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class f_2 {

    @Deprecated
    public static <T> List<T> a() {
        return Collections.emptyList();
    }

    @Deprecated
    public static <T> List<T> a(T item) {
        return Collections.singletonList(item);
    }

    /**
     * With two or more items, Arrays.asList wraps the given array itself, so later writes to that
     * array show through the returned list.
     */
    @Deprecated
    public static <T> List<T> a(T... items) {
        switch (items.length) {
            case 0:
                return a();
            case 1:
                return a(items[0]);
            default:
                return Collections.unmodifiableList(Arrays.<T>asList(items));
        }
    }

    /**
     * Picks the backing map by size, then copies the pairs into it. The only caller checks the
     * array lengths first.
     */
    private static <K, V> Map<K, V> newMap(int size, boolean concurrent, K[] keys, V[] values) {
        Map map = newMap(size, concurrent);
        putAll(map, keys, values);
        return map;
    }

    /**
     * Later pairs overwrite earlier ones with an equal key, so a(k, 1, k, 2, j, 3) maps k to 2 and
     * holds two entries.
     */
    public static <K, V> Map<K, V> a(K key0, V value0, K key1, V value1, K key2, V value2) {
        Map map = newMap(3, false);
        map.put(key0, value0);
        map.put(key1, value1);
        map.put(key2, value2);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> a(K[] keys, V[] values) {
        // The lengths are checked before any indexing. For example, two keys and three values
        // throw "Key and values array lengths not equal: 2 != 3".
        checkLengths(keys, values);
        switch (keys.length) {
            case 0:
                return c();
            case 1:
                return b(keys[0], values[0]);
            default:
                return Collections.unmodifiableMap(newMap(keys.length, false, keys, values));
        }
    }

    /**
     * The threshold is 128 when concurrent and 256 otherwise. At or below it, an ArraySet presized
     * to size is used. Above it, a HashSet with load factor 1.0 is used, or 0.75 when concurrent.
     * For example, newSet(300, false) gives new HashSet(300, 1.0f).
     */
    private static <T> Set<T> newSet(int size, boolean concurrent) {
        float fillFactor = concurrent ? 0.75f : 1.0f;
        if (size <= (concurrent ? 128 : 256)) {
            return new android.support.v4.util.ArraySet(size);
        }
        return new HashSet(size, fillFactor);
    }

    private static <T> Set<T> newSet(int size, boolean concurrent, T[] values) {
        Set set = newSet(size, concurrent);
        Collections.addAll(set, values);
        return set;
    }

    @Deprecated
    public static <T> Set<T> a(T first, T second) {
        // Equal arguments collapse, so a(x, x) returns a one-element set.
        Set set = newSet(2, false);
        set.add(first);
        set.add(second);
        return Collections.unmodifiableSet(set);
    }

    @Deprecated
    public static <T> Set<T> a(T first, T second, T third) {
        Set set = newSet(3, false);
        set.add(first);
        set.add(second);
        set.add(third);
        return Collections.unmodifiableSet(set);
    }

    @Deprecated
    public static <T> Set<T> a(T first, T second, T third, T fourth) {
        Set set = newSet(4, false);
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
        return Collections.unmodifiableSet(set);
    }

    /**
     * Pairs keys[i] with values[i]. The only caller runs after the length check in
     * checkLengths(keys, values).
     */
    private static <K, V> void putAll(Map<K, V> map, K[] keys, V[] values) {
        // A key repeated in the array keeps the value at its highest index.
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
    }

    /**
     * Uses the same size thresholds and load factors as newSet, with ArrayMap and HashMap in place
     * of the set types.
     */
    private static <K, V> Map<K, V> newMap(int size, boolean concurrent) {
        float fillFactor = concurrent ? 0.75f : 1.0f;
        if (size <= (concurrent ? 128 : 256)) {
            return new android.support.v4.util.ArrayMap(size);
        }
        return new HashMap(size, fillFactor);
    }

    public static <K, V> Map<K, V> b(K key, V value) {
        return Collections.singletonMap(key, value);
    }

    @Deprecated
    public static <T> Set<T> b() {
        return Collections.emptySet();
    }

    @Deprecated
    public static <T> Set<T> b(T item) {
        return Collections.singleton(item);
    }

    @Deprecated
    public static <T> Set<T> b(T... items) {
        // Zero to four items go to the fixed-arity helpers. Five or more are copied by newSet;
        // five items, for example, land in an ArraySet of capacity 5.
        switch (items.length) {
            case 0:
                return b();
            case 1:
                return b(items[0]);
            case 2:
                return a(items[0], items[1]);
            case 3:
                return a(items[0], items[1], items[2]);
            case 4:
                return a(items[0], items[1], items[2], items[3]);
            default:
                return Collections.unmodifiableSet(newSet(items.length, false, items));
        }
    }

    private static <K, V> void checkLengths(K[] keys, V[] values) {
        if (keys.length != values.length) {
            // The 66 is only an initial capacity, and the builder grows if the numbers need more
            // room.
            StringBuilder sb = new StringBuilder(66);
            sb.append("Key and values array lengths not equal: ").append(keys.length).append(" != ").append(values.length);
            throw new IllegalArgumentException(sb.toString());
        }
    }

    public static <K, V> Map<K, V> c() {
        return Collections.emptyMap();
    }
}
