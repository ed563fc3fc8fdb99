/*
 * Stand-in for the store's backend, which cannot be had here: one server for both bases the app
 * talks to, the main API (app/list, user/login, ...; token in the User-Agent `...;Token:<t>`) and
 * the open platform (api/v1/..., api/upload, /api/v1/auth/login; `Authorization: Bearer <t>`),
 * on 127.0.0.1 and a free port, at the host root. Plain JDK HttpServer, data in memory seeded at
 * start, answers in the envelope BaseResponseTransformer reads: {"code":200,"msg":"ok","data":...};
 * business errors are HTTP 200 {"code":4xx,"msg":...,"data":false}; paged lists are
 * {"total":n,"list":[...]}. Images, avatars and APKs are served back under files/.
 *
 * Seeded accounts (id username / password):
 *   1 admin / admin12345   permission 1 (admin: may audit on the open platform), verified
 *   2 alice / alice12345   permission 0, verified, uploader of most apps, 9 older sessions
 *   3 bob   / bob12345678  permission 0, not verified (verify_email 0), uploader of pending app 17
 * Permission ids: 0 user, 1 admin. Audit status: 0 pending, 1 approved, 2 rejected.
 * Apps: 1..16 approved (org.example.notes: 1 = 1.0, 2 = 1.2; com.qualerex.market.remake:
 * 15 = 3.0.7/2026011523, 16 = 3.1.0/2026020100), 17 org.example.calculator pending with its APK.
 * Categories 1..6, banners 1..3, topics 1..3, replies 1..25 (thread 1 <- 2 <- 3 on app 2;
 * 20 top-level replies on app 14). Links in actions use the app's scheme sinemarket://; the notice
 * for everyone "Old Notes retired" has an uninstall action for org.example.oldnotes.
 */
package marketserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MarketServer {
    public static final String ADMIN = "admin", ADMIN_PASSWORD = "admin12345";
    public static final String USER = "alice", USER_PASSWORD = "alice12345";
    public static final String USER2 = "bob", USER2_PASSWORD = "bob12345678";
    public static final int PERMISSION_USER = 0, PERMISSION_ADMIN = 1;
    public static final int PENDING = 0, APPROVED = 1, REJECTED = 2;
    static final int APP_PAGE = 10, REPLY_PAGE = 18, SMALL_PAGE = 8;
    static final String SCHEME = "sinemarket://";
    static final Pattern OPEN_APP = Pattern.compile("api/v1/apps/(\\d+)(/audit)?");

    public static final class Account {
        public int id, status = 1, permission, verifyEmail;
        public String username, displayName, avatar, describe = "", statusReason = "", official = "";
        public long bindQQ, bindBilibili;
        /** Liked app ids, in the order they were liked. */
        public final Set<Integer> likes = new LinkedHashSet<>();
        String salt, hash;
    }

    /** A token: kind "main" (User-Agent) or "open" (Bearer); the main ones are the login history. */
    public static final class Session {
        public int id, userId, status = 1;
        public String token, kind, device;
        public long createTime;
    }

    public static final class AppRecord {
        public int id, typeId = 1, versionTypeId = 1, abi = 6, wearOs, sdkMin = 24, sdkTarget = 34;
        public int downloadCount, uploaderId, auditorId, auditStatus = APPROVED;
        public long versionCode, createTime, updateTime;
        public String packageName, appName, icon, versionName, describe = "", developer = "", source = "";
        public String updateLog = "", uploadMessage = "", keyword = "", tags = "", downloadSize = "", auditReason = "";
        public List<String> previews = new ArrayList<>();
        public byte[] apk;
    }

    public static final class ReplyRecord {
        public int id, appId, senderId, fatherId;
        public String content, device;
        public long time;
    }

    public static final class ReportRecord {
        public int id, reporterId, targetId;
        public String type, content, device;
        public long time;
    }

    /** userId 0: a notice for everyone; readBy holds who has read it. */
    public static final class NoticeRecord {
        public int id, userId;
        public String title, content;
        public long time;
        public JsonArray actions = new JsonArray();
        public final Set<Integer> readBy = new LinkedHashSet<>();
    }

    public static final class TopicRecord {
        public int id;
        public String title, content;
        public long time;
        public List<Integer> appIds = new ArrayList<>();
    }

    static final class Category { int id; String name, icon; }
    static final class Banner { int id; String image; JsonArray actions; }
    static final class VerifyCode { int id, userId; String code; long expiry; }
    static final class FileEntry { final byte[] bytes; final String type; FileEntry(byte[] b, String t) { bytes = b; type = t; } }
    static final class Part { String name, filename, type; byte[] data; String text() { return new String(data, StandardCharsets.UTF_8); } }
    record Out(int status, JsonElement json) {}

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> users = new TreeMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final Map<Integer, AppRecord> apps = new TreeMap<>();
    private final Map<Integer, ReplyRecord> replies = new TreeMap<>();
    private final List<ReportRecord> reports = new ArrayList<>();
    private final Map<Integer, NoticeRecord> notices = new TreeMap<>();
    private final Map<Integer, TopicRecord> topics = new TreeMap<>();
    private final Map<Integer, Category> categories = new TreeMap<>();
    private final List<Banner> banners = new ArrayList<>();
    private final List<VerifyCode> verifyCodes = new ArrayList<>();
    private final Map<String, Integer> uploadTokens = new HashMap<>();
    private final Map<String, Integer> recommendCursor = new HashMap<>();
    private final Map<String, FileEntry> files = new HashMap<>();
    private final String[][] appTypes = {{"1", "App"}, {"2", "Game"}};
    private final String[][] versionTypes = {{"1", "Release"}, {"2", "Beta"}};
    private int nextId = 1, fileSeq;

    private MarketServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "market-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed();
    }

    /** Starts a seeded server on a free port of 127.0.0.1. */
    public static MarketServer start() { return start(0); }

    public static MarketServer start(int port) {
        try {
            MarketServer s = new MarketServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return base; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        MarketServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        System.out.println("accounts: " + ADMIN + "/" + ADMIN_PASSWORD + " (admin), " + USER + "/" + USER_PASSWORD + ", " + USER2 + "/" + USER2_PASSWORD);
        Thread.currentThread().join();
    }

    // ---- accessors for tests and the start ----

    public synchronized AppRecord app(int id) { return apps.get(id); }

    /** The record of that package with the highest version code, whatever its audit status. */
    public synchronized AppRecord findApp(String packageName) {
        return apps.values().stream().filter(a -> a.packageName.equals(packageName))
                .max(Comparator.comparingLong(a -> a.versionCode)).orElse(null);
    }

    public synchronized List<AppRecord> apps() { return new ArrayList<>(apps.values()); }

    public synchronized Account user(String username) { return byName(username); }

    public synchronized Account user(int id) { return users.get(id); }

    public synchronized boolean checkPassword(String username, String password) {
        Account u = byName(username);
        return u != null && u.hash.equals(hash(u.salt, password));
    }

    /** Every reply of an app (threads included), oldest first. */
    public synchronized List<ReplyRecord> replies(int appId) {
        return replies.values().stream().filter(r -> r.appId == appId).collect(Collectors.toList());
    }

    public synchronized ReplyRecord reply(int id) { return replies.get(id); }

    public synchronized List<ReportRecord> reports() { return new ArrayList<>(reports); }

    /** Notices that user sees (own and everyone's), newest first. */
    public synchronized List<NoticeRecord> notices(String username) { return visibleNotices(byName(username)); }

    /** The code of the user's latest verify/send, or null; there is no e-mail here. */
    public synchronized String lastVerifyCode(String username) {
        Account u = byName(username);
        for (int i = verifyCodes.size() - 1; i >= 0 && u != null; i--) if (verifyCodes.get(i).userId == u.id) return verifyCodes.get(i).code;
        return null;
    }

    public synchronized List<Session> sessions(String username) {
        Account u = byName(username);
        return sessions.stream().filter(s -> u != null && s.userId == u.id).collect(Collectors.toList());
    }

    /** A new token as user/login (main) or /api/v1/auth/login (open) would give it. */
    public synchronized String issueToken(String username, boolean openPlatform) {
        return newSession(byName(username), openPlatform ? "open" : "main", "test").token;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) { serveFile(ex, path); return; }
            Req r = new Req(ex, path, ex.getRequestBody().readAllBytes());
            Out out;
            synchronized (this) {
                try {
                    out = route(r);
                } catch (Fail f) {
                    out = fail(f.code, f.getMessage());
                } catch (RuntimeException e) {
                    out = fail(400, "bad request: " + e);
                }
            }
            send(ex, out.status, out.json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            try { send(ex, 500, envelope(500, String.valueOf(e), false).toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        FileEntry f;
        synchronized (this) {
            f = files.get(path);
            Matcher m = Pattern.compile("files/apks/(\\d+)\\.apk").matcher(path);
            if (m.matches() && apps.containsKey(Integer.parseInt(m.group(1))) && apps.get(Integer.parseInt(m.group(1))).apk != null) {
                AppRecord a = apps.get(Integer.parseInt(m.group(1)));
                a.downloadCount++;
                f = new FileEntry(a.apk, "application/vnd.android.package-archive");
            }
        }
        if (f == null) send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        else send(ex, 200, f.bytes, f.type);
    }

    static JsonObject envelope(int code, String msg, Object data) { return obj("code", code, "msg", msg, "data", data); }

    static Out ok(Object data) { return new Out(200, envelope(200, "ok", data)); }

    static Out fail(int code, String msg) { return new Out(200, envelope(code, msg, false)); }

    private Out route(Req r) {
        switch (r.path) {
            // ---- accounts ----
            case "user/register": {
                String name = r.f("username"), pw = r.f("password"), qq = r.f("qq");
                if (blank(name) || blank(pw)) throw new Fail(400, "username and password are required");
                if (byName(name) != null) throw new Fail(409, "username already taken");
                if (qq == null || !qq.matches("\\d+")) throw new Fail(400, "qq must be digits");
                Account u = addUser(name.trim(), pw, name.trim(), PERMISSION_USER, Long.parseLong(qq));
                addNotice(u.id, "Welcome, " + u.displayName, "Your account is ready. Verify it from the account page.");
                return ok(newSession(u, "main", r.device()).token);
            }
            case "user/login": {
                Account u = byName(r.f("username"));
                if (u == null || !u.hash.equals(hash(u.salt, r.f("password")))) throw new Fail(403, "wrong username or password");
                return ok(newSession(u, "main", r.device()).token);
            }
            case "user/info": {
                Account u = r.q("id") == null ? need(r) : users.get(r.qi("id", 0));
                if (u == null) throw new Fail(404, "user not found");
                return ok(userJson(u));
            }
            case "user/edit": {
                Account u = need(r);
                if (!blank(r.f("displayname"))) u.displayName = r.f("displayname").trim();
                if (r.f("describe") != null) u.describe = r.f("describe");
                return ok(true);
            }
            case "user/password": {
                Account u = need(r);
                if (!u.hash.equals(hash(u.salt, r.f("old")))) throw new Fail(400, "wrong old password");
                if (blank(r.f("new"))) throw new Fail(400, "new password is empty");
                u.salt = token();
                u.hash = hash(u.salt, r.f("new"));
                for (Session s : sessions) if (s.userId == u.id) s.status = 0;
                return ok(true);
            }
            case "user/avatar": {
                Account u = need(r);
                Part img = r.part("image");
                if (img == null || img.data.length == 0) throw new Fail(400, "no image");
                String key = "files/avatars/u" + u.id + "-" + (++fileSeq);
                files.put(key, new FileEntry(img.data, imageType(img)));
                u.avatar = base + key;
                return ok(1);
            }
            case "verify/send": {
                Account u = need(r);
                VerifyCode v = new VerifyCode();
                v.id = nextId++;
                v.userId = u.id;
                v.code = String.format("%06d", random.nextInt(1_000_000));
                v.expiry = System.currentTimeMillis() + 10 * 60_000;
                verifyCodes.add(v);
                return ok(v.id);
            }
            case "verify/verify": {
                Account u = need(r);
                int id = r.qi("id", 0);
                boolean match = verifyCodes.stream().anyMatch(v -> v.id == id && v.userId == u.id
                        && v.code.equals(r.q("code")) && v.expiry > System.currentTimeMillis());
                if (!match) throw new Fail(400, "wrong or expired verify code");
                u.verifyEmail = 1;
                return ok(true);
            }
            case "user/login_history": {
                Account u = need(r);
                List<Session> mine = sessions.stream().filter(s -> s.userId == u.id && s.kind.equals("main"))
                        .sorted(Comparator.comparingLong((Session s) -> s.createTime).thenComparingInt(s -> s.id).reversed())
                        .collect(Collectors.toList());
                return ok(paged(mine, r.qi("page", 1), SMALL_PAGE, s -> obj("id", s.id, "status", s.status, "login_device", s.device, "create_time", s.createTime)));
            }
            case "user/kick": {
                Account u = need(r);
                int id = r.qi("id", 0);
                Session s = sessions.stream().filter(x -> x.id == id && x.userId == u.id).findFirst().orElseThrow(() -> new Fail(404, "no such login"));
                s.status = 0;
                return ok(s.id);
            }
            case "user/destory_token": {
                need(r);
                session(r.ua("Token"), "main").status = 0;
                return ok(true);
            }
            case "leaderboard/user_upload": {
                List<Account> top = users.values().stream().sorted(Comparator.comparingInt((Account u) -> -uploadCount(u.id)).thenComparingInt(u -> u.id))
                        .limit(50).collect(Collectors.toList());
                return ok(arr(top, this::userJson));
            }
            // ---- apps ----
            case "app/list": return appList(r);
            case "app/info": {
                AppRecord a = apps.get(r.qi("appid", 0));
                if (a == null) throw new Fail(404, "app not found");
                return ok(appJson(a, viewer(r), false));
            }
            case "app/like":
            case "app/dislike": {
                Account u = need(r);
                AppRecord a = apps.get(r.qi("appid", 0));
                if (a == null) throw new Fail(404, "app not found");
                if (r.path.equals("app/like")) u.likes.add(a.id); else u.likes.remove(a.id);
                return ok(true);
            }
            case "user/favourite": {
                Account u = users.get(r.qi("userid", 0));
                List<AppRecord> liked = new ArrayList<>();
                if (u != null) for (int id : u.likes) if (apps.containsKey(id) && apps.get(id).auditStatus == APPROVED) liked.add(0, apps.get(id));
                Account viewer = viewer(r);
                return ok(paged(liked, r.qi("page", 1), APP_PAGE, a -> appJson(a, viewer, false)));
            }
            case "app/check": {
                JsonArray local = JsonParser.parseString(r.f("local_list")).getAsJsonArray();
                Account viewer = viewer(r);
                JsonArray out = new JsonArray();
                for (JsonElement e : local) {
                    JsonObject o = e.getAsJsonObject();
                    if (!o.has("package_name") || o.get("package_name").isJsonNull()) continue;
                    long vc = o.has("version_code") && !o.get("version_code").isJsonNull() ? o.get("version_code").getAsLong() : 0;
                    AppRecord best = latestApproved(o.get("package_name").getAsString());
                    if (best != null && best.versionCode > vc) out.add(appJson(best, viewer, false));
                }
                return ok(obj("need_update", out));
            }
            case "download/app": {
                AppRecord a = apps.get(r.qi("appid", 0));
                if (a == null) throw new Fail(404, "app not found");
                JsonArray routes = new JsonArray();
                if (a.apk != null) routes.add(obj("id", 1, "name", "Market server", "url", base + "files/apks/" + a.id + ".apk"));
                return ok(routes);
            }
            case "tag/list":
            case "api/v1/apps/tags":
                return ok(arr(categories.values(), c -> obj("id", c.id, "name", c.name, "icon", c.icon)));
            case "banner/list":
                return ok(arr(banners, b -> obj("id", b.id, "banner", b.image, "actions", b.actions)));
            // ---- notices and topics ----
            case "notice": {
                Account u = viewer(r);
                return ok(obj("unread", u == null ? 0 : visibleNotices(u).stream().filter(n -> !n.readBy.contains(u.id)).count()));
            }
            case "notice/list": {
                Account u = viewer(r);
                List<NoticeRecord> list = visibleNotices(u);
                int page = r.qi("page", 1);
                JsonObject out = paged(list, page, SMALL_PAGE, n -> obj("id", n.id, "title", n.title, "content", n.content,
                        "time", n.time, "read_status", u == null || n.readBy.contains(u.id) ? 1 : 0, "actions", n.actions));
                if (u != null) for (NoticeRecord n : slice(list, page, SMALL_PAGE)) n.readBy.add(u.id);
                return ok(out);
            }
            case "page/list":
                return ok(paged(new ArrayList<>(topics.values()), r.qi("page", 1), SMALL_PAGE, t -> obj("id", t.id, "title", t.title, "content", t.content, "time", t.time)));
            case "page/info": {
                TopicRecord t = topics.get(r.qi("id", 0));
                if (t == null) throw new Fail(404, "topic not found");
                Account viewer = viewer(r);
                List<AppRecord> list = t.appIds.stream().map(apps::get).filter(a -> a != null && a.auditStatus == APPROVED).collect(Collectors.toList());
                return ok(obj("id", t.id, "title", t.title, "content", t.content, "time", t.time,
                        "app_list", obj("total", list.size(), "list", arr(list, a -> appJson(a, viewer, false)))));
            }
            // ---- replies and reports ----
            case "reply/list": {
                int appId = r.qi("appid", 0);
                List<ReplyRecord> top = replies.values().stream().filter(x -> x.appId == appId && x.fatherId <= 0)
                        .sorted(Comparator.comparingInt((ReplyRecord x) -> x.id).reversed()).collect(Collectors.toList());
                return ok(paged(top, r.qi("page", 1), REPLY_PAGE, x -> replyJson(x, true)));
            }
            case "reply/children":
                return ok(paged(descendants(r.qi("fatherid", 0)), r.qi("page", 1), REPLY_PAGE, x -> replyJson(x, true)));
            case "reply/get": {
                ReplyRecord x = replies.get(r.qi("replyid", 0));
                if (x == null) throw new Fail(404, "reply not found");
                return ok(replyJson(x, true));
            }
            case "reply/send": {
                Account u = need(r);
                int father = intOr(r.f("father"), -1), appId = intOr(r.f("appid"), -1);
                if (blank(r.f("content"))) throw new Fail(400, "content is empty");
                ReplyRecord parent = null;
                if (father > 0) {
                    parent = replies.get(father);
                    if (parent == null) throw new Fail(404, "reply not found");
                    appId = parent.appId;
                } else if (!apps.containsKey(appId)) throw new Fail(404, "app not found");
                ReplyRecord x = addReply(appId, u.id, parent == null ? 0 : parent.id, r.f("content").trim(), r.device(), System.currentTimeMillis());
                if (parent != null && parent.senderId != u.id)
                    addNotice(parent.senderId, u.displayName + " replied to you", x.content, action("open", SCHEME + "reply/" + parent.id));
                return ok(x.id);
            }
            case "reply/delete": {
                // read without the transformer: real HTTP statuses
                Account u = viewer(r);
                ReplyRecord x = replies.get(r.qi("id", 0));
                if (u == null) return new Out(401, envelope(401, "please log in", false));
                if (x == null) return new Out(404, envelope(404, "reply not found", false));
                if (x.senderId != u.id) return new Out(403, envelope(403, "only the sender may delete a reply", false));
                for (ReplyRecord d : descendants(x.id)) replies.remove(d.id);
                replies.remove(x.id);
                return ok(true);
            }
            case "report/app":
            case "report/reply": {
                Account u = need(r);
                boolean app = r.path.equals("report/app");
                int target = intOr(r.f(app ? "appid" : "replyid"), 0);
                if (app ? !apps.containsKey(target) : !replies.containsKey(target)) throw new Fail(404, (app ? "app" : "reply") + " not found");
                ReportRecord p = new ReportRecord();
                p.id = nextId++;
                p.reporterId = u.id;
                p.type = app ? "app" : "reply";
                p.targetId = target;
                p.content = r.f("content") == null ? "" : r.f("content");
                p.time = System.currentTimeMillis();
                p.device = r.device();
                reports.add(p);
                return ok(true);
            }
            // ---- open platform ----
            case "api/v1/auth/login": {
                JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                Account u = byName(str(body, "username"));
                if (u == null || !u.hash.equals(hash(u.salt, str(body, "password")))) throw new Fail(403, "wrong username or password");
                return ok(obj("token", newSession(u, "open", r.device()).token, "user", userJson(u)));
            }
            case "api/v1/apps/types":
                return ok(arr(Arrays.asList(appTypes), t -> obj("id", Integer.parseInt(t[0]), "name", t[1])));
            case "api/v1/apps/version-types":
                return ok(arr(Arrays.asList(versionTypes), t -> obj("id", Integer.parseInt(t[0]), "name", t[1])));
            case "api/v1/apps": return openApps(r);
            case "api/v1/apps/pre-upload": return preUpload(r);
            case "api/upload": {
                // read without the transformer: real HTTP statuses
                Integer id = uploadTokens.get(r.q("token") == null ? "" : r.q("token"));
                Part file = r.part("file");
                if (id == null || !apps.containsKey(id)) return new Out(403, envelope(403, "invalid upload token", false));
                if (file == null || file.data.length == 0) return new Out(400, envelope(400, "no file", false));
                uploadTokens.remove(r.q("token"));
                AppRecord a = apps.get(id);
                a.apk = file.data;
                a.downloadSize = size(file.data.length);
                a.updateTime = System.currentTimeMillis();
                return ok(obj("app_id", id));
            }
            default:
        }
        Matcher m = OPEN_APP.matcher(r.path);
        if (m.matches()) {
            Account u = needOpen(r);
            AppRecord a = apps.get(Integer.parseInt(m.group(1)));
            if (a == null) throw new Fail(404, "app not found");
            if (m.group(2) == null) {
                if (u.permission != PERMISSION_ADMIN && a.uploaderId != u.id) throw new Fail(403, "not your app");
                return ok(appJson(a, null, true));
            }
            if (u.permission != PERMISSION_ADMIN) throw new Fail(403, "only an admin may audit");
            if (a.auditStatus != PENDING) throw new Fail(409, "the app is not pending");
            JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            boolean success = body.has("success") && body.get("success").getAsBoolean();
            String reason = str(body, "reason");
            if (!success && blank(reason)) throw new Fail(400, "a reason is required");
            a.auditStatus = success ? APPROVED : REJECTED;
            a.auditorId = u.id;
            a.auditReason = reason == null ? "" : reason;
            a.updateTime = System.currentTimeMillis();
            if (success) addNotice(a.uploaderId, a.appName + " " + a.versionName + " was approved", a.auditReason, action("open", SCHEME + "app/" + a.id));
            else addNotice(a.uploaderId, a.appName + " " + a.versionName + " was rejected", a.auditReason, action("toast", a.auditReason));
            return ok(success ? "approved" : "rejected");
        }
        return new Out(404, envelope(404, "no such endpoint: " + r.path, false));
    }

    private Out appList(Req r) {
        Account viewer = viewer(r);
        int page = r.qi("page", 1);
        List<AppRecord> list;
        if (r.q("time") != null) {
            list = latest();
            list.sort(Comparator.comparingLong((AppRecord a) -> a.updateTime).reversed());
            return ok(arr(list, a -> appJson(a, viewer, false)));
        } else if (r.q("tag") != null) {
            String tag = String.valueOf(r.qi("tag", 0));
            list = latest().stream().filter(a -> Arrays.asList(a.tags.split(",")).contains(tag)).collect(Collectors.toList());
        } else if (r.q("keyword") != null) {
            String k = r.q("keyword").trim().toLowerCase();
            list = latest().stream().filter(a -> (a.appName + "\n" + a.packageName + "\n" + a.keyword + "\n" + a.developer).toLowerCase().contains(k)).collect(Collectors.toList());
        } else if (r.q("appid") != null) {
            AppRecord one = apps.get(r.qi("appid", 0));
            list = apps.values().stream().filter(a -> one != null && a.packageName.equals(one.packageName) && a.auditStatus == APPROVED)
                    .sorted(Comparator.comparingLong((AppRecord a) -> a.versionCode).reversed()).collect(Collectors.toList());
        } else if (r.q("userid") != null) {
            int uid = r.qi("userid", 0);
            boolean self = viewer != null && viewer.id == uid;
            list = apps.values().stream().filter(a -> a.uploaderId == uid && (a.auditStatus == APPROVED || self && a.auditStatus == PENDING))
                    .sorted(Comparator.comparingLong((AppRecord a) -> a.updateTime).reversed()).collect(Collectors.toList());
        } else {
            // recommend: no page from the app, which asks again and again; each caller gets the
            // next batch of 10, round and round (the app appends only what it lacks)
            list = latest();
            String key = r.ua("Token") + "|" + r.device();
            int batches = Math.max(1, (list.size() + APP_PAGE - 1) / APP_PAGE), n = recommendCursor.getOrDefault(key, 0);
            recommendCursor.put(key, n + 1);
            return ok(arr(slice(list, n % batches + 1, APP_PAGE), a -> appJson(a, viewer, false)));
        }
        return ok(paged(list, page, APP_PAGE, a -> appJson(a, viewer, false)));
    }

    private Out openApps(Req r) {
        Account u = needOpen(r);
        boolean all = "all".equals(r.q("scope")) && u.permission == PERMISSION_ADMIN;
        Integer status = r.q("audit_status") == null || r.q("audit_status").isEmpty() ? null : r.qi("audit_status", 0);
        String k = r.q("keyword") == null ? "" : r.q("keyword").trim().toLowerCase();
        Map<String, ToLongFunction<AppRecord>> fields = Map.of("update_time", a -> a.updateTime, "create_time", a -> a.createTime,
                "id", a -> a.id, "version_code", a -> a.versionCode, "download_count", a -> a.downloadCount);
        Comparator<AppRecord> order = Comparator.comparingLong(fields.getOrDefault(String.valueOf(r.q("sortField")), a -> a.updateTime));
        if (!"asc".equalsIgnoreCase(r.q("sortOrder"))) order = order.reversed();
        List<AppRecord> list = apps.values().stream().filter(a -> (all || a.uploaderId == u.id) && (status == null || a.auditStatus == status)
                && (a.appName + "\n" + a.packageName).toLowerCase().contains(k)).sorted(order).collect(Collectors.toList());
        return ok(paged(list, r.qi("page", 1), Math.max(1, r.qi("pageSize", APP_PAGE)), a -> appJson(a, null, true)));
    }

    private Out preUpload(Req r) {
        Account u = needOpen(r);
        Part icon = r.part("icon");
        if (icon == null || icon.data.length == 0) throw new Fail(400, "an icon is required");
        if (blank(r.t("app_name")) || blank(r.t("package_name"))) throw new Fail(400, "app_name and package_name are required");
        AppRecord a = new AppRecord();
        a.id = nextAppId();
        a.packageName = r.t("package_name").trim();
        a.appName = r.t("app_name").trim();
        a.versionName = r.t("version_name");
        a.versionCode = longOr(r.t("version_code"), 0);
        a.typeId = intOr(r.t("app_type_id"), 1);
        a.versionTypeId = intOr(r.t("app_version_type_id"), 1);
        a.tags = r.t("app_tags");
        a.sdkMin = intOr(r.t("app_sdk_min"), 0);
        a.sdkTarget = intOr(r.t("app_sdk_target"), 0);
        a.developer = r.t("app_developer");
        a.source = r.t("app_source");
        a.describe = r.t("app_describe");
        a.updateLog = r.t("app_update_log");
        a.uploadMessage = r.t("upload_message");
        a.keyword = r.t("keyword");
        a.wearOs = intOr(r.t("app_is_wearos"), 0);
        a.abi = intOr(r.t("app_abi"), 0);
        a.downloadSize = size(longOr(r.t("download_size"), 0));
        files.put("files/icons/app" + a.id + ".png", new FileEntry(icon.data, imageType(icon)));
        a.icon = base + "files/icons/app" + a.id + ".png";
        for (Part p : r.parts()) {
            if (!p.name.startsWith("screenshot") || p.data.length == 0) continue;
            String key = "files/previews/app" + a.id + "-" + (++fileSeq);
            files.put(key, new FileEntry(p.data, imageType(p)));
            a.previews.add(base + key);
        }
        a.auditStatus = PENDING;
        a.uploaderId = u.id;
        a.createTime = a.updateTime = System.currentTimeMillis();
        apps.put(a.id, a);
        String token = "up_" + token();
        uploadTokens.put(token, a.id);
        return ok(obj("app_id", a.id, "upload_token", token));
    }

    // ---- store helpers ----

    private Account byName(String name) {
        return name == null ? null : users.values().stream().filter(u -> u.username.equalsIgnoreCase(name.trim())).findFirst().orElse(null);
    }

    private Session session(String token, String kind) {
        return blank(token) ? null : sessions.stream().filter(s -> s.status == 1 && s.kind.equals(kind) && s.token.equals(token)).findFirst().orElse(null);
    }

    private Account viewer(Req r) {
        Session s = session(r.ua("Token"), "main");
        return s == null ? null : users.get(s.userId);
    }

    private Account need(Req r) {
        Account u = viewer(r);
        if (u == null) throw new Fail(401, "please log in");
        return u;
    }

    private Account needOpen(Req r) {
        String auth = r.ex.getRequestHeaders().getFirst("Authorization");
        Session s = auth == null || !auth.startsWith("Bearer ") ? null : session(auth.substring(7).trim(), "open");
        if (s == null) throw new Fail(401, "please log in to the open platform");
        return users.get(s.userId);
    }

    private Session newSession(Account u, String kind, String device) {
        Session s = new Session();
        s.id = nextId++;
        s.userId = u.id;
        s.token = token();
        s.kind = kind;
        s.device = device;
        s.createTime = System.currentTimeMillis();
        sessions.add(s);
        return s;
    }

    private int uploadCount(int userId) { return (int) apps.values().stream().filter(a -> a.uploaderId == userId && a.auditStatus == APPROVED).count(); }

    /** Approved apps, the newest version of each package, by id. */
    private List<AppRecord> latest() {
        Map<String, AppRecord> m = new LinkedHashMap<>();
        for (AppRecord a : apps.values()) if (a.auditStatus == APPROVED) m.merge(a.packageName, a, (x, y) -> y.versionCode > x.versionCode ? y : x);
        List<AppRecord> list = new ArrayList<>(m.values());
        list.sort(Comparator.comparingInt(a -> a.id));
        return list;
    }

    private AppRecord latestApproved(String pkg) {
        return latest().stream().filter(a -> a.packageName.equals(pkg)).findFirst().orElse(null);
    }

    /** Every reply below that one, however deep, oldest first. */
    private List<ReplyRecord> descendants(int fatherId) {
        Set<Integer> ids = new LinkedHashSet<>(List.of(fatherId));
        List<ReplyRecord> out = new ArrayList<>();
        for (ReplyRecord x : replies.values()) if (ids.contains(x.fatherId)) { ids.add(x.id); out.add(x); }
        return out;
    }

    private List<NoticeRecord> visibleNotices(Account u) {
        List<NoticeRecord> list = notices.values().stream().filter(n -> n.userId == 0 || u != null && n.userId == u.id).collect(Collectors.toList());
        list.sort(Comparator.comparingLong((NoticeRecord n) -> n.time).thenComparingInt(n -> n.id).reversed());
        return list;
    }

    // ---- JSON ----

    private JsonObject userJson(Account u) {
        return obj("id", u.id, "username", u.username, "display_name", u.displayName, "avatar", u.avatar, "describe", u.describe,
                "status", u.status, "status_reason", u.statusReason, "permission", u.permission, "official", u.official,
                "upload_count", uploadCount(u.id), "reply_count", replies.values().stream().filter(x -> x.senderId == u.id).count(),
                "bind_qq", u.bindQQ, "bind_bilibili", u.bindBilibili, "verify_email", u.verifyEmail);
    }

    /** The main API's App, or with open = true the open platform's (uploader, previews as a JSON string). */
    private JsonObject appJson(AppRecord a, Account viewer, boolean open) {
        Account up = users.get(a.uploaderId), auditor = users.get(a.auditorId);
        JsonArray previews = arr(a.previews, JsonPrimitive::new);
        JsonArray tags = arr(Arrays.stream(a.tags.split(",")).map(String::trim).filter(t -> t.matches("\\d+"))
                .map(t -> categories.get(Integer.parseInt(t))).filter(c -> c != null).collect(Collectors.toList()), c -> obj("id", c.id, "name", c.name, "icon", c.icon));
        long versions = apps.values().stream().filter(x -> x.packageName.equals(a.packageName) && (x.auditStatus == APPROVED || x == a)).count();
        return obj("id", a.id, "package_name", a.packageName, "app_name", a.appName, "app_icon", a.icon,
                "version_code", a.versionCode, "version_name", a.versionName, "version_count", versions,
                "app_type", name(appTypes, a.typeId), "app_version_type", name(versionTypes, a.versionTypeId),
                "app_type_id", a.typeId, "app_version_type_id", a.versionTypeId, "app_tags", a.tags, "tags", tags,
                "app_previews", open ? new JsonPrimitive(previews.toString()) : previews, "app_describe", a.describe,
                "app_developer", a.developer, "app_abi", a.abi, "app_is_wearos", a.wearOs, "app_sdk_min", a.sdkMin,
                "app_sdk_target", a.sdkTarget, "download_size", a.downloadSize, "download_count", a.downloadCount,
                "favourite_count", users.values().stream().filter(u -> u.likes.contains(a.id)).count(),
                "is_favourite", viewer != null && viewer.likes.contains(a.id) ? 1 : 0, "audit_status", a.auditStatus,
                "user", up == null ? null : userJson(up), "uploader", open && up != null ? userJson(up) : null,
                "audit_user", auditor == null ? null : userJson(auditor), "keyword", a.keyword, "app_source", a.source,
                "app_update_log", a.updateLog, "upload_message", a.uploadMessage);
    }

    private JsonObject replyJson(ReplyRecord x, boolean withFather) {
        ReplyRecord father = withFather ? replies.get(x.fatherId) : null;
        Account sender = users.get(x.senderId);
        return obj("reply_id", x.id, "content", x.content, "send_time", x.time, "send_devices", x.device,
                "sender", sender == null ? null : userJson(sender), "father_reply", father == null ? null : replyJson(father, false));
    }

    /** A JSON object of key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static <T> JsonArray arr(Collection<T> items, java.util.function.Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static <T> JsonObject paged(List<T> all, int page, int size, java.util.function.Function<T, JsonElement> f) {
        return obj("total", all.size(), "list", arr(slice(all, page, size), f));
    }

    static JsonObject action(String action, String value) {
        if (action.equals("uninstall")) return obj("action", action, "packagename", value);
        return action.equals("toast") ? obj("action", action, "content", value) : obj("action", action, "uri", value);
    }

    static String name(String[][] table, int id) {
        for (String[] t : table) if (t[0].equals(String.valueOf(id))) return t[1];
        return "";
    }

    static String str(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null; }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    /** Numbers sent as text; the app may send the text "null". */
    static int intOr(String s, int def) { return (int) longOr(s, def); }

    static long longOr(String s, long def) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return def; }
    }

    static String size(long bytes) {
        return bytes >= 1 << 20 ? String.format("%.2f MB", bytes / 1048576.0) : String.format("%.1f KB", bytes / 1024.0);
    }

    static String imageType(Part p) {
        byte[] d = p.data;
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 11 && d[0] == 'R' && d[8] == 'W') return "image/webp";
        return p.type != null && p.type.startsWith("image/") ? p.type : "application/octet-stream";
    }

    private String token() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- request ----

    static final class Req {
        final HttpExchange ex;
        final String path;
        final byte[] body;
        final Map<String, String> query;
        private Map<String, String> form;
        private List<Part> parts;

        Req(HttpExchange ex, String path, byte[] body) {
            this.ex = ex;
            this.path = path;
            this.body = body;
            this.query = decode(ex.getRequestURI().getRawQuery());
        }

        String q(String k) { return query.get(k); }

        int qi(String k, int def) { return intOr(query.get(k), def); }

        /** A form field (x-www-form-urlencoded). */
        String f(String k) {
            if (form == null) form = decode(new String(body, StandardCharsets.UTF_8));
            return form.get(k);
        }

        /** A multipart text field, "" when absent or the text "null". */
        String t(String k) {
            Part p = part(k);
            return p == null || p.text().equals("null") ? "" : p.text();
        }

        Part part(String name) { return parts().stream().filter(p -> name.equals(p.name)).findFirst().orElse(null); }

        List<Part> parts() {
            if (parts == null) parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
            return parts;
        }

        /** A segment of the main API's User-Agent, e.g. Token or Device. */
        String ua(String key) {
            String ua = ex.getRequestHeaders().getFirst("User-Agent");
            if (ua != null) for (String seg : ua.split(";")) {
                int i = seg.indexOf(':');
                if (i > 0 && seg.substring(0, i).trim().equals(key)) return seg.substring(i + 1).trim();
            }
            return "";
        }

        String device() { return ua("Device").isEmpty() ? "unknown" : ua("Device"); }

        static Map<String, String> decode(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return m;
        }
    }

    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        String type = contentType == null ? "" : contentType;
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.toLowerCase().startsWith("multipart/") || !bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) p.type = line.substring(13).trim();
                if (!lower.startsWith("content-disposition:")) continue;
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(line);
                if (n.find()) p.name = n.group(1);
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                if (fn.find()) p.filename = fn.group(1);
            }
            p.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (p.name != null) parts.add(p);
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- generated files ----

    /** A PNG of w x h pixels, a diagonal blend of two colours. */
    static byte[] png(int w, int h, int c1, int c2) {
        try {
            byte[] raw = new byte[h * (1 + w * 3)];
            int i = 0;
            for (int y = 0; y < h; y++) {
                raw[i++] = 0;
                for (int x = 0; x < w; x++) {
                    double t = (x + y) / (double) (w + h - 2);
                    for (int s = 16; s >= 0; s -= 8) raw[i++] = (byte) (((c1 >> s) & 0xff) * (1 - t) + ((c2 >> s) & 0xff) * t);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) { d.write(raw); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length;
        long c = crc.getValue();
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** A zip in the shape of an APK: a manifest naming the package and version, and a payload. */
    static byte[] apk(String pkg, String versionName, long versionCode) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                z.write(("<manifest package=\"" + pkg + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName + "\"/>\n").getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("classes.dex"));
                byte[] payload = new byte[40_000 + Math.abs(pkg.hashCode() % 200_000)];
                new Random(pkg.hashCode() + versionCode).nextBytes(payload);
                z.write(payload);
                z.closeEntry();
            }
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String image(String key, int w, int h, String seed) {
        int c = seed.hashCode() * 0x9E3779B1;
        files.put(key, new FileEntry(png(w, h, c & 0xffffff, (c >>> 8 ^ 0x3050a0) & 0xffffff), "image/png"));
        return base + key;
    }

    // ---- seed ----

    private int nextAppId() { return apps.isEmpty() ? 1 : ((TreeMap<Integer, AppRecord>) apps).lastKey() + 1; }

    private Account addUser(String name, String password, String display, int permission, long qq) {
        Account u = new Account();
        u.id = users.isEmpty() ? 1 : ((TreeMap<Integer, Account>) users).lastKey() + 1;
        u.username = name;
        u.displayName = display;
        u.permission = permission;
        u.bindQQ = qq;
        u.salt = token();
        u.hash = hash(u.salt, password);
        u.avatar = image("files/avatars/u" + u.id + ".png", 96, 96, name);
        users.put(u.id, u);
        return u;
    }

    private AppRecord addApp(String pkg, String name, String versionName, long versionCode, int type, String tags, String developer, Account uploader, int daysAgo) {
        AppRecord a = new AppRecord();
        a.id = nextAppId();
        a.packageName = pkg;
        a.appName = name;
        a.versionName = versionName;
        a.versionCode = versionCode;
        a.typeId = type;
        a.tags = tags;
        a.developer = developer;
        a.uploaderId = uploader.id;
        a.auditorId = 1;
        a.auditReason = "The app meets the rules";
        a.icon = image("files/icons/app" + a.id + ".png", 128, 128, pkg);
        for (int i = 1; i <= 2; i++) a.previews.add(image("files/previews/app" + a.id + "-" + i + ".png", 180, 320, pkg + i));
        String cat = categories.get(Integer.parseInt(tags.split(",")[0])).name;
        a.describe = "**" + name + "** " + versionName + "\n\nA small " + cat.toLowerCase() + " app by " + developer + ".\n\n- works offline\n- no ads";
        a.updateLog = "Version " + versionName + ": fixes and improvements";
        a.keyword = name.toLowerCase() + " " + cat.toLowerCase();
        a.source = "https://example.org/" + pkg;
        a.apk = apk(pkg, versionName, versionCode);
        a.downloadSize = size(a.apk.length);
        a.downloadCount = Math.abs(pkg.hashCode() % 500);
        a.createTime = a.updateTime = System.currentTimeMillis() - daysAgo * 86_400_000L - a.id * 60_000L;
        apps.put(a.id, a);
        return a;
    }

    private ReplyRecord addReply(int appId, int senderId, int fatherId, String content, String device, long time) {
        ReplyRecord x = new ReplyRecord();
        x.id = replies.isEmpty() ? 1 : ((TreeMap<Integer, ReplyRecord>) replies).lastKey() + 1;
        x.appId = appId;
        x.senderId = senderId;
        x.fatherId = fatherId;
        x.content = content;
        x.device = device;
        x.time = time;
        replies.put(x.id, x);
        return x;
    }

    private NoticeRecord addNotice(int userId, String title, String content, JsonObject... actions) {
        NoticeRecord n = new NoticeRecord();
        n.id = notices.isEmpty() ? 1 : ((TreeMap<Integer, NoticeRecord>) notices).lastKey() + 1;
        n.userId = userId;
        n.title = title;
        n.content = content;
        n.time = System.currentTimeMillis();
        for (JsonObject a : actions) n.actions.add(a);
        notices.put(n.id, n);
        return n;
    }

    private void seed() {
        long now = System.currentTimeMillis(), day = 86_400_000L;
        String[] cats = {"Tools", "Social", "Media", "Games", "Education", "System"};
        for (int i = 0; i < cats.length; i++) {
            Category c = new Category();
            c.id = i + 1;
            c.name = cats[i];
            c.icon = image("files/icons/cat" + c.id + ".png", 64, 64, cats[i]);
            categories.put(c.id, c);
        }
        Account admin = addUser(ADMIN, ADMIN_PASSWORD, "Market Admin", PERMISSION_ADMIN, 10001L);
        admin.verifyEmail = 1;
        admin.official = "Market team";
        admin.describe = "Keeps the store tidy.";
        Account alice = addUser(USER, USER_PASSWORD, "Alice", PERMISSION_USER, 123456789L);
        alice.verifyEmail = 1;
        alice.bindBilibili = 556677;
        alice.describe = "I upload the apps I like.";
        Account bob = addUser(USER2, USER2_PASSWORD, "Bob", PERMISSION_USER, 987654321L);
        bob.describe = "Just browsing.";

        addApp("org.example.notes", "Notes", "1.0", 10, 1, "1,5", "Example Labs", alice, 60);
        addApp("org.example.notes", "Notes", "1.2", 12, 1, "1,5", "Example Labs", alice, 5);
        addApp("org.example.camera", "Camera Lite", "2.3", 23, 1, "3", "Lens Works", alice, 20);
        addApp("org.example.chat", "Chat", "4.1", 41, 1, "2", "Talk Co", admin, 12);
        addApp("org.example.music", "Music Player", "1.8", 18, 1, "3", "Sound Lab", alice, 8);
        addApp("org.example.video", "Video Player", "3.0", 30, 1, "3", "Sound Lab", alice, 30);
        addApp("org.example.files", "File Manager", "5.2", 52, 1, "1,6", "Example Labs", admin, 3);
        addApp("org.example.puzzle", "Puzzle Quest", "1.1", 11, 2, "4", "Fun Games", alice, 15);
        addApp("org.example.racer", "Racer", "0.9", 9, 2, "4", "Fun Games", bob, 25).versionTypeId = 2;
        addApp("org.example.words", "Word Learn", "2.0", 20, 1, "5", "Study Ltd", alice, 40);
        addApp("org.example.math", "Math Drill", "1.4", 14, 1, "5,1", "Study Ltd", alice, 18);
        addApp("org.example.launcher", "Launcher", "6.0", 60, 1, "6,1", "Home Screen", admin, 2);
        addApp("org.example.keyboard", "Keyboard", "3.3", 33, 1, "6,1", "Type Fast", alice, 9);
        addApp("org.example.weather", "Weather", "2.2", 22, 1, "1", "Sky Data", alice, 1).wearOs = 1;
        addApp("com.qualerex.market.remake", "Market", "3.0.7", 2026011523L, 1, "6,1", "Qualerex", admin, 10);
        addApp("com.qualerex.market.remake", "Market", "3.1.0", 2026020100L, 1, "6,1", "Qualerex", admin, 0);
        AppRecord pending = addApp("org.example.calculator", "Calculator", "1.0", 1, 1, "1", "Bob", bob, 0);
        pending.auditStatus = PENDING;
        pending.auditorId = 0;
        pending.auditReason = "";
        pending.downloadCount = 0;
        pending.uploadMessage = "My first app, please review.";

        alice.likes.addAll(List.of(2, 3, 8));
        bob.likes.addAll(List.of(2, 14));
        admin.likes.addAll(List.of(2, 7));

        ReplyRecord r1 = addReply(2, bob.id, 0, "Does it sync across devices?", "Xiaomi-13", now - 3 * day);
        ReplyRecord r2 = addReply(2, alice.id, r1.id, "Not yet, it is on the list.", "Pixel-7", now - 2 * day);
        addReply(2, bob.id, r2.id, "Thanks!", "Xiaomi-13", now - day);
        addReply(2, admin.id, 0, "Version 1.2 is out.", "Pixel-8", now - 5 * day);
        addReply(3, alice.id, 0, "Sharp pictures even in low light.", "Pixel-7", now - 4 * day);
        for (int i = 1; i <= 20; i++)
            addReply(14, i % 2 == 0 ? alice.id : bob.id, 0, "Forecast #" + i + " was right.", i % 2 == 0 ? "Pixel-7" : "Xiaomi-13", now - (30 - i) * 3_600_000L);

        String[][] topicSeed = {{"Editor's picks", "Apps we enjoyed this month.", "2,3,5,8,14"},
                {"Study time", "Learn words and numbers.", "10,11"}, {"Make it yours", "Launchers, keyboards and files.", "12,13,7"}};
        for (String[] t : topicSeed) {
            TopicRecord tr = new TopicRecord();
            tr.id = topics.size() + 1;
            tr.title = t[0];
            tr.content = t[1];
            tr.time = now - tr.id * day;
            for (String id : t[2].split(",")) tr.appIds.add(Integer.parseInt(id));
            topics.put(tr.id, tr);
        }

        JsonArray[] bannerActions = {arr(List.of(action("open", SCHEME + "app/2")), x -> x),
                arr(List.of(action("toast", "Welcome to the market"), action("open", SCHEME + "app/16")), x -> x),
                arr(List.of(action("toast", "Share your apps on the open platform")), x -> x)};
        for (JsonArray actions : bannerActions) {
            Banner b = new Banner();
            b.id = banners.size() + 1;
            b.image = image("files/banners/b" + b.id + ".png", 320, 120, "banner" + b.id);
            b.actions = actions;
            banners.add(b);
        }

        addNotice(0, "Welcome to the market", "Browse, like and reply. Tap to open Notes.", action("open", SCHEME + "app/2")).time = now - 6 * day;
        addNotice(0, "Old Notes retired", "Notes replaces it. Tap to uninstall the old app.", action("uninstall", "org.example.oldnotes")).time = now - 4 * day;
        addNotice(0, "Upload rules", "Upload only apps you may share.", action("toast", "Read the rules before uploading")).time = now - 5 * day;
        addNotice(alice.id, "Weather 2.2 was approved", "The app meets the rules", action("open", SCHEME + "app/14")).time = now - day;
        addNotice(bob.id, "Alice replied to you", "Not yet, it is on the list.", action("open", SCHEME + "reply/" + r1.id)).time = now - 2 * day;

        String[] devices = {"Xiaomi-13", "Pixel-7", "OnePlus-11"};
        for (int i = 9; i >= 1; i--) {
            Session s = newSession(alice, "main", devices[i % 3]);
            s.createTime = now - i * day;
            s.status = i <= 3 ? 1 : 0;
        }
    }
}
