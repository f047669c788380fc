/*
 * Checked exception that carries only a detail message and has no extra fields.
 */
package com.evrotec.android.common;

public class NotifyException extends Exception {
    public NotifyException(String detailMessage) {
        super(detailMessage);
    }

}
