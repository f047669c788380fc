/*
 * Callback contract for a one-argument action that declares no checked exceptions.
 */
package com.evrotec.android.base;

public interface Action2NoException<T> {
    void execute(T item);
}
