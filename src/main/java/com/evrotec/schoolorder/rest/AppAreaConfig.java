/*
 * One entry of the area list that AppManager parses from JSON; base is the prefix for the login
 * URL.
 */
package com.evrotec.schoolorder.rest;

public class AppAreaConfig {
    public String zid;
    public String name;
    public String online_register;
    public String base; //server
    public String url;
}
