/*
 * Order details returned by queryOrderInfo: the ids, the total fee, the allowed pay methods, the
 * payment status with its text, and the subject and body.
 */
package com.evrotec.schoolorder.message;

public class OrderInfoMessage {
    public String order_id;
    public String student_id;
    public String school_id;
    public float total_fee;
    public String[] allow_pay_method;
    public int  pay_status;
    public String status_text;
    public String  subject;
    public String  body;
}
