// Stands in for the app's backend: the routing table (the endpoints the app's jobs call) and what each one does.
package com.cydalin.android.stubs.server;

import static com.cydalin.android.stubs.server.Store.DAY;
import static com.cydalin.android.stubs.server.Store.PAGE;
import static com.cydalin.android.stubs.server.Store.need;
import static com.cydalin.android.stubs.server.Store.obj;

import com.cydalin.android.stubs.server.LocalApiServer.ApiError;
import com.cydalin.android.stubs.server.LocalApiServer.Req;
import com.cydalin.android.stubs.server.Store.Brand;
import com.cydalin.android.stubs.server.Store.Campaign;
import com.cydalin.android.stubs.server.Store.Comment;
import com.cydalin.android.stubs.server.Store.Note;
import com.cydalin.android.stubs.server.Store.Present;
import com.cydalin.android.stubs.server.Store.Product;
import com.cydalin.android.stubs.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class Routes {
    private Routes() {
    }

    static ApiError bad(String code, String reason) {
        return new ApiError(400, code, reason);
    }

    /** page (from 0) and limit (default 17) as the app asks for them; past the end is an empty page. */
    static <T> List<T> page(List<T> all, Req r) {
        int limit = r.qi("limit", PAGE), page = r.qi("page", 0);
        if (limit < 1 || limit > 100 || page < 0) throw bad("bad_paging", "page must be >= 0 and limit 1..100");
        int from = (int) Math.min((long) page * limit, all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    static boolean has(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q);
    }

    static String mail(Store s, String to, String kind) {
        String code = Store.code(6);
        s.mails.add(new Store.Mail(to, kind, code, System.currentTimeMillis()));
        return code;
    }

    static Store.Mail lastMail(Store s, String to, String kind) {
        for (int i = s.mails.size() - 1; i >= 0; i--) {
            Store.Mail m = s.mails.get(i);
            if (m.to.equalsIgnoreCase(to) && m.kind.equals(kind)) return m;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int score(Present p, Store s) {
        return s.likes(p) * 3 + s.commentCount(p) * 2 + p.views;
    }

    static Brand brandByTag(Store s, String tag) {
        for (Brand b : s.brands.values()) if (b.tag.equalsIgnoreCase(tag.trim())) return b;
        throw new ApiError(404, "not_found", "Brand tag " + tag + " not found");
    }

    static Present present(Store s, Req r, String id) {
        Present p = s.presents.get(id);
        // a shared link names the video by its short_id (its id without the first letter)
        if (p == null) p = s.presents.values().stream().filter(x -> x.id.substring(1).equals(id)).findFirst().orElse(null);
        if (p == null || !s.visible(p, r.viewer())) throw new ApiError(404, "not_found", "Video not found");
        return p;
    }

    static Present own(Store s, Req r, String id) {
        User me = r.me();
        Present p = s.presents.get(id);
        if (p == null || p.deleted) throw new ApiError(404, "not_found", "Video not found");
        if (!p.userId.equals(me.id)) throw new ApiError(403, "not_owner", "Only the owner may change this video");
        return p;
    }

    static User userParam(Store s, Req r, String id) {
        return "me".equals(id) ? r.me() : need(s.users.get(id), "User");
    }

    static JsonArray visibleUsers(Store s, Req r, Collection<User> list) {
        User v = r.viewer();
        return s.users(page(list.stream().filter(u -> !s.blockedBetween(v, u.id)).collect(Collectors.toList()), r), v);
    }

    static JsonArray feed(Store s, Req r, Predicate<Present> filter) {
        User v = r.viewer();
        return s.presents(page(s.feed(v, filter), r), v);
    }

    static JsonObject likeMsg(Store s, Present p) {
        return obj("number", s.likes(p), "videoId", p.id);
    }

    static void register(LocalApiServer srv) {
        Store s = srv.store;

        // ---- accounts
        srv.route("POST", "/users", r -> {
            String name = r.str("name"), email = lower(r.str("email")), pw = r.str("password");
            if (name == null || name.trim().isEmpty()) throw bad("missing_name", "Name is required");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("invalid_email", "A valid email is required");
            if (pw == null || pw.length() < 6) throw bad("weak_password", "The password needs at least 6 characters");
            if (s.userByEmail(email) != null) throw new ApiError(409, "email_taken", "This email is already registered");
            User u = new User();
            u.id = s.id("u");
            u.name = name.trim();
            u.email = email;
            u.passwordHash = Store.sha256(pw);
            u.created = s.now();
            s.users.put(u.id, u);
            mail(s, email, "verify");
            return s.user(u, u, true);
        });
        srv.route("POST", "/users/_sendVerificationEmail", r -> {
            User u = need(s.userByEmail(r.field("email")), "Account");
            if (u.verified) throw new ApiError(409, "already_verified", "This account is already verified");
            mail(s, u.email, "verify");
            return obj("email", u.email, "sent", true);
        });
        srv.route("GET", "/users/_verify", r -> { // the link in the verification mail
            User u = need(s.userByEmail(r.q("email")), "Account");
            Store.Mail m = lastMail(s, u.email, "verify");
            if (m == null || !m.code.equals(r.q("code"))) throw bad("invalid_code", "Wrong or outdated verification code");
            u.verified = true;
            return obj("email", u.email, "verified", true);
        });
        srv.route("POST", "/accesstoken", r -> {
            JsonElement c = r.body().get("client");
            if (c == null || !c.isJsonObject()) throw bad("missing_client", "client is required");
            JsonObject client = c.getAsJsonObject();
            String fb = r.str("facebook_token"), google = r.str("google_token");
            User u;
            if (fb != null || google != null) u = social(s, fb != null, fb != null ? fb : google);
            else {
                String email = r.str("email"), pw = r.str("password");
                if (email == null || pw == null) throw bad("missing_credentials", "email and password are required");
                u = s.userByEmail(email);
                if (u == null || !Store.passwordMatches(u, pw)) throw bad("wrong_credentials", "Wrong email or password");
                if (!u.verified) throw new ApiError(401, "account_unverified", "Please verify your email address first");
            }
            Store.Token t = new Store.Token();
            t.token = Store.token();
            t.userId = u.id;
            t.expiry = System.currentTimeMillis() + 30 * DAY;
            t.client = client;
            s.tokens.put(t.token, t);
            return obj("client_id", str(client, "device_id"), "client_type", str(client, "platform"), "client_version",
                    str(client, "version"), "client_os", str(client, "build"), "accesstoken", t.token, "expiry", t.expiry);
        });
        srv.route("DELETE", "/accesstoken/{id}", r -> {
            need(s.tokens.remove(r.p("id")), "Access token");
            return null;
        });
        srv.route("POST", "/accesstoken/{id}/gcmtokens", r -> {
            Store.Token t = need(s.tokens.get(r.p("id")), "Access token");
            String push = r.str("token");
            if (push == null || push.isEmpty()) throw bad("missing_token", "token is required");
            t.pushTokens.add(push);
            return obj("token", push, "count", t.pushTokens.size());
        });
        srv.route("POST", "/users/_sendForgetPasswordEmail", r -> {
            User u = need(s.userByEmail(r.str("email")), "Account");
            mail(s, u.email, "reset");
            return null;
        });
        srv.route("POST", "/users/_resetPasswordWithToken", r -> {
            String code = r.str("token"), pw = r.str("password");
            User found = null;
            for (User u : s.users.values()) {
                Store.Mail m = u.email == null ? null : lastMail(s, u.email, "reset");
                if (m != null && m.code.equals(code) && System.currentTimeMillis() - m.created < 3600_000) found = u;
            }
            if (found == null) throw bad("invalid_code", "Wrong or expired code");
            if (pw == null || pw.length() < 6) throw bad("weak_password", "The password needs at least 6 characters");
            found.passwordHash = Store.sha256(pw);
            found.verified = true; // the code proved the address
            s.mails.remove(lastMail(s, found.email, "reset"));
            String uid = found.id;
            s.tokens.values().removeIf(t -> t.userId.equals(uid));
            return null;
        });
        srv.route("PUT", "/users/me/password", r -> {
            User me = r.me();
            String fb = r.str("facebook"), pw = r.str("password"), next = r.str("new_password");
            boolean ok = fb != null && me.facebookId != null ? fb.equals(me.facebookId) : Store.passwordMatches(me, pw);
            if (!ok) throw bad("wrong_password", "The current password is wrong");
            if (next == null || next.length() < 6) throw bad("weak_password", "The new password needs at least 6 characters");
            me.passwordHash = Store.hashOnce(next);
            return null;
        });

        // ---- users and profiles
        srv.route("GET", "/v2/users/me", r -> s.user(r.me(), r.me(), true));
        srv.route("PUT", "/v2/users/me", r -> {
            User me = r.me();
            JsonObject b = r.body();
            String username = str(b, "username"), currency = str(b, "currency"), language = str(b, "language");
            String country = str(b, "country_code"), wallet = str(b, "token_address");
            if (username != null) {
                for (User o : s.users.values())
                    if (o != me && username.equalsIgnoreCase(o.username)) throw new ApiError(409, "username_taken", "This username is taken");
            }
            if (currency != null && !s.currencies.containsKey(currency)) throw bad("unknown_currency", "Unknown currency " + currency);
            if (language != null && !s.languages.containsKey(language)) throw bad("unknown_language", "Unknown language " + language);
            if (country != null && !s.countries.containsKey(country.toUpperCase(Locale.ROOT))) throw bad("unknown_country", "Unknown country " + country);
            if (wallet != null) checkWallet(wallet);
            if (str(b, "name") != null) me.name = str(b, "name");
            if (str(b, "about") != null) me.about = str(b, "about");
            if (username != null) me.username = username;
            if (currency != null) me.currency = currency;
            if (language != null) me.language = language;
            if (country != null) me.country = country;
            if (wallet != null) me.tokenAddress = wallet;
            shipping(me, b);
            return s.user(me, me, true);
        });
        srv.route("POST", "/users/me/dp", r -> {
            User me = r.me();
            Store.Blob dp = r.parts().get("dp");
            if (dp == null || !dp.type.startsWith("image/")) throw bad("missing_image", "An image part named dp is required");
            me.dp = file(s, dp);
            return s.user(me, me, true);
        });
        srv.route("GET", "/files/{id}", r -> {
            Store.Blob b = need(s.files.get(r.p("id")), "File");
            return new MockResponse().setHeader("Content-Type", b.type).setBody(new Buffer().write(b.bytes));
        });
        srv.route("PUT", "/v1/users/me", r -> {
            User me = r.me();
            String wallet = r.str("token_address");
            if (!"".equals(wallet)) checkWallet(wallet); // an empty address unlinks the wallet
            me.tokenAddress = "".equals(wallet) ? null : wallet;
            return obj("token_address", wallet);
        });
        srv.route("GET", "/v1/users/me/balance", r -> {
            User me = r.me();
            if (me.tokenAddress == null) throw new ApiError(404, "no_wallet", "Add a wallet address first");
            long supply = 0, holders = 0;
            for (User u : s.users.values()) {
                supply += u.xp / 100;
                if (u.xp >= 100) holders++;
            }
            long in = me.xp / 100; // one fan token per 100 experience points
            JsonObject info = obj("address", "0x" + Store.sha256("fan-token").substring(0, 40), "decimals", "0", "name", "Fan Token",
                    "symbol", "FAN", "owner", me.tokenAddress, "holdersCount", holders, "issuancesCount", holders, "totalSupply",
                    String.valueOf(supply), "lastUpdated", System.currentTimeMillis() / 1000, "price", false);
            return obj("address", me.tokenAddress, "balance", String.valueOf(in - me.fanOut), "tokenInfo", info, "totalIn", in,
                    "totalOut", me.fanOut);
        });
        srv.route("GET", "/users/{id}", r -> s.user(userParam(s, r, r.p("id")), r.viewer(), false));
        srv.route("PUT", "/users/me/follow/{id}", r -> {
            User me = r.me(), other = need(s.users.get(r.p("id")), "User");
            if (other == me) throw bad("self", "You cannot follow yourself");
            if (s.blockedBetween(me, other.id)) throw new ApiError(403, "blocked", "This user is blocked");
            if (me.following.add(other.id)) {
                if (me.brandId != null) s.brands.get(me.brandId).starred.add(other.id);
                s.notify(other.id, me, me.brandId != null ? 302 : 201, null, me.brandId != null ? "gave you a star" : "is now your fan");
            }
            return null;
        });
        srv.route("DELETE", "/users/me/follow/{id}", r -> {
            User me = r.me(), other = need(s.users.get(r.p("id")), "User");
            me.following.remove(other.id);
            if (me.brandId != null) s.brands.get(me.brandId).starred.remove(other.id);
            return null;
        });
        srv.route("PUT", "/users/me/blocked/{id}", r -> {
            User me = r.me(), other = need(s.users.get(r.p("id")), "User");
            if (other == me) throw bad("self", "You cannot block yourself");
            me.blocked.add(other.id);
            me.following.remove(other.id);
            other.following.remove(me.id);
            return null;
        });
        srv.route("DELETE", "/users/me/blocked/{id}", r -> {
            r.me().blocked.remove(need(s.users.get(r.p("id")), "User").id);
            return null;
        });
        srv.route("GET", "/users/me/blocked", r -> {
            User me = r.me();
            return s.users(page(me.blocked.stream().map(s.users::get).collect(Collectors.toList()), r), me);
        });
        srv.route("GET", "/v3/users/{id}/followers", r -> visibleUsers(s, r, s.followersOf(userParam(s, r, r.p("id")).id)));
        srv.route("GET", "/v3/users/{id}/following",
                r -> visibleUsers(s, r, userParam(s, r, r.p("id")).following.stream().map(s.users::get).collect(Collectors.toList())));
        srv.route("GET", "/v3/users/_search", r -> {
            String q = lower(r.q("q"));
            List<User> found = s.users.values().stream().filter(u -> u.verified && u.brandId == null && (has(u.name, q) || has(u.username, q)))
                    .sorted(Comparator.comparing(u -> lower(u.name))).collect(Collectors.toList());
            return visibleUsers(s, r, found);
        });
        srv.route("GET", "/v2/users/_featured", r -> {
            User v = r.viewer();
            List<User> found = s.users.values().stream().filter(u -> u.verified && u.brandId == null && u != v)
                    .sorted(Comparator.comparingInt((User u) -> -s.followersOf(u.id).size()).thenComparingLong(u -> -u.xp))
                    .collect(Collectors.toList());
            return visibleUsers(s, r, found);
        });
        srv.route("GET", "/users/me/friendsFromFb", r -> {
            User me = r.me();
            if (r.q("fb_token") == null) throw bad("missing_fb_token", "fb_token is required");
            return visibleUsers(s, r, s.users.values().stream().filter(u -> u.facebookId != null && u != me).collect(Collectors.toList()));
        });
        srv.route("GET", "/v3/brands/{id}/followers", r -> {
            Brand b = need(s.brands.get(r.p("id")), "Brand");
            return visibleUsers(s, r, s.users.values().stream().filter(u -> u.brands.contains(b.id)).collect(Collectors.toList()));
        });
        srv.route("GET", "/users/{brandId}/brandStars", r -> {
            Brand b = need(s.brands.get(r.p("brandId")), "Brand");
            return visibleUsers(s, r, b.starred.stream().map(s.users::get).collect(Collectors.toList()));
        });
        srv.route("GET", "/users/me/userStars", r -> {
            User me = r.me();
            return s.brands(page(s.brands.values().stream().filter(b -> b.starred.contains(me.id)).collect(Collectors.toList()), r), me);
        });
        srv.route("GET", "/v3/users/{userId}/followingBrands", r -> {
            User u = userParam(s, r, r.p("userId"));
            return s.brands(page(u.brands.stream().map(s.brands::get).collect(Collectors.toList()), r), r.viewer());
        });
        srv.route("GET", "/brands/me/following", r -> {
            User me = r.me();
            return s.brands(page(me.brands.stream().map(s.brands::get).collect(Collectors.toList()), r), me);
        });
        srv.route("GET", "/presents/_claim", r -> {
            User me = r.me();
            int n = 0;
            for (Present p : s.presents.values())
                if (p.userId.equals(me.id) && p.uploaded && !p.deleted && !p.claimed) {
                    p.claimed = true;
                    n++;
                }
            me.coins += n * Store.CLAIM_COINS;
            return obj("videos_claimed", n, "f_coins", me.coins, "f_coins_claimed", n * Store.CLAIM_COINS);
        });
        srv.route("GET", "/v2/users/me/inactivity20Days", r -> {
            User me = r.me();
            long t = System.currentTimeMillis();
            if (t - me.lastInactivityClaim < 20 * DAY) throw new ApiError(409, "already_claimed", "Already claimed in the last 20 days");
            me.lastInactivityClaim = t;
            me.coins += Store.INACTIVITY_COINS;
            return null;
        });

        // ---- brands
        srv.route("GET", "/brands/{id}/summary", r -> s.brand(need(s.brands.get(r.p("id")), "Brand"), r.viewer(), true));
        srv.route("GET", "/brands/{tag}/summary/brandtag", r -> s.brand(brandByTag(s, r.p("tag")), r.viewer(), true));
        srv.route("PUT", "/brands/{id}/me/follow", r -> followBrand(s, r, true));
        srv.route("DELETE", "/brands/{id}/me/follow", r -> followBrand(s, r, false));
        srv.route("GET", "/v3/brands/_search", r -> {
            String q = lower(r.q("q"));
            List<Brand> found = s.brands.values().stream().filter(b -> has(b.name, q) || has(b.tag, q))
                    .sorted(Comparator.comparing(b -> lower(b.name))).collect(Collectors.toList());
            return s.brands(page(found, r), r.viewer());
        });

        // ---- campaigns and categories
        List<String> order = Arrays.asList("live", "coming soon", "expired", "approved", "pending", "rejected");
        srv.route("GET", "/v3/campaigns", r -> {
            String status = lower(r.q("campaign_status")), type = lower(r.q("campaign_type"));
            List<JsonObject> out = new ArrayList<>();
            s.campaigns.values().stream().filter(c -> status.isEmpty() ? !"pending".equals(c.status) && !"rejected".equals(c.status)
                    : status.equals(s.campaignStatus(c))).filter(c -> type.isEmpty() || type.equals(c.type))
                    .sorted(Comparator.comparingInt((Campaign c) -> order.indexOf(s.campaignStatus(c))).thenComparingLong(c -> -c.start))
                    .forEach(c -> out.add(s.campaign(c, r.viewer(), true)));
            return Store.arr(out);
        });
        srv.route("GET", "/campaigns/me/posting", r -> {
            User me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (Campaign c : s.campaigns.values())
                if (s.presents.values().stream().anyMatch(p -> c.id.equals(p.campaignId) && p.userId.equals(me.id) && !p.deleted))
                    out.add(s.campaign(c, me, true));
            return Store.arr(out);
        });
        srv.route("GET", "/v3/campaigns/{id}", r -> {
            Campaign c = s.campaigns.get(r.p("id"));
            if (c == null || "pending".equals(c.status) || "rejected".equals(c.status)) throw new ApiError(404, "not_found", "Campaign not found");
            return s.campaign(c, r.viewer(), true);
        });
        srv.route("GET", "/categories", r -> Store.arr(page(new ArrayList<>(s.categories.values()), r).stream().map(s::named).collect(Collectors.toList())));
        srv.route("GET", "/v3/productCategories",
                r -> Store.arr(page(new ArrayList<>(s.productCategories.values()), r).stream().map(s::named).collect(Collectors.toList())));

        // ---- videos
        srv.route("POST", "/presents", r -> {
            User me = r.me();
            JsonObject b = r.body();
            Present p = new Present();
            p.title = str(b, "title");
            if (p.title != null && p.title.length() > 1000) throw bad("caption_too_long", "The caption is too long");
            p.location = str(b, "location");
            p.songId = str(b, "fanfare_music");
            if (p.songId != null && !s.songs.containsKey(p.songId)) throw bad("unknown_song", "Unknown song " + p.songId);
            p.ituneId = str(b, "itune_music");
            if (p.ituneId != null && s.itunes.stream().noneMatch(t -> t[0].equals(p.ituneId))) throw bad("unknown_track", "Unknown iTunes track " + p.ituneId);
            p.campaignId = str(b, "campaign");
            if (p.campaignId != null) {
                Campaign c = s.campaigns.get(p.campaignId);
                if (c == null || !"live".equals(s.campaignStatus(c))) throw bad("campaign_closed", "This campaign does not take videos now");
                p.brandId = c.brandId;
            }
            if (str(b, "brand") != null) p.brandId = need(s.brands.get(str(b, "brand")), "Brand").id;
            if (b.has("categories") && b.get("categories").isJsonArray())
                for (JsonElement e : b.getAsJsonArray("categories")) {
                    if (!s.categories.containsKey(e.getAsString())) throw bad("unknown_category", "Unknown category " + e.getAsString());
                    p.categories.add(e.getAsString());
                }
            p.priv = b.has("private") && b.get("private").getAsInt() != 0;
            p.lat = b.has("lat") ? b.get("lat").getAsDouble() : 0;
            p.lng = b.has("lng") ? b.get("lng").getAsDouble() : 0;
            p.timebomb = b.has("timebomb") ? b.get("timebomb").getAsLong() : 0;
            p.id = s.id("v");
            p.userId = me.id;
            p.created = p.modified = s.now();
            for (Brand br : s.brands.values())
                if (s.mentionsBrand(p, br)) for (Product pr : s.products.values()) if (pr.brandId.equals(br.id)) p.products.add(pr.id);
            s.presents.put(p.id, p);
            return s.present(p, me);
        });
        srv.route("POST", "/presents/{id}/video", r -> {
            Present p = own(s, r, r.p("id"));
            Map<String, Store.Blob> parts = r.parts();
            if (!parts.containsKey("video")) throw bad("missing_video", "A part named video is required");
            User me = r.me();
            boolean first = s.presents.values().stream().noneMatch(x -> x.userId.equals(me.id) && x.uploaded && !x.deleted);
            p.videoUrl = file(s, parts.get("video"));
            if (parts.containsKey("cover")) p.coverUrl = file(s, parts.get("cover"));
            if (!p.uploaded) {
                p.uploaded = true;
                s.addXp(me, 50);
                for (User f : s.followersOf(me.id)) s.notify(f.id, me, 110, p, "posted a new video");
            }
            return obj("first_video", first, "_id", p.id);
        });
        srv.route("GET", "/v2/presents/{id}", r -> s.present(present(s, r, r.p("id")), r.viewer()));
        srv.route("PUT", "/v2/presents/{id}", r -> {
            Present p = own(s, r, r.p("id"));
            String objectId = r.str("object_id");
            if (objectId != null && !objectId.equals(p.id)) throw bad("id_mismatch", "object_id does not match the path");
            if (r.body().has("caption")) p.title = r.str("caption");
            if (r.body().has("hidden")) p.priv = r.body().get("hidden").getAsBoolean();
            p.modified = s.now();
            return null;
        });
        srv.route("DELETE", "/v1/presents/{id}", r -> {
            own(s, r, r.p("id")).deleted = true;
            return null;
        });
        srv.route("POST", "/presents/{id}/viewed", r -> {
            Present p = present(s, r, r.p("id"));
            p.views++;
            s.push(null, "VIEW_NUMBER", obj("number", p.views, "videoId", p.id), "video:" + p.id);
            return null;
        });
        srv.route("POST", "/presents/{id}/like", r -> {
            User me = r.me();
            Present p = present(s, r, r.p("id"));
            boolean added = me.brandId != null ? p.brandLikes.add(me.brandId) : p.likes.add(me.id);
            if (added) {
                s.addXp(me, 1);
                s.notify(p.userId, me, me.brandId != null ? 300 : 211, p, "likes your video");
                s.push(null, "LIKE_NUMBER", likeMsg(s, p), s.rooms(p));
            }
            return null;
        });
        srv.route("DELETE", "/presents/{id}/like", r -> {
            User me = r.me();
            Present p = present(s, r, r.p("id"));
            if (me.brandId != null ? p.brandLikes.remove(me.brandId) : p.likes.remove(me.id))
                s.push(null, "LIKE_NUMBER", likeMsg(s, p), s.rooms(p));
            return null;
        });
        srv.route("POST", "/v1/presents/{id}/reports", r -> {
            User me = r.me();
            Present p = present(s, r, r.p("id"));
            String reason = r.str("reportReason");
            if (reason == null || reason.trim().isEmpty()) throw bad("missing_reason", "A reason is required");
            if (p.userId.equals(me.id)) throw bad("own_video", "You cannot flag your own video");
            if (!p.reporters.add(me.id)) throw new ApiError(409, "already_reported", "You already flagged this video");
            return null;
        });
        srv.route("GET", "/v3/presents/{presentId}/comments", r -> {
            Present p = present(s, r, r.p("presentId"));
            User v = r.viewer();
            List<Comment> list = s.comments.values().stream().filter(c -> c.presentId.equals(p.id) && c.reporters.size() < Store.REPORTS_TO_HIDE
                    && !s.blockedBetween(v, c.userId)).sorted((a, b) -> Long.compare(b.created, a.created)).collect(Collectors.toList());
            return Store.arr(page(list, r).stream().map(c -> s.comment(c, v)).collect(Collectors.toList()));
        });
        srv.route("POST", "/v1/presents/{id}/comments", r -> {
            User me = r.me();
            Present p = present(s, r, r.p("id"));
            String text = r.str("comment");
            if (text == null || text.trim().isEmpty()) throw bad("empty_comment", "The comment is empty");
            if (text.length() > 1000) throw bad("comment_too_long", "The comment is too long");
            Comment c = new Comment();
            c.id = s.id("c");
            c.presentId = p.id;
            c.userId = me.id;
            c.text = text.trim();
            c.created = s.now();
            s.comments.put(c.id, c);
            s.addXp(me, 5);
            s.notify(p.userId, me, me.brandId != null ? 301 : 212, p, "commented: " + c.text);
            JsonObject json = s.comment(c, me);
            s.push(null, "COMMENT", json, "video:" + p.id);
            return json;
        });
        srv.route("DELETE", "/presents/{id}/comments/{cid}", r -> {
            User me = r.me();
            Comment c = s.comments.get(r.p("cid"));
            if (c == null || !c.presentId.equals(r.p("id"))) throw new ApiError(404, "not_found", "Comment not found");
            if (!c.userId.equals(me.id) && !s.presents.get(c.presentId).userId.equals(me.id))
                throw new ApiError(403, "not_owner", "Only the author or the video's owner may delete this comment");
            s.comments.remove(c.id);
            return null;
        });
        srv.route("POST", "/presents/{presentId}/comments/{commentId}/reports", r -> {
            User me = r.me();
            Comment c = s.comments.get(r.p("commentId"));
            if (c == null || !c.presentId.equals(r.p("presentId"))) throw new ApiError(404, "not_found", "Comment not found");
            if (c.userId.equals(me.id)) throw bad("own_comment", "You cannot flag your own comment");
            c.reporters.add(me.id);
            return null;
        });
        srv.route("GET", "/v3/presents/{id}/like", r -> {
            Present p = present(s, r, r.p("id"));
            return visibleUsers(s, r, p.likes.stream().map(s.users::get).collect(Collectors.toList()));
        });
        srv.route("GET", "/v3/presents/{id}/brandLike", r -> {
            Present p = present(s, r, r.p("id"));
            return s.brands(page(p.brandLikes.stream().map(s.brands::get).collect(Collectors.toList()), r), r.viewer());
        });
        srv.route("GET", "/presents/{presentId}/verified", r -> { // a brand that the video names verifies it by liking it
            Present p = present(s, r, r.p("presentId"));
            List<Brand> list = p.brandLikes.stream().map(s.brands::get).filter(b -> s.mentionsBrand(p, b)).collect(Collectors.toList());
            return s.brands(page(list, r), r.viewer());
        });
        srv.route("GET", "/presents/{id}/related", r -> {
            Present p = present(s, r, r.p("id"));
            Set<String> tags = Store.tags(Store.HASHTAG, p.title);
            List<Present> list = s.feed(r.viewer(), x -> x != p && related(x, p, tags) > 0);
            list.sort(Comparator.comparingInt((Present x) -> -related(x, p, tags)));
            return s.presents(page(list, r), r.viewer());
        });
        srv.route("GET", "/v2/presents/{presentId}/products", r -> {
            Present p = present(s, r, r.p("presentId"));
            return Store.arr(p.products.stream().map(id -> s.product(s.products.get(id), r.viewer())).collect(Collectors.toList()));
        });
        srv.route("POST", "/v2/presents/{presentId}/products/views", r -> {
            Present p = present(s, r, r.p("presentId"));
            for (String id : p.products) p.productStats.computeIfAbsent(id, k -> new int[2])[0]++;
            return null;
        });
        srv.route("POST", "/v2/presents/{presentId}/products/{productId}/clicks", r -> {
            Present p = present(s, r, r.p("presentId"));
            if (!p.products.contains(r.p("productId"))) throw new ApiError(404, "not_found", "This video has no such product");
            p.productStats.computeIfAbsent(r.p("productId"), k -> new int[2])[1]++;
            return null;
        });
        srv.route("GET", "/presents/_recommend", r -> {
            User v = r.viewer();
            List<Present> list = s.feed(v, p -> v == null || (!p.userId.equals(v.id) && !p.likes.contains(v.id)));
            list.sort(Comparator.comparingInt((Present p) -> -score(p, s)));
            return s.presents(page(list, r), v);
        });
        srv.route("GET", "/v3/presents/_searchHashtags", r -> {
            String q = lower(r.q("hashtag")).replaceFirst("^#", "");
            Map<String, Integer> counts = new java.util.TreeMap<>();
            for (Present p : s.feed(r.viewer(), x -> true))
                for (String t : Store.tags(Store.HASHTAG, p.title)) if (t.startsWith(q)) counts.merge(t, 1, Integer::sum);
            List<JsonObject> out = counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .map(e -> obj("hashtag", e.getKey(), "video_count", e.getValue())).collect(Collectors.toList());
            return Store.arr(page(out, r));
        });

        // ---- feeds
        srv.route("GET", "/v3/feeds/fanfare_music/{songId}", r -> {
            String id = need(s.songs.get(r.p("songId")), "Song").id;
            return feed(s, r, p -> id.equals(p.songId));
        });
        srv.route("GET", "/v3/feeds/product_category/{categoryId}", r -> {
            String id = need(s.productCategories.get(r.p("categoryId")), "Product category").id;
            return feed(s, r, p -> p.products.stream().anyMatch(pr -> s.products.get(pr).categories.contains(id)));
        });
        srv.route("GET", "/v3/feeds/category/{categoryId}", r -> {
            String id = need(s.categories.get(r.p("categoryId")), "Category").id;
            return feed(s, r, p -> p.categories.contains(id));
        });
        srv.route("GET", "/v2/feeds/trending", r -> {
            User v = r.viewer();
            List<Present> list = s.feed(v, p -> System.currentTimeMillis() - p.created < 30 * DAY);
            list.sort(Comparator.comparingInt((Present p) -> -score(p, s)));
            return s.presents(page(list, r), v);
        });
        srv.route("GET", "/v2/feeds/campaign/{id}", r -> {
            String id = need(s.campaigns.get(r.p("id")), "Campaign").id;
            return feed(s, r, p -> id.equals(p.campaignId));
        });
        srv.route("GET", "/v2/feeds/{tag}/brandtag", r -> brandFeed(s, r, r.p("tag")));
        srv.route("GET", "/v2/feeds/{name}", r -> { // a user's videos, a brand tag ("tag/brandtag", one encoded segment) or a hashtag
            String name = r.p("name");
            if (name.endsWith("/brandtag")) return brandFeed(s, r, name.substring(0, name.length() - "/brandtag".length()));
            if (s.users.containsKey(name)) return feed(s, r, p -> p.userId.equals(name));
            String tag = lower(name).replaceFirst("^#", "");
            return feed(s, r, p -> Store.tags(Store.HASHTAG, p.title).contains(tag));
        });

        // ---- songs
        srv.route("GET", "/v3/songs", r -> {
            String q = lower(r.q("q")), asked = r.q("genre");
            // the app names a genre by its name (a genre's page), an id is taken too
            String genre = asked == null ? null : need(s.genres.values().stream().filter(g -> g.id.equals(asked) || g.name.equalsIgnoreCase(asked))
                    .findFirst().orElse(null), "Genre").id;
            List<Store.Song> list = s.songs.values().stream().filter(x -> (q.isEmpty() || has(x.name, q) || has(x.composer, q))
                    && (genre == null || x.genres.contains(genre))).sorted((a, b) -> Long.compare(b.created, a.created)).collect(Collectors.toList());
            return Store.arr(page(list, r).stream().map(s::song).collect(Collectors.toList()));
        });
        srv.route("GET", "/v3/songs/{id}", r -> s.song(need(s.songs.get(r.p("id")), "Song")));
        srv.route("GET", "/static/songs/{file}", r -> { // a song's sound: a tone of its own pitch, as stereo WAV
            Store.Song song = need(s.songs.get(r.p("file").replaceFirst("\\.mp3$", "")), "Song");
            int pitch = 220 + 110 * new ArrayList<>(s.songs.keySet()).indexOf(song.id);
            return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(new Buffer().write(tone(pitch, 10)));
        });
        srv.route("GET", "/v3/genres",
                r -> Store.arr(page(new ArrayList<>(s.genres.values()), r).stream().map(g -> obj("_id", g.id, "name", g.name)).collect(Collectors.toList())));

        // ---- notifications
        srv.route("GET", "/v3/users/me/notifications", r -> {
            User me = r.me();
            boolean unreadOnly = "1".equals(r.q("unread")) || "true".equals(r.q("unread"));
            List<Note> list = notes(s, me, r.q("type")).stream().filter(n -> !unreadOnly || !n.read).collect(Collectors.toList());
            return Store.arr(page(list, r).stream().map(n -> s.note(n, me)).collect(Collectors.toList()));
        });
        srv.route("POST", "/v3/users/me/notifications/read", r -> {
            User me = r.me();
            String latest = r.str("latest_read_id");
            List<Note> mine = notes(s, me, r.q("type"));
            if (latest != null) {
                Note last = mine.stream().filter(n -> n.id.equals(latest)).findFirst().orElseThrow(() -> new ApiError(404, "not_found", "Notification not found"));
                for (Note n : mine) if (n.created <= last.created) n.read = true;
            }
            if (r.body().has("ids") && r.body().get("ids").isJsonArray())
                for (JsonElement id : r.body().getAsJsonArray("ids")) for (Note n : mine) if (n.id.equals(id.getAsString())) n.read = true;
            s.push(me.id, "UNREAD_NOTIFICATION", s.unreadMsg(me.id));
            return null;
        });
        srv.route("GET", "/users/me/notifications/_unreadCount", r -> obj("count", s.unread(r.me().id)));

        // ---- redeem items, currencies, app config
        srv.route("GET", "/v2/products", r -> {
            String q = lower(r.q("keyword")), country = r.q("country_code"), by = r.q("order_by");
            if (by != null && !by.isEmpty() && !"f_coins".equals(by) && !"created".equals(by)) throw bad("bad_order", "order_by is f_coins or created");
            boolean f = "f_coins".equals(by);
            Comparator<Product> cmp = f ? Comparator.comparingInt(p -> p.coins) : Comparator.comparingLong(p -> -p.created);
            if ("desc".equalsIgnoreCase(r.q("order"))) cmp = cmp.reversed();
            List<Product> list = s.products.values().stream().filter(p -> (country == null || p.country == null || p.country.equalsIgnoreCase(country))
                    && (q.isEmpty() || has(p.name, q) || has(p.description, q) || p.tags.contains(q))).sorted(cmp).collect(Collectors.toList());
            return Store.arr(page(list, r).stream().map(p -> s.product(p, r.viewer())).collect(Collectors.toList()));
        });
        srv.route("POST", "/v2/products/{productId}/redeem", r -> {
            User me = r.me();
            Product p = need(s.products.get(r.p("productId")), "Product");
            if (p.stock <= 0) throw new ApiError(409, "out_of_stock", p.name + " is out of stock");
            if (me.coins < p.coins) throw new ApiError(402, "not_enough_coins", "You need " + p.coins + " F:coins, you have " + me.coins);
            if (p.shipping) {
                User trial = new User();
                trial.address1 = me.address1;
                trial.postal = me.postal;
                trial.country = me.country;
                trial.phoneNumber = me.phoneNumber;
                shipping(trial, r.body());
                if (trial.address1 == null || trial.postal == null || trial.country == null || trial.phoneNumber == null)
                    throw bad("shipping_info_required", "Please give your address and phone number for the delivery");
                if (p.country != null && !p.country.equalsIgnoreCase(trial.country))
                    throw new ApiError(409, "not_available", p.name + " ships only to " + s.countries.get(p.country).name);
                shipping(me, r.body());
            }
            me.coins -= p.coins;
            p.stock--;
            return obj("f_coins", me.coins);
        });
        srv.route("GET", "/configs/currencies", r -> Store.arr(s.currencies.keySet().stream().map(s::currency).collect(Collectors.toList())));
        srv.route("GET", "/configs/myCountry", r -> {
            String code = r.raw.getHeader("Country");
            User v = r.viewer();
            if ((code == null || !s.countries.containsKey(code.toUpperCase(Locale.ROOT))) && v != null) code = v.country;
            Store.Named c = code == null ? null : s.countries.get(code.toUpperCase(Locale.ROOT));
            if (c == null) throw new ApiError(404, "unknown_country", "Country not known");
            return obj("code", c.id, "name", c.name);
        });
        srv.route("GET", "/configs/versions", r -> {
            JsonObject info = obj("version_number", s.versionNumber, "version", s.version, "download_url", s.url("download/app"),
                    "forced_update", s.forcedUpdate);
            return obj("google_store", info, "apple_store", info, "china_store", info);
        });
        srv.route("GET", "/configs/ads", r -> obj("image_url", obj("mobile", s.url("static/" + s.adsImage)), "link", s.adsLink));

        // ---- iTunes look-up and search over the held catalogue
        srv.route("GET", "/lookup", r -> {
            String id = r.q("id");
            if (id == null || id.isEmpty()) throw bad("missing_id", "id is required");
            List<String> ids = Arrays.asList(id.split(","));
            // The result country is always USA here and any country parameter is ignored, while
            // the iTunes lookup takes one. Ids split on commas as in iTunes.
            return itunes(s, t -> ids.contains(t[0]), "USA");
        });
        srv.route("GET", "/search", r -> {
            String term = lower(r.q("term"));
            if (term.isEmpty()) throw bad("missing_term", "term is required");
            // Every match is returned because no limit, media or entity parameter is read, while
            // iTunes search applies those parameters and returns at most 50 results by default.
            // The result country repeats the query as given, for example DE, where iTunes answers
            // with a three-letter code such as DEU.
            return itunes(s, t -> has(t[1], term) || has(t[2], term) || has(t[3], term), r.q("country") == null ? "USA" : r.q("country").toUpperCase(Locale.ROOT));
        });
    }

    private static List<Note> notes(Store s, User me, String type) {
        String t = lower(type);
        return s.notes.stream().filter(n -> n.userId.equals(me.id) && (t.isEmpty() || t.equals("notifications") == Store.isNotificationType(n.type)))
                .sorted((a, b) -> Long.compare(b.created, a.created)).collect(Collectors.toList());
    }

    private static int related(Present x, Present p, Set<String> tags) {
        int n = 0;
        for (String t : Store.tags(Store.HASHTAG, x.title)) if (tags.contains(t)) n += 2;
        if (p.campaignId != null && p.campaignId.equals(x.campaignId)) n += 3;
        if (p.songId != null && p.songId.equals(x.songId)) n += 2;
        for (String c : x.categories) if (p.categories.contains(c)) n++;
        if (x.userId.equals(p.userId)) n++;
        return n;
    }

    private static JsonArray brandFeed(Store s, Req r, String tag) {
        Brand b = brandByTag(s, tag);
        return feed(s, r, p -> s.mentionsBrand(p, b));
    }

    private static Object followBrand(Store s, Req r, boolean follow) {
        User me = r.me();
        Brand b = need(s.brands.get(r.p("id")), "Brand");
        if (follow ? me.brands.add(b.id) : me.brands.remove(b.id))
            s.push(null, "BRAND_FAN_NUMBER", obj("number", s.brandFans(b.id), "brandId", b.id), "brand:" + b.id);
        return null;
    }

    private static void checkWallet(String wallet) {
        if (wallet == null || !wallet.matches("0x[0-9a-fA-F]{40}")) throw bad("invalid_address", "A wallet address is 0x and 40 hex digits");
    }

    /** Phone, address and country from a PostUserRequest / PostBaseUserRequest body. */
    private static void shipping(User u, JsonObject b) {
        JsonElement phone = b.get("phone");
        if (phone != null && phone.isJsonObject()) {
            String cc = str(phone.getAsJsonObject(), "country_code"), num = str(phone.getAsJsonObject(), "number");
            if (num != null && !num.replaceAll("[\\s()-]", "").matches("\\+?[0-9]{5,15}")) throw bad("invalid_phone", "Not a phone number");
            if (cc != null) u.phoneCountry = cc;
            if (num != null) u.phoneNumber = num;
        }
        if (str(b, "address1") != null) u.address1 = str(b, "address1");
        if (str(b, "address2") != null) u.address2 = str(b, "address2");
        if (str(b, "postal") != null) u.postal = str(b, "postal");
        if (str(b, "country_code") != null) u.country = str(b, "country_code").toUpperCase(Locale.ROOT);
    }

    private static String file(Store s, Store.Blob blob) {
        String id = s.id("f");
        s.files.put(id, blob);
        return s.url("files/" + id);
    }

    /** Social sign-in: the provider token stands for the provider account; a new one gets a verified account. */
    private static User social(Store s, boolean facebook, String token) {
        for (User u : s.users.values()) if (token.equals(facebook ? u.facebookId : u.googleId)) return u;
        User u = new User();
        u.id = s.id("u");
        u.name = (facebook ? "Facebook user " : "Google user ") + u.id.substring(1);
        u.verified = true;
        u.created = s.now();
        if (facebook) u.facebookId = token;
        else u.googleId = token;
        s.users.put(u.id, u);
        return u;
    }

    private static JsonObject itunes(Store s, Predicate<String[]> filter, String country) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] t : s.itunes) {
            if (!filter.test(t)) continue;
            String art = s.url("static/itunes/" + t[0] + "/");
            // In this stub artistId and collectionId are hashes of the artist and album names, not
            // the catalogue ids that iTunes returns. trackCount, discCount and trackNumber are
            // always 10, 1 and 1, both explicitness fields are always notExplicit, and currency is
            // always USD whatever the country, whereas iTunes takes the currency from the
            // storefront.
            out.add(obj("wrapperType", "track", "kind", "song", "artistId", Math.abs(t[2].hashCode() % 100000), "collectionId",
                    Math.abs(t[3].hashCode() % 100000), "trackId", Integer.parseInt(t[0]), "artistName", t[2], "collectionName", t[3],
                    "trackName", t[1], "collectionCensoredName", t[3], "trackCensoredName", t[1], "artistViewUrl", s.url("itunes/artist/" + t[0]),
                    "collectionViewUrl", s.url("itunes/album/" + t[0]), "trackViewUrl", s.url("itunes/track/" + t[0]), "previewUrl",
                    s.url("static/itunes/" + t[0] + ".m4a"), "artworkUrl30", art + "30x30bb.jpg", "artworkUrl60", art + "60x60bb.jpg",
                    "artworkUrl100", art + "100x100bb.jpg", "trackPrice", Double.parseDouble(t[5]), "trackCount", 10,
                    "collectionExplicitness", "notExplicit", "trackExplicitness", "notExplicit", "discCount", 1, "discNumber", 1,
                    "trackNumber", 1, "trackTimeMillis", Integer.parseInt(t[6]), "country", country, "currency", "USD",
                    "primaryGenreName", t[4], "isStreamable", true, "releaseDate", t[7]));
        }
        return obj("resultCount", out.size(), "results", Store.arr(out));
    }

    /** A 16-bit stereo WAV at 22.05 kHz of a sine at [hz], [seconds] long. */
    static byte[] tone(int hz, int seconds) {
        int rate = 22050, frames = rate * seconds, data = frames * 4;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(rate).putInt(rate * 4).putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(data);
        for (int i = 0; i < frames; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * hz * i / rate));
            b.putShort(v).putShort(v);
        }
        return b.array();
    }
}
