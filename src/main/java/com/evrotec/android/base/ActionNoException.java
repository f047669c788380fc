/*
 * Callback contract that takes one item and declares no checked exceptions.
 */
package com.evrotec.android.base;

public interface ActionNoException<T> {
    void execute(T item);
}
