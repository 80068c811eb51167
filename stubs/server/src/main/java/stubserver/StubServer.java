// Stand-in for the app's own back-end servers (which can't be had): one small JSON server on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The seven Retrofit base URLs of the app map to path prefixes on this one server:
 * main /n/, HPKD /h/, shop /s/, premium /p/, OTP send /otp/, OTP verify /verify/, geocode /geo/.
 * Routes are "METHOD /prefix/path" (segments in braces capture path values) → handler → JSON.
 * Every reply is HTTP 200 JSON, except an unknown route (HTTP 404) and /img/* (a generated PNG).
 */
public final class StubServer {

    /** One request as the handlers see it: form/query fields, captured path values, shared data. */
    public static final class Req {
        public final String method, path, base;
        public final Map<String, String> fields;
        public final Map<String, String> pathArgs;
        public final Data data;

        Req(String method, String path, String base, Map<String, String> fields, Map<String, String> pathArgs, Data data) {
            this.method = method; this.path = path; this.base = base;
            this.fields = fields; this.pathArgs = pathArgs; this.data = data;
        }

        /** A field (or path value) trimmed, "" when absent. */
        public String f(String name) {
            String v = fields.containsKey(name) ? fields.get(name) : pathArgs.get(name);
            return v == null ? "" : v.trim();
        }
    }

    public interface Handler { JsonObject handle(Req req); }

    private static final class Route {
        final String method; final String[] segs; final Handler handler;
        Route(String method, String path, Handler handler) {
            this.method = method; this.segs = path.split("/"); this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final List<Route> routes = new ArrayList<>();
    private final Data data;
    private HttpServer server;
    private ExecutorService pool;

    public StubServer(Data data) { this.data = data; }

    /** Starts on 127.0.0.1:port (0 = any free port) with data from stubdata.json and all routes installed. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(Data.load());
        System.getProperties().put("stubserver.current", s);
        Routes.install(s);
        s.listen(port);
        return s;
    }

    /** Adds a route, e.g. route("POST", "/h/api/get_banners", handler) or route("GET", "/h/x/{user_id}", h). */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    public Data data() { return data; }

    /** The last text the OTP stand-in "sent" (printed to the log as [sms] …), as a user reads the SMS.
     *  Kept in the JVM's properties: test sandboxes may load this class more than once. */
    public static String lastSms() { return System.getProperty("stubserver.lastSms"); }

    public int port() { return server.getAddress().getPort(); }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
        System.out.println("[stub] listening on http://127.0.0.1:" + port());
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + port());

            if (path.startsWith("/img/")) {
                System.out.println("[stub] " + method + " " + path);
                send(ex, 200, "image/png", Png.solid(path.substring(5)));
                return;
            }

            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            } else if (type != null && type.startsWith("multipart/")) {
                fields.put("(multipart)", body.length + " bytes");
                parseMultipart(body, type, fields);
            }

            Map<String, String> pathArgs = new LinkedHashMap<>();
            Route route = find(method, decodePath(path), pathArgs);
            if (route == null) {
                System.out.println("[stub] 404 NO ROUTE: " + method + " " + path + " " + fields);
                JsonObject nf = new JsonObject();
                nf.addProperty("success", false);
                JsonArray err = new JsonArray();
                err.add("Not found: " + path);
                nf.add("error", err);
                nf.addProperty("msg", "Not found");
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(nf).getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println("[stub] " + method + " " + path + " " + fields);
            JsonObject reply;
            synchronized (data) {
                reply = route.handler.handle(new Req(method, path, base, fields, pathArgs, data));
            }
            int status = reply.has("http_status") ? reply.remove("http_status").getAsInt() : 200;
            String json = GSON.toJson(reply).replace("{base}", base);
            send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[stub] 500 " + ex.getRequestURI() + " " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Route find(String method, String path, Map<String, String> pathArgs) {
        String[] segs = path.split("/");
        for (Route r : routes) {
            if (!r.method.equals(method) || r.segs.length != segs.length) continue;
            Map<String, String> args = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                if (r.segs[i].startsWith("{") && r.segs[i].endsWith("}")) {
                    args.put(r.segs[i].substring(1, r.segs[i].length() - 1), segs[i]);
                } else {
                    ok = r.segs[i].equals(segs[i]);
                }
            }
            if (ok) { pathArgs.putAll(args); return r; }
        }
        return null;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static final java.util.regex.Pattern PART_NAME = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    /** Multipart parts: a text part's value, or a file part's file name. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote("--" + type.substring(b + 9).replace("\"", "")))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = PART_NAME.matcher(part);
            if (end < 0 || !name.find() || name.start() > end) continue;
            String value = part.substring(end + 4).replaceAll("\r\n$", "");
            into.put(name.group(1), name.group(3) != null ? name.group(3)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Form fields: '+' is a space. */
    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Path segments: '+' stays a '+' (the OTP call puts "+91…" in the path). */
    private static String decodePath(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
