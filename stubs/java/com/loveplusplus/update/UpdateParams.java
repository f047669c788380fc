/*
 * Stand-in for the update-checker library's parameters (not served by any registry).
 */
package com.loveplusplus.update;

public class UpdateParams {
    public String update_message;
    public String url;
    public int version;
}
