// Stand-in for the Agora RTM SDK: call invitations sent, received, accepted, refused and cancelled as relay events.
package io.agora.rtm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Open invitations are kept by peer and channel until answered or cancelled. */
public class RtmCallManager {
    private final RtmClient client;
    private final Map<String, LocalInvitation> local = new ConcurrentHashMap<>();
    private final Map<String, RemoteInvitation> remote = new ConcurrentHashMap<>();
    private volatile RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        local.put(invitation.getCalleeId() + "/" + invitation.getChannelId(), invitation);
        client.send(callback, data -> Relay.ok(callback), "peerId", invitation.getCalleeId(), "type", "invite",
                "channelId", invitation.getChannelId(), "content", invitation.getContent());
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        client.send(callback, data -> {
            local.remove(invitation.getCalleeId() + "/" + invitation.getChannelId());
            Relay.ok(callback);
            Relay.MAIN.post(() -> listener.onLocalInvitationCanceled(invitation));
        }, "peerId", invitation.getCalleeId(), "type", "cancel", "channelId", invitation.getChannelId());
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, "accept", callback);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, "refuse", callback);
    }

    /**
     * Always sends an empty "response". The SDK's RemoteInvitation carries a response set by the
     * app and sends that on accept or refuse, but this stub's invitation cannot hold one.
     */
    private void answer(RemoteInvitation invitation, String type, ResultCallback<Void> callback) {
        client.send(callback, data -> {
            remote.remove(invitation.getCallerId() + "/" + invitation.getChannelId());
            Relay.ok(callback);
            Relay.MAIN.post(() -> {
                if (type.equals("accept")) listener.onRemoteInvitationAccepted(invitation);
                else listener.onRemoteInvitationRefused(invitation);
            });
        }, "peerId", invitation.getCallerId(), "type", type, "channelId", invitation.getChannelId(), "response", "");
    }

    /** An invitation event from the relay; events for invitations not open here are dropped. */
    void receive(String type, String peer, String channel, String content, String response) {
        String key = peer + "/" + channel;
        if (type.equals("invite")) {
            RemoteInvitation invitation = new RemoteInvitation(peer, channel, content);
            remote.put(key, invitation);
            Relay.MAIN.post(() -> listener.onRemoteInvitationReceived(invitation));
        } else if (type.equals("cancel")) {
            RemoteInvitation invitation = remote.remove(key);
            if (invitation != null) Relay.MAIN.post(() -> listener.onRemoteInvitationCanceled(invitation));
        } else {
            LocalInvitation invitation = type.equals("received") ? local.get(key) : local.remove(key);
            if (invitation == null) return;
            Relay.MAIN.post(() -> {
                if (type.equals("received")) listener.onLocalInvitationReceivedByPeer(invitation);
                else if (type.equals("accept")) listener.onLocalInvitationAccepted(invitation, response);
                else listener.onLocalInvitationRefused(invitation, response);
            });
        }
    }
}
