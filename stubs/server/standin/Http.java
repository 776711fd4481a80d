// Stand-in server (stubs/server), written for this project's runs and tests: config and query services over HTTP.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The HTTP side of the stand-in server: the config service, the query services under
 * {@link #API} and the other base URLs the config hands out. Routes are a table path → handler;
 * each handler reads the store and returns the data the app parses, which goes out wrapped in the
 * app's BaseResult ({"code":0,"msg":"","page":0,"pagesize":0,"total":n,"data":...}).
 */
public final class Http {
    /** goCommonSearchUrl = http://127.0.0.1:port + API. */
    public static final String API = "/api";
    /** commSearchUrl = http://127.0.0.1:port + COMM. */
    public static final String COMM = "/comm";
    /** uploadUrl = http://127.0.0.1:port + UPLOAD. */
    public static final String UPLOAD = "/upload";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: its params (query string, form or JSON body), its session if it sent a valid token. */
    public static final class Req {
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final Store.Session session;
        public final Store store;
        public final byte[] body;

        Req(String path, String method, Map<String, String> params, Store.Session session, Store store, byte[] body) {
            this.path = path;
            this.method = method;
            this.params = params;
            this.session = session;
            this.store = store;
            this.body = body;
        }

        /** The param, or "" when absent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** A refused request: answered as BaseResult with this code and msg. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply sent as it is, not wrapped in BaseResult (for the few paths that answer other shapes). */
    public static final class Raw {
        public final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private HttpServer server;

    Http(Store store) {
        this.store = store;
    }

    /** Adds a route; auth routes need the Authorization header of a logged-in session (else 401). */
    public void route(String path, boolean auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(Server.daemon("standin-http")));
        server.createContext("/", this::serve);
        // HttpServer's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = Server.daemon("standin-http-start").newThread(server::start);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server.getAddress().getPort();
    }

    void stop() {
        if (server != null) server.stop(0);
    }

    /** A route added as "/prefix/*" answers every path under /prefix/ (path parameters). */
    private Route prefixRoute(String path) {
        for (int i = path.lastIndexOf('/'); i > 0; i = path.lastIndexOf('/', i - 1)) {
            Route r = routes.get(path.substring(0, i + 1) + "*");
            if (r != null) return r;
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // A base URL ending in "/" joined to "/path" sends "//path", which URI reads as an
            // authority; such a path is taken back whole and its doubled slashes merged.
            java.net.URI uri = ex.getRequestURI();
            String path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                    + uri.getRawPath()).replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            Route route = routes.get(path);
            if (route == null) route = prefixRoute(path);
            if (route == null) {
                send(ex, 404, GSON.toJson(result(404, "no such path: " + path, null)));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") && body.length > 0) {
                Object json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Object.class);
                if (json instanceof Map) {
                    ((Map<?, ?>) json).forEach((k, v) -> params.put(String.valueOf(k), jsonText(v)));
                }
            } else if (type.contains("form") && !type.contains("multipart")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            Object reply;
            synchronized (store) {
                Store.Session session = store.session(ex.getRequestHeaders().getFirst("Authorization"));
                if (route.auth && session == null) {
                    send(ex, 401, GSON.toJson(result(401, "token invalid", null)));
                    return;
                }
                Req req = new Req(path, ex.getRequestMethod(), params, session, store, body);
                try {
                    Object data = route.handler.handle(req);
                    reply = data instanceof Raw ? ((Raw) data).body : result(0, "", data);
                } catch (Fail f) {
                    reply = result(f.code, f.getMessage(), "");
                }
            }
            if (reply instanceof byte[]) sendBytes(ex, (byte[]) reply);
            else send(ex, 200, reply instanceof String ? (String) reply : GSON.toJson(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, GSON.toJson(result(500, String.valueOf(e), null)));
        }
    }

    /** The app's BaseResult shape; total is the row count of a list. */
    static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("page", 0);
        r.put("pagesize", 0);
        r.put("total", data instanceof List ? ((List<?>) data).size() : 0);
        r.put("data", data);
        return r;
    }

    /** JSON body values as the text a query string would carry (numbers without ".0"). */
    private static String jsonText(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        if (v instanceof String || v == null) return v == null ? "" : (String) v;
        return v instanceof Map || v instanceof List ? GSON.toJson(v) : String.valueOf(v);
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** A stored file (an uploaded image) as it was uploaded. */
    private static void sendBytes(HttpExchange ex, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
