/*
 * Result of startPay: the order id plus a pay_info string.
 */
package com.evrotec.schoolorder.message;

public class PayResponse {
    public String order_id;
    public String pay_info;
}
