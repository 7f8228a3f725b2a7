// Stands in for the app's backend (API, upload, socket) and for the iTunes look-up: a local, in-memory server.
package com.cydalin.android.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server: one loopback port serves the API, the upload paths, the iTunes look-up and the socket (path "/", query
 * "token", upgraded to a websocket). {@link #start()} returns the base URL; {@link #setAppVersion} sets the version
 * that /configs/versions reports. Run alone: {@code main} prints the URL and serves until killed.
 */
public final class LocalApiServer {
    static final Gson GSON = new Gson();
    /** Held so that its level sticks: MockWebServer logs every request at INFO. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

    /** An error reply in the shape the app's FanfareError reads: {"status","code","reason"}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String reason) {
            super(reason);
            this.status = status;
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    /** One request as the handlers see it: decoded path parameters, query, body, caller. */
    final class Req {
        final RecordedRequest raw;
        final HttpUrl url;
        final Map<String, String> path = new HashMap<>();
        private JsonObject json;
        private Map<String, String> form;

        Req(RecordedRequest raw, HttpUrl url) {
            this.raw = raw;
            this.url = url;
        }

        String p(String name) {
            return path.get(name);
        }

        String q(String name) {
            return url.queryParameter(name);
        }

        int qi(String name, int def) {
            String v = q(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad_parameter", name + " must be a number");
            }
        }

        /** JSON body; an absent body reads as {}. */
        JsonObject body() {
            if (json == null) {
                String text = raw.getBody().clone().readUtf8();
                if (text.trim().isEmpty()) json = new JsonObject();
                else {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    } catch (RuntimeException e) {
                        throw new ApiError(400, "bad_body", "The body is not JSON");
                    }
                }
            }
            return json;
        }

        String str(String key) {
            JsonElement e = body().get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** application/x-www-form-urlencoded fields. */
        String field(String name) {
            if (form == null) {
                form = new HashMap<>();
                HttpUrl parsed = HttpUrl.get("http://x/?" + raw.getBody().clone().readUtf8());
                for (String n : parsed.queryParameterNames()) form.put(n, parsed.queryParameter(n));
            }
            return form.get(name);
        }

        /** Multipart parts by name: content type and bytes. */
        Map<String, Store.Blob> parts() throws IOException {
            Map<String, Store.Blob> out = new HashMap<>();
            String type = raw.getHeader("Content-Type");
            MediaType mt = type == null ? null : MediaType.parse(type);
            if (mt == null || !"multipart".equals(mt.type())) throw new ApiError(400, "bad_body", "Multipart body expected");
            ResponseBody rb = ResponseBody.create(raw.getBody().clone(), mt, raw.getBodySize());
            try (MultipartReader reader = new MultipartReader(rb)) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String cd = part.headers().get("Content-Disposition");
                    Matcher m = cd == null ? null : PART_NAME.matcher(cd);
                    String name = m != null && m.find() ? m.group(1) : null;
                    String ct = part.headers().get("Content-Type");
                    byte[] bytes = part.body().readByteArray();
                    if (name != null) out.put(name, new Store.Blob(ct == null ? "application/octet-stream" : ct, bytes));
                }
            }
            return out;
        }

        String token() {
            String t = raw.getHeader("X-Accesstoken");
            return t != null ? t : q("token");
        }

        /** The signed-in user, or 403 (the app logs out on a 403 profile). */
        Store.User me() {
            Store.User u = store.userByToken(token());
            if (u == null) throw new ApiError(403, "invalid_token", "Missing, unknown or expired access token");
            return u;
        }

        /** The signed-in user or null. */
        Store.User viewer() {
            return store.userByToken(token());
        }

        String base() {
            return baseUrl;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final int params;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/", -1);
            this.handler = handler;
            int n = 0;
            for (String s : segments) if (s.startsWith("{")) n++;
            this.params = n;
        }

        boolean matches(String m, List<String> segs, Map<String, String> out) {
            if (!method.equals(m) || segs.size() != segments.length) return false;
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{")) {
                    if (segs.get(i).isEmpty()) return false;
                    out.put(s.substring(1, s.length() - 1), segs.get(i));
                } else if (!s.equals(segs.get(i))) return false;
            }
            return true;
        }
    }

    final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private volatile String baseUrl;

    public LocalApiServer() {
        MOCK_LOG.setLevel(Level.WARNING);
        Routes.register(this);
        // literal routes win over parameter routes of the same length
        routes.sort((a, b) -> Integer.compare(a.params, b.params));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return LocalApiServer.this.dispatch(request);
            }
        });
    }

    void route(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
    }

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:40123/ */
    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        store.base = baseUrl;
        return baseUrl;
    }

    /** The socket URL the app's WebSocketService opens, with its token. */
    public String socketUrl(String token) {
        return baseUrl.replace("http://", "ws://") + "?token=" + token;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Sets the Google-store version that /configs/versions reports (e.g. 30500, "3.5.0", true). */
    public void setAppVersion(int versionNumber, String version, boolean forced) {
        synchronized (store) {
            store.versionNumber = versionNumber;
            store.version = version;
            store.forcedUpdate = forced;
        }
    }

    /** The last code mailed to an address (verification or password reset), or null. */
    public String lastMailCode(String email) {
        synchronized (store) {
            return store.lastMailCode(email);
        }
    }

    /** How often a video's product was viewed and clicked to buy: {views, clicks}. */
    public int[] productStats(String presentId, String productId) {
        synchronized (store) {
            Store.Present p = store.presents.get(presentId);
            return p == null ? null : p.productStats.getOrDefault(productId, new int[2]).clone();
        }
    }

    MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url == null) return error(new ApiError(400, "bad_request", "No request URL"));
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) return upgrade(request, url);
        List<String> segs = new ArrayList<>(url.pathSegments());
        if (segs.size() > 1 && segs.get(segs.size() - 1).isEmpty()) segs.remove(segs.size() - 1);
        boolean pathKnown = false;
        for (Route route : routes) {
            Req req = new Req(request, url);
            if (!route.matches(request.getMethod(), segs, req.path)) {
                if (sameShape(route, segs)) pathKnown = true;
                continue;
            }
            try {
                Object out;
                synchronized (store) {
                    out = route.handler.handle(req);
                }
                return reply(out);
            } catch (ApiError e) {
                return error(e);
            } catch (IOException | RuntimeException e) {
                return error(new ApiError(500, "server_error", String.valueOf(e)));
            }
        }
        return error(pathKnown ? new ApiError(405, "method_not_allowed", request.getMethod() + " not allowed here")
                : new ApiError(404, "not_found", "No such endpoint: " + url.encodedPath()));
    }

    private static boolean sameShape(Route route, List<String> segs) {
        if (segs.size() != route.segments.length) return false;
        for (int i = 0; i < segs.size(); i++) {
            String s = route.segments[i];
            if (!s.startsWith("{") && !s.equals(segs.get(i))) return false;
        }
        return true;
    }

    private static MockResponse reply(Object out) {
        if (out == null) return new MockResponse().setResponseCode(204);
        if (out instanceof MockResponse) return (MockResponse) out;
        String body = out instanceof JsonElement ? out.toString() : GSON.toJson(out);
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    static MockResponse error(ApiError e) {
        JsonObject o = new JsonObject();
        o.addProperty("status", e.status);
        o.addProperty("code", e.code);
        o.addProperty("reason", e.getMessage());
        return new MockResponse().setResponseCode(e.status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(o.toString());
    }

    // ---- socket: {"change":{"type":"JOIN"|"LEAVE","data":{"object_id":id}},"object":"video"|"brand"|"campaign"} in,
    // {"changes":{"type":..,"data":{..}}} out

    private final class Conn extends WebSocketListener {
        final String userId;
        final List<String> rooms = new ArrayList<>();
        WebSocket ws;

        Conn(String userId) {
            this.userId = userId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            ws = webSocket;
            synchronized (store) {
                conns.add(this);
                send(userId, new ArrayList<>(), "UNREAD_NOTIFICATION", store.unreadMsg(userId));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
                JsonObject change = msg.getAsJsonObject("change");
                String type = change.get("type").getAsString();
                String id = change.getAsJsonObject("data").get("object_id").getAsString();
                String room = msg.get("object").getAsString() + ":" + id;
                synchronized (store) {
                    if ("JOIN".equals(type)) {
                        if (!rooms.contains(room)) rooms.add(room);
                        for (Object[] m : store.roomState(room)) ws.send(changes((String) m[0], (JsonObject) m[1]));
                    } else if ("LEAVE".equals(type)) rooms.remove(room);
                }
            } catch (RuntimeException e) {
                // malformed messages are ignored, as the app ignores malformed changes
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            drop();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            drop();
        }

        private void drop() {
            synchronized (store) {
                conns.remove(this);
            }
        }

        /** Sends once to this connection if it is the user's (toUser given) or has joined one of the rooms. */
        void send(String toUser, List<String> to, String type, JsonObject data) {
            boolean joined = false;
            for (String room : to) joined |= rooms.contains(room);
            if (joined || (toUser != null && toUser.equals(userId))) ws.send(changes(type, data));
        }
    }

    private final List<Conn> conns = new ArrayList<>();

    {
        store.sockets.add((toUser, to, type, data) -> {
            for (Conn c : new ArrayList<>(conns)) c.send(toUser, to, type, data);
        });
    }

    private static String changes(String type, JsonObject data) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.add("data", data);
        JsonObject o = new JsonObject();
        o.add("changes", c);
        return o.toString();
    }

    private MockResponse upgrade(RecordedRequest request, HttpUrl url) {
        synchronized (store) {
            Store.User u = store.userByToken(url.queryParameter("token"));
            if (u == null) return error(new ApiError(403, "invalid_token", "Missing, unknown or expired access token"));
            return new MockResponse().withWebSocketUpgrade(new Conn(u.id));
        }
    }

    public static void main(String[] args) throws Exception {
        LocalApiServer s = new LocalApiServer();
        int port = 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) port = Integer.parseInt(args[i + 1]);
            if ("--version".equals(args[i])) { // number:name[:forced]
                String[] v = args[i + 1].split(":");
                s.setAppVersion(Integer.parseInt(v[0]), v.length > 1 ? v[1] : v[0], v.length > 2 && "forced".equals(v[2]));
            }
        }
        System.out.println(s.start(port));
        System.out.flush();
        Thread.currentThread().join();
    }
}
