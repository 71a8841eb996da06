/*
 * Wraps a single MessageBase that is set in the constructor and can be replaced through
 * setMessage. Neither path checks for null.
 */
package com.weltatra.yizhiliao.entity;

public class Message {
    private MessageBase message;
    public Message(MessageBase messageBase)
    {
        this.message = messageBase;
    }
    public MessageBase getMessage() {
        return this.message;
    }

    public void setMessage(MessageBase message) {
        this.message = message;
    }
}
