// Stand-in for the app's backend (which cannot be had here): answers the app's API and files on 127.0.0.1:80/443 from stubs/server/seed.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    private static final String SEED_DIR = "stubs/server/seed";
    private static final String BASE = "http://server.example";
    private static final String APK_URL = BASE + "/apk/dm.apk";
    private static final String COOKIE = "sid";
    private static final int INDEX_PAGE_SIZE = 2;
    private static final String KEYSTORE_PASS = "stubpass";
    /**
     * Every Robolectric sandbox has its own class loader and so its own StubServer, but the ports
     * are the JVM's: the System property under this key holds the owner's stop action (Runnable is
     * a JDK class, so every loader can call it), and this interned literal is the JVM-wide lock.
     */
    private static final String PORT_OWNER = "stubs.server.portOwner";

    private static StubServer instance;

    /** The app's version number text sent as stit; above R.string.app_upnum ("1") forces an update. */
    public volatile String version = "1";
    /** Params of every accepted call, plus "uid" (the sender's uid, "" when nobody is signed in). */
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> makeLogs = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Order> orders = new ConcurrentHashMap<>();

    private final File seedDir = new File(SEED_DIR);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed seed;
    private final List<UserRecord> users = new ArrayList<>();
    private final Map<String, UserRecord> sessions = new ConcurrentHashMap<>();
    private final java.util.Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    private final AtomicInteger orderCount = new AtomicInteger();
    private final Runnable stopper = this::unbind;
    private volatile UserRecord current;
    private HttpServer http;
    private HttpsServer https;
    private String tlsProvider;
    private ExecutorService executor;

    /**
     * Starts the server once per class loader and returns it (call it at the start of every test);
     * takes the ports back if another loader holds them.
     */
    public static StubServer start() {
        synchronized (PORT_OWNER) {
            try {
                if (instance == null) {
                    instance = new StubServer();
                }
                Object owner = System.getProperties().get(PORT_OWNER);
                // A Robolectric sandbox installs Conscrypt as the JVM's first security provider; from
                // then on SunJSSE's handshakes fail (its key exchange lands in Conscrypt), so a server
                // bound before that is bound again with the provider that is first now.
                if (owner != instance.stopper
                        || !SSLContext.getInstance("TLS").getProvider().getName().equals(instance.tlsProvider)) {
                    if (owner instanceof Runnable) {
                        ((Runnable) owner).run();
                    }
                    instance.bind();
                    System.getProperties().put(PORT_OWNER, instance.stopper);
                }
                return instance;
            } catch (IOException | java.security.GeneralSecurityException e) {
                throw new IllegalStateException("stub server failed to start", e);
            }
        }
    }

    /** The only way an order becomes paid (the payment notice a real backend would get); its user becomes VIP. */
    public void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        order.paid = true;
        UserRecord user = findByUid(order.uid);
        if (user != null) {
            user.vip_rank = "1";
        }
    }

    /** Forgets users, sessions, used WeChat codes, orders and records, and serves version "1" again: a fresh backend for the next test. */
    public void reset() {
        synchronized (users) {
            users.clear();
        }
        sessions.clear();
        usedCodes.clear();
        current = null;
        orders.clear();
        feedback.clear();
        reports.clear();
        makeLogs.clear();
        version = "1";
    }

    /** The user of the last successful login or auto-login, null after logout. */
    public UserRecord currentUser() {
        return current;
    }

    private StubServer() throws IOException {
        try (JsonReader reader = new JsonReader(new InputStreamReader(
                new FileInputStream(new File(seedDir, "data.json")), StandardCharsets.UTF_8))) {
            reader.setLenient(true); // the seed starts with a // comment line
            seed = gson.fromJson(reader, Seed.class);
        }
        for (Template t : seed.templates) {
            byte[] png = Files.readAllBytes(new File(seedDir, "img/" + t.cover).toPath());
            t.width = readInt(png, 16); // PNG IHDR
            t.height = readInt(png, 20);
        }
    }

    private void bind() throws IOException, java.security.GeneralSecurityException {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);

        // stub.p12 was made once with:
        // keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname CN=api.service.example
        //   -ext SAN=dns:api.service.example,dns:api.example,dns:login-api.example -storetype PKCS12
        //   -keystore stubs/server/seed/stub.p12 -storepass stubpass
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(new File(seedDir, "stub.p12"))) {
            keyStore.load(in, KEYSTORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, KEYSTORE_PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        tlsProvider = ssl.getProvider().getName();
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.setExecutor(executor);

        http.start();
        https.start();
    }

    private void unbind() {
        http.stop(0);
        https.stop(0);
        executor.shutdown();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            if (serveFile(ex, path)) {
                return;
            }
            Object reply;
            try {
                reply = api(ex, path, params);
            } catch (BadRequest e) {
                reply = envelope(0, e.getMessage(), null);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object api(HttpExchange ex, String path, Map<String, String> p) {
        switch (path) {
            case "/user/userInfoDDD":
                return userInfo(ex);
            case "/index/index":
                return index(p);
            case "/make/detail":
                return detail(p);
            case "/make/keyword":
                return ok("获取成功", map("content", String.join("|", seed.keywords)));
            case "/make/m_type":
                return ok("获取成功", map("list", seed.tags));
            case "/make/type_template":
                return typeTemplate(p);
            case "/user/login":
                return login(ex, p);
            case "/user/auto_login":
                return autoLogin(ex, p);
            case "/user/loginout":
                return logout(ex);
            case "/user/product":
                return ok("获取成功", map("price", map("x_price", seed.vip.x_price, "y_price", seed.vip.y_price),
                        "list", seed.vip.list));
            case "/user/auth_app_pay":
                return pay(ex, p);
            case "/user/auth_chekverify":
                return verify(p);
            case "/user/auth_feedback":
                require(p, "content");
                feedback.add(record(ex, p));
                return envelope(1, "感谢您的反馈，我们会尽快处理！", null);
            case "/user/report_option":
                return ok("获取成功", map("data", seed.report_options));
            case "/user/report":
                return report(ex, p);
            case "/user/auth_img_log":
                return imgLog(ex, p);
            default:
                return null;
        }
    }

    private Object userInfo(HttpExchange ex) {
        UserRecord user = user(ex);
        return ok("获取成功", map("stit", version, "ddd", APK_URL, "desc", seed.update.desc, "tit", seed.update.tit,
                "uid", user == null ? "" : user.uid, "username", user == null ? "" : user.name));
    }

    private Object index(Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int total = seed.templates.size();
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * INDEX_PAGE_SIZE; i < Math.min(total, page * INDEX_PAGE_SIZE); i++) {
            Template t = seed.templates.get(i);
            items.add(map("m_id", t.m_id, "title", t.title, "desc", t.desc,
                    "pic", BASE + "/gif/" + t.feed, "m_pic", BASE + "/gif/" + t.gif));
        }
        return ok("获取成功", map("items", items, "page", page, "pageSize", INDEX_PAGE_SIZE, "totalSize", total,
                "totalPage", pageCount(total, INDEX_PAGE_SIZE), "limit", INDEX_PAGE_SIZE));
    }

    private Object detail(Map<String, String> p) {
        Template t = template(require(p, "m_id"));
        return ok("获取成功", map("m_id", t.m_id, "m_pic", BASE + "/gif/" + t.gif, "s_type", t.s_type, "zimu", t.zimu));
    }

    private Object typeTemplate(Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int size = intParam(p, "pagesize", 10);
        if (size < 1) {
            throw new BadRequest("参数错误：pagesize");
        }
        String tagId = p.get("t_id");
        String keyword = p.get("keyword");
        if (isEmpty(tagId) && keyword == null) {
            throw new BadRequest("缺少参数：t_id 或 keyword");
        }
        List<Template> found = new ArrayList<>();
        for (Template t : seed.templates) {
            boolean match = !isEmpty(tagId) ? t.tags.contains(tagId)
                    : contains(t.title, keyword) || contains(t.desc, keyword);
            if (match) {
                found.add(t);
            }
        }
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Template t = found.get(i);
            items.add(map("m_id", t.m_id, "title", t.title, "s_type", t.s_type, "s_type_title", t.s_type_title,
                    "s_type_color", t.s_type_color, "s_type_color2", t.s_type_color2,
                    "img_data", BASE + "/img/" + t.cover, "width", t.width, "height", t.height, "desc", t.desc));
        }
        return ok("获取成功", map("list", map("page", page, "totalPage", pageCount(found.size(), size),
                "pageSize", size, "totalSize", found.size(), "items", items)));
    }

    /** Sign-in carries the openid, so it is taken over TLS only. */
    private static void requireTls(HttpExchange ex) {
        if (!(ex instanceof HttpsExchange)) {
            throw new BadRequest("登录请使用HTTPS");
        }
    }

    private Object login(HttpExchange ex, Map<String, String> p) {
        requireTls(ex);
        String type = require(p, "login_type");
        String openid = require(p, "openid");
        UserRecord user;
        synchronized (users) {
            if ("1".equals(type)) {
                // WeChat: openid is the auth code; every code stands for the one local WeChat test account,
                // and, as at WeChat, a code is good for one sign-in only
                if (!usedCodes.add(openid)) {
                    throw new BadRequest("code been used");
                }
                SeedUser wx = seed.wechat_user;
                user = find("1", wx.openId);
                if (user == null) {
                    user = create("1", wx.openId, wx.name, wx.header_img);
                }
            } else if ("2".equals(type)) {
                user = find("2", openid);
                String name = p.get("name");
                String header = p.get("header_img");
                if (user == null) {
                    user = create("2", openid, isEmpty(name) ? "QQ用户" : name,
                            isEmpty(header) ? seed.default_avatar : header);
                } else {
                    if (!isEmpty(name)) {
                        user.name = name;
                    }
                    if (!isEmpty(header)) {
                        user.header_img = header;
                    }
                }
            } else {
                throw new BadRequest("不支持的登录方式：" + type);
            }
        }
        return signIn(ex, user, "登录成功");
    }

    private Object autoLogin(HttpExchange ex, Map<String, String> p) {
        requireTls(ex);
        UserRecord user;
        synchronized (users) {
            user = find(require(p, "login_type"), require(p, "openid"));
        }
        if (user == null) {
            throw new BadRequest("用户不存在，请重新登录");
        }
        return signIn(ex, user, "登录成功");
    }

    private Object signIn(HttpExchange ex, UserRecord user, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.token = token;
        sessions.put(token, user);
        current = user;
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/; HttpOnly");
        return ok(message, user);
    }

    private Object logout(HttpExchange ex) {
        UserRecord user = user(ex);
        String sid = cookie(ex);
        if (sid != null) {
            sessions.remove(sid);
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
        }
        if (user != null) {
            sessions.values().removeIf(u -> u == user);
        }
        current = null;
        return envelope(1, "已退出登录", null);
    }

    private Object pay(HttpExchange ex, Map<String, String> p) {
        UserRecord user = user(ex);
        if (user == null) {
            throw new BadRequest("请先登录");
        }
        String payType = require(p, "pay_type");
        LocalDateTime now = LocalDateTime.now();
        long seconds = System.currentTimeMillis() / 1000;
        Order order = new Order("GT" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format(Locale.ROOT, "%04d", orderCount.incrementAndGet()),
                user.uid, seed.vip.x_price, payType, String.valueOf(seconds));
        orders.put(order.orderId, order);

        Map<String, Object> info = map("order_id", order.orderId, "create_time", order.createTime,
                "index_year", now.format(DateTimeFormatter.ofPattern("yyyy")),
                "index_year_month", now.format(DateTimeFormatter.ofPattern("yyyyMM")),
                "index_year_month_day", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")),
                "ip", ex.getRemoteAddress().getAddress().getHostAddress(), "os", p.get("os"), "rj", p.get("rj"),
                "p_id", seed.vip.p_id, "p_price", order.price, "p_title", seed.vip.p_title,
                "p_value", seed.vip.p_value, "pay_amt", order.price, "pay_ok_time", "", "pay_status", "0",
                "pay_type", payType, "uid", user.uid);

        WeChatPay wx = seed.wechat_pay;
        // This prepay id is made up locally rather than returned by WeChat Pay's order API, so
        // WeChat itself would not accept this paydata for a real payment.
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(seconds);
        // WeChat's app-pay signature: MD5 of the sorted fields plus the merchant key, upper-case hex
        String sign = md5("appid=" + wx.appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + wx.partnerid
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + wx.key);
        Map<String, Object> payData = map("appid", wx.appid, "partnerid", wx.partnerid, "prepayid", prepayId,
                "packagevalue", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", sign);
        return ok("下单成功", map("orderInfo", info, "paydata", payData));
    }

    private Object verify(Map<String, String> p) {
        Order order = orders.get(require(p, "oid"));
        boolean paid = order != null && order.paid;
        return ok(paid ? "支付成功" : "订单未支付", map("type", paid ? "1" : "0"));
    }

    private Object report(HttpExchange ex, Map<String, String> p) {
        template(require(p, "m_id"));
        String xid = require(p, "xid");
        boolean known = false;
        for (ReportOption option : seed.report_options) {
            known |= option.xid.equals(xid);
        }
        if (!known) {
            throw new BadRequest("举报原因不存在");
        }
        reports.add(record(ex, p));
        return envelope(1, "举报成功，我们会尽快核实处理", null);
    }

    private Object imgLog(HttpExchange ex, Map<String, String> p) {
        template(require(p, "m_id"));
        JsonElement zimu;
        try {
            zimu = JsonParser.parseString(require(p, "zimu"));
        } catch (RuntimeException e) {
            zimu = null;
        }
        if (zimu == null || !zimu.isJsonArray()) {
            throw new BadRequest("参数错误：zimu");
        }
        makeLogs.add(record(ex, p));
        return envelope(1, "记录成功", null);
    }

    // ---- users and sessions

    private UserRecord user(HttpExchange ex) {
        String sid = cookie(ex);
        UserRecord byCookie = sid == null ? null : sessions.get(sid);
        return byCookie != null ? byCookie : current;
    }

    private String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && pair.substring(0, eq).trim().equals(COOKIE)) {
                        return pair.substring(eq + 1).trim();
                    }
                }
            }
        }
        return null;
    }

    private UserRecord find(String loginType, String openId) {
        for (UserRecord u : users) {
            if (u.login_type.equals(loginType) && u.openId.equals(openId)) {
                return u;
            }
        }
        return null;
    }

    private UserRecord findByUid(String uid) {
        synchronized (users) {
            for (UserRecord u : users) {
                if (u.uid.equals(uid)) {
                    return u;
                }
            }
        }
        return null;
    }

    private UserRecord create(String loginType, String openId, String name, String headerImg) {
        int n = users.size() + 1;
        UserRecord user = new UserRecord(String.valueOf(n), String.valueOf(10000 + n), loginType, openId);
        user.name = name;
        user.header_img = headerImg;
        users.add(user);
        return user;
    }

    private Map<String, String> record(HttpExchange ex, Map<String, String> p) {
        Map<String, String> copy = new LinkedHashMap<>(p);
        UserRecord user = user(ex);
        copy.put("uid", user == null ? "" : user.uid);
        return copy;
    }

    // ---- static files: /gif/<name>, /img/<name>, /apk/<name>, /app/<page>

    private boolean serveFile(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[2].matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")) {
            return false;
        }
        String dir = parts[1];
        String name = parts[2];
        String type;
        if (dir.equals("app") && !name.contains(".")) {
            name += ".html";
            type = "text/html; charset=utf-8";
        } else if (dir.equals("gif") && name.endsWith(".gif")) {
            type = "image/gif";
        } else if (dir.equals("img") && name.endsWith(".png")) {
            type = "image/png";
        } else if (dir.equals("apk") && name.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            return false;
        }
        File file = new File(seedDir, dir + "/" + name);
        if (!file.isFile()) {
            return false;
        }
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
        return true;
    }

    // ---- helpers

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        parseForm(body.toString(StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Template template(String id) {
        for (Template t : seed.templates) {
            if (t.m_id.equals(id)) {
                return t;
            }
        }
        throw new BadRequest("模板不存在：" + id);
    }

    private static String require(Map<String, String> p, String key) {
        String value = p.get(key);
        if (isEmpty(value)) {
            throw new BadRequest("缺少参数：" + key);
        }
        return value;
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        String value = p.get(key);
        if (isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("参数错误：" + key);
        }
    }

    private static int pageCount(int total, int size) {
        return Math.max(1, (total + size - 1) / size);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(String message, Object data) {
        return envelope(1, message, data);
    }

    /** {"code", "code_str"} plus "data" when data is not null (LzyResponse; without data it is a SimpleResponse). */
    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> reply = map("code", code, "code_str", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** A signed-in user; serialized as the app's UserLoginModel. */
    public static class UserRecord {
        public final String id;
        public final String uid;
        public final String login_type;
        public final String openId;
        public volatile String name;
        public volatile String header_img;
        public volatile String vip_rank = "0";
        public volatile String token;

        UserRecord(String id, String uid, String loginType, String openId) {
            this.id = id;
            this.uid = uid;
            this.login_type = loginType;
            this.openId = openId;
        }
    }

    /** A VIP order made by auth_app_pay; paid only through markPaid. */
    public static class Order {
        public final String orderId;
        public final String uid;
        public final String price;
        public final String payType;
        public final String createTime;
        public volatile boolean paid;

        Order(String orderId, String uid, String price, String payType, String createTime) {
            this.orderId = orderId;
            this.uid = uid;
            this.price = price;
            this.payType = payType;
            this.createTime = createTime;
        }
    }

    private static class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    // ---- seed data (stubs/server/seed/data.json)

    private static class Seed {
        Update update;
        SeedUser wechat_user;
        String default_avatar;
        List<String> keywords;
        List<Tag> tags;
        List<Template> templates;
        Vip vip;
        WeChatPay wechat_pay;
        List<ReportOption> report_options;
    }

    private static class Update {
        String tit;
        String desc;
    }

    private static class SeedUser {
        String openId;
        String name;
        String header_img;
    }

    private static class Tag {
        String t_id;
        String name;
    }

    private static class Template {
        String m_id;
        String title;
        String desc;
        List<String> tags;
        String s_type;
        String s_type_title;
        String s_type_color;
        String s_type_color2;
        String gif;
        String feed;
        String cover;
        List<ZiMu> zimu;
        transient int width;
        transient int height;
    }

    private static class ZiMu {
        String content;
        String color;
        int size;
        int start;
        int end;
    }

    private static class Vip {
        String p_id;
        String p_title;
        String p_value;
        String x_price;
        String y_price;
        List<Benefit> list;
    }

    private static class Benefit {
        String title;
        String desc;
        String img;
        String status;
    }

    private static class WeChatPay {
        String appid;
        String partnerid;
        String key;
    }

    private static class ReportOption {
        String xid;
        String comtent;
    }
}
