/*
 * Request body for startPay that names the order, the chosen pay method and the platform.
 */
package com.evrotec.schoolorder.message;

public class ClientPayMessage {
    public String order_id;
    public String pay_method;
    public String platform;
}
