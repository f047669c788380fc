package com.evrotec.android.common;

/**
 * Holds one value, so a lambda or another thread can hand a result back.
 */
public class Ref<T> {
    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
