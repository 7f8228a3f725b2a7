package com.cydalin.android.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The error paths and paging the app's repositories rest on, sent as the app sends them (headers, JSON keys). */
public class LocalApiServerTest {
    private final LocalApiServer server = new LocalApiServer();
    private final OkHttpClient http = new OkHttpClient();
    private String base;
    private int status;

    @Before
    public void setUp() throws Exception {
        base = server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private JsonElement call(String method, String path, String token, Object body) throws Exception {
        RequestBody rb = body instanceof RequestBody ? (RequestBody) body
                : body == null ? (method.equals("GET") || method.equals("DELETE") ? null : RequestBody.create("{}", MediaType.get("application/json")))
                : RequestBody.create(body.toString(), MediaType.get("application/json"));
        Request.Builder b = new Request.Builder().url(base + path.substring(1)).method(method, rb).header("Accept", "application/json")
                .header("Platform", "android").header("App-Id", "com.cydalin.android").header("Country", "US");
        if (token != null) b.header("X-Accesstoken", token);
        try (Response r = http.newCall(b.build()).execute()) {
            status = r.code();
            String text = r.body().string();
            return text.isEmpty() ? null : JsonParser.parseString(text);
        }
    }

    private static String client() {
        return "{\"device_id\":\"d1\",\"platform\":\"android\",\"version\":\"3.4.52\",\"build\":\"13\"}";
    }

    private String login(String email, String password) throws Exception {
        JsonElement r = call("POST", "/accesstoken", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"client\":" + client() + "}");
        return status == 200 ? r.getAsJsonObject().get("accesstoken").getAsString() : null;
    }

    private String newUser(String email) throws Exception {
        call("POST", "/users", null, "{\"name\":\"N " + email + "\",\"email\":\"" + email + "\",\"password\":\"pass1234\"}");
        call("GET", "/users/_verify?email=" + email + "&code=" + server.lastMailCode(email), null, null);
        return login(email, "pass1234");
    }

    private String video(String token, String caption) throws Exception {
        String id = call("POST", "/presents", token, "{\"title\":\"" + caption + "\",\"private\":0,\"lat\":0,\"lng\":0,\"timebomb\":0}")
                .getAsJsonObject().get("_id").getAsString();
        RequestBody parts = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("video", "v.mp4", RequestBody.create(new byte[] {1, 2, 3}, MediaType.get("video/mp4"))).build();
        call("POST", "/presents/" + id + "/video", token, parts);
        return id;
    }

    private static JsonObject obj(JsonElement e) {
        return e.getAsJsonObject();
    }

    @Test
    public void accountLifecycle() throws Exception {
        call("POST", "/users", null, "{\"name\":\"Ann\",\"email\":\"ann@example.org\",\"password\":\"pass1234\"}");
        assertEquals(200, status);
        call("POST", "/users", null, "{\"name\":\"Ann\",\"email\":\"ANN@example.org\",\"password\":\"pass1234\"}");
        assertEquals(409, status);
        assertEquals(null, login("ann@example.org", "wrong-pass"));
        assertEquals(400, status); // wrong password must not look like "unverified"
        JsonObject err = obj(call("POST", "/accesstoken", null, "{\"email\":\"ann@example.org\",\"password\":\"pass1234\",\"client\":" + client() + "}"));
        assertEquals(401, status);
        assertEquals(401, err.get("status").getAsInt());
        assertEquals("account_unverified", err.get("code").getAsString());
        call("GET", "/users/_verify?email=ann@example.org&code=" + server.lastMailCode("ann@example.org"), null, null);
        String token = login("ann@example.org", "pass1234");
        assertNotNull(token);
        assertEquals("ann@example.org", obj(call("GET", "/v2/users/me", token, null)).get("email").getAsString());
        // the app hashes both passwords on this call; login afterwards sends the new one plainly
        call("PUT", "/users/me/password", token, "{\"password\":\"" + Store.sha256("nope") + "\",\"new_password\":\"" + Store.sha256("newpass99") + "\"}");
        assertEquals(400, status);
        call("PUT", "/users/me/password", token, "{\"password\":\"" + Store.sha256("pass1234") + "\",\"new_password\":\"" + Store.sha256("newpass99") + "\"}");
        assertEquals(204, status);
        assertNotNull(login("ann@example.org", "newpass99"));
        call("DELETE", "/accesstoken/" + token, null, null);
        call("GET", "/v2/users/me", token, null);
        assertEquals(403, status);
    }

    @Test
    public void passwordResetNeedsTheMailedCodeAndEndsSessions() throws Exception {
        String token = newUser("bo@example.org");
        call("POST", "/users/_sendForgetPasswordEmail", null, "{\"email\":\"nobody@example.org\",\"client\":" + client() + "}");
        assertEquals(404, status);
        call("POST", "/users/_sendForgetPasswordEmail", null, "{\"email\":\"bo@example.org\",\"client\":" + client() + "}");
        String code = server.lastMailCode("bo@example.org");
        call("POST", "/users/_resetPasswordWithToken", null, "{\"password\":\"other123\",\"token\":\"x" + code + "\"}");
        assertEquals(400, status);
        call("POST", "/users/_resetPasswordWithToken", null, "{\"password\":\"other123\",\"token\":\"" + code + "\"}");
        assertEquals(204, status);
        call("GET", "/v2/users/me", token, null);
        assertEquals(403, status);
        assertNotNull(login("bo@example.org", "other123"));
    }

    @Test
    public void brandTagsAndOwnership() throws Exception {
        String a = newUser("a@example.org"), b = newUser("b@example.org");
        String id = video(a, "new kicks <stride #run");
        JsonObject e = obj(call("GET", "/brands/nosuchtag/summary/brandtag", a, null));
        assertEquals(404, status);
        assertEquals("not_found", e.get("code").getAsString());
        // the app's Retrofit path encodes "stride/brandtag" into one segment
        assertEquals(id, call("GET", "/v2/feeds/stride%2Fbrandtag?location=&page=0", a, null).getAsJsonArray().get(0).getAsJsonObject().get("_id").getAsString());
        assertEquals(2, call("GET", "/v2/presents/" + id + "/products", a, null).getAsJsonArray().size()); // Stride's items
        call("PUT", "/v2/presents/" + id, b, "{\"object_id\":\"" + id + "\",\"caption\":\"mine now\",\"hidden\":false}");
        assertEquals(403, status);
        String cid = obj(call("POST", "/v1/presents/" + id + "/comments", a, "{\"comment\":\"hi\"}")).get("_id").getAsString();
        call("DELETE", "/presents/" + id + "/comments/" + cid, b, null);
        assertEquals(403, status);
        call("DELETE", "/v1/presents/" + id, a, null);
        call("GET", "/v2/presents/" + id, b, null);
        assertEquals(404, status);
    }

    @Test
    public void pagingEndsWithAShortThenEmptyPage() throws Exception {
        String a = newUser("p@example.org");
        for (int i = 0; i < 18; i++) video(a, "clip " + i + " #paged");
        assertEquals(17, call("GET", "/v2/feeds/paged?location=&page=0", a, null).getAsJsonArray().size());
        assertEquals(1, call("GET", "/v2/feeds/paged?location=&page=1", a, null).getAsJsonArray().size());
        assertEquals(0, call("GET", "/v2/feeds/paged?location=&page=2", a, null).getAsJsonArray().size());
        assertEquals(8, call("GET", "/presents/_recommend?page=0&limit=8", null, null).getAsJsonArray().size());
        assertEquals(2, call("GET", "/presents/_recommend?page=2&limit=8", null, null).getAsJsonArray().size());
    }

    @Test
    public void claimAndRedeemRules() throws Exception {
        String a = newUser("r@example.org");
        call("POST", "/v2/products/p-socks/redeem", a, "{}");
        assertEquals(402, status);
        for (int i = 0; i < 6; i++) video(a, "v" + i);
        assertEquals(60, obj(call("GET", "/presents/_claim", a, null)).get("f_coins").getAsInt());
        assertEquals(0, obj(call("GET", "/presents/_claim", a, null)).get("videos_claimed").getAsInt());
        call("POST", "/v2/products/p-socks/redeem", a, "{}");
        assertEquals(400, status); // the app then asks for the address
        JsonObject ok = obj(call("POST", "/v2/products/p-socks/redeem", a,
                "{\"phone\":{\"country_code\":\"US\",\"number\":\"5550100\"},\"address1\":\"1 Main St\",\"postal\":\"10001\",\"country_code\":\"US\"}"));
        assertEquals(200, status);
        assertEquals(0, ok.get("f_coins").getAsInt());
        assertEquals("1 Main St", obj(call("GET", "/v2/users/me", a, null)).get("address1").getAsString());
    }

    @Test
    public void notificationsAreTypedReadUpToTheLatestAndCounted() throws Exception {
        String a = newUser("n@example.org"), b = newUser("m@example.org");
        String bId = obj(call("GET", "/v2/users/me", b, null)).get("_id").getAsString();
        call("PUT", "/users/me/follow/" + bId, a, null);
        call("PUT", "/users/me/follow/" + bId, a, null); // following twice notifies once
        assertEquals(1, obj(call("GET", "/users/me/notifications/_unreadCount", b, null)).get("count").getAsInt());
        assertEquals(0, call("GET", "/v3/users/me/notifications?page=0&type=updates", b, null).getAsJsonArray().size());
        JsonObject n = call("GET", "/v3/users/me/notifications?page=0&type=notifications", b, null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(201, n.get("type").getAsInt());
        call("POST", "/v3/users/me/notifications/read?type=notifications", b, "{\"latest_read_id\":\"nope\"}");
        assertEquals(404, status);
        call("POST", "/v3/users/me/notifications/read?type=notifications", b, "{\"latest_read_id\":\"" + n.get("_id").getAsString() + "\"}");
        assertEquals(0, obj(call("GET", "/users/me/notifications/_unreadCount", b, null)).get("count").getAsInt());
    }

    @Test
    public void versionIsSettableAndLookupMissesAreEmpty() throws Exception {
        assertEquals(0, obj(call("GET", "/lookup?id=999", null, null)).get("resultCount").getAsInt());
        assertEquals("Night Ride", obj(call("GET", "/lookup?id=1002", null, null)).getAsJsonArray("results").get(0).getAsJsonObject().get("trackName").getAsString());
        server.setAppVersion(30500, "3.5.0", true);
        JsonObject g = obj(call("GET", "/configs/versions", null, null)).getAsJsonObject("google_store");
        assertEquals(30500, g.get("version_number").getAsInt());
        assertTrue(g.get("forced_update").getAsBoolean());
    }

    private static JsonObject change(BlockingQueue<String> got) throws InterruptedException {
        String text = got.poll(5, TimeUnit.SECONDS);
        assertNotNull(text);
        return JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("changes");
    }

    private static String join(String type, String object, String id) {
        return "{\"change\":{\"type\":\"" + type + "\",\"data\":{\"object_id\":\"" + id + "\"}},\"object\":\"" + object + "\"}";
    }

    @Test
    public void socketRoomsGetCountsOnJoinAndOnChange() throws Exception {
        String a = newUser("s@example.org"), b = newUser("t@example.org");
        String id = video(a, "live <stride");
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        WebSocket ws = http.newWebSocket(new Request.Builder().url(server.socketUrl(a)).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                got.add(text);
            }
        });
        assertEquals("UNREAD_NOTIFICATION", change(got).get("type").getAsString());
        ws.send(join("JOIN", "video", id));
        JsonObject first = change(got);
        assertEquals("LIKE_NUMBER", first.get("type").getAsString());
        assertEquals(0, first.getAsJsonObject("data").get("number").getAsInt());
        assertEquals("VIEW_NUMBER", change(got).get("type").getAsString());
        ws.send(join("LEAVE", "video", id));
        ws.send(join("JOIN", "brand", "b-stride")); // its answer also tells that the LEAVE before it was handled
        assertEquals("BRAND_FAN_NUMBER", change(got).get("type").getAsString());
        call("POST", "/presents/" + id + "/viewed", b, "{}"); // only the video room hears views: nothing arrives
        call("POST", "/presents/" + id + "/like", b, "{}"); // the brand room hears likes of videos naming the brand
        int likes = 0, unread = 0;
        for (int i = 0; i < 2; i++) {
            JsonObject c = change(got);
            if ("LIKE_NUMBER".equals(c.get("type").getAsString())) likes += c.getAsJsonObject("data").get("number").getAsInt();
            if ("UNREAD_NOTIFICATION".equals(c.get("type").getAsString())) unread += c.getAsJsonObject("data").get("number").getAsInt();
        }
        assertEquals(1, likes);
        assertEquals(1, unread);
        assertEquals(null, got.poll(300, TimeUnit.MILLISECONDS));
        ws.close(1000, null);
    }
}
