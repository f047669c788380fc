/*
 * Stand-in for the customer-service SDK's request callback (not served by any registry).
 */
package com.qiyukf.nimlib.sdk;

public abstract class RequestCallbackWrapper {
    /** code is 200 on success. */
    public abstract void onResult(int code, Object result, Throwable exception);
}
