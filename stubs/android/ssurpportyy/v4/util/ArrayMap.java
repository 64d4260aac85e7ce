// Stand-in for the support library's ArrayMap (package name as the code spells it): hands the
// work on to the framework's android.util.ArrayMap, which is final and so is wrapped.
package android.ssurpportyy.v4.util;

import java.util.AbstractMap;
import java.util.Set;

public class ArrayMap<K, V> extends AbstractMap<K, V> {
    private final android.util.ArrayMap<K, V> map;

    public ArrayMap(int capacity) {
        map = new android.util.ArrayMap<>(capacity);
    }

    @Override public V put(K key, V value) { return map.put(key, value); }
    @Override public V get(Object key) { return map.get(key); }
    @Override public Set<Entry<K, V>> entrySet() { return map.entrySet(); }
}
