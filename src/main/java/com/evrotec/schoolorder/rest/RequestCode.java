/*
 * Holds the request codes passed to startActivityForResult, so a result handler can tell which
 * launched screen is returning; each value is distinct.
 */
package com.evrotec.schoolorder.rest;

public final class RequestCode {
    public static final int UNIONPAY_RESULT = 10;
    public static final int FILECHOOSER_RESULTCODE = 49;
    public static final int TAKE_PICTURE = 50;
    public static final int PAGE_INTO_LIVENESS = 100;
    public static final int SELECT_AREA = 101;
    public static final int PAGE_INTO_LIVENESS_TOWW = 102;
    public static final int CMB_RESULT = 103;
    public static final int AYTH_CAMERA_RESULT = 104;
    public static final int WEB_PAY = 107;
    public static final int WEB_VIEW_OPEN = 116;
    public static final int WEB_VIEW_CLOSE_REFRESHPARENT = 117;
}
