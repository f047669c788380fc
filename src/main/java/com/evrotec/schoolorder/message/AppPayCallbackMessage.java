/*
 * Payload posted to payCallback to report how a client payment ended; status holds SUCCESS, FAIL
 * or CANCEL.
 */
package com.evrotec.schoolorder.message;

public class AppPayCallbackMessage {
    public static final int SUCCESS=0;
    public static final int FAIL=1;
    public static final int CANCEL=2;

    public int status;
    public String pay_method;
    public String order_id;
}
