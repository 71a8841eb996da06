// Stand-in for the Agora RTM SDK: the client; logs in with the RTM token, sends peer messages and call invitations over the stand-in server's relay.
package io.agora.rtm;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;

/**
 * The server is the app's own API host, resolved at login. What is addressed to this user comes
 * from a background long poll of relay/rtm/poll; every callback runs on the main thread.
 */
public class RtmClient {
    private final String appId;
    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    private volatile String token, base, expiredToken;
    private volatile int state = 1;
    // Bumped by every login and logout; the poll thread of an older session stops.
    private volatile int session;
    private volatile Call polling;

    private RtmClient(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(appId, listener);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public synchronized void login(String token, String userId, ResultCallback<Void> callback) {
        if (state != 1) {
            Relay.fail(callback, 8, "already logged in");
            return;
        }
        int s = ++session;
        this.token = token;
        base = new com.weltatra.yizhiliao.utils.ApiUrls().resolveHost();
        state(s, 2, 1);
        Relay.IO.execute(() -> {
            int code = 1;
            String why;
            try {
                JsonObject r = Relay.run(Relay.call(base, "relay/rtm/login", token, "userId", userId, "appId", appId));
                if (r.get("result").getAsInt() == 0) {
                    if (!state(s, 3, 2)) return;
                    Relay.daemon(new Thread(() -> poll(s), "rtm-poll")).start();
                    Relay.ok(callback);
                    return;
                }
                if (r.get("result").getAsInt() == 2) code = 5;
                why = r.get("message").getAsString();
            } catch (Exception e) {
                why = e.toString();
            }
            if (state(s, 1, 3)) Relay.fail(callback, code, why);
        });
    }

    public synchronized void logout(ResultCallback<Void> callback) {
        if (state == 1) {
            Relay.fail(callback, 102, "not logged in");
            return;
        }
        Call call = polling;
        if (call != null) call.cancel();
        state(++session, 1, 6);
        String t = token, b = base;
        Relay.IO.execute(() -> {
            try {
                Relay.run(Relay.call(b, "relay/rtm/logout", t));
                Relay.ok(callback);
            } catch (IOException e) {
                Relay.fail(callback, 1, e.toString());
            }
        });
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        this.token = token;
        Relay.ok(callback);
    }

    /** A peer the relay has not seen for a minute gets the message when it polls again: code 4, cached. */
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        send(callback, data -> {
            if (data.get("peerOnline").getAsBoolean()) Relay.ok(callback);
            else Relay.fail(callback, 4, "peer offline; the relay keeps the message");
        }, "peerId", peerId, "type", "message", "text", message.getText());
    }

    /** Posts one event to relay/rtm/send off the main thread; sent gets the reply's data. */
    void send(ResultCallback<Void> callback, Consumer<JsonObject> sent, String... params) {
        if (state != 3) {
            Relay.fail(callback, 102, "not logged in");
            return;
        }
        String t = token, b = base;
        Relay.IO.execute(() -> {
            try {
                JsonObject r = Relay.run(Relay.call(b, "relay/rtm/send", t, params));
                if (r.get("result").getAsInt() == 0) sent.accept(r.getAsJsonObject("data"));
                else Relay.fail(callback, 1, r.get("message").getAsString());
            } catch (Exception e) {
                Relay.fail(callback, 1, e.toString());
            }
        });
    }

    private void poll(int s) {
        while (s == session) {
            String t = token;
            try {
                Call call = polling = Relay.call(base, "relay/rtm/poll", t, "wait", "20000");
                JsonObject r = Relay.run(call);
                if (r.get("result").getAsInt() == 2) {
                    // Reported once per token; polling goes on with the token renewToken gives.
                    if (!t.equals(expiredToken)) {
                        expiredToken = t;
                        Relay.MAIN.post(listener::onTokenExpired);
                    }
                    pause();
                    continue;
                }
                if (!state(s, 3, 2)) return;
                for (JsonElement e : r.getAsJsonArray("data")) receive(e.getAsJsonObject());
            } catch (Exception e) {
                if (!state(s, 4, 5)) return;
                pause();
            }
        }
    }

    private void receive(JsonObject e) {
        String type = e.get("type").getAsString(), from = e.get("from").getAsString();
        if (type.equals("message")) {
            RtmMessage message = new RtmMessage();
            message.setText(e.get("text").getAsString());
            Relay.MAIN.post(() -> listener.onMessageReceived(message, from));
        } else {
            callManager.receive(type, from, e.get("channelId").getAsString(), e.get("content").getAsString(),
                    e.get("response").getAsString());
        }
    }

    /**
     * Moves to newState, telling the listener, unless a later login or logout has begun; false
     * then. reason: 1 login, 2 login success, 3 login failure, 5 interrupted, 6 logout.
     */
    private synchronized boolean state(int s, int newState, int reason) {
        if (s != session) return false;
        if (state != newState) {
            state = newState;
            Relay.MAIN.post(() -> listener.onConnectionStateChanged(newState, reason));
        }
        return true;
    }

    private static void pause() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {
        }
    }
}
