/*
 * Message subclass that adds nothing, so its id defaults to SUCCESSMESSAGE.
 */
package com.evrotec.android.message;

public class SuccessMessage
        extends BaseMessage {
}
