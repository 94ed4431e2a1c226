// Stand-in for the app's backend, which can't be had: a small HTTP server on loopback that
// answers the app's start-up calls from the data set in stubs/apiserver/data.json.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The API stand-in. Every request is looked up in one table (method and path to a handler over
 * the data set, see {@link Endpoints}); the handler's value is sent in the app's envelope
 * {@code {errcode, errmsg, result}}, its fields also repeated at the top level for the answers
 * that the app reads as the envelope itself. What the app posts is kept in memory ({@link State}).
 * <p>
 * Alone: {@code java -cp <classes>:<fastjson.jar> apiserver.ApiServer [port]} (0 or none: any free
 * port); it prints the address that the app's setting {@code ks.api.host} takes. In a JVM:
 * {@link #start(int)}, then {@link #get()} for the server object.
 */
public class ApiServer {
    /** Where the data set is read from when the system property {@code apiserver.data} is unset. */
    public static final String DATA_FILE = "stubs/apiserver/data.json";

    private static volatile ApiServer sRunning;

    private final HttpServer mServer;
    final JSONObject data;
    final State state = new State();
    private final Map<String, Handler> mRoutes = new LinkedHashMap<>();

    /** One endpoint: the value to answer (null: no content; bytes: sent as audio), or a {@link Failure}. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with a non-zero errcode. */
    static class Failure {
        final int code;
        final String message;

        Failure(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    private ApiServer(int port, JSONObject data) throws IOException {
        this.data = data;
        Endpoints.register(this);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        }));
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /**
     * Starts the server on that port of 127.0.0.1 (0: any free port) with the data set of
     * {@link #dataFile()} (or apiserver/data.json on the class path), and returns the port. A server already running is stopped first.
     */
    public static synchronized int start(int port) throws IOException {
        if (sRunning != null) {
            sRunning.stop();
        }
        sRunning = new ApiServer(port, readData(dataFile()));
        return sRunning.port();
    }

    /** The running server, or null. */
    public static ApiServer get() {
        return sRunning;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The address to give the app as {@code ks.api.host}. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        mServer.stop(0);
        synchronized (ApiServer.class) {
            if (sRunning == this) {
                sRunning = null;
            }
        }
    }

    // ---- for tests in the same JVM only (no HTTP endpoint reaches these) ----

    /** Marks the order paid (a membership order makes its user a member); false if unknown. */
    public boolean setPaid(String orderNo) {
        return state.setPaid(orderNo);
    }

    /** The SMS code last issued to that mobile number, or null. */
    public String smsCode(String mobile) {
        return state.smsCodes.get(mobile);
    }

    /** The order numbers issued so far, oldest first. */
    public List<String> orders() {
        return new ArrayList<>(state.orders.keySet());
    }

    // ---- routing ----

    void route(String method, String path, Handler handler) {
        mRoutes.put(method + " " + path, handler);
    }

    private Handler find(String method, String path) {
        Handler h = mRoutes.get(method + " " + path);
        if (h == null) {
            h = mRoutes.get("* " + path);
        }
        if (h == null) {
            // a last segment as parameter: "GET /a/b/{}"
            int slash = path.lastIndexOf('/');
            if (slash > 0) {
                h = mRoutes.get(method + " " + path.substring(0, slash) + "/{}");
            }
        }
        return h;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            if (request.path.startsWith("/img/")) {
                send(exchange, 200, "image/png", Images.png(request.path.substring(5)));
                return;
            }
            Handler handler = find(request.method, request.path);
            if (handler == null) {
                log("unanswered: " + request.method + " " + request.path);
                sendJson(exchange, 404, envelope(new Failure(404, "no such endpoint"), request));
                return;
            }
            Object value;
            try {
                value = handler.handle(request);
            } catch (Exception e) {
                e.printStackTrace();
                value = new Failure(500, String.valueOf(e));
            }
            log(request.method + " " + request.path + (request.rawQuery == null ? "" : "?" + request.rawQuery)
                    + (value instanceof Failure ? " -> " + ((Failure) value).code : ""));
            if (value instanceof byte[]) {
                send(exchange, 200, "audio/mpeg", (byte[]) value);
                return;
            }
            sendJson(exchange, 200, envelope(value, request));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String envelope(Object value, Request request) {
        JSONObject env = new JSONObject(true);
        if (value instanceof Failure) {
            env.put("errcode", ((Failure) value).code);
            env.put("errmsg", ((Failure) value).message);
        } else if (value == null) {
            env.put("errcode", Endpoints.NO_CONTENT);
            env.put("errmsg", "no content");
        } else {
            if (value instanceof JSONObject) {
                env.putAll((JSONObject) value);
            }
            env.put("errcode", 0);
            env.putIfAbsent("errmsg", "ok");
            env.put("result", value);
        }
        String json = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
        return json.replace("{host}", request.base);
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void log(String line) {
        System.out.println("[apiserver] " + line);
    }

    // ---- data set ----

    static File dataFile() {
        String path = System.getProperty("apiserver.data");
        return new File(path != null && !path.isEmpty() ? path : DATA_FILE);
    }

    /** The data set: that file, else apiserver/data.json on the class path. */
    static JSONObject readData(File file) throws IOException {
        if (file.isFile()) {
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("data set not found: " + file.getAbsolutePath()
                        + " (run from the project folder or set -Dapiserver.data=...)");
            }
            return JSON.parseObject(new String(Request.readAll(in), StandardCharsets.UTF_8));
        }
    }

    /** The request: query, form and JSON body fields in one map, and the caller's token. */
    static class Request {
        final String method;
        final String path;
        final String rawQuery;
        final String base;
        final String token;
        final Map<String, String> params = new LinkedHashMap<>();
        final JSONObject body;
        /** The body as sent (a JSON array's items are read from it). */
        final String text;
        /** The body's bytes (a file that the app uploads). */
        final byte[] bytes;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase();
            String p = exchange.getRequestURI().getRawPath();
            path = URLDecoder.decode(p.replaceAll("/{2,}", "/"), "UTF-8");
            rawQuery = exchange.getRequestURI().getRawQuery();
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            token = exchange.getRequestHeaders().getFirst("token");
            parseForm(rawQuery);
            bytes = readAll(exchange.getRequestBody());
            text = new String(bytes, StandardCharsets.UTF_8).trim();
            // a file that the app uploads is neither JSON nor a form
            boolean file = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"))
                    .matches("(image|video|audio)/.*|application/octet-stream.*");
            JSONObject json = null;
            if (!file && text.startsWith("{")) {
                json = JSON.parseObject(text);
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    if (e.getValue() != null && !(e.getValue() instanceof JSONObject) && !(e.getValue() instanceof JSONArray)) {
                        params.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            } else if (!file && !text.isEmpty() && !text.startsWith("[")) {
                parseForm(text);
            }
            body = json != null ? json : new JSONObject();
            String userHeader = exchange.getRequestHeaders().getFirst("userid");
            if (userHeader != null && !params.containsKey("userid")) {
                params.put("userid", userHeader);
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, v);
            }
        }

        /** The first of those parameters that is set, else def. */
        String str(String def, String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return def;
        }

        int num(int def, String... names) {
            String v = str(null, names);
            try {
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The last segment of the path (for "{}" routes). */
        String lastSegment() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** What the app has posted, and the accounts and orders made: memory only. */
    static class State {
        final Map<String, String> smsCodes = new ConcurrentHashMap<>();
        /** mobile -> user */
        final Map<String, JSONObject> users = new ConcurrentHashMap<>();
        /** token -> user id ("" for a device without an account) */
        final Map<String, String> tokens = new ConcurrentHashMap<>();
        /** refresh token -> user id ("" for a device) */
        final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
        /** user id (or device) -> listen history, newest first */
        final Map<String, List<JSONObject>> history = new ConcurrentHashMap<>();
        final Map<String, JSONObject> orders = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
        /** "user id@course id" -> how far the user has got in a camp's lesson (percent, the highest reported) */
        final Map<String, Integer> courseProgress = new ConcurrentHashMap<>();
        /** user id -> membership end (millis) */
        final Map<String, Long> members = new ConcurrentHashMap<>();
        /** user id -> liked "story:<id>" / "album:<id>" / "special:<id>" / "course:<id>" entries (posted by the player, a topic's and a course's pages, read by the mine page) */
        final Map<String, java.util.Set<String>> liked = new ConcurrentHashMap<>();
        /** user id -> want-to-listen "album:<id>" / "story:<id>" entries (posted by the album page, read by the story machine too) */
        final Map<String, java.util.Set<String>> wanted = new ConcurrentHashMap<>();
        /** user id -> coupons got by exchange codes and taken in the shop (the exchange page and the shop add them; the mine page's lists and the shop's coupon picker read them) */
        final Map<String, List<JSONObject>> coupons = new ConcurrentHashMap<>();
        /** user id -> what exchange codes gave: albums (MyBuyedItem rows; kept by the mine page, read by 已购, the home's 已购 row and the story machine) */
        final Map<String, List<JSONObject>> owned = new ConcurrentHashMap<>();
        /** user id -> the stars that stories heard to their end gave (the game centre shows them) */
        final Map<String, Integer> stars = new ConcurrentHashMap<>();
        /** user id -> the days ("yyyy-MM-dd") it finished the morning call's five minutes */
        final Map<String, java.util.Set<String>> wakeUpDays = new ConcurrentHashMap<>();
        /** owner -> the gift packs' albums it took (MyBuyedItem with their validity: 已购's 礼包 tab) */
        final Map<String, List<JSONObject>> packs = new ConcurrentHashMap<>();
        /** user id -> the albums whose updates it subscribed to (a pay result's 订阅) */
        final Map<String, java.util.Set<Integer>> albumSubscriptions = new ConcurrentHashMap<>();
        /** owner -> the home layouts it closed (left out of its feed) */
        final Map<String, java.util.Set<Integer>> closedLayouts = new ConcurrentHashMap<>();
        private int mNextUser = 100001;
        private int mNextOrder = 1;

        synchronized String newUserId() {
            return String.valueOf(mNextUser++);
        }

        synchronized String newOrderNo() {
            return "SO" + System.currentTimeMillis() + "-" + (mNextOrder++);
        }

        JSONObject userById(String id) {
            if (id == null) {
                return null;
            }
            for (JSONObject u : users.values()) {
                if (id.equals(u.getString("userid"))) {
                    return u;
                }
            }
            return null;
        }

        synchronized boolean setPaid(String orderNo) {
            JSONObject order = orders.get(orderNo);
            if (order == null) {
                return false;
            }
            order.put("paid", true);
            if ("vip".equals(order.getString("kind")) && order.getString("userid") != null) {
                long from = Math.max(System.currentTimeMillis(), members.getOrDefault(order.getString("userid"), 0L));
                members.put(order.getString("userid"), from + 365L * 24 * 60 * 60 * 1000);
            }
            return true;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (System.getProperty("apiserver.port") != null) {
            port = Integer.parseInt(System.getProperty("apiserver.port"));
        }
        start(port);
        System.out.println("API stand-in listening on " + get().url());
        System.out.println("(give the app -Dks.api.host=" + get().url() + " or that line as ks.api.host in ks-api.properties)");
        Thread.currentThread().join();
    }
}
