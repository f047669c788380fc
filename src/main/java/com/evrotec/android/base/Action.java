/*
 * Callback contract for a no-argument action that may throw any checked exception.
 */
package com.evrotec.android.base;

public interface Action {
    void execute() throws Exception;
}
