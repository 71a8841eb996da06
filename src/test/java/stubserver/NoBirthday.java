package stubserver;

/** Test only: blanks a user's birthday on the server, as for an account that never gave one. */
public final class NoBirthday {
    private NoBirthday() {
    }

    public static void of(StubServer server, int uid) {
        synchronized (server.store) {
            server.store.user(uid).birthday = "";
        }
    }
}
