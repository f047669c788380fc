/*
 * Plain holder for a student's city, school, name, phone, remark and user id.
 */
package com.evrotec.schoolorder.message;

public class JsQiYuParams {
    public String city_name;
    public String school_name;
    public String student_name;
    public String mobile_phone;
    public String remark;
    public String user_id;
}
