// Stand-in for the Agora RTM SDK: a call invitation this client received.
package io.agora.rtm;

/**
 * Unlike the SDK's interface, this class has no setResponse or getState.
 */
public class RemoteInvitation {
    private final String callerId;
    private final String channelId;
    private final String content;

    RemoteInvitation(String callerId, String channelId, String content) {
        this.callerId = callerId;
        this.channelId = channelId;
        this.content = content;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "RemoteInvitation{callerId=" + callerId + ", channelId=" + channelId + ", content=" + content + "}";
    }
}
