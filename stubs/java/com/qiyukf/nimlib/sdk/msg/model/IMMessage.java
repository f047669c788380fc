/*
 * Stand-in for the customer-service SDK's chat message (not served by any registry): a session id
 * and an attachment.
 */
package com.qiyukf.nimlib.sdk.msg.model;

public class IMMessage {
    private final String sessionId;
    private final Object attachment;

    public IMMessage(String sessionId, Object attachment) {
        this.sessionId = sessionId;
        this.attachment = attachment;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Object getAttachment() {
        return attachment;
    }
}
