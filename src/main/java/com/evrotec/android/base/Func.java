/*
 * Single-method contract that produces a value and may throw any checked exception.
 */
package com.evrotec.android.base;

public interface Func<T>{
    T execute() throws Exception ;
}
