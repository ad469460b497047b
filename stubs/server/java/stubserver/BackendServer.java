/*
 * Stand-in for the app's backend (blossom.example and the image hosts the app loads from): a small
 * local HTTP/HTTPS server that answers each call the app makes, from the plain data files in
 * stubs/server/data (flowers, users, blogs and posts, comments). Registered users, issued tokens,
 * new comments and subscription changes live in memory for the life of the process.
 *
 * The vision endpoint is a stand-in too: real image recognition cannot be had here, so it
 * "recognises" an uploaded image only when its bytes are one of the flower images this server
 * serves, and answers in the web-detection/label shape with that flower's name.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    /** Marks the JVM (not a class loader) as having the server, since tests may load this class more than once. */
    private static final String STARTED = "stubs.server.started";
    private static final int PAGE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Object LOCK = new Object();

    private static List<JsonObject> flowers, users, blogs, posts, comments;
    private static final Map<String, JsonObject> tokens = new HashMap<>();
    private static final Random random = new Random();
    private static int quizTurn;

    public static synchronized void ensureStarted() {
        if (System.getProperty(STARTED) != null) return;
        try {
            load();
            HttpServer http = bind(() -> HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50));
            http.createContext("/", BackendServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
            http.start();
            String ks = System.getProperty("stubs.keystore");
            if (ks != null && new File(ks).isFile()) {
                HttpsServer https = (HttpsServer) bind(() -> HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50));
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks)));
                https.createContext("/", BackendServer::handle);
                https.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
                https.start();
            }
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("backend stand-in listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    interface Binder { HttpServer bind() throws IOException; }

    /**
     * Waits, up to 10 minutes, for a port that another process holds. Counts tries rather than
     * reading the clock, which a test framework may replace with a paused one.
     */
    private static HttpServer bind(Binder b) throws Exception {
        for (int tries = 1; ; tries++) {
            try {
                return b.bind();
            } catch (BindException e) {
                if (tries >= 600) throw e;
                Thread.sleep(1000);
            }
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    }

    private static SSLContext sslContext(String path) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- data

    private static void load() throws IOException {
        File dir = new File(System.getProperty("stubs.server.dir", "stubs/server"), "data");
        flowers = list(read(new File(dir, "flowers.json")));
        users = list(read(new File(dir, "users.json")));
        JsonObject b = read(new File(dir, "blogs.json")).getAsJsonObject();
        blogs = list(b.get("blogs"));
        posts = list(b.get("posts"));
        comments = list(read(new File(dir, "comments.json")));
    }

    private static JsonElement read(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private static List<JsonObject> list(JsonElement arr) {
        List<JsonObject> l = Collections.synchronizedList(new ArrayList<>());
        for (JsonElement e : arr.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) if (s(o, key).equals(value)) return o;
        return null;
    }

    // ---------------------------------------------------------------- dispatch

    static class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    static Reply json(int code, JsonElement e) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(JsonElement e) { return json(200, e); }

    static JsonObject msg(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return o;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply r;
            try {
                synchronized (LOCK) { r = route(ex, body); }
            } catch (Exception e) {
                e.printStackTrace();
                r = json(500, msg("Server error"));
            }
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
        } finally {
            ex.close();
        }
    }

    private static Reply route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        int page = 1;
        try { page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1").trim())); } catch (NumberFormatException ignored) { }
        boolean get = method.equals("GET");
        JsonObject user = null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("(?i)^bearer\\s*", "").trim();
        boolean sentToken = !token.isEmpty() && !token.equals("null");
        if (sentToken) user = tokens.get(token);

        // Each image path, whatever its extension, gets a generated one-colour 32x32 PNG sent as
        // image/png; the real hosts send the picture itself, in its own format.
        if (path.startsWith("/img/") || path.startsWith("/vi/") || path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
            return new Reply(200, "image/png", image(path));
        }
        // YouTube's embed page plays the video; this page holds only an img tag for the video's
        // 0.jpg thumbnail.
        if (path.startsWith("/embed/")) {
            String html = "<html><body><img src=\"http://img.youtube.com/vi/" + p[p.length - 1] + "/0.jpg\"></body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (p[0].equals("api")) {
            if (p.length == 3 && p[1].equals("v2") && p[2].equals("search")) return json(search(q.getOrDefault("query", ""), page));
            if (p.length == 2 && p[1].equals("fquiz")) return json(question());
            if (p.length == 2 && p[1].equals("answers")) return json(score(text));
            if (p.length == 3 && p[1].equals("user")) return userTimeline(p[2], page);
            if (p.length >= 3 && p[1].equals("comments")) return json(commentList(path.substring("/api/comments/".length())));
            if (p[1].equals("blogs")) {
                if (p.length == 2) return json(blogList());
                JsonObject blog = find(blogs, "Slug", p[2]);
                if (blog == null) return json(404, msg("Blog not found"));
                if (p.length == 3) return json(postPage(blog, page));
                if (p.length == 4 && p[3].equals("series")) return json(seriesList(blog));
                if (p.length == 5 && p[3].equals("series")) return json(seriesPage(blog, p[4], page));
                if (p.length == 4) {
                    if (sentToken && user == null) return json(401, msg("Authorization has been denied for this request."));
                    return postDetail(blog, p[3], user);
                }
            }
        }
        if (path.equals("/token")) return login(params(text));
        if (p[0].equals("user") && p.length == 2) {
            JsonObject o = obj(text);
            switch (p[1]) {
                case "register": return json(register(o));
                // Nothing is sent for either call; only the reply's message says a link was sent.
                case "rpassword": return json(msg(knownUser(o) ? "Password reset link has been sent to your email" : "User not found"));
                case "ractivation": return json(msg(knownUser(o) ? "Activation link has been sent to your email" : "User not found"));
                case "upassword":
                    if (user == null) return json(401, msg("Authorization has been denied for this request."));
                    return json(changePassword(user, o));
            }
        }
        if (p[0].equals("postdata") && p.length >= 2) {
            if (p[1].equals("visionapi")) return json(vision(body));
            if (user == null) return json(401, msg("Authorization has been denied for this request."));
            if (p[1].equals("getSubscription")) return json(subscriptions(user));
            if (p[1].equals("updateSubscriptions")) return json(updateSubscriptions(user, text));
            if (p[1].equals("comment") && p.length >= 3 && p[2].equals("update")) return json(editComment(user, p, obj(text)));
            if (p[1].equals("comment") && p.length >= 3) return json(addComment(user, path.substring("/postdata/comment/".length()), obj(text)));
        }
        return json(404, msg("Not found: " + method + " " + path));
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject obj(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static JsonObject paging(int total, int page, int id) {
        JsonObject o = new JsonObject();
        o.addProperty("TotalPagesCount", Math.max(1, (total + PAGE - 1) / PAGE));
        o.addProperty("CurrentPage", page);
        o.addProperty("Id", id);
        return o;
    }

    private static <T> List<T> slice(List<T> l, int page) {
        int from = Math.min(l.size(), (page - 1) * PAGE);
        return l.subList(from, Math.min(l.size(), from + PAGE));
    }

    // ---------------------------------------------------------------- flowers and search

    private static JsonObject search(String query, int page) {
        String[] terms = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> hits = new ArrayList<>();
        String[][] fields = {{"name", "Name"}, {"bot_name", "Botanical name"}, {"family", "Family"},
                {"significance", "Significance"}, {"description", "Description"}};
        if (!query.trim().isEmpty()) {
            for (JsonObject f : flowers) {
                StringBuilder all = new StringBuilder();
                for (String[] fd : fields) if (!s(f, fd[0]).equals("NC")) all.append(s(f, fd[0]).toLowerCase(Locale.ROOT)).append(' ');
                boolean match = true;
                for (String t : terms) match &= all.indexOf(t) >= 0;
                if (!match) continue;
                JsonObject r = new JsonObject();
                r.addProperty("_id", "f-" + s(f, "slug"));
                r.addProperty("url", s(f, "slug"));
                r.addProperty("image", s(f, "slug") + ".png");
                r.addProperty("description", s(f, "description"));
                r.addProperty("fname", s(f, "name"));
                JsonArray sin = new JsonArray();
                for (String[] fd : fields) {
                    String v = s(f, fd[0]), marked = v;
                    boolean hit = false;
                    for (String t : terms) {
                        if (!v.toLowerCase(Locale.ROOT).contains(t)) continue;
                        hit = true;
                        marked = marked.replaceAll("(?i)(" + java.util.regex.Pattern.quote(t) + ")", "<strong>$1</strong>");
                    }
                    if (!hit || v.equals("NC")) continue;
                    JsonObject e = new JsonObject();
                    e.addProperty("searchKey", fd[1]);
                    e.addProperty("searchText", marked);
                    sin.add(e);
                }
                r.add("sin", sin);
                hits.add(r);
            }
        }
        JsonObject o = new JsonObject();
        JsonObject pg = new JsonObject();
        pg.addProperty("TotalPagesCount", (hits.size() + PAGE - 1) / PAGE);
        pg.addProperty("CurrentPage", page);
        o.add("Paging", pg);
        JsonArray arr = new JsonArray();
        for (JsonObject h : slice(hits, page)) arr.add(h);
        o.add("search", arr);
        return o;
    }

    /** A question on the botanical name of the next flower in turn, with three other flowers' names as distractors. */
    private static JsonObject question() {
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject f : flowers) if (!s(f, "bot_name").isEmpty()) pool.add(f);
        JsonObject f = pool.get(quizTurn++ % pool.size());
        List<String> options = new ArrayList<>();
        options.add(s(f, "bot_name"));
        List<JsonObject> others = new ArrayList<>(pool);
        others.remove(f);
        Collections.shuffle(others, random);
        for (int i = 0; i < 3; i++) options.add(s(others.get(i), "bot_name"));
        Collections.shuffle(options, random);
        JsonObject o = new JsonObject();
        o.addProperty("FlowerId", s(f, "slug"));
        o.addProperty("FlowerName", s(f, "name"));
        o.add("FlowerOptions", GSON.toJsonTree(options));
        return o;
    }

    private static JsonObject score(String text) {
        JsonArray given;
        try { given = JsonParser.parseString(text).getAsJsonArray(); } catch (Exception e) { given = new JsonArray(); }
        int right = 0;
        JsonArray answers = new JsonArray();
        for (JsonElement e : given) {
            JsonObject a = e.getAsJsonObject();
            JsonObject f = find(flowers, "slug", s(a, "FlowerId"));
            String yours = s(a, "BotName"), correct = f == null ? "" : s(f, "bot_name");
            boolean ok = f != null && !yours.isEmpty() && yours.trim().equals(correct);
            if (ok) right++;
            JsonObject r = new JsonObject();
            r.addProperty("Question", f == null ? s(a, "FlowerId") : s(f, "name"));
            r.addProperty("Answer", correct);
            r.addProperty("YourAnswer", yours);
            r.addProperty("isCorrect", ok);
            answers.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalQuestions", given.size());
        o.addProperty("totalRight", right);
        o.addProperty("totalWrong", given.size() - right);
        o.add("Answers", answers);
        return o;
    }

    // ---------------------------------------------------------------- images and vision

    private static final Map<String, byte[]> imageCache = new HashMap<>();

    /** The flower whose image a path names ("/img/rose.png", "/img/rose_thumbnail.png"), or null. */
    private static JsonObject flowerOf(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[A-Za-z]+$", "").replace("_thumbnail", "");
        return find(flowers, "slug", name);
    }

    /** A solid 32x32 PNG: the flower's colour for a flower image, else a colour fixed by the path. */
    private static byte[] image(String path) {
        JsonObject f = flowerOf(path);
        int rgb = f != null ? Integer.parseInt(s(f, "color").substring(1), 16) : path.hashCode() & 0xFFFFFF;
        return imageCache.computeIfAbsent(String.format("%06X", rgb), k -> png(Integer.parseInt(k, 16)));
    }

    private static byte[] png(int rgb) {
        int n = 32;
        byte[] raw = new byte[n * (1 + 3 * n)];
        for (int y = 0, i = 0; y < n; y++) {
            raw[i++] = 0;
            for (int x = 0; x < n; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        for (long v : new long[]{data.length, -1, crc.getValue()}) {
            if (v == -1) { out.writeBytes(t); out.writeBytes(data); continue; }
            out.write((int) (v >> 24)); out.write((int) (v >> 16)); out.write((int) (v >> 8)); out.write((int) v);
        }
    }

    /** Web detection for an uploaded image: a match only when the body holds one of the flower images served here. */
    private static JsonObject vision(byte[] body) {
        JsonObject match = null;
        for (JsonObject f : flowers) {
            if (contains(body, image("/img/" + s(f, "slug") + ".png"))) { match = f; break; }
        }
        JsonArray full = new JsonArray(), pages = new JsonArray(), labels = new JsonArray();
        if (match != null) {
            String url = "https://assets.example/img/" + s(match, "slug") + ".png";
            JsonObject u = new JsonObject();
            u.addProperty("url", url);
            full.add(u);
            JsonObject pg = new JsonObject();
            pg.addProperty("url", url);
            pg.addProperty("pageTitle", s(match, "name"));
            pages.add(pg);
            JsonObject l = new JsonObject();
            l.addProperty("description", s(match, "name"));
            // Always 1.0 here, while a recognizer's label score is a confidence that varies
            // between 0 and 1.
            l.addProperty("score", 1.0);
            labels.add(l);
        }
        JsonObject web = new JsonObject();
        web.add("fullMatchingImages", full);
        web.add("partialMatchingImages", new JsonArray());
        web.add("pagesWithMatchingImages", pages);
        web.add("visuallySimilarImages", new JsonArray());
        JsonObject o = new JsonObject();
        o.add("webDetection", web);
        o.add("labelAnnotations", labels);
        o.add("imagePropertiesAnnotation", new JsonArray());
        return o;
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- users

    private static JsonObject userByName(String name) {
        for (JsonObject u : users) {
            if (s(u, "UserName").equalsIgnoreCase(name) || s(u, "Email").equalsIgnoreCase(name)) return u;
        }
        return null;
    }

    private static boolean knownUser(JsonObject body) {
        return !s(body, "UserName").isEmpty() && userByName(s(body, "UserName")) != null;
    }

    private static Reply login(Map<String, String> form) {
        JsonObject u = userByName(form.getOrDefault("username", ""));
        if (!"password".equals(form.get("grant_type")) || u == null || !s(u, "Password").equals(form.getOrDefault("password", ""))) {
            JsonObject e = msg("invalid_grant");
            e.addProperty("error_description", "The user name or password is incorrect.");
            return json(400, e);
        }
        byte[] b = new byte[18];
        new SecureRandom().nextBytes(b);
        String token = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, u);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        // This value is only reported; no code here ever expires a token.
        o.addProperty("expires_in", 1209599);
        return json(o);
    }

    private static JsonObject register(JsonObject b) {
        String name = s(b, "UserName").trim(), email = s(b, "Email").trim();
        if (name.isEmpty() || email.isEmpty() || s(b, "Password").isEmpty()) return msg("UserName, Email and Password are required");
        if (userByName(name) != null) return msg("UserName already exists");
        if (userByName(email) != null) return msg("Email already exists");
        JsonObject u = new JsonObject();
        u.addProperty("Id", String.valueOf(users.size() + 1));
        u.addProperty("UserName", name);
        u.addProperty("Email", email);
        u.addProperty("Name", s(b, "Name"));
        u.addProperty("Password", s(b, "Password"));
        u.add("Subscribed", new JsonArray());
        u.add("CommentSubscribed", new JsonArray());
        users.add(u);
        // The new account can log in at once, with no activation step, and no email is sent,
        // though the message says to check for one.
        return msg("Registration done Successfully, please check your email to activate the account");
    }

    private static JsonObject changePassword(JsonObject u, JsonObject b) {
        JsonObject o;
        if (!s(u, "Password").equals(s(b, "OldPassword"))) {
            o = msg("Old password is incorrect");
            o.addProperty("type", 0);
        } else if (s(b, "NewPassword").isEmpty()) {
            o = msg("New password is required");
            o.addProperty("type", 0);
        } else {
            u.addProperty("Password", s(b, "NewPassword"));
            o = msg("Password changed Successfully");
            o.addProperty("type", 1);
        }
        return o;
    }

    // ---------------------------------------------------------------- subscriptions

    private static boolean has(JsonObject u, String key, int blogId) {
        for (JsonElement e : u.getAsJsonArray(key)) if (e.getAsInt() == blogId) return true;
        return false;
    }

    private static JsonArray subscriptions(JsonObject u) {
        JsonArray arr = new JsonArray();
        for (JsonObject b : blogs) {
            int id = b.get("Blogid").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("Blogid", id);
            o.addProperty("Blogname", s(b, "Title"));
            o.addProperty("isSubscribed", has(u, "Subscribed", id));
            o.addProperty("Csubscribed", has(u, "CommentSubscribed", id));
            arr.add(o);
        }
        return arr;
    }

    /** Takes one subscription object or an array of them; answers in kind (an object message, or the updated list). */
    private static JsonElement updateSubscriptions(JsonObject u, String text) {
        JsonElement in;
        try { in = JsonParser.parseString(text); } catch (Exception e) { in = new JsonArray(); }
        JsonArray items = in.isJsonArray() ? in.getAsJsonArray() : new JsonArray();
        if (in.isJsonObject()) items.add(in);
        for (JsonElement e : items) {
            JsonObject s = e.getAsJsonObject();
            if (!s.has("Blogid")) continue;
            int id = s.get("Blogid").getAsInt();
            set(u, "Subscribed", id, s.has("isSubscribed") ? s.get("isSubscribed").getAsBoolean() : has(u, "Subscribed", id));
            set(u, "CommentSubscribed", id, s.has("Csubscribed") ? s.get("Csubscribed").getAsBoolean() : has(u, "CommentSubscribed", id));
        }
        if (in.isJsonArray()) return subscriptions(u);
        JsonObject o = msg("Subscriptions updated Successfully");
        o.addProperty("type", 1);
        return o;
    }

    private static void set(JsonObject u, String key, int id, boolean on) {
        JsonArray now = new JsonArray();
        for (JsonElement e : u.getAsJsonArray(key)) if (e.getAsInt() != id) now.add(e);
        if (on) now.add(id);
        u.add(key, now);
    }

    // ---------------------------------------------------------------- blogs and posts

    private static JsonArray blogList() {
        JsonArray arr = new JsonArray();
        for (JsonObject b : blogs) {
            JsonObject o = new JsonObject();
            o.addProperty("Slug", s(b, "Slug"));
            o.addProperty("Title", s(b, "Title"));
            arr.add(o);
        }
        return arr;
    }

    /** Posts matching blog slug (and series slug if given), newest first. */
    private static List<JsonObject> postsOf(String blog, String series) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : posts) {
            if ((blog == null || s(p, "Blog").equals(blog)) && (series == null || s(p, "SeriesSlug").equals(series))) l.add(p);
        }
        l.sort((a, b) -> s(b, "PublishedAt").compareTo(s(a, "PublishedAt")));
        return l;
    }

    private static String authorName(String id) {
        JsonObject u = find(users, "Id", id);
        return u == null ? "" : s(u, "Name");
    }

    private static JsonObject item(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", p.get("Number").getAsInt());
        o.addProperty("PostNumber", p.get("Number").getAsInt());
        o.addProperty("Posteddate", s(p, "PublishedAt"));
        o.addProperty("Title", s(p, "Title"));
        o.addProperty("Url", s(p, "Url"));
        o.addProperty("Author", authorName(s(p, "AuthorId")));
        o.addProperty("AuthorId", s(p, "AuthorId"));
        o.addProperty("SeriesTitle", s(p, "SeriesTitle"));
        o.addProperty("SeriesSlug", s(p, "SeriesSlug"));
        o.addProperty("ExcerptContent", "<p>" + s(p, "Excerpt") + "</p>");
        o.addProperty("Imageurl", s(p, "Imageurl"));
        o.addProperty("Videourl", s(p, "Videourl"));
        o.addProperty("Slug", s(p, "Blog"));
        return o;
    }

    private static JsonObject pageOf(List<JsonObject> l, int page, int id) {
        JsonObject o = new JsonObject();
        o.add("Paging", paging(l.size(), page, id));
        JsonArray arr = new JsonArray();
        for (JsonObject p : slice(l, page)) arr.add(item(p));
        o.add("Bcontent", arr);
        return o;
    }

    private static JsonObject postPage(JsonObject blog, int page) {
        JsonObject o = pageOf(postsOf(s(blog, "Slug"), null), page, blog.get("Blogid").getAsInt());
        o.addProperty("Slug", s(blog, "Slug"));
        o.addProperty("Title", s(blog, "Title"));
        return o;
    }

    private static Reply postDetail(JsonObject blog, String url, JsonObject user) {
        List<JsonObject> l = postsOf(s(blog, "Slug"), null);
        Collections.reverse(l);
        int i = 0;
        while (i < l.size() && !s(l.get(i), "Url").equals(url)) i++;
        if (i == l.size()) return json(404, msg("Post not found"));
        JsonObject p = l.get(i);
        JsonObject b = new JsonObject();
        b.addProperty("id", p.get("Number").getAsInt());
        b.addProperty("Number", p.get("Number").getAsInt());
        b.addProperty("Title", s(p, "Title"));
        b.addProperty("Url", s(p, "Url"));
        b.addProperty("Content", s(p, "Content"));
        b.addProperty("SeriesSlug", s(p, "SeriesSlug"));
        b.addProperty("SeriesTitle", s(p, "SeriesTitle"));
        b.addProperty("Author", authorName(s(p, "AuthorId")));
        b.addProperty("AuthorId", s(p, "AuthorId"));
        b.addProperty("PublishedAt", s(p, "PublishedAt"));
        b.addProperty("NextUrl", i + 1 < l.size() ? s(l.get(i + 1), "Url") : null);
        b.addProperty("PreviousUrl", i > 0 ? s(l.get(i - 1), "Url") : null);
        JsonObject o = new JsonObject();
        o.addProperty("Slug", s(blog, "Slug"));
        o.addProperty("Title", s(blog, "Title"));
        o.addProperty("IsAuth", user != null);
        o.addProperty("IsAdmin", user != null && s(user, "Id").equals(s(blog, "OwnerId")));
        o.add("Bpost", b);
        return new Reply(200, "application/json; charset=utf-8",
                new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject seriesList(JsonObject blog) {
        Map<String, List<JsonObject>> by = new LinkedHashMap<>();
        for (JsonObject p : postsOf(s(blog, "Slug"), null)) {
            if (!s(p, "SeriesSlug").isEmpty()) by.computeIfAbsent(s(p, "SeriesSlug"), k -> new ArrayList<>()).add(p);
        }
        JsonArray sd = new JsonArray();
        for (List<JsonObject> l : by.values()) {
            JsonObject first = l.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("LastDates", s(first, "PublishedAt"));
            o.addProperty("slug", s(first, "SeriesTitle"));
            o.addProperty("Author", authorName(s(first, "AuthorId")));
            o.addProperty("slugUrl", s(first, "SeriesSlug"));
            o.addProperty("count", l.size());
            o.addProperty("Letter", s(first, "SeriesTitle").substring(0, 1).toUpperCase(Locale.ROOT));
            sd.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("slug", s(blog, "Title"));
        o.addProperty("slugUrl", s(blog, "Slug"));
        o.add("sd", sd);
        return o;
    }

    private static JsonObject seriesPage(JsonObject blog, String series, int page) {
        JsonObject o = pageOf(postsOf(s(blog, "Slug"), series), page, blog.get("Blogid").getAsInt());
        o.addProperty("Slug", s(blog, "Slug"));
        return o;
    }

    private static Reply userTimeline(String id, int page) {
        JsonObject u = find(users, "Id", id);
        if (u == null) u = userByName(id);
        if (u == null) return json(404, msg("User not found"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : postsOf(null, null)) if (s(p, "AuthorId").equals(s(u, "Id"))) l.add(p);
        JsonObject o = pageOf(l, page, Integer.parseInt(s(u, "Id")));
        o.addProperty("Id", s(u, "Id"));
        o.addProperty("UserName", s(u, "UserName"));
        o.addProperty("Name", s(u, "Name"));
        return json(o);
    }

    // ---------------------------------------------------------------- comments

    /** The post a comment key names: a post Url as any path segment, or a post Title. */
    private static String postKey(String key) {
        String[] segs = key.split("/");
        for (int i = segs.length - 1; i >= 0; i--) if (find(posts, "Url", segs[i]) != null) return segs[i];
        JsonObject p = find(posts, "Title", key);
        return p != null ? s(p, "Url") : key;
    }

    private static JsonObject commentOut(JsonObject c) {
        JsonObject u = find(users, "Id", s(c, "UserId"));
        JsonObject o = new JsonObject();
        o.addProperty("postid", s(c, "postid"));
        o.addProperty("cm", s(c, "cm"));
        o.addProperty("parentof", s(c, "parentof"));
        o.addProperty("UserName", u == null ? "" : s(u, "UserName"));
        o.addProperty("Email", u == null ? "" : s(u, "Email"));
        o.addProperty("CreatedAt", s(c, "CreatedAt"));
        return o;
    }

    private static JsonArray commentList(String key) {
        String post = postKey(key);
        JsonArray arr = new JsonArray();
        for (JsonObject c : comments) if (s(c, "post").equals(post)) arr.add(commentOut(c));
        return arr;
    }

    private static JsonObject addComment(JsonObject user, String key, JsonObject b) {
        JsonObject c = new JsonObject();
        String id = s(b, "postid");
        if (id.isEmpty() || find(comments, "postid", id) != null) id = String.valueOf(1000 + comments.size());
        c.addProperty("post", postKey(key));
        c.addProperty("postid", id);
        c.addProperty("cm", s(b, "cm"));
        c.addProperty("parentof", s(b, "parentof"));
        c.addProperty("UserId", s(user, "Id"));
        c.addProperty("CreatedAt", s(b, "CreatedAt").isEmpty() ? java.time.Instant.now().toString().replaceFirst("\\.\\d+Z$", "Z") : s(b, "CreatedAt"));
        comments.add(c);
        return commentOut(c);
    }

    /** Edits the comment named by the body's postid (or the last path segment); its author or the blog's owner may. */
    private static JsonObject editComment(JsonObject user, String[] p, JsonObject b) {
        String id = s(b, "postid");
        JsonObject c = find(comments, "postid", id);
        if (c == null && p.length > 3) c = find(comments, "postid", id = p[p.length - 1]);
        if (c == null) return msg("Comment not found");
        JsonObject post = find(posts, "Url", s(c, "post"));
        JsonObject blog = post == null ? null : find(blogs, "Slug", s(post, "Blog"));
        if (!s(c, "UserId").equals(s(user, "Id")) && (blog == null || !s(blog, "OwnerId").equals(s(user, "Id")))) {
            return msg("You can not edit this comment");
        }
        c.addProperty("cm", s(b, "cm"));
        return commentOut(c);
    }
}
