/*
 * Generic message carrying a typed payload. Each constructor first runs the base constructor, so
 * id, time and number are set before the data or an explicit id replaces them.
 */
package com.evrotec.android.message;

public class BaseMessageTemplate<T> extends BaseMessage {
    public BaseMessageTemplate() {

    }

    public BaseMessageTemplate(T data) {
        this();
        this.data = data;
    }


    public BaseMessageTemplate(String messageId, T data) {
        this();
        this.messageId = messageId;
        this.data = data;
    }

    public T data;

    public T getData() {
        return data;
    }

    public void setData(T message) {
        this.data = message;
    }

}
