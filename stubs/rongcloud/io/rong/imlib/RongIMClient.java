// Stand-in for the RongCloud IM SDK: the client; connects with the IM token, sends and receives messages over the stand-in server's relay.
package io.rong.imlib;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * The server is the app's own API host, resolved at connect time. The relay knows users by their
 * numeric uid; IM user ids are that uid behind the app's region prefix, as the app addresses them.
 * Received messages come from a background long poll of relay/im/poll and are handed to the
 * listener on the main thread.
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> types = new ConcurrentHashMap<>();
    private static OnReceiveMessageListener receiveListener;
    private static String appKey;
    private volatile ConnectionStatus status = ConnectionStatus.UNCONNECTED;
    private volatile String token, base, prefix, userId;
    // Bumped by every connect and logout; the poll thread of an older session stops.
    private volatile int session;
    private volatile Call polling;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        instance.start(token, callback);
        return instance;
    }

    /**
     * The SDK connects to RongCloud's own servers. This instead posts the token to
     * relay/im/connect on the app's API host, then receives by long-polling relay/im/poll. Any
     * failure other than a rejected token is reported as RC_CONNECT_TIMEOUT.
     */
    private synchronized void start(String t, ConnectCallback callback) {
        end();
        int s = ++session;
        token = t;
        base = new com.weltatra.yizhiliao.utils.ApiUrls().resolveHost();
        prefix = com.weltatra.yizhiliao.rongcloud.LiveKit.getUidprefix();
        status = ConnectionStatus.CONNECTING;
        Relay.IO.execute(() -> {
            boolean badToken = false;
            try {
                JsonObject r = Relay.run(Relay.call(base, "relay/im/connect", t, "appKey", appKey));
                if (r.get("result").getAsInt() == 0) {
                    String userId = prefix + r.getAsJsonObject("data").get("userId").getAsString();
                    if (!status(s, ConnectionStatus.CONNECTED)) return;
                    RongIMClient.this.userId = userId;
                    Relay.daemon(new Thread(() -> poll(s, t), "rong-poll")).start();
                    Relay.MAIN.post(() -> {
                        // No local message store is opened here. Success is still reported the way
                        // the SDK reports it after opening its database.
                        callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                        callback.onSuccess(userId);
                    });
                    return;
                }
                badToken = true;
            } catch (Exception ignored) {
            }
            if (!status(s, badToken ? ConnectionStatus.TOKEN_INCORRECT : ConnectionStatus.NETWORK_UNAVAILABLE)) return;
            ConnectionErrorCode code = badToken ? ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT : ConnectionErrorCode.RC_CONNECT_TIMEOUT;
            Relay.MAIN.post(() -> callback.onError(code));
        });
    }

    /** Sets the status unless a later connect or logout has begun; false then. */
    private synchronized boolean status(int s, ConnectionStatus newStatus) {
        if (s != session) return false;
        status = newStatus;
        return true;
    }

    private void poll(int s, String t) {
        while (s == session) {
            try {
                Call call = polling = Relay.call(base, "relay/im/poll", t, "wait", "20000");
                JsonObject r = Relay.run(call);
                if (r.get("result").getAsInt() == 2) {
                    status(s, ConnectionStatus.TOKEN_INCORRECT);
                    return;
                }
                if (!status(s, ConnectionStatus.CONNECTED)) return;
                JsonArray list = r.getAsJsonArray("data");
                for (int i = 0; i < list.size(); i++) receive(list.get(i).getAsJsonObject(), list.size() - 1 - i);
            } catch (Exception e) {
                if (!status(s, ConnectionStatus.NETWORK_UNAVAILABLE)) return;
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /** Decodes one relayed message through its registered type; unknown types are dropped. */
    private void receive(JsonObject m, int left) {
        Class<? extends MessageContent> type = types.get(m.get("objectName").getAsString());
        OnReceiveMessageListener listener = receiveListener;
        if (type == null || listener == null) return;
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class).newInstance((Object) Base64.getDecoder().decode(m.get("contentBase64").getAsString()));
        } catch (ReflectiveOperationException e) {
            return;
        }
        Message message = Message.obtain(prefix + m.get("targetId").getAsString(),
                Conversation.ConversationType.valueOf(m.get("conversationType").getAsString()), content);
        message.setSentTime(m.get("sentTime").getAsLong());
        Relay.MAIN.post(() -> listener.onReceived(message, left));
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The IM user id of the current connection, null before one is made. */
    public String getCurrentUserId() {
        return userId;
    }

    public synchronized void logout() {
        end();
        session++;
        status = ConnectionStatus.SIGN_OUT;
    }

    /** Ends the current connection: its poll is cancelled and the relay told, so a poll it still holds takes nothing later. */
    private void end() {
        Call call = polling;
        if (call != null) call.cancel();
        String t = token, b = base;
        token = null;
        if (t != null) Relay.IO.execute(() -> {
            try {
                Relay.run(Relay.call(b, "relay/im/logout", t));
            } catch (Exception ignored) {
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        // Unlike the SDK, this ignores pushContent and pushData, so no push notification goes out,
        // and it keeps no local copy of the message. Any failure other than a blacklist rejection
        // comes back as RC_NET_CHANNEL_INVALID.
        Message message = Message.obtain(targetId, type, content);
        message.setSentTime(System.currentTimeMillis());
        Relay.MAIN.post(() -> callback.onAttached(message));
        boolean connected = status == ConnectionStatus.CONNECTED;
        String t = token, b = base, uid = prefix != null && targetId.startsWith(prefix) ? targetId.substring(prefix.length()) : targetId;
        Relay.IO.execute(() -> {
            ErrorCode error = ErrorCode.RC_NET_CHANNEL_INVALID;
            if (connected) {
                try {
                    JsonObject r = Relay.run(Relay.call(b, "relay/im/send", t, "targetId", uid, "conversationType", type.name(),
                            "objectName", content.getClass().getAnnotation(MessageTag.class).value(),
                            "contentBase64", Base64.getEncoder().encodeToString(content.encode())));
                    if (r.get("result").getAsInt() == 0) {
                        message.setSentTime(r.getAsJsonObject("data").get("sentTime").getAsLong());
                        Relay.MAIN.post(() -> callback.onSuccess(message));
                        return;
                    }
                    if (r.get("result").getAsInt() == 1) error = ErrorCode.REJECTED_BY_BLACKLIST;
                } catch (Exception ignored) {
                }
            }
            ErrorCode code = error;
            Relay.MAIN.post(() -> callback.onError(message, code));
        });
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch are still to come. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            UNCONNECTED, CONNECTING, CONNECTED, NETWORK_UNAVAILABLE, TOKEN_INCORRECT, KICKED_OFFLINE_BY_OTHER_CLIENT,
            CONN_USER_BLOCKED, SIGN_OUT
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004), RC_CONNECT_TIMEOUT(34006);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID, REJECTED_BY_BLACKLIST
    }
}
