package com.evrotec.android.common;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CommonUtils {
    /**
     * The throwable's stack trace, causes included, as text.
     */
    public static String exception2String(Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
