// Stand-in for the support library's ArraySet (package name as the code spells it): hands the
// work on to the framework's android.util.ArraySet, which is final and so is wrapped.
package android.ssurpportyy.v4.util;

import java.util.AbstractSet;
import java.util.Iterator;

public class ArraySet<E> extends AbstractSet<E> {
    private final android.util.ArraySet<E> set;

    public ArraySet(int capacity) {
        set = new android.util.ArraySet<>(capacity);
    }

    @Override public boolean add(E e) { return set.add(e); }
    @Override public boolean contains(Object o) { return set.contains(o); }
    @Override public Iterator<E> iterator() { return set.iterator(); }
    @Override public int size() { return set.size(); }
}
