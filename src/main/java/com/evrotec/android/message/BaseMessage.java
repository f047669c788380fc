/*
 * Base class for message objects. Each new instance gets its class's upper-case simple name as its
 * id, its creation time and a sequence number from a class-wide counter. Setters let callers
 * override each of these afterwards.
 */
package com.evrotec.android.message;

import java.util.Date;

public abstract class BaseMessage {

    public String messageId;
    public boolean errorFlag;
    public String errorMessage;
    public Date messageTime;
    public int messageNo;
    public int resMessageNo;
    /**
     * This counter is shared by every subclass, so sequence numbers run across all message types
     * together.
     */
    static int m_no = 0;

    public BaseMessage() {
        // For example, a SuccessMessage gets the id SUCCESSMESSAGE.
        messageId = this.getClass().getSimpleName().toUpperCase();
        messageTime = new Date();


        // The counter resets to zero when it reaches MAX_VALUE - 1. The highest number handed out
        // is therefore MAX_VALUE - 2, and the increment never overflows.
        if (m_no == Integer.MAX_VALUE - 1)
            m_no = 0;

        messageNo = m_no++;

    }


    public Date getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(Date messageTime) {
        this.messageTime = messageTime;
    }

    public int getMessageNo() {
        return messageNo;
    }

    public void setMessageNo(int messageNo) {
        this.messageNo = messageNo;
    }

    public int getResMessageNo() {
        return resMessageNo;
    }

    public void setResMessageNo(int resMessageNo) {
        this.resMessageNo = resMessageNo;
    }


    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

}
