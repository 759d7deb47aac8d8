/*
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on this machine
 * (127.0.0.1 only) answering the POST /development/NAME calls the app makes, from the seed data in
 * stubs/backend/seed.json plus what requests add (kept in memory only). Media urls in answers point
 * back at this server under /media/NAME. Start: BackendServer.start(0) in-process, or
 * `java backend.BackendServer [port]` (default 8088) from the project root.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final String SEED = "stubs/backend/seed.json", MEDIA = "stubs/backend/media";
    static final Gson gson = new Gson();

    private final HttpServer server;
    private final JsonObject db;
    private final Map<String, byte[]> media = new HashMap<>();

    /** A 400 answer: missing field, unknown device_token or unknown record. */
    static class Bad extends RuntimeException {
        Bad(String m) { super(m); }
    }

    private BackendServer(int port) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        File[] files = new File(MEDIA).listFiles();
        if (files != null) for (File f : files) media.put(f.getName(), Files.readAllBytes(f.toPath()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                byte[] b;
                synchronized (this) { b = media.get(path.substring(7)); }
                if (b == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                send(ex, 200, mime(path), b);
                return;
            }
            if (!path.startsWith("/development/")) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parse(ex, p, files);
            JsonObject ans;
            int status = 200;
            synchronized (this) {
                try {
                    ans = answer(path.substring(13), p, files);
                } catch (Bad b) {
                    JsonArray msg = new JsonArray();
                    msg.add(obj("response", b.getMessage()));
                    ans = obj("code", "400", "msg", msg, "message", b.getMessage());
                    status = 400; // errors carry an error status too, so Retrofit's callers see no body
                }
            }
            if (ans == null) { send(ex, 404, "application/json", "{\"code\":\"404\",\"message\":\"no such endpoint\"}".getBytes()); return; }
            send(ex, status, "application/json; charset=utf-8", ans.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static String mime(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
    }

    /** Fields from a JSON body, a form-urlencoded body, a multipart body (files apart) or the query. */
    static void parse(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), p);
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(name.group(1), bytes);
                else p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                    p.put(e.getKey(), str(e.getValue()));
            } else if (!text.isEmpty()) form(text, p);
        }
    }

    static void form(String text, Map<String, String> p) {
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String k) { return str(o.get(k)); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj("code", "200");
        obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    List<JsonObject> list(String table) {
        List<JsonObject> l = new ArrayList<>();
        db.getAsJsonArray(table).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> f) {
        List<JsonObject> l = list(table);
        l.removeIf(f.negate());
        return l;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject o : list(table)) if (s(o, key).equals(value) && !value.isEmpty()) return o;
        return null;
    }

    String nextId(String table, String key) {
        int max = 0;
        for (JsonObject o : list(table)) max = Math.max(max, Integer.parseInt(s(o, key)));
        return String.valueOf(max + 1);
    }

    static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw new Bad(k + " is required");
        return v.trim();
    }

    static String opt(Map<String, String> p, String k) { return p.getOrDefault(k, "").trim(); }

    JsonObject me(Map<String, String> p) {
        JsonObject u = find("users", "device_token", need(p, "device_token"));
        if (u == null) throw new Bad("Invalid device token");
        return u;
    }

    JsonObject user(String id) {
        JsonObject u = find("users", "user_id", id);
        if (u == null) throw new Bad("User not found");
        return u;
    }

    /** The requesting user when one can be told from the token or the given user id, else null. */
    JsonObject viewer(Map<String, String> p) {
        JsonObject u = find("users", "device_token", opt(p, "device_token"));
        return u != null ? u : find("users", "user_id", opt(p, "user_id"));
    }

    String url(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : "http://127.0.0.1:" + port() + "/media/" + name;
    }

    static String date(long offsetDays) { return LocalDate.now().plusDays(offsetDays).toString(); }

    boolean follows(String follower, String followed) {
        for (JsonElement e : db.getAsJsonArray("follows")) {
            JsonArray f = e.getAsJsonArray();
            if (str(f.get(0)).equals(follower) && str(f.get(1)).equals(followed)) return true;
        }
        return false;
    }

    int count(String table, Predicate<JsonObject> f) { return where(table, f).size(); }

    int followCount(int side, String id) {
        int n = 0;
        for (JsonElement e : db.getAsJsonArray("follows")) if (str(e.getAsJsonArray().get(side)).equals(id)) n++;
        return n;
    }

    List<JsonObject> videosOf(Predicate<JsonObject> f) {
        List<JsonObject> l = where("videos", f);
        l.sort(Comparator.comparingInt((JsonObject v) -> Integer.parseInt(s(v, "id"))).reversed());
        return l;
    }

    static int likes(JsonObject v) { return v.getAsJsonArray("liked_by").size(); }

    static List<String> tags(JsonObject v) {
        List<String> l = new ArrayList<>();
        Matcher m = Pattern.compile("#(\\w+)", Pattern.UNICODE_CHARACTER_CLASS).matcher(s(v, "description"));
        while (m.find()) l.add(m.group(1).toLowerCase());
        return l;
    }

    int views(String userId) {
        int n = 0;
        for (JsonObject v : where("videos", v -> s(v, "user_id").equals(userId))) n += v.get("views").getAsInt();
        return n;
    }

    String prefs(JsonObject u) { return u.has("user_prefrences") ? u.get("user_prefrences").toString() : ""; }

    // ---------------------------------------------------------------- answer shapes

    JsonObject userRow(JsonObject u) {
        return obj("user_id", s(u, "user_id"), "device_token", s(u, "device_token"), "username", s(u, "username"),
                "first_name", s(u, "first_name"), "last_name", s(u, "last_name"), "profile_pic", url(s(u, "profile_pic")),
                "user_prefrences", prefs(u), "ref_code", s(u, "ref_code"), "mobile_no", s(u, "mobile_no"),
                "is_yuva_pay_registered", s(u, "is_yuva_pay_registered"), "video_default_lang", s(u, "video_default_lang"));
    }

    JsonObject listUser(JsonObject u, JsonObject viewer) {
        return obj("user_id", s(u, "user_id"), "username", s(u, "username"), "first_name", s(u, "first_name"),
                "last_name", s(u, "last_name"), "profile_pic", url(s(u, "profile_pic")), "verified", s(u, "verified"),
                "is_followed", viewer != null && follows(s(viewer, "user_id"), s(u, "user_id")));
    }

    JsonObject star(JsonObject u, JsonObject viewer) {
        String id = s(u, "user_id");
        return obj("user_id", id, "name", s(u, "first_name") + " " + s(u, "last_name"), "username", s(u, "username"),
                "total_posts", count("videos", v -> s(v, "user_id").equals(id)), "profile_pic", url(s(u, "profile_pic")),
                "gif", url(s(u, "gif")), "total_views", views(id),
                "is_followed", viewer != null && follows(s(viewer, "user_id"), id));
    }

    List<JsonObject> stars(Map<String, String> p, Predicate<JsonObject> f) {
        JsonObject viewer = viewer(p);
        String kw = opt(p, "keyword").toLowerCase();
        List<JsonObject> l = where("users", u -> f.test(u) && (s(u, "username") + " " + s(u, "first_name") + " " + s(u, "last_name")).toLowerCase().contains(kw));
        l.sort(Comparator.comparingInt((JsonObject u) -> views(s(u, "user_id"))).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : l) out.add(star(u, viewer));
        return out;
    }

    JsonObject video(JsonObject v, JsonObject viewer) {
        JsonObject u = user(s(v, "user_id"));
        boolean liked = viewer != null && v.getAsJsonArray("liked_by").contains(viewer.get("user_id"));
        return obj("id", s(v, "id"),
                "user_info", obj("user_id", s(u, "user_id"), "username", s(u, "username"), "first_name", s(u, "first_name"),
                        "last_name", s(u, "last_name"), "profile_pic", url(s(u, "profile_pic")), "verified", s(u, "verified")),
                "count", obj("like_count", String.valueOf(likes(v)), "video_comment_count", s(v, "comments"), "view", s(v, "views")),
                "liked", liked ? "1" : "0", "video", url(s(v, "video")), "thum", url(s(v, "thum")), "gif", url(s(v, "gif")),
                "created", s(v, "created"), "description", s(v, "description"), "category_id", s(v, "category_id"),
                "language_id", s(v, "language_id"), "contest_id", s(v, "contest_id"));
    }

    JsonArray videos(List<JsonObject> l, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : l) out.add(video(v, viewer));
        return arr(out);
    }

    /** The flat rows of the hashtag / category / contest grids. */
    JsonArray gridRows(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : l) {
            JsonObject u = user(s(v, "user_id"));
            out.add(obj("video_id", s(v, "id"), "name", s(u, "username"), "video_desc", s(v, "description"),
                    "total_likes", String.valueOf(likes(v)), "profile_pic", url(s(u, "profile_pic")), "gif_url", url(s(v, "gif")),
                    "thumb_url", url(s(v, "thum")), "video_url", url(s(v, "video"))));
        }
        return arr(out);
    }

    JsonObject contest(JsonObject c) {
        String banner = url(s(c, "banners"));
        return obj("contest_id", c.get("contest_id").getAsInt(), "name", s(c, "name"), "description", s(c, "description"),
                "start_date", date(c.get("start_offset_days").getAsLong()), "end_date", date(c.get("end_offset_days").getAsLong()),
                "banners", banner, "banner", banner, "total_price", c.get("total_price").getAsInt());
    }

    /** -1 past, 0 running, 1 upcoming, by today's date. */
    static int phase(JsonObject c) {
        return c.get("end_offset_days").getAsLong() < 0 ? -1 : c.get("start_offset_days").getAsLong() > 0 ? 1 : 0;
    }

    JsonArray contests(int phase) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("contests")) if (phase(c) == phase) out.add(contest(c));
        return arr(out);
    }

    JsonObject hashtagRow(JsonObject h) {
        String tag = s(h, "hashtag").toLowerCase();
        return obj("id", s(h, "id"), "hashtag", s(h, "hashtag"), "total_video", String.valueOf(count("videos", v -> tags(v).contains(tag))));
    }

    JsonObject categoryRow(JsonObject c) {
        return obj("id", s(c, "id"), "name", s(c, "name"), "picture", url(s(c, "picture")));
    }

    List<JsonObject> rows(String table, Function<JsonObject, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(table)) out.add(f.apply(o));
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    JsonObject answer(String name, Map<String, String> p, Map<String, byte[]> files) {
        switch (name) {
            case "login": {
                String type = need(p, "login_type");
                JsonObject u = type.equals("1") ? byMobile(need(p, "mobile_no")) : find("users", "social_id", need(p, "social_id"));
                if (u == null) return obj("code", "401", "msg", "User not registered", "message", "User not registered");
                return ok("msg", "Login successful", "data", obj("user", userRow(u)));
            }
            case "signup": {
                String type = need(p, "login_type"), username = need(p, "username");
                if (find("users", "username", username) != null) throw new Bad("Username already taken");
                String mobile = type.equals("1") ? need(p, "mobile_no") : opt(p, "mobile_no"), social = type.equals("1") ? opt(p, "social_id") : need(p, "social_id");
                if ((type.equals("1") ? byMobile(mobile) : find("users", "social_id", social)) != null) throw new Bad("User already registered");
                JsonObject u = obj("user_id", nextId("users", "user_id"), "username", username, "first_name", opt(p, "first_name"),
                        "last_name", opt(p, "last_name"), "email", opt(p, "email_id"), "login_type", type, "mobile_no", mobile,
                        "social_id", social, "device_token", "tok-" + UUID.randomUUID(), "profile_pic", "", "gif", "",
                        "verified", "0", "featured", false, "gifts", 0, "ref_code", username.toUpperCase() + "50",
                        "is_yuva_pay_registered", "0", "video_default_lang", "1", "push", "0", "location", "0");
                db.getAsJsonArray("users").add(u);
                return ok("msg", "Signup successful", "data", obj("user", userRow(u)));
            }
            case "getLanguages":
                me(p);
                return ok("data", obj("languages", db.getAsJsonArray("languages")));
            case "getCategories":
                me(p);
                return ok("data", obj("categories", arr(rows("categories", this::categoryRow))));
            case "getHashtags": {
                me(p);
                String kw = opt(p, "keyword").replace("#", "").toLowerCase();
                int skip = opt(p, "skip").isEmpty() ? 0 : Integer.parseInt(opt(p, "skip")), limit = opt(p, "limit").isEmpty() ? 100 : Integer.parseInt(opt(p, "limit"));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject h : list("hashtags")) if (s(h, "hashtag").toLowerCase().contains(kw)) l.add(hashtagRow(h));
                return ok("data", obj("hastags", arr(l.subList(Math.min(skip, l.size()), Math.min(skip + limit, l.size())))));
            }
            case "updateUserSetting": {
                JsonObject u = me(p);
                String type = need(p, "type"), key = type.equals("0") ? "push" : type.equals("1") ? "location" : null;
                if (key == null) throw new Bad("Unknown setting type");
                u.addProperty(key, opt(p, "status").isEmpty() ? (s(u, key).equals("1") ? "0" : "1") : opt(p, "status"));
                String what = key.equals("push") ? "Push notifications" : "Location";
                return ok("message", what + (s(u, key).equals("1") ? " turned on" : " turned off"), key, s(u, key));
            }
            case "updateVideoDefLang": {
                JsonObject u = me(p);
                JsonObject lang = find("languages", "id", need(p, "language_id"));
                if (lang == null) throw new Bad("Unknown language");
                u.addProperty("video_default_lang", s(lang, "id"));
                return ok("message", "Default video language set to " + s(lang, "name"));
            }
            case "setUserPreferences": {
                JsonObject u = me(p);
                u.add("user_prefrences", obj("languages", idList(need(p, "languages")), "category", idList(need(p, "categories"))));
                return ok("msg", "Preferences saved", "message", "Preferences saved", "user_prefrences", prefs(u));
            }
            case "getIndistars":
                me(p);
                return ok("data", obj("populars", arr(stars(p, u -> true)), "featured", arr(stars(p, u -> u.get("featured").getAsBoolean()))));
            case "discover": {
                JsonObject viewer = viewer(p);
                if (!opt(p, "device_token").isEmpty() && find("users", "device_token", opt(p, "device_token")) == null) throw new Bad("Invalid device token");
                List<JsonObject> sections = new ArrayList<>();
                List<JsonObject> trending = videosOf(v -> true);
                trending.sort(Comparator.comparingInt(BackendServer::likes).reversed());
                sections.add(obj("section_name", "Trending", "sections_videos", videos(trending, viewer)));
                for (JsonObject c : list("categories")) {
                    List<JsonObject> l = videosOf(v -> s(v, "category_id").equals(s(c, "id")));
                    if (!l.isEmpty()) sections.add(obj("section_name", s(c, "name"), "sections_videos", videos(l, viewer)));
                }
                List<JsonObject> featured = new ArrayList<>();
                for (JsonObject v : videosOf(v -> v.has("featured") && v.get("featured").getAsBoolean()))
                    featured.add(obj("user_id", s(v, "user_id"), "id", s(v, "id"), "gif_url", url(s(v, "gif"))));
                List<JsonObject> tags = new ArrayList<>();
                for (JsonObject h : list("hashtags")) tags.add(obj("id", s(h, "id"), "hashtag", s(h, "hashtag")));
                return ok("msg", arr(sections), "data", obj("contests", contests(0), "indi_star", arr(stars(p, u -> true)),
                        "featured_videos", arr(featured), "hashtags", arr(tags), "categories", arr(rows("categories", this::categoryRow))));
            }
            case "popular_creator": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject st : stars(new HashMap<>(), u -> true)) {
                    JsonObject u = user(s(st, "user_id"));
                    l.add(obj("user_id", s(u, "user_id"), "total_view", String.valueOf(views(s(u, "user_id"))), "username", s(u, "username"),
                            "first_name", s(u, "first_name"), "last_name", s(u, "last_name"), "profile_pic", url(s(u, "profile_pic"))));
                }
                return ok("msg", arr(l));
            }
            case "hashtagDetail": {
                me(p);
                JsonObject h = find("hashtags", "id", need(p, "hashtag_id"));
                if (h == null) throw new Bad("Hashtag not found");
                String tag = s(h, "hashtag").toLowerCase();
                return ok("data", obj("hastag", hashtagRow(h), "videos", gridRows(page(p, videosOf(v -> tags(v).contains(tag))))));
            }
            case "categoryDetail": {
                me(p);
                JsonObject c = find("categories", "id", need(p, "category_id"));
                if (c == null) throw new Bad("Category not found");
                return ok("data", obj("category", categoryRow(c), "videos", gridRows(page(p, videosOf(v -> s(v, "category_id").equals(s(c, "id")))))));
            }
            case "getUserProfile": {
                JsonObject viewer = me(p), u = user(need(p, "user_id"));
                String id = s(u, "user_id");
                int likes = 0;
                for (JsonObject v : where("videos", v -> s(v, "user_id").equals(id))) likes += likes(v);
                return ok("data", obj("user", obj("user_id", id, "username", s(u, "username"), "first_name", s(u, "first_name"),
                        "last_name", s(u, "last_name"), "profile_pic", url(s(u, "profile_pic")),
                        "total_video", String.valueOf(count("videos", v -> s(v, "user_id").equals(id))),
                        "total_followes", String.valueOf(followCount(1, id)), "total_following", String.valueOf(followCount(0, id)),
                        "total_likes", String.valueOf(likes), "total_gift_received", s(u, "gifts"),
                        "is_followed", follows(s(viewer, "user_id"), id), "is_verified", s(u, "verified"))));
            }
            case "follow_users": {
                String me = s(user(need(p, "fb_id")), "user_id"), other = s(user(need(p, "followed_fb_id")), "user_id");
                if (me.equals(other)) throw new Bad("You cannot follow yourself");
                String status = opt(p, "status");
                boolean follow = status.isEmpty() ? !follows(me, other) : status.equals("1");
                JsonArray all = db.getAsJsonArray("follows");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonArray f = all.get(i).getAsJsonArray();
                    if (str(f.get(0)).equals(me) && str(f.get(1)).equals(other)) all.remove(i);
                }
                if (follow) { JsonArray f = new JsonArray(); f.add(me); f.add(other); all.add(f); }
                String text = follow ? "Followed" : "Unfollowed";
                JsonArray msg = new JsonArray();
                msg.add(obj("response", text));
                return ok("msg", msg, "message", text, "is_followed", follow);
            }
            case "getFollowing":
            case "getFollowers": {
                String id = s(user(need(p, "user_id")), "user_id");
                JsonObject viewer = find("users", "device_token", opt(p, "device_token"));
                boolean following = name.equals("getFollowing");
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("follows")) {
                    JsonArray f = e.getAsJsonArray();
                    if (str(f.get(following ? 0 : 1)).equals(id)) l.add(listUser(user(str(f.get(following ? 1 : 0))), viewer != null ? viewer : user(id)));
                }
                return ok("msg", arr(l));
            }
            case "getUserVideos":
            case "getLikedVideos": {
                JsonObject u = user(need(p, "user_id"));
                JsonObject viewer = find("users", "device_token", opt(p, "device_token"));
                List<JsonObject> l = name.equals("getUserVideos") ? videosOf(v -> s(v, "user_id").equals(s(u, "user_id")))
                        : videosOf(v -> v.getAsJsonArray("liked_by").contains(u.get("user_id")));
                return ok("msg", videos(l, viewer != null ? viewer : u));
            }
            case "showVideoDetail": {
                JsonObject v = find("videos", "id", need(p, "video_id"));
                if (v == null) throw new Bad("Video not found");
                v.addProperty("views", v.get("views").getAsInt() + 1);
                JsonArray one = new JsonArray();
                one.add(video(v, viewer(p)));
                return ok("msg", one);
            }
            case "getContests":
                me(p);
                return ok("data", obj("running", contests(0), "upcoming", contests(1), "past", contests(-1)));
            case "getContestDetail": {
                me(p);
                JsonObject c = find("contests", "contest_id", need(p, "contest_id"));
                if (c == null) throw new Bad("Contest not found");
                List<JsonObject> all = videosOf(v -> s(v, "contest_id").equals(s(c, "contest_id")));
                List<JsonObject> popular = new ArrayList<>(all);
                popular.sort(Comparator.comparingInt(BackendServer::likes).reversed());
                JsonArray rewards = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("rewards")) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    r.addProperty("price_image", url(s(r, "price_image")));
                    rewards.add(r);
                }
                return ok("data", obj("contest", contest(c), "popular_videos", gridRows(popular.subList(0, Math.min(10, popular.size()))),
                        "all_videos", gridRows(all), "rewards", rewards));
            }
            case "getMessages": {
                String me = s(me(p), "user_id"), other = s(user(need(p, "user_id")), "user_id");
                List<JsonObject> l = where("messages", m -> (s(m, "sender_id").equals(me) && s(m, "receiver_id").equals(other))
                        || (s(m, "sender_id").equals(other) && s(m, "receiver_id").equals(me)));
                return ok("msg", arr(l));
            }
            case "sendMessage": {
                String me = s(me(p), "user_id"), other = s(user(need(p, "receiver_id")), "user_id");
                JsonObject m = obj("id", nextId("messages", "id"), "sender_id", me, "receiver_id", other, "message", need(p, "message"),
                        "created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                db.getAsJsonArray("messages").add(m);
                JsonArray one = new JsonArray();
                one.add(m);
                return ok("msg", one, "message", "Message sent");
            }
            case "getCoins": {
                String id = s(me(p), "user_id");
                List<JsonObject> records = where("coin_records", r -> s(r, "user_id").equals(id));
                records.sort(Comparator.comparingLong((JsonObject r) -> r.get("offset_days").getAsLong()).reversed());
                JsonArray passbook = new JsonArray();
                Map<String, Integer> sums = new LinkedHashMap<>();
                int total = 0;
                for (JsonObject r : records) {
                    int coin = r.get("coin").getAsInt();
                    passbook.add("+" + coin + " coins for " + s(r, "name") + " on " + date(r.get("offset_days").getAsLong()));
                    sums.merge(s(r, "name"), coin, Integer::sum);
                    total += coin;
                }
                List<JsonObject> earnings = new ArrayList<>();
                sums.forEach((k, v) -> earnings.add(obj("name", k, "coin", String.valueOf(v))));
                return ok("data", obj("total_coins", String.valueOf(total), "passbook", passbook, "earnings", arr(earnings), "earn", db.getAsJsonArray("coin_catalogue")));
            }
            case "uploadVideo": {
                JsonObject u = me(p);
                byte[] file = files.get("uploaded_file");
                if (file == null || file.length == 0) throw new Bad("uploaded_file is required");
                String id = nextId("videos", "id"), video = "upload_" + id + ".mp4", thum = "pic_blue.png";
                media.put(video, file);
                if (files.containsKey("video_thumbnail")) media.put(thum = "upload_" + id + ".jpg", files.get("video_thumbnail"));
                if (files.containsKey("audio_path")) media.put("upload_" + id + ".mp3", files.get("audio_path"));
                String contest = opt(p, "contest_id").equals("null") ? "" : opt(p, "contest_id");
                JsonObject v = obj("id", id, "user_id", s(u, "user_id"), "description", opt(p, "description"), "video", video, "thum", thum,
                        "gif", "anim_a.gif", "category_id", opt(p, "category_id"), "language_id", opt(p, "language_id"),
                        "contest_id", contest, "privacy_type", opt(p, "privacy_type"), "duration", opt(p, "duration"),
                        "created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                        "views", 0, "comments", 0, "liked_by", new JsonArray(), "featured", false);
                db.getAsJsonArray("videos").add(v);
                for (String t : tags(v))
                    if (find("hashtags", "hashtag", t) == null) db.getAsJsonArray("hashtags").add(obj("id", nextId("hashtags", "id"), "hashtag", t));
                JsonArray one = new JsonArray();
                one.add(video(v, u));
                return ok("msg", one, "message", "Video uploaded");
            }
            default:
                return null;
        }
    }

    JsonObject byMobile(String mobile) {
        String digits = last10(mobile);
        for (JsonObject u : list("users")) if (!digits.isEmpty() && last10(s(u, "mobile_no")).equals(digits)) return u;
        return null;
    }

    /** Phone numbers compare by their last ten digits, so "+919876543210" finds "9876543210". */
    static String last10(String phone) {
        String d = phone.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static JsonArray idList(String csv) {
        JsonArray a = new JsonArray();
        for (String id : csv.split(",")) if (!id.trim().isEmpty()) a.add(id.trim());
        return a;
    }

    static List<JsonObject> page(Map<String, String> p, List<JsonObject> l) {
        int skip = opt(p, "skip").isEmpty() ? 0 : Integer.parseInt(opt(p, "skip")), limit = opt(p, "limit").isEmpty() ? 100 : Integer.parseInt(opt(p, "limit"));
        return l.subList(Math.min(skip, l.size()), Math.min(skip + limit, l.size()));
    }
}
