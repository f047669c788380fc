/*
 * Deprecated holder of a success flag and error text, which stay false and null until the setters
 * are called.
 */
package com.evrotec.android.message;

@Deprecated
public class ResultMessage{
    private boolean result;
    private String errorMessage;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
