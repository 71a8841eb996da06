// Stand-in for the app's backend server: the HTTP front. It binds localhost, parses GET queries,
// form and JSON bodies and raw uploads, resolves the caller from the `appkey` header, runs each
// handler under one lock on the Store and answers 200 with {result, message, data}.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A failed request: answered as {result: code, message}. Messages stay 6+ characters long. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** A non-JSON answer (served files, the mock payment page). */
    static final class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    interface Handler { Object handle(Req r) throws Exception; }

    static final class Req {
        String method, path; Headers headers; byte[] body = new byte[0];
        final Map<String, String> p = new HashMap<>();
        JsonElement json; Store.User user;

        /** A parameter, trimmed; absent and the literal "null" (what the client sends for null) give "". */
        String s(String k) { String v = p.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
        String need(String k) { String v = s(k); if (v.isEmpty()) throw new Fail(1, "missing parameter: " + k); return v; }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        long l(String k, long def) { try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return def; } }
        boolean on(String k) { String v = s(k); return v.equals("1") || v.equalsIgnoreCase("true"); }
        String header(String k) { String v = headers.getFirst(k); return v == null ? "" : v; }
    }

    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Map<String, String>> seen = new java.util.concurrent.ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 18080);
        StubServer s = start(port);
        System.out.println("[stub] backend stand-in listening on " + s.store.base);
    }

    /** Starts a server on localhost; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    public int port() { return http.getAddress().getPort(); }

    /** The last verification code the log shows for "sms:<cc>-<number>" or "email:<address>". */
    public String codeSentTo(String key) {
        synchronized (store) { Store.Code c = store.codes.get(key); return c == null ? null : c.code; }
    }

    /** Takes (and forgets) the last request to a path: headers by lower-case name, parameters over them, the body under "". */
    public Map<String, String> takeRequest(String path) {
        return seen.remove(path);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        String pub = System.getProperty("publicUrl", "");
        store.base = pub.isEmpty() ? "http://localhost:" + port() + "/" : pub.endsWith("/") ? pub : pub + "/";
        store.seed();
        Accounts.install(this);
        Social.install(this);
        Calls.install(this);
        Payments.install(this);
        Pages.install(this);
        Relay.install(this);
        http.start();
    }

    /** Registers a handler; auth=true answers result 2 unless the appkey header names a session. */
    void route(String path, boolean auth, Handler h) {
        routes.put(path, h);
        if (!auth) open.add(path);
    }

    private void serve(HttpExchange ex) {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try (ex) {
            Req r = new Req();
            try {
                r.method = ex.getRequestMethod();
                r.headers = ex.getRequestHeaders();
                r.path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").replaceAll("//+", "/");
                r.body = ex.getRequestBody().readAllBytes();
                parse(r, ex.getRequestURI().getRawQuery(), false);
                String ct = r.header("Content-Type").toLowerCase(Locale.ROOT);
                if (!r.path.equals("api/storage/upload") && r.body.length > 0) {
                    String text = new String(r.body, StandardCharsets.UTF_8);
                    if (ct.contains("json")) json(r, text);
                    else parse(r, text, true);
                }
                Map<String, String> got = new HashMap<>();
                r.headers.forEach((k, v) -> got.put(k.toLowerCase(Locale.ROOT), v.get(0)));
                got.putAll(r.p);
                got.put("", new String(r.body, StandardCharsets.UTF_8));
                seen.put(r.path, got);
                Object data;
                if (r.path.startsWith("files/")) data = file(r.path.substring(6));
                else {
                    String key = r.path.replaceFirst("^pages/[^/]+/", "pages/*/"); // web pages, any language
                    Handler h = routes.get(key);
                    if (h == null) throw new Fail(404, "unknown path: " + r.path);
                    synchronized (store) {
                        r.user = store.byAppkey(r.header("appkey"));
                        if (r.user == null && !open.contains(key)) throw new Fail(2, "unauthorized access, please log in again");
                        data = h.handle(r);
                    }
                }
                if (data instanceof Raw) {
                    type = ((Raw) data).type;
                    out = ((Raw) data).body;
                } else {
                    Map<String, Object> env = new LinkedHashMap<>();
                    env.put("result", 0);
                    env.put("message", "success");
                    env.put("data", data == null ? Map.of() : data);
                    out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Fail f) {
                if (f.code == 404) status = 404;
                out = GSON.toJson(Map.of("result", f.code, "message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                out = GSON.toJson(Map.of("result", 1, "message", "server error: " + e)).getBytes(StandardCharsets.UTF_8);
            }
            System.out.println("[stub] " + r.method + " " + r.path + " " + (r.user == null ? "-" : r.user.uid) + " -> "
                    + new String(out, 0, Math.min(out.length, 160), StandardCharsets.UTF_8).replace('\n', ' '));
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (IOException e) {
            System.out.println("[stub] write failed: " + e);
        }
    }

    private Raw file(String id) {
        synchronized (store) {
            byte[] b = store.files.get(id);
            if (b == null) throw new Fail(404, "no such file: " + id);
            return new Raw(store.fileTypes.get(id), b);
        }
    }

    /** key=value&...; query strings arrive unencoded from the client, so only %XX is decoded there. */
    private static void parse(Req r, String s, boolean form) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.p.put(decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean plusIsSpace) {
        if (plusIsSpace) s = s.replace('+', ' ');
        if (!s.contains("%")) return s;
        try { return java.net.URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }
        catch (IllegalArgumentException e) { return s; }
    }

    /** A JSON object's top-level members become parameters too (non-primitives as JSON text). */
    private static void json(Req r, String text) {
        try { r.json = JsonParser.parseString(text); } catch (JsonParseException e) { throw new Fail(1, "bad JSON body"); }
        if (r.json != null && r.json.isJsonObject())
            for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull())
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
    }

    /** Builds an ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> page(List<T> all, int begin, int count) {
        if (begin < 0) begin = 0;
        if (count <= 0) count = 20;
        return begin >= all.size() ? List.of() : new ArrayList<>(all.subList(begin, Math.min(all.size(), begin + count)));
    }
}
