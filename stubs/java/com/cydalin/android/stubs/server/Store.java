// Stands in for the app's backend: its in-memory state, seed data, rules and the JSON shapes it answers with.
package com.cydalin.android.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** All state of the server. Every access holds the Store's monitor (the dispatcher and the socket take it). */
final class Store {
    static final long DAY = 24L * 3600 * 1000;
    static final int PAGE = 17, REPORTS_TO_HIDE = 3, CLAIM_COINS = 10, INACTIVITY_COINS = 10;
    static final Pattern HASHTAG = Pattern.compile("(?:^|\\s)#([\\p{L}0-9_]+)"), BRANDTAG = Pattern.compile("(?:^|\\s)<([\\p{L}0-9_]+)");
    private static final SecureRandom RANDOM = new SecureRandom();

    interface Push {
        void send(String toUser, List<String> rooms, String type, JsonObject data);
    }

    static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class User {
        String id, name, email, passwordHash, username, about, dp, tokenAddress, language, currency, country;
        String phoneCountry, phoneNumber, address1, address2, postal, facebookId, googleId, brandId;
        boolean verified;
        int coins, diamonds;
        long xp, created, lastInactivityClaim;
        final Set<String> following = new LinkedHashSet<>(), brands = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        long fanIn, fanOut;
    }

    static final class Brand {
        String id, name, tag, hashtag, description, url, country, ownerId;
        final Set<String> starred = new LinkedHashSet<>();
    }

    static final class Campaign {
        String id, brandId, name, description, hashtag, shortReward, fullReward, status, url, country, type;
        long start, end;
        List<String> levels;
    }

    static final class Named {
        String id, name, extra;
    }

    static final class Song {
        String id, name, composer;
        List<String> genres;
        long created;
    }

    static final class Product {
        String id, brandId, name, description, price, currency, country, link, cta;
        int coins, stock;
        boolean shipping;
        List<String> categories, tags;
        long created;
    }

    static final class Present {
        String id, userId, title, location, songId, ituneId, campaignId, brandId, videoUrl, coverUrl;
        boolean priv, uploaded, deleted, claimed;
        long created, modified, timebomb;
        double lat, lng;
        int views;
        List<String> categories = new ArrayList<>(), products = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>(), brandLikes = new LinkedHashSet<>(), reporters = new HashSet<>();
        final Map<String, int[]> productStats = new LinkedHashMap<>(); // product id -> {views, clicks}
    }

    static final class Comment {
        String id, presentId, userId, text;
        long created;
        final Set<String> reporters = new HashSet<>();
    }

    static final class Note {
        String id, userId, actorId, presentId, msg;
        int type;
        long created;
        boolean read;
    }

    static final class Token {
        String token, userId;
        long expiry;
        JsonObject client;
        final Set<String> pushTokens = new LinkedHashSet<>();
    }

    static final class Mail {
        final String to, kind, code;
        final long created;

        Mail(String to, String kind, String code, long created) {
            this.to = to;
            this.kind = kind;
            this.code = code;
            this.created = created;
        }
    }

    String base = "http://127.0.0.1/";
    int versionNumber = 30452;
    String version = "3.4.52";
    boolean forcedUpdate;
    private long seq = 1000, clock = System.currentTimeMillis();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Brand> brands = new LinkedHashMap<>();
    final Map<String, Campaign> campaigns = new LinkedHashMap<>();
    final Map<String, Named> categories = new LinkedHashMap<>(), productCategories = new LinkedHashMap<>(), genres = new LinkedHashMap<>();
    final Map<String, Named> countries = new LinkedHashMap<>(), languages = new LinkedHashMap<>();
    final Map<String, String[]> currencies = new LinkedHashMap<>(); // code -> {name, symbol, units per USD}
    final Map<String, Song> songs = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Present> presents = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Note> notes = new ArrayList<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final List<Mail> mails = new ArrayList<>();
    final Map<String, Blob> files = new LinkedHashMap<>();
    final List<String[]> levels = new ArrayList<>(); // {name, min, max}
    final List<String[]> itunes = new ArrayList<>(); // {trackId, name, artist, collection, genre, price, millis, released, country}
    final List<Push> sockets = new ArrayList<>();
    String adsImage = "ads/coins.png", adsLink = "https://example.org/coins";

    Store() {
        Seed.fill(this);
    }

    // ---- ids, time, hashing

    String id(String prefix) {
        return prefix + Long.toString(++seq, 36);
    }

    /** Strictly increasing milliseconds, so that "newest first" is well defined. */
    long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    static String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String sha256(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", x));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app sends the password plainly on login and register but as a SHA-256 hex on /users/me/password: accept both. */
    static boolean passwordMatches(User u, String given) {
        return given != null && u.passwordHash != null && (u.passwordHash.equalsIgnoreCase(given) || u.passwordHash.equals(sha256(given)));
    }

    static String hashOnce(String p) {
        return p.matches("[0-9a-fA-F]{64}") ? p.toLowerCase(Locale.ROOT) : sha256(p);
    }

    String url(String path) {
        return base + path;
    }

    // ---- look-ups

    User userByToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null) return null;
        if (t.expiry < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return users.get(t.userId);
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    static <T> T need(T value, String what) {
        if (value == null) throw new LocalApiServer.ApiError(404, "not_found", what + " not found");
        return value;
    }

    String lastMailCode(String email) {
        for (int i = mails.size() - 1; i >= 0; i--) if (mails.get(i).to.equalsIgnoreCase(email)) return mails.get(i).code;
        return null;
    }

    /** Whether one of the two has blocked the other. */
    boolean blockedBetween(User viewer, String otherId) {
        if (viewer == null) return false;
        User o = users.get(otherId);
        return viewer.blocked.contains(otherId) || (o != null && o.blocked.contains(viewer.id));
    }

    boolean visible(Present p, User viewer) {
        if (p.deleted || !p.uploaded) return viewer != null && !p.deleted && p.userId.equals(viewer.id);
        if (viewer != null && p.userId.equals(viewer.id)) return true;
        return !p.priv && p.reporters.size() < REPORTS_TO_HIDE && !blockedBetween(viewer, p.userId);
    }

    /** Visible presents matching a filter, newest first. */
    List<Present> feed(User viewer, Predicate<Present> filter) {
        List<Present> out = presents.values().stream().filter(p -> visible(p, viewer) && p.uploaded && filter.test(p)).collect(Collectors.toList());
        out.sort((a, b) -> Long.compare(b.created, a.created));
        return out;
    }

    static Set<String> tags(Pattern pattern, String text) {
        Set<String> out = new LinkedHashSet<>();
        if (text == null) return out;
        Matcher m = pattern.matcher(text);
        while (m.find()) out.add(m.group(1).toLowerCase(Locale.ROOT));
        return out;
    }

    boolean mentionsBrand(Present p, Brand b) {
        return b.id.equals(p.brandId) || tags(BRANDTAG, p.title).contains(b.tag.toLowerCase(Locale.ROOT));
    }

    List<User> followersOf(String userId) {
        return users.values().stream().filter(u -> u.following.contains(userId)).collect(Collectors.toList());
    }

    String campaignStatus(Campaign c) {
        if (!"approved".equals(c.status)) return c.status;
        long t = System.currentTimeMillis();
        return t < c.start ? "coming soon" : t > c.end ? "expired" : "live";
    }

    // ---- rules: experience, notifications, socket

    void addXp(User u, int xp) {
        u.xp += xp;
    }

    String[] level(User u) {
        String[] found = levels.get(0);
        for (String[] l : levels) if (u.xp >= Long.parseLong(l[1])) found = l;
        return found;
    }

    static boolean isNotificationType(int type) {
        return type >= 200 && type < 350;
    }

    void notify(String toUserId, User actor, int type, Present p, String msg) {
        if (toUserId == null || (actor != null && toUserId.equals(actor.id))) return;
        Note n = new Note();
        n.id = id("n");
        n.userId = toUserId;
        n.actorId = actor == null ? null : actor.id;
        n.presentId = p == null ? null : p.id;
        n.type = type;
        // the list's actor tag, "@[<24 hex digits>:name]": the store's ids are not hex, so the tag carries a hash of the id
        n.msg = actor == null ? msg : "@[" + sha256(actor.id).substring(0, 24) + ":" + actor.name + "] " + msg;
        n.created = now();
        notes.add(n);
        push(toUserId, "UNREAD_NOTIFICATION", unreadMsg(toUserId));
    }

    int unread(String userId) {
        int n = 0;
        for (Note x : notes) if (x.userId.equals(userId) && !x.read) n++;
        return n;
    }

    JsonObject unreadMsg(String userId) {
        return obj("number", unread(userId));
    }

    void push(String toUser, String type, JsonObject data, String... rooms) {
        for (Push s : sockets) s.send(toUser, Arrays.asList(rooms), type, data);
    }

    /** The rooms where a video's counts show: the video, its campaign and the brands it names. */
    String[] rooms(Present p) {
        List<String> out = new ArrayList<>();
        out.add("video:" + p.id);
        if (p.campaignId != null) out.add("campaign:" + p.campaignId);
        for (Brand b : brands.values()) if (mentionsBrand(p, b)) out.add("brand:" + b.id);
        return out.toArray(new String[0]);
    }

    /** What a socket gets on joining a room: the room's current counts. */
    List<Object[]> roomState(String room) {
        List<Object[]> out = new ArrayList<>();
        String[] r = room.split(":", 2);
        if ("video".equals(r[0]) && presents.containsKey(r[1])) {
            Present p = presents.get(r[1]);
            out.add(new Object[] {"LIKE_NUMBER", obj("number", likes(p), "videoId", p.id)});
            out.add(new Object[] {"VIEW_NUMBER", obj("number", p.views, "videoId", p.id)});
        } else if ("brand".equals(r[0]) && brands.containsKey(r[1])) {
            out.add(new Object[] {"BRAND_FAN_NUMBER", obj("number", brandFans(r[1]), "brandId", r[1])});
        }
        return out;
    }

    int likes(Present p) {
        return p.likes.size() + p.brandLikes.size();
    }

    int brandFans(String brandId) {
        int n = 0;
        for (User u : users.values()) if (u.brands.contains(brandId)) n++;
        return n;
    }

    int commentCount(Present p) {
        int n = 0;
        for (Comment c : comments.values()) if (c.presentId.equals(p.id)) n++;
        return n;
    }

    // ---- JSON

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(String.valueOf(x)));
        return a;
    }

    JsonObject images(String link) {
        if (link == null) return null;
        return obj("thumbnail", obj("link", link), "medium", obj("link", link), "large", obj("link", link));
    }

    JsonObject level(String[] l) {
        return obj("name", l[0], "min_exp", Long.parseLong(l[1]), "max_exp", Long.parseLong(l[2]));
    }

    /** A user as others see it; with full=true, as its owner sees it (email, address, wallet, settings). */
    JsonObject user(User u, User viewer, boolean full) {
        long starCount = brands.values().stream().filter(b -> b.starred.contains(u.id)).count();
        JsonObject o = obj("_id", u.id, "name", u.name, "username", u.username, "about", u.about, "dp", u.dp, "dps", images(u.dp),
                "followers_count", followersOf(u.id).size(), "following_count", u.following.size(), "brand_star_count", starCount,
                "following_brand_count", u.brands.size(), "me_following", viewer != null && viewer.following.contains(u.id),
                "my_blocked", viewer != null && viewer.blocked.contains(u.id), "level", obj("current_level", level(level(u))),
                "experience_points", u.xp, "f_coins", u.coins, "diamond_points", u.diamonds);
        if (full) {
            Named country = u.country == null ? null : countries.get(u.country);
            String[] cur = u.currency == null ? null : currencies.get(u.currency);
            Named lang = u.language == null ? null : languages.get(u.language);
            o = merge(o, obj("email", u.email, "verified", u.verified, "token_address", u.tokenAddress,
                    "phone", u.phoneNumber == null ? null : obj("country_code", u.phoneCountry, "national_number", u.phoneNumber),
                    "address1", u.address1, "address2", u.address2, "postal_code", u.postal,
                    "country", country == null ? null : obj("code", country.id, "name", country.name), "currency", u.currency,
                    "currency_info", cur == null ? null : currency(u.currency), "language",  u.language,
                    "language_info", lang == null ? null : obj("code", lang.id, "name", lang.name)));
        }
        return o;
    }

    static JsonObject merge(JsonObject a, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) a.add(e.getKey(), e.getValue());
        return a;
    }

    JsonObject currency(String code) {
        String[] c = currencies.get(code);
        return obj("code", code, "name", c[0], "symbol", c[1]);
    }

    JsonObject brand(Brand b, User viewer, boolean withCampaigns) {
        JsonObject o = obj("_id", b.id, "name", b.name, "profile_picture", url("static/brands/" + b.id + ".png"), "description", b.description,
                "hashtag", b.hashtag, "brandtag", b.tag, "url", b.url, "country", b.country, "profile_pictures",
                images(url("static/brands/" + b.id + ".png")), "cover_image", url("static/brands/" + b.id + "-cover.png"),
                "followers_count", brandFans(b.id), "me_following", viewer != null && viewer.brands.contains(b.id),
                "stars_count", b.starred.size());
        if (withCampaigns) {
            List<JsonObject> cs = new ArrayList<>();
            for (Campaign c : campaigns.values())
                if (c.brandId.equals(b.id) && !"pending".equals(c.status) && !"rejected".equals(c.status)) cs.add(campaign(c, viewer, true));
            o.add("campaigns", arr(cs));
        }
        return o;
    }

    JsonObject campaign(Campaign c, User viewer, boolean withBrand) {
        String status = campaignStatus(c);
        long videos = presents.values().stream().filter(p -> c.id.equals(p.campaignId) && visible(p, null)).count();
        String img = url("static/campaigns/" + c.id + ".png");
        return obj("_id", c.id, "name", c.name, "description", c.description, "cover_image", img, "short_reward", c.shortReward,
                "full_reward", c.fullReward, "hashtag", c.hashtag, "brand", withBrand ? brand(brands.get(c.brandId), viewer, false) : null,
                "multi_images", images(img), "levels", arr(c.levels), "status", c.status, "start_date", c.start, "end_date", c.end,
                "video_count", videos, "url", c.url, "country", c.country, "campaign_type", c.type,
                "joinable", "live".equals(status) && (viewer == null || c.levels.contains(level(viewer)[0])));
    }

    JsonObject named(Named n) {
        return obj("_id", n.id, "name", n.name, "icon", n.extra == null ? null : url(n.extra));
    }

    JsonObject song(Song s) {
        List<JsonObject> gs = new ArrayList<>();
        for (String g : s.genres) gs.add(obj("_id", g, "name", genres.get(g).name));
        long uses = presents.values().stream().filter(p -> s.id.equals(p.songId) && !p.deleted).count();
        return obj("_id", s.id, "cover", url("static/songs/" + s.id + ".png"), "created", s.created, "genres", arr(gs), "name", s.name,
                "composer", s.composer, "url", url("static/songs/" + s.id + ".mp3"), "uses_count", uses);
    }

    JsonObject product(Product p, User viewer) {
        List<JsonObject> cats = new ArrayList<>();
        for (String c : p.categories) cats.add(named(productCategories.get(c)));
        String target = viewer != null && viewer.currency != null ? viewer.currency : p.currency;
        double usd = Double.parseDouble(p.price) / Double.parseDouble(currencies.get(p.currency)[2]);
        String converted = String.format(Locale.ROOT, "%.2f", usd * Double.parseDouble(currencies.get(target)[2]));
        Named country = p.country == null ? null : countries.get(p.country);
        return obj("_id", p.id, "brand", brand(brands.get(p.brandId), viewer, false), "categories", arr(cats),
                "converted_currency", currency(target), "converted_price", converted,
                "country", country == null ? null : obj("code", country.id, "name", country.name), "cta", p.cta, "currency", p.currency,
                "description", p.description, "diamonds", 0, "f_coins", p.coins, "image", url("static/products/" + p.id + ".png"),
                "images", arr(Arrays.asList(url("static/products/" + p.id + ".png"))), "in_stock", p.stock, "link", p.link,
                "price", p.price, "product_name", p.name, "tags", arr(p.tags), "shipping", p.shipping);
    }

    JsonObject present(Present p, User viewer) {
        List<JsonObject> prods = new ArrayList<>();
        for (String id : p.products) if (products.containsKey(id)) prods.add(product(products.get(id), viewer));
        Campaign c = p.campaignId == null ? null : campaigns.get(p.campaignId);
        return obj("_id", p.id, "short_id", p.id.substring(1), "user", user(users.get(p.userId), viewer, false), "private", p.priv,
                "fanfare_music", p.songId, "itune_music", p.ituneId, "products", arr(prods), "title", p.title, "video", obj("url", p.videoUrl, "cover", p.coverUrl),
                "brand_verifies", p.brandLikes.size(), "views", p.views, "likes", likes(p), "comments", commentCount(p),
                "liked", viewer != null && (p.likes.contains(viewer.id) || p.brandLikes.contains(viewer.brandId)), "created", p.created,
                "modified", p.modified, "location", p.location == null ? null : obj("name", p.location, "lat", p.lat, "lng", p.lng),
                "campaign", c == null ? null : campaign(c, viewer, true), "timebomb", p.timebomb, "categories", arr(p.categories),
                "uploaded", p.uploaded);
    }

    JsonObject comment(Comment c, User viewer) {
        return obj("_id", c.id, "comment", c.text, "user", user(users.get(c.userId), viewer, false), "created", c.created,
                "modified", c.created, "reports_count", c.reporters.size(), "videoId", c.presentId, "present", c.presentId,
                "number", commentCount(presents.get(c.presentId)));
    }

    JsonObject note(Note n, User viewer) {
        User a = n.actorId == null ? null : users.get(n.actorId);
        List<JsonObject> actors = new ArrayList<>();
        if (a != null)
            actors.add(obj("_id", a.brandId != null ? a.brandId : a.id, "name", a.brandId != null ? brands.get(a.brandId).name : a.name,
                    "dp", a.dp, "my_follower", a.following.contains(viewer.id), "me_following", viewer.following.contains(a.id),
                    "is_brand", a.brandId != null));
        Present p = n.presentId == null ? null : presents.get(n.presentId);
        return obj("_id", n.id, "type", n.type, "msg", n.msg, "present", p == null || p.deleted ? null : present(p, viewer),
                "actors", arr(actors), "created", n.created, "modified", n.created, "read", n.read);
    }

    JsonArray users(List<User> list, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (User u : list) out.add(user(u, viewer, false));
        return arr(out);
    }

    JsonArray presents(List<Present> list, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Present p : list) out.add(present(p, viewer));
        return arr(out);
    }

    JsonArray brands(List<Brand> list, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Brand b : list) out.add(brand(b, viewer, false));
        return arr(out);
    }
}
