// Stand-in for libGDX's Array under its obfuscated name. The field b is the size, kept up to date by every
// change; view() is a snapshot of an array libGDX owns (children, actions, emitters).
package com.badlogic.gdx.utils;

import java.util.Comparator;

public class a_2<T> extends Array<T> {
    public int b;

    public a_2() {
    }

    public a_2(int capacity) {
        super(capacity);
    }

    public a_2(Array<? extends T> array) {
        super(array);
        b = size;
    }

    public static <T> a_2<T> view(Array<? extends T> array) {
        return new a_2<>(array);
    }

    public T a(int index) {
        return get(index);
    }

    public void a(T value) {
        add(value);
    }

    public void a(Comparator<? super T> comparator) {
        sort(comparator);
    }

    public T c() {
        return first();
    }

    public void d() {
        clear();
    }

    @Override
    public void add(T value) {
        super.add(value);
        b = size;
    }

    @Override
    public void addAll(T[] array, int start, int count) {
        super.addAll(array, start, count);
        b = size;
    }

    @Override
    public void insert(int index, T value) {
        super.insert(index, value);
        b = size;
    }

    @Override
    public T removeIndex(int index) {
        T value = super.removeIndex(index);
        b = size;
        return value;
    }

    @Override
    public void removeRange(int start, int end) {
        super.removeRange(start, end);
        b = size;
    }

    @Override
    public T pop() {
        T value = super.pop();
        b = size;
        return value;
    }

    @Override
    public void truncate(int newSize) {
        super.truncate(newSize);
        b = size;
    }

    @Override
    public void clear() {
        super.clear();
        b = size;
    }
}
