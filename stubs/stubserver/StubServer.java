/*
 * Stand-in for the app's backend server: a small HTTP server (JDK com.sun.net.httpserver + Gson) that serves every
 * endpoint the app calls (yuwen api/*, clock, message center, community, upload, files), doing the work on in-memory
 * state seeded from seed.json beside this file. Answers use the app's envelope {"code":1|0,"data":…,"message":…}.
 * Two outside services have plain stand-ins here, and their recognition is NOT rebuilt: photo text recognition
 * ("api/ocr/shibie") answers with a stored sentence picked by the image size, and handwriting ("request", the
 * inputtools format) answers with stored characters picked by the number of ink points. Placeholder files are
 * generated (PNG/JPEG, WAV, APK bytes); the font is a copy of DejaVu Sans Mono Oblique (fonts-dejavu-core).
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.Wire.Req;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final long TOKEN_LIFETIME = 7200;
    private static final String[] LEARN_TYPES = {"", "背诵", "朗读", "默写"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private interface Handler {
        Object run(Req r) throws Exception;
    }

    private static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** A non-envelope answer (HTML page, file, the handwriting format). */
    private static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Data plus a message other than "ok". */
    private static final class Msg {
        final Object data;
        final String message;

        Msg(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    private final String base;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Long> issued = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> likes = new HashSet<>(), commentLikes = new HashSet<>(), follows = new LinkedHashSet<>();
    private final List<JsonObject> users, levels, categories, authors, posts, words, dicts, comments, sliders, tasks, clocks, orders,
            clockLogs, messages, collections = new ArrayList<>(), learns = new ArrayList<>(), taskLogs = new ArrayList<>(),
            feedback = new ArrayList<>(), references = new ArrayList<>();
    private final JsonObject seed;
    private int nextId = 1000;

    public static StubServer start(int port) throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        ServerSocket front = new ServerSocket(port, 50, lo);
        StubServer s = new StubServer("http://127.0.0.1:" + front.getLocalPort() + "/");
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> daemon(new Thread(r))));
        http.start();
        int back = http.getAddress().getPort();
        daemon(new Thread(() -> {
            while (true) {
                try {
                    Socket c = front.accept();
                    daemon(new Thread(() -> Wire.relay(c, back))).start();
                } catch (IOException e) {
                    return;
                }
            }
        })).start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    public String getBaseUrl() {
        return base;
    }

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }

    private StubServer(String base) throws IOException {
        this.base = base;
        seed = JsonParser.parseString(new String(resource("seed.json"), UTF_8).replace("{HOST}", base)).getAsJsonObject();
        users = list("users");
        levels = list("levels");
        categories = list("categories");
        authors = list("authors");
        posts = list("posts");
        words = list("words");
        dicts = list("dicts");
        comments = list("comments");
        sliders = list("sliders");
        tasks = list("tasks");
        clocks = list("clocks");
        orders = list("orders");
        clockLogs = list("clock_logs");
        messages = list("messages");
        long now = now();
        for (JsonObject p : posts) p.addProperty("time", now + L(p, "time"));
        for (JsonObject c : comments) c.addProperty("time", now + L(c, "time"));
        for (JsonObject m : messages) m.addProperty("time", now + L(m, "time"));
        for (JsonObject c : clocks) {
            c.addProperty("start_time", dayStart(today() + I(c, "start_day")) * 1000);
            c.addProperty("end_time", (dayStart(today() + I(c, "end_day") + 1) - 1) * 1000);
        }
        for (JsonObject l : clockLogs) {
            l.addProperty("day", today() + I(l, "day"));
            l.addProperty("time", dayStart(L(l, "day")) + 8 * 3600);
        }
        for (JsonElement f : seed.getAsJsonArray("follows")) follows.add(I(f.getAsJsonObject(), "uid") + ":" + I(f.getAsJsonObject(), "follow"));
        routes();
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static byte[] resource(String name) throws IOException {
        if (name.contains("..")) throw new IOException(name);
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        return Files.readAllBytes(Paths.get("stubs/stubserver", name));
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        Req r = Wire.read(ex);
        try {
            if (r.path.startsWith("files/")) {
                out = file(r.path.substring(6));
            } else {
                Handler h = routes.get(r.path);
                if (h == null) throw new Fail("接口不存在：" + r.path);
                synchronized (this) {
                    out = h.run(r);
                }
            }
        } catch (Exception e) {
            boolean fileMissing = r.path.startsWith("files/");
            status = fileMissing ? 404 : 200;
            out = fileMissing ? new Raw("text/plain; charset=utf-8", "not found".getBytes(UTF_8))
                              : o("code", 0, "data", "", "message", e instanceof Fail ? e.getMessage() : "请求有误：" + e);
        }
        if (!(out instanceof Raw) && !(out instanceof JsonObject && ((JsonObject) out).has("code"))) {
            Msg m = out instanceof Msg ? (Msg) out : new Msg(out, "ok");
            out = o("code", 1, "data", m.data == null ? "" : m.data, "message", m.message);
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw("application/json; charset=utf-8", GSON.toJson((JsonElement) out).getBytes(UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length);
        ex.getResponseBody().write(raw.bytes);
        ex.close();
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    private static int I(JsonObject o, String k) {
        return (int) L(o, k);
    }

    private static long L(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject byId(List<JsonObject> l, long id) {
        for (JsonObject o : l) if (L(o, "id") == id) return o;
        return null;
    }

    private static <T> List<T> where(Collection<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private static <T> List<T> newestFirst(List<T> l) {
        List<T> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }

    /** Paging helper: page starts at 1; pageSize defaults to 20. */
    private static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 20)), from = Math.min(all.size(), (Math.max(1, r.i("page", 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long today() {
        return LocalDate.now().toEpochDay();
    }

    private static long dayStart(long epochDay) {
        return LocalDate.ofEpochDay(epochDay).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static long dayOf(long seconds) {
        return new Date(seconds * 1000).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    private static String when(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String need(Req r, String... keys) {
        String v = r.s(keys);
        if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数：" + keys[0]);
        return v.trim();
    }

    private static String html(String text) {
        return text.replace("\n", "<br>");
    }

    private static String plain(String s) {
        return s.replaceAll("<[^>]*>", "").replace("\n", "");
    }

    // ---------------------------------------------------------------- users and tokens

    private JsonObject userOrNull(Req r) {
        Integer id = tokens.get(r.token());
        return id == null ? null : byId(users, id);
    }

    private JsonObject user(Req r) {
        JsonObject u = userOrNull(r);
        if (u == null) throw new Fail(r.token() == null ? "请先登录" : "登录已失效，请重新登录");
        return u;
    }

    private Integer me(Req r) {
        JsonObject u = userOrNull(r);
        return u == null ? null : I(u, "id");
    }

    private JsonObject level(int score) {
        for (JsonObject l : levels) if (score >= I(l, "min_score") && (I(l, "max_score") < 0 || score <= I(l, "max_score"))) return l;
        return levels.get(0);
    }

    private JsonObject userOut(JsonObject u) {
        int score = I(u, "score");
        JsonObject l = level(score);
        int min = I(l, "min_score"), max = I(l, "max_score");
        return o("id", I(u, "id"), "username", S(u, "username"), "nickname", S(u, "nickname"), "avatar", S(u, "avatar"), "level", l,
                 "level_exp", score, "score", score, "up_rate", max < 0 ? 100 : (score - min) * 100 / Math.max(1, max - min));
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, I(u, "id"));
        issued.put(token, now());
        return o("userinfo", userOut(u), "authinfo", authInfo(token));
    }

    private JsonObject authInfo(String token) {
        return o("token", token, "expires", issued.get(token), "expires_in", TOKEN_LIFETIME);
    }

    private JsonObject newUser(String username, String password, String nickname, String avatar) {
        JsonObject u = o("id", ++nextId, "username", username, "password", password, "nickname", nickname, "avatar", avatar,
                         "score", 0, "level", 1, "grade", 1, "term", 1);
        users.add(u);
        return u;
    }

    private JsonObject findUser(String username) {
        for (JsonObject u : users) if (S(u, "username").equals(username)) return u;
        return null;
    }

    private JsonObject author(JsonObject u) {
        return u == null ? null : o("uid", I(u, "id"), "name", S(u, "nickname"), "avatar", S(u, "avatar"), "level", level(I(u, "score")));
    }

    private JsonObject centerOut(JsonObject u) {
        int id = I(u, "id");
        return o("id", id, "nickname", S(u, "nickname"), "avatar", S(u, "avatar"), "level", level(I(u, "score")),
                 "data", o("post", where(posts, p -> I(p, "uid") == id).size(), "follow", where(follows, f -> f.startsWith(id + ":")).size(),
                           "fans", where(follows, f -> f.endsWith(":" + id)).size(), "clock", where(clockLogs, l -> I(l, "uid") == id).size()));
    }

    // ---------------------------------------------------------------- posts and categories

    private JsonObject post(Req r, String key) {
        JsonObject p = byId(posts, r.i(key, -1));
        if (p == null) throw new Fail("内容不存在");
        return p;
    }

    private Set<Integer> subtree(int cid) {
        Set<Integer> ids = new HashSet<>(Collections.singleton(cid));
        for (int n = 0; n != ids.size(); ) {
            n = ids.size();
            for (JsonObject c : categories) if (ids.contains(I(c, "parent"))) ids.add(I(c, "id"));
        }
        return ids;
    }

    private List<JsonObject> inCategory(int cid, int type) {
        Set<Integer> ids = subtree(cid);
        return where(posts, p -> I(p, "type") == type && p.has("cates") && cates(p).stream().anyMatch(ids::contains));
    }

    private static List<Integer> cates(JsonObject p) {
        List<Integer> l = new ArrayList<>();
        if (p.has("cates")) for (JsonElement e : p.getAsJsonArray("cates")) l.add(e.getAsInt());
        return l;
    }

    private static List<Integer> numbers(String s) {
        List<Integer> l = new ArrayList<>();
        for (Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s); m.find(); ) l.add(Integer.parseInt(m.group()));
        return l;
    }

    private JsonObject textbook(JsonObject p) {
        for (int id : cates(p)) {
            JsonObject c = byId(categories, id);
            if (c != null && c.has("term")) return c;
        }
        return null;
    }

    /** Yuwen categories; the child list goes under parent_id, which is what CategoryModel.getChildren() reads. */
    private JsonObject categoryOut(JsonObject c, boolean nested) {
        JsonObject j = o("id", I(c, "id"), "name", S(c, "name"), "image", S(c, "image"), "description", S(c, "description"));
        if (nested) {
            JsonArray kids = new JsonArray();
            for (JsonObject k : where(categories, k -> I(k, "parent") == I(c, "id"))) kids.add(categoryOut(k, true));
            j.add("parent_id", kids);
        }
        return j;
    }

    private JsonArray filtered(String text, String pinyin) {
        String[] py = pinyin.trim().isEmpty() ? new String[0] : pinyin.trim().split("\\s+");
        int k = 0;
        JsonArray lines = new JsonArray();
        for (String line : text.split("\n")) {
            JsonArray words = new JsonArray();
            for (char ch : line.toCharArray()) {
                boolean han = Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN;
                words.add(o("pym", han && k < py.length ? py[k++] : "", "word", String.valueOf(ch)));
            }
            lines.add(words);
        }
        return lines;
    }

    private String[] lines(JsonObject p) {
        return S(p, "text").split("\n");
    }

    private static List<String> sentences(String text) {
        List<String> l = new ArrayList<>();
        Matcher m = Pattern.compile("[^。？！；\n]+[。？！；]?").matcher(text);
        while (m.find()) if (!m.group().trim().isEmpty()) l.add(m.group().trim());
        return l;
    }

    private JsonObject postOut(JsonObject p, String keyword) {
        JsonObject tb = textbook(p), au = byId(users, I(p, "uid"));
        String author = au != null ? S(au, "nickname") : S(p, "author");
        JsonObject writer = null;
        for (JsonObject a : authors) if (S(a, "name").equals(author)) writer = a;
        String[] lines = lines(p);
        JsonArray yiwen = new JsonArray(), notes = new JsonArray(), more = new JsonArray();
        List<String> tr = new ArrayList<>();
        if (p.has("yiwen")) for (JsonElement e : p.getAsJsonArray("yiwen")) tr.add(e.getAsString());
        for (int i = 0; i < tr.size(); i++) yiwen.add(o("source", S(p, "title"), "original", i < lines.length ? lines[i] : "", "translation", tr.get(i)));
        if (p.has("notes")) for (JsonElement e : p.getAsJsonArray("notes"))
            notes.add(o("source", S(p, "title"), "original", e.getAsJsonArray().get(0).getAsString(), "translation", e.getAsJsonArray().get(1).getAsString()));
        if (p.has("more")) for (JsonElement e : p.getAsJsonArray("more")) more.add(o("title", S(e.getAsJsonObject(), "title"), "content", S(e.getAsJsonObject(), "content"), "source", ""));
        String content = html(S(p, "text"));
        if (keyword != null && !keyword.trim().isEmpty()) content = content.replace(keyword, "<font color=\"#eb6100\">" + keyword + "</font>");
        int id = I(p, "id");
        long time = L(p, "time");
        JsonObject cate = byId(categories, cates(p).isEmpty() ? 0 : cates(p).get(0));
        return o("id", id, "post_type", I(p, "type"), "post_title", S(p, "title"), "post_keywords", S(p, "title"), "post_author", author,
                 "post_dynasty", S(p, "dynasty"), "post_excerpt", plain(lines[0]), "post_content", content, "hotwords", lines[0],
                 "post_cover", S(p, "cover"), "post_audio", S(p, "audio"), "post_hits", I(p, "hits"), "post_category_id", I(cate, "id"),
                 "category_name", S(cate, "name"), "category_description", S(cate, "description"),
                 "post_level", tb != null ? I(tb, "level") : I(p, "level"), "post_grade", tb != null ? I(tb, "grade") : I(p, "grade"),
                 "comment_count", String.valueOf(where(comments, c -> I(c, "post_id") == id).size()),
                 "post_oriarticle_title", S(p, "source"), "update_time", time, "published_time", when(time),
                 "published_year", when(time).substring(0, 4), "published_day", when(time).substring(5, 10),
                 "post_author_description", S(writer, "description"), "post_author_more", o("thumbnail", S(writer, "image")).toString(),
                 "post_yiwen_json", yiwen.toString(), "post_zhushi_json", notes.toString(), "post_more_json", more.toString(),
                 "more", o("template", "", "thumbnail", S(p, "cover")),
                 "post_title_filtered", filtered(S(p, "title"), S(p, "title_pinyin")).get(0), "post_content_filtered", filtered(S(p, "text"), S(p, "pinyin")),
                 "post_yiwen", String.join("<br>", tr));
    }

    private List<JsonObject> postsOut(List<JsonObject> l) {
        return l.stream().map(p -> postOut(p, null)).collect(Collectors.toList());
    }

    private JsonObject cardOut(JsonObject q, Integer me) {
        return o("id", S(q, "id"), "title", S(q, "title"), "content", S(q, "text"), "author", S(q, "author"), "post_id", I(q, "id"),
                 "is_collection", me != null && collected(me, I(q, "id"), 0), "show_title", true, "paragraphs", sentences(S(q, "text").replaceAll("[，,]", "$0\n")));
    }

    private boolean matches(JsonObject p, String term) {
        return !term.isEmpty() && (S(p, "title").contains(term) || S(p, "author").contains(term) || S(p, "text").contains(term));
    }

    private List<JsonObject> searchItems(int type, String kw) {
        List<JsonObject> items = new ArrayList<>();
        if (type == 1) for (JsonObject w : words) if (kw.contains(S(w, "word"))) items.add(o("id", I(w, "id"), "text", S(w, "word")));
        if (type == 2) for (JsonObject d : dicts) if (kw.contains(S(d, "title")) || S(d, "title").contains(kw)) items.add(o("id", I(d, "id"), "text", S(d, "title")));
        int postType = type == 3 ? 1 : type == 4 ? 4 : 2;
        if (type >= 3) for (JsonObject p : posts) if (I(p, "type") == postType && matches(p, kw)) items.add(o("id", I(p, "id"), "text", S(p, "title") + " " + S(p, "author")));
        return items;
    }

    // ---------------------------------------------------------------- community

    private boolean collected(int uid, int postId, int type) {
        return collections.stream().anyMatch(c -> I(c, "uid") == uid && I(c, "post_id") == postId && (type <= 0 || I(c, "type") == type));
    }

    private JsonObject commentOut(JsonObject c, Integer me) {
        int id = I(c, "id");
        JsonArray reply = new JsonArray();
        for (JsonObject k : where(comments, k -> I(k, "parent_id") == id)) reply.add(commentOut(k, me));
        return o("id", id, "post_id", I(c, "post_id"), "content", S(c, "content"), "create_time", when(L(c, "time")),
                 "like", where(commentLikes, l -> l.endsWith(":" + id)).size(), "is_like", me != null && commentLikes.contains(me + ":" + id),
                 "author", author(byId(users, I(c, "uid"))), "reply", reply, "parent_id", I(c, "parent_id"), "to_user_id", I(c, "to_user_id"));
    }

    private JsonObject articleOut(JsonObject p, Integer me) {
        int id = I(p, "id");
        JsonObject au = byId(users, I(p, "uid"));
        List<JsonObject> top = where(comments, c -> I(c, "post_id") == id && I(c, "parent_id") == 0);
        return o("id", id, "type", I(p, "type"), "title", S(p, "title"), "excerpt", plain(lines(p)[0]), "content_html", html(S(p, "text")),
                 "image", S(p, "cover"), "time", when(L(p, "time")), "hits", I(p, "hits"),
                 "like", where(likes, l -> l.endsWith(":" + id)).size(), "is_like", me != null && likes.contains(me + ":" + id),
                 "collections", where(collections, c -> I(c, "post_id") == id).size(), "is_collected", me != null && collected(me, id, 0),
                 "comment_count", where(comments, c -> I(c, "post_id") == id).size(),
                 "comments", top.subList(0, Math.min(5, top.size())).stream().map(c -> commentOut(c, me)).collect(Collectors.toList()),
                 "post_author", au == null ? S(p, "author") : "", "author", author(au));
    }

    private List<JsonObject> articles(List<JsonObject> l, Integer me) {
        return l.stream().map(p -> articleOut(p, me)).collect(Collectors.toList());
    }

    private void notify(int uid, String type, String title, String content, int postId, int clockId, Integer from) {
        if (byId(users, uid) == null) return;
        messages.add(o("id", ++nextId, "uid", uid, "type", type, "title", title, "content", content, "is_read", 0, "time", now(),
                       "post_id", postId, "clock_id", clockId, "from", from));
    }

    private int completed(int uid, JsonObject task) {
        return where(taskLogs, t -> I(t, "uid") == uid && S(t, "action").equals(S(task, "action"))
                                    && (I(task, "type") != 1 || L(t, "day") == today())).size();
    }

    private JsonObject taskOut(JsonObject t, int uid) {
        int done = completed(uid, t);
        return o("id", I(t, "id"), "type", I(t, "type"), "name", S(t, "name"), "description", S(t, "description"), "image", S(t, "image"),
                 "exp", I(t, "exp"), "reward_number", I(t, "reward_number"), "complete", done, "is_finish", done >= I(t, "reward_number"),
                 "action", S(t, "action"));
    }

    // ---------------------------------------------------------------- clock

    private JsonObject clock(Req r, String key) {
        JsonObject c = byId(clocks, r.i(key, -1));
        if (c == null) throw new Fail("打卡活动不存在");
        return c;
    }

    private static int state(JsonObject c) {
        long t = System.currentTimeMillis();
        return t < L(c, "start_time") ? 0 : t > L(c, "end_time") ? -1 : 1;
    }

    private List<JsonObject> paid(int cid) {
        return where(orders, o -> I(o, "cid") == cid && o.get("paid").getAsBoolean());
    }

    private JsonObject paidOrder(int cid, Integer uid) {
        for (JsonObject o : paid(cid)) if (uid != null && I(o, "uid") == uid) return o;
        return null;
    }

    private List<JsonObject> logs(int cid, Integer uid) {
        return where(clockLogs, l -> I(l, "cid") == cid && (uid == null || I(l, "uid") == uid));
    }

    private int streak(int cid, Integer uid) {
        if (uid == null) return 0;
        Set<Long> days = logs(cid, uid).stream().map(l -> L(l, "day")).collect(Collectors.toSet());
        long d = days.contains(today()) ? today() : today() - 1;
        int n = 0;
        while (days.contains(d--)) n++;
        return n;
    }

    private JsonObject clockUser(int uid, int cid) {
        JsonObject u = byId(users, uid);
        List<JsonObject> l = logs(cid, uid);
        return o("uid", uid, "nickname", S(u, "nickname"), "avatar", S(u, "avatar"), "clock_time_str", l.isEmpty() ? "" : when(L(l.get(l.size() - 1), "time")));
    }

    private JsonObject clockInfo(JsonObject c, Integer me) {
        int cid = I(c, "id"), state = state(c);
        List<JsonObject> paid = paid(cid);
        JsonObject mine = paidOrder(cid, me);
        String reward = S(mine, "reward");
        List<JsonObject> last = newestFirst(paid).subList(0, Math.min(5, paid.size()));
        List<JsonObject> ranked = where(paid, o -> !S(o, "reward").isEmpty() && Double.parseDouble(S(o, "reward")) > 0);
        ranked.sort(Comparator.comparingDouble(o -> -Double.parseDouble(S(o, "reward"))));
        long toStart = L(c, "start_time") - System.currentTimeMillis();
        return o("id", cid, "title", S(c, "title"), "cover", S(c, "cover"), "state", state, "clock_type", I(c, "clock_type"),
                 "play", mine == null ? 0 : state == -1 && (reward.isEmpty() || Double.parseDouble(reward) <= 0) ? -1 : 1,
                 "clock_count", streak(cid, me), "days_for_clock_start", state == 0 ? (toStart + 86399999) / 86400000 : 0,
                 "start_time", L(c, "start_time"), "end_time", L(c, "end_time"), "price", I(c, "price"), "rate", I(c, "rate"),
                 "amount", I(c, "price") * paid.size(), "users_total", paid.size(),
                 "last_users", last.stream().map(o -> clockUser(I(o, "uid"), cid)).collect(Collectors.toList()),
                 "pay_users", ranked.stream().map(o -> {
                     JsonObject u = byId(users, I(o, "uid"));
                     return o("nickname", S(u, "nickname"), "avatar", S(u, "avatar"), "amount", S(o, "reward"));
                 }).collect(Collectors.toList()),
                 "is_progress", state == 1, "is_end", state == -1, "is_accounting", state == -1 && paid.stream().noneMatch(o -> S(o, "reward").isEmpty()), "is_allow_join", state != -1 && mine == null,
                 "guize", S(c, "guize"), "wenti", S(c, "wenti"), "shixiang", S(c, "shixiang"), "share_title", S(c, "share_title"),
                 "share_desc", S(c, "share_desc"));
    }

    private JsonObject clockModel(JsonObject c, Integer me) {
        int cid = I(c, "id");
        List<JsonObject> paid = paid(cid);
        List<Integer> todays = logs(cid, null).stream().filter(l -> L(l, "day") == today()).map(l -> I(l, "uid")).distinct().collect(Collectors.toList());
        int mine = me == null ? 0 : logs(cid, me).size();
        long below = paid.stream().filter(o -> logs(cid, I(o, "uid")).size() < mine).count();
        return o("base_info", clockInfo(c, me),
                 "user_case", o("has_buy", paidOrder(cid, me) != null, "has_clock", me != null && todays.contains(me),
                                "surpass", paid.isEmpty() ? 0 : below * 100 / paid.size(), "clock_count", streak(cid, me)),
                 "day_case", o("success", todays.size(), "fail", Math.max(0, paid.size() - todays.size()),
                               "users", todays.stream().map(u -> clockUser(u, cid)).collect(Collectors.toList())));
    }

    // ---------------------------------------------------------------- files

    private Raw file(String name) throws IOException {
        // Instead of stored media, this returns the following. An uploaded name gives back its
        // bytes labelled image/jpeg whatever their format. Png and jpg names get a 48x48 image of
        // one colour taken from the name's hash, with each channel forced into 0x80..0xFF. Wav
        // names get half a second of a 440 Hz tone as 8 kHz 8-bit mono (4000 samples). Apk names
        // get one line of text. Any other name is read from files/ and labelled font/ttf.
        if (uploads.containsKey(name)) return new Raw("image/jpeg", uploads.get(name));
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (ext) {
            case "png":
            case "jpg":
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = 0x808080 | name.hashCode() & 0x7f7f7f;
                for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, rgb);
                ImageIO.write(img, ext, out);
                return new Raw(ext.equals("png") ? "image/png" : "image/jpeg", out.toByteArray());
            case "wav":
                int n = 4000;
                ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
                b.put("RIFF".getBytes(UTF_8)).putInt(36 + n).put("WAVEfmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1).putShort((short) 1)
                 .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(UTF_8)).putInt(n);
                for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000)));
                return new Raw("audio/wav", b.array());
            case "apk":
                return new Raw("application/vnd.android.package-archive", "placeholder apk (stub server)\n".getBytes(UTF_8));
            default:
                return new Raw("font/ttf", resource("files/" + name));
        }
    }

    private static byte[] base64(String value) {
        String data = value.contains("base64,") ? value.substring(value.indexOf("base64,") + 7) : value;
        return Base64.getMimeDecoder().decode(data.replace(' ', '+'));
    }

    private static Raw page(String title, String body) {
        return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                                                    + title + "</h3>" + body + "</body></html>").getBytes(UTF_8));
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void routes() {
        // user / auth
        on("api/user/register", r -> {
            String name = need(r, "username", "userName"), pass = need(r, "password");
            if (findUser(name) != null) throw new Fail("该账号已注册");
            if (pass.length() < 6) throw new Fail("密码至少6位");
            String nick = r.s("nickname", "nickName");
            newUser(name, pass, nick == null || nick.trim().isEmpty() ? name : nick, base + "files/avatar" + (nextId + 1) + ".png");
            return new Msg(null, "注册成功");
        });
        on("api/user/auth", r -> {
            JsonObject u = findUser(need(r, "username"));
            if (u == null || S(u, "password").isEmpty()) throw new Fail("账号不存在");
            if (!S(u, "password").equals(r.s("password"))) throw new Fail("密码错误");
            return login(u);
        });
        on("api/user/authThirdParty", r -> {
            String kind = need(r, "third_party", "thirdParty"), name = kind + "_" + need(r, "unionid", "unionId");
            JsonObject u = findUser(name);
            if (u == null) u = newUser(name, "", r.s("nickname", "nickName") == null ? kind + "用户" : r.s("nickname", "nickName"), r.s("avatar") == null ? "" : r.s("avatar"));
            return login(u);
        });
        on("api/user/exist", r -> o("exist", findUser(need(r, "username")) == null ? 0 : 1));
        on("api/user/validToken", r -> {
            Long at = issued.get(r.token());
            if (at == null || at + TOKEN_LIFETIME <= now()) throw new Fail("token无效");
            return new Msg(null, "token有效");
        });
        on("api/user/refreshToken", r -> {
            if (!issued.containsKey(r.token())) throw new Fail("token无效");
            issued.put(r.token(), now());
            return authInfo(r.token());
        });
        on("api/user/getUserInfo", r -> userOut(user(r)));
        on("api/user/changePersonal", r -> {
            JsonObject u = user(r);
            for (String k : new String[]{"level", "grade", "term"}) if (r.i(k, 0) > 0) u.addProperty(k, r.i(k, 0));
            return new Msg(null, "修改成功");
        });
        on("api/home/learns", r -> {
            JsonObject u = user(r);
            JsonObject cate = null;
            for (JsonObject c : categories)
                if (c.has("term") && I(c, "level") == I(u, "level") && I(c, "grade") == I(u, "grade") && I(c, "term") == I(u, "term")) cate = c;
            Set<Integer> ids = cate == null ? Collections.emptySet() : inCategory(I(cate, "id"), 1).stream().map(p -> I(p, "id")).collect(Collectors.toSet());
            int[] n = new int[4];
            for (int t = 1; t <= 3; t++) {
                int type = t;
                n[t] = (int) learns.stream().filter(l -> I(l, "uid") == I(u, "id") && I(l, "type") == type && ids.contains(I(l, "post_id")))
                                   .map(l -> I(l, "post_id")).distinct().count();
            }
            return o("read", n[2], "recite", n[1], "write", n[3], "category_id", I(cate, "id"));
        });

        // categories and posts
        on("api/category/appCategory", r -> {
            JsonObject book = where(categories, c -> I(c, "parent") == 0 && S(c, "name").equals("课本")).get(0);
            return where(categories, c -> I(c, "parent") == I(book, "id")).stream().map(c -> categoryOut(c, true)).collect(Collectors.toList());
        });
        on("api/post/getcates", r -> where(categories, c -> I(c, "parent") == r.i("cid", 0)).stream().map(c -> categoryOut(c, false)).collect(Collectors.toList()));
        on("api/post/getsubcates", r -> {
            int cid = r.i("cid", -1);
            return where(categories, c -> I(c, "id") != cid && subtree(cid).contains(I(c, "id")) && where(categories, k -> I(k, "parent") == I(c, "id")).isEmpty())
                    .stream().map(c -> categoryOut(c, false)).collect(Collectors.toList());
        });
        on("api/post/getcateInfo", r -> {
            JsonObject c = byId(categories, r.i("cid", -1));
            if (c == null) throw new Fail("分类不存在");
            return categoryOut(c, false);
        });
        on("api/post/getlist", r -> postsOut(page(inCategory(r.i("cid", -1), 1), r)));
        on("api/post/getPostByCid", r -> postsOut(page(inCategory(r.i("cid", -1), 1), r)));
        on("api/post/getPostByType", r -> {
            int type = r.i("type", 0), grade = r.i("grade", 0), level = r.i("level", 0);
            return postsOut(page(where(posts, p -> I(p, "type") == type && (grade == 0 || I(p, "grade") == grade) && (level == 0 || I(p, "level") == level)), r));
        });
        on("api/post/getpostbyid", r -> postOut(post(r, "id"), r.s("keyword")));
        on("api/post/getPostInfo", r -> postOut(post(r, "id"), null));
        on("api/post/recite", r -> sentences(S(post(r, "id"), "text")));
        on("api/post/detailInfo", r -> {
            JsonObject d = byId(r.i("type", 0) == 1 ? words : dicts, r.i("id", -1));
            if (d == null || r.i("type", 0) < 1 || r.i("type", 0) > 2) throw new Fail("未找到该词条");
            JsonObject out = d.deepCopy();
            out.remove("id");
            return out;
        });
        on("api/post/quotes", r -> {
            List<JsonObject> q = where(posts, p -> I(p, "type") == 5);
            Collections.shuffle(q);
            return postsOut(q.subList(0, Math.min(q.size(), Math.max(1, r.i("count", 50)))));
        });
        on("api/post/mingju", r -> {
            int stage = r.i("type", 4);
            Integer me = me(r);
            List<JsonObject> q = where(posts, p -> I(p, "type") == 5 && (stage >= 4 || I(p, "level") == stage));
            return q.subList(0, Math.min(q.size(), Math.max(1, r.i("size", 20)))).stream().map(p -> cardOut(p, me)).collect(Collectors.toList());
        });
        on("api/font/get", r -> seed.getAsJsonArray("fonts").asList().stream().map(f -> {
            JsonObject j = f.getAsJsonObject().deepCopy();
            j.addProperty("size", 0.25);
            j.addProperty("is_default", false);
            j.addProperty("is_system", false);
            return j;
        }).collect(Collectors.toList()));
        on("api/picture/get", r -> seed.get("pictures"));

        // search
        on("api/post/hotKeywords", r -> seed.getAsJsonArray("hot_keywords").asList().stream().map(k -> o("title", k.getAsString())).collect(Collectors.toList()));
        on("api/post/keywordSearch", r -> {
            String kw = r.s("keyword") == null ? "" : r.s("keyword").trim();
            Set<String> titles = new LinkedHashSet<>();
            for (JsonObject p : posts) if (I(p, "type") != 3 && I(p, "type") != 5 && matches(p, kw)) titles.add(S(p, "title"));
            for (JsonObject d : dicts) if (!kw.isEmpty() && S(d, "title").contains(kw)) titles.add(S(d, "title"));
            return titles.stream().limit(10).map(t -> o("title", t)).collect(Collectors.toList());
        });
        on("api/post/searchlist", r -> {
            String[] terms = (r.s("keyword") == null ? "" : r.s("keyword")).split("[,\\s]+");
            return postsOut(page(where(posts, p -> I(p, "type") == 1 && java.util.Arrays.stream(terms).anyMatch(t -> matches(p, t.trim()))), r));
        });
        on("api/post/search", r -> {
            String kw = r.s("keyword") == null ? "" : r.s("keyword").trim();
            String[] names = {"", "字", "词", "课文", "课外", "作文"};
            List<JsonObject> groups = new ArrayList<>();
            for (int t = 1; t <= 5; t++) {
                if (kw.isEmpty()) break;
                List<JsonObject> items = searchItems(t, kw);
                if (r.i("more", 0) == 1) {
                    if (t == r.i("type", 0)) groups.add(o("type", t, "name", names[t], "more", false, "items", page(items, r)));
                } else if (!items.isEmpty()) {
                    groups.add(o("type", t, "name", names[t], "more", items.size() > 3, "items", items.subList(0, Math.min(3, items.size()))));
                }
            }
            return groups;
        });

        // collections
        on("api/collection/get", r -> {
            int uid = I(user(r), "id"), type = r.i("type", 0);
            return page(newestFirst(where(collections, c -> I(c, "uid") == uid && (type <= 0 || I(c, "type") == type))), r).stream().map(c -> {
                JsonObject p = byId(posts, I(c, "post_id"));
                return o("id", I(c, "id"), "type", I(c, "type"), "post_id", I(c, "post_id"), "post", p == null ? null : postOut(p, null),
                         "card", p != null && I(p, "type") == 5 && I(c, "type") == 2 ? cardOut(p, uid) : null);
            }).collect(Collectors.toList());
        });
        on("api/collection/exist", r -> o("exist", collected(I(user(r), "id"), r.i("post_id", -1), r.i("type", 0))));
        on("api/collection/add", r -> {
            int uid = I(user(r), "id"), type = r.i("type", 1);
            JsonObject p = post(r, "post_id");
            if (!collected(uid, I(p, "id"), type)) collections.add(o("id", ++nextId, "uid", uid, "type", type, "post_id", I(p, "id")));
            return new Msg(null, "收藏成功");
        });
        on("api/collection/remove", r -> {
            int uid = I(user(r), "id"), postId = r.i("post_id", -1), type = r.i("type", 0);
            boolean typed = collected(uid, postId, type);
            collections.removeIf(c -> I(c, "uid") == uid && I(c, "post_id") == postId && (!typed || type <= 0 || I(c, "type") == type));
            return new Msg(null, "已取消收藏");
        });
        on("api/collection/removeById", r -> {
            int uid = I(user(r), "id"), id = r.i("id", -1);
            if (!collections.removeIf(c -> I(c, "uid") == uid && I(c, "id") == id)) throw new Fail("收藏不存在");
            return new Msg(null, "已取消收藏");
        });

        // learning
        on("api/learn/create", r -> {
            int uid = I(user(r), "id");
            JsonObject p = post(r, "post_id");
            learns.add(o("id", ++nextId, "uid", uid, "post_id", I(p, "id"), "type", r.i("type", 1), "total", r.i("total", 0),
                         "finish", r.i("finish", 0), "wrong", r.i("wrong", 0), "time", r.i("time", 0), "at", now()));
            return new Msg(null, "已记录");
        });
        on("api/learn/get", r -> {
            int uid = I(user(r), "id");
            List<JsonObject> mine = where(learns, l -> I(l, "uid") == uid);
            return o("total_duration", mine.stream().mapToLong(l -> L(l, "time")).sum() / 60.0,
                     "total_day", mine.stream().map(l -> dayOf(L(l, "at"))).distinct().count(), "unit", "分钟",
                     "learns", page(newestFirst(mine), r).stream().map(l -> {
                         JsonObject p = byId(posts, I(l, "post_id"));
                         int type = Math.max(0, Math.min(3, I(l, "type")));
                         return o("title", S(p, "title"), "type", type, "type_str", LEARN_TYPES[type],
                                  "state", I(l, "finish") >= I(l, "total") ? "已完成" : "未完成", "time", when(L(l, "at")),
                                  "total", I(l, "total"), "finish", I(l, "finish"), "img", S(p, "cover"), "post_id", I(l, "post_id"));
                     }).collect(Collectors.toList()));
        });
        on("api/report/index", r -> {
            JsonObject u = user(r);
            StringBuilder sb = new StringBuilder("<p>" + S(u, "nickname") + "</p><table border=\"1\"><tr><th>类型</th><th>次数</th><th>完成</th><th>用时(分钟)</th></tr>");
            for (int t = 1; t <= 3; t++) {
                int type = t;
                List<JsonObject> l = where(learns, x -> I(x, "uid") == I(u, "id") && I(x, "type") == type);
                sb.append("<tr><td>").append(LEARN_TYPES[t]).append("</td><td>").append(l.size()).append("</td><td>")
                  .append(l.stream().filter(x -> I(x, "finish") >= I(x, "total")).count()).append("</td><td>")
                  .append(l.stream().mapToLong(x -> L(x, "time")).sum() / 60).append("</td></tr>");
            }
            return page("学习报告", sb.append("</table>").toString());
        });

        // feedback, corrections, config, pages
        on("api/leavemsg/create", r -> {
            feedback.add(o("content", need(r, "content"), "time", now()));
            return new Msg(null, "感谢您的反馈");
        });
        on("api/reference/create", r -> {
            references.add(o("uid", me(r), "post_id", I(post(r, "post_id"), "id"), "reference_type", r.i("reference_type", 0),
                             "reference_content", need(r, "reference_content", "referenceContent"), "time", now()));
            return new Msg(null, "感谢您的补充");
        });
        on("plugin/app_config/api/getConfig", r -> seed.get("config"));
        on("portal/page/share_app", r -> page("语文学习", "<p>古诗、课文、字词，随时随地学语文。</p><p><a href=\"" + S(seed.getAsJsonObject("config"), "download") + "\">下载应用</a></p>"));

        // upload and the outside recognisers
        on("upload/uploadbase64.php", r -> {
            byte[] bytes = base64(need(r, "file"));
            if (bytes.length == 0) throw new Fail("图片为空");
            String name = "upload/" + ++nextId + ".jpg";
            uploads.put(name, bytes);
            return o("url", base + "files/" + name);
        });
        on("api/ocr/shibie", r -> {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(base64(need(r, "image"))));
            if (img == null) throw new Fail("无法读取图片");
            // The image content is never read: its size alone picks the answer. Every sentence of
            // the type-1 posts, split at 。？！； or a line break, is a candidate, and the one at
            // index (width*31+height) modulo their count is returned. For example, a 640x480 image
            // gives 20320, so with 200 sentences it returns the one at index 120.
            List<String> all = new ArrayList<>();
            for (JsonObject p : where(posts, p -> I(p, "type") == 1)) all.addAll(sentences(S(p, "text")));
            return o("word", all.get((img.getWidth() * 31 + img.getHeight()) % all.size()));
        });
        on("request", r -> {
            JsonObject req = Wire.json(r).has("requests") ? Wire.json(r).getAsJsonArray("requests").get(0).getAsJsonObject() : new JsonObject();
            // The stroke shapes are never recognised. Each stroke's first array (its x values in
            // the inputtools ink layout) only adds its length to points. The candidates are the
            // distinct Han characters of the type-1 post texts, in first-seen order, taken from
            // offset points onward and wrapping round. For example, strokes of 10 and 15 points
            // give 25, so with max_num_results 3 the answer lists characters 25, 26 and 27, and a
            // missing max_num_results gives one candidate. The reply keeps the service's
            // ["SUCCESS", [[id, candidates, [], {}]]] shape with a random id.
            int points = 0;
            if (req.has("ink")) for (JsonElement stroke : req.getAsJsonArray("ink")) points += stroke.getAsJsonArray().get(0).getAsJsonArray().size();
            List<String> chars = new ArrayList<>(new LinkedHashSet<>(where(posts, p -> I(p, "type") == 1).stream()
                    .flatMap(p -> S(p, "text").codePoints().filter(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN).mapToObj(Character::toString))
                    .collect(Collectors.toList())));
            JsonArray cands = new JsonArray();
            for (int i = 0; i < Math.min(chars.size(), Math.max(1, I(req, "max_num_results"))); i++) cands.add(chars.get((points + i) % chars.size()));
            JsonArray answer = new JsonArray();
            answer.add("SUCCESS");
            JsonArray one = new JsonArray();
            one.add(UUID.randomUUID().toString());
            one.add(cands);
            one.add(new JsonArray());
            one.add(new JsonObject());
            JsonArray results = new JsonArray();
            results.add(one);
            answer.add(results);
            return new Raw("application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
        });

        // clock
        on("plugin/app_config/config/get", r -> seed.get("clock_dialog"));
        on("clock/activity/getAll", r -> clocks.stream().map(c -> clockInfo(c, me(r))).collect(Collectors.toList()));
        on("clock/activity/baseInfo", r -> clockModel(clock(r, "cid"), me(r)));
        on("clock/activity/getCurrent", r -> {
            int uid = I(user(r), "id"), type = r.i("type", 0);
            for (JsonObject c : clocks) if (I(c, "clock_type") == type && state(c) == 1) return clockModel(c, uid);
            throw new Fail("暂无进行中的打卡活动");
        });
        on("clock/activity/clock", r -> {
            int uid = I(user(r), "id");
            JsonObject c = clock(r, "clock_id");
            if (state(c) != 1) throw new Fail("活动不在打卡时间内");
            if (paidOrder(I(c, "id"), uid) == null) throw new Fail("请先报名");
            if (logs(I(c, "id"), uid).stream().anyMatch(l -> L(l, "day") == today())) throw new Fail("今天已经打过卡了");
            String desc = r.s("clock_desc") == null ? "" : r.s("clock_desc");
            clockLogs.add(o("uid", uid, "cid", I(c, "id"), "day", today(), "time", now(), "post_id", r.i("post_id", 0), "desc", desc));
            notify(uid, "clock", S(c, "title"), "打卡成功：" + desc, 0, I(c, "id"), null);
            return new Msg(null, "打卡成功");
        });
        on("clock/activity/getUserLogs", r -> newestFirst(logs(I(clock(r, "cid"), "id"), r.i("uid", -1))).stream()
                .map(l -> o("time_str", when(L(l, "time")), "desc", S(l, "desc"))).collect(Collectors.toList()));
        Handler join = r -> {
            int uid = I(user(r), "id");
            JsonObject c = clock(r, "cid");
            if (state(c) == -1) throw new Fail("活动已结束");
            if (paidOrder(I(c, "id"), uid) != null) throw new Fail("已经报名");
            JsonObject order = where(orders, o -> I(o, "uid") == uid && I(o, "cid") == I(c, "id")).stream().findFirst().orElse(null);
            if (order == null) orders.add(order = o("id", "o" + ++nextId, "uid", uid, "cid", I(c, "id"), "paid", false, "reward", ""));
            String id = S(order, "id");
            return new Msg("order_id=" + id + "&cid=" + I(c, "id") + "&amount=" + I(c, "price") + "&status=unpaid", "订单已创建，请完成支付");
        };
        on("clock/activity/join", join);
        on("clock/activity/join_debug", join);

        // message center
        on("plugin/message_center/api/message", r -> {
            int uid = I(user(r), "id");
            return page(newestFirst(where(messages, m -> I(m, "uid") == uid)), r).stream().map(m -> {
                JsonObject from = byId(users, I(m, "from"));
                return o("id", I(m, "id"), "type", S(m, "type"), "title", S(m, "title"), "content", S(m, "content"), "is_read", I(m, "is_read"),
                         "create_time", when(L(m, "time")), "post_id", I(m, "post_id"), "clock_id", I(m, "clock_id"),
                         "from_user", from == null ? null : o("uid", I(from, "id"), "name", S(from, "nickname"), "avatar", S(from, "avatar")));
            }).collect(Collectors.toList());
        });
        on("plugin/message_center/api/read", r -> {
            int uid = I(user(r), "id");
            JsonObject m = byId(messages, r.i("mid", -1));
            if (m == null || I(m, "uid") != uid) throw new Fail("消息不存在");
            m.addProperty("is_read", 1);
            return new Msg(null, "已读");
        });
        on("plugin/message_center/api/del", r -> {
            int uid = I(user(r), "id"), mid = r.i("mid", -1);
            if (!messages.removeIf(m -> I(m, "id") == mid && I(m, "uid") == uid)) throw new Fail("消息不存在");
            return new Msg(null, "已删除");
        });
        on("plugin/message_center/api/notreadcount", r -> {
            int uid = I(user(r), "id");
            return where(messages, m -> I(m, "uid") == uid && I(m, "is_read") == 0).size();
        });

        // community
        on("community/api/categorys", r -> seed.get("community_categories"));
        on("community/api/posts", r -> {
            int uid = r.i("uid", 0);
            List<Integer> cates = numbers(r.s("cates"));
            return articles(page(newestFirst(where(posts, p -> I(p, "type") == 3 && (uid <= 0 || I(p, "uid") == uid)
                                                               && (cates.isEmpty() || cates(p).stream().anyMatch(cates::contains)))), r), me(r));
        });
        on("community/api/post", r -> articleOut(post(r, "id"), me(r)));
        on("community/api/addHit", r -> {
            JsonObject p = post(r, "id");
            p.addProperty("hits", I(p, "hits") + 1);
            return I(p, "hits");
        });
        on("community/api/createPost", r -> {
            int uid = I(user(r), "id");
            String title = need(r, "title"), content = need(r, "content");
            List<Integer> cates = new ArrayList<>();
            for (Map.Entry<String, String> e : r.p.entrySet()) if (e.getKey().startsWith("cates")) cates.addAll(numbers(e.getValue()));
            int id = ++nextId;
            posts.add(o("id", id, "type", 3, "uid", uid, "title", title, "text", content, "cover", r.s("image") == null ? "" : r.s("image"),
                        "cates", cates, "time", now(), "hits", 0));
            return new Msg(o("id", id), "发布成功");
        });
        on("community/api/delete", r -> {
            int uid = I(user(r), "id"), id = r.i("id", -1);
            if (!posts.removeIf(p -> I(p, "id") == id && I(p, "type") == 3 && I(p, "uid") == uid)) throw new Fail("只能删除自己的文章");
            comments.removeIf(c -> I(c, "post_id") == id);
            return new Msg(null, "删除成功");
        });
        on("community/api/createComment", r -> {
            JsonObject u = user(r);
            int uid = I(u, "id");
            JsonObject p = post(r, "post_id");
            int parent = r.i("parent_id", 0), to = r.i("to_user_id", 0) > 0 ? r.i("to_user_id", 0) : I(p, "uid");
            if (parent > 0 && byId(comments, parent) == null) throw new Fail("评论不存在");
            comments.add(o("id", ++nextId, "post_id", I(p, "id"), "uid", uid, "parent_id", parent, "to_user_id", to, "content", need(r, "content"), "time", now()));
            if (to != uid) notify(to, "reply", S(u, "nickname") + " 回复了你", plain(r.s("content")), I(p, "id"), 0, uid);
            return new Msg(null, "评论成功");
        });
        on("community/api/comments", r -> page(where(comments, c -> I(c, "post_id") == r.i("post_id", -1) && I(c, "parent_id") == 0), r)
                .stream().map(c -> commentOut(c, me(r))).collect(Collectors.toList()));
        on("community/api/replyMe", r -> {
            int uid = I(user(r), "id");
            return page(newestFirst(where(comments, c -> I(c, "to_user_id") == uid && I(c, "uid") != uid)), r).stream().map(c -> commentOut(c, uid)).collect(Collectors.toList());
        });
        on("community/api/deleteComment", r -> {
            int uid = I(user(r), "id"), id = r.i("id", -1);
            if (!comments.removeIf(c -> I(c, "id") == id && I(c, "uid") == uid)) throw new Fail("只能删除自己的评论");
            comments.removeIf(c -> I(c, "parent_id") == id);
            return new Msg(null, "删除成功");
        });
        on("community/api/like", r -> new Msg(likes.add(I(user(r), "id") + ":" + I(post(r, "id"), "id")), "点赞成功"));
        on("community/api/unlike", r -> new Msg(likes.remove(I(user(r), "id") + ":" + r.i("id", -1)), "已取消点赞"));
        on("community/api/commentLike", r -> {
            int uid = I(user(r), "id");
            if (byId(comments, r.i("id", -1)) == null) throw new Fail("评论不存在");
            return new Msg(commentLikes.add(uid + ":" + r.i("id", -1)), "点赞成功");
        });
        on("community/api/commentUnlike", r -> new Msg(commentLikes.remove(I(user(r), "id") + ":" + r.i("id", -1)), "已取消点赞"));
        on("community/api/myPosts", r -> {
            int uid = I(user(r), "id");
            return articles(page(newestFirst(where(posts, p -> I(p, "type") == 3 && I(p, "uid") == uid)), r), uid);
        });
        on("community/api/myCollect", r -> {
            int uid = I(user(r), "id");
            return articles(page(newestFirst(where(collections, c -> I(c, "uid") == uid && I(c, "type") == 3)), r).stream()
                                    .map(c -> byId(posts, I(c, "post_id"))).filter(p -> p != null).collect(Collectors.toList()), uid);
        });
        on("community/api/userCenter", r -> {
            JsonObject u = byId(users, r.i("uid", -1));
            if (u == null) return o("code", 0, "data", centerOut(o("id", r.i("uid", 0), "nickname", "用户不存在")), "message", "用户不存在");
            return centerOut(u);
        });
        on("community/api/userLevels", r -> levels);
        on("community/api/userData", r -> {
            JsonObject c = centerOut(user(r)).getAsJsonObject("data");
            int uid = I(user(r), "id");
            return o("follow", I(c, "follow"), "post", I(c, "post"), "collect", where(collections, x -> I(x, "uid") == uid).size(), "clock", I(c, "clock"));
        });
        on("community/api/follow", r -> {
            int uid = I(user(r), "id"), other = r.i("uid", -1);
            if (other == uid) throw new Fail("不能关注自己");
            if (byId(users, other) == null) throw new Fail("用户不存在");
            boolean now = follows.add(uid + ":" + other) || !follows.remove(uid + ":" + other);
            return new Msg(o("is_follow", now), now ? "关注成功" : "已取消关注");
        });
        on("community/api/isFollow", r -> o("is_follow", follows.contains(I(user(r), "id") + ":" + r.i("uid", -1))));
        on("community/api/follows", r -> page(where(follows, f -> f.startsWith(r.i("uid", -1) + ":")), r).stream()
                .map(f -> centerOut(byId(users, Integer.parseInt(f.split(":")[1])))).collect(Collectors.toList()));
        on("community/api/fans", r -> page(where(follows, f -> f.endsWith(":" + r.i("uid", -1))), r).stream()
                .map(f -> centerOut(byId(users, Integer.parseInt(f.split(":")[0])))).collect(Collectors.toList()));
        on("community/api/slider", r -> where(sliders, s -> I(s, "type") == r.i("type", 1)).stream()
                .map(s -> o("image", S(s, "image"), "url", S(s, "url"))).collect(Collectors.toList()));
        on("community/api/tasks", r -> {
            int uid = I(user(r), "id");
            return where(tasks, t -> I(t, "type") == r.i("type", 1)).stream().map(t -> taskOut(t, uid)).collect(Collectors.toList());
        });
        on("community/api/doTask", r -> {
            JsonObject u = user(r);
            int uid = I(u, "id");
            JsonObject task = null;
            for (JsonObject t : tasks) if (S(t, "action").equals(r.s("action"))) task = t;
            if (task == null) throw new Fail("任务不存在");
            if (completed(uid, task) >= I(task, "reward_number")) throw new Fail("任务已完成");
            taskLogs.add(o("uid", uid, "action", S(task, "action"), "day", today(), "time", now()));
            u.addProperty("score", I(u, "score") + I(task, "exp"));
            return new Msg(taskOut(task, uid), "任务完成，经验+" + I(task, "exp"));
        });
    }
}
