/*
 * Message flagged as an error that carries the given text and the fixed id ERROR.
 */
package com.evrotec.android.message;

public class ErrorMessage extends BaseMessage {

    public ErrorMessage(String errorMessage){

        errorFlag =true;
        this.errorMessage = errorMessage;
        messageId= "ERROR";

    }
}
