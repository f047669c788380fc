/*
 * Callback contract for a one-argument action that may throw any checked exception.
 */
package com.evrotec.android.base;

public interface Action2<T> {
    void execute(T item) throws Exception;
}
