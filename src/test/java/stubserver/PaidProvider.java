package stubserver;

/**
 * Test-only payment providers that confirm every payment, as PaidPlay does for Play billing: while on, the
 * stand-in server credits the orders that the app's purchase paths confirm. The program's server confirms none.
 */
public final class PaidProvider {
    private PaidProvider() {
    }

    public static void on(StubServer server) {
        set(server, true);
    }

    public static void off(StubServer server) {
        set(server, false);
    }

    private static void set(StubServer server, boolean confirms) {
        synchronized (server.store) {
            server.store.providerConfirms = confirms;
        }
    }
}
