/*
 * Contract for a task that computes a value, then reports success, error and completion.
 */
package com.evrotec.android.base;

public interface ExecuteTask<T> {
    T execute() throws Exception;
    void onSuccess(T result);
    void onError(Exception ex);
    void onFinish();
}
