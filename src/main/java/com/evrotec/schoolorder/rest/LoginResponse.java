/*
 * JSON body parsed from a login response, holding message, error and redirect fields.
 */
package com.evrotec.schoolorder.rest;

public class LoginResponse {
    public String msg;
    public String back_url;
    public String errinfo;
    public String go_where;
}
