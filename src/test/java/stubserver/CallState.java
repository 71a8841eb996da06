package stubserver;

/** Test only: the state of the call the holder of an appkey is in, as the server keeps it (RINGING, CONNECTED, or IDLE). */
public final class CallState {
    private CallState() {
    }

    public static String of(StubServer server, String appkey) {
        synchronized (server.store) {
            Store.User u = server.store.byAppkey(appkey);
            for (Store.Call c : server.store.calls.values()) {
                if (c.open() && c.party(u.uid) && !server.store.expire(c)) return c.state;
            }
            return "IDLE";
        }
    }
}
