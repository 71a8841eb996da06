// Stand-in for the RongCloud IM SDK: the conversation types.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, CHATROOM, SYSTEM
    }
}
