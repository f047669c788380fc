/*
 * Checked exception that ServerMessage throws when a reply reports an error.
 */
package com.evrotec.android.message;

public class ResultException extends Exception {

    public ResultException(String detailMessage) {
        super(detailMessage);
    }

}
