// Stand-in for the app's web API (the host behind NetworkUtil.BASE_URL, Urls and NetWorkBaseService's upload URL):
// a local HTTP server keeping accounts, orders, payments and content in memory; seed data from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    interface Route { Object run(Req q); }

    static final class Refusal extends RuntimeException {
        final String status;
        Refusal(String status, String msg) { super(msg); this.status = status; }
    }

    static Refusal no(String msg) { return new Refusal("0", msg); }

    static final class Account {
        final int id; final boolean doctor;
        String mobile, password, payPassword = "", name, avatar = "", province = "", city = "", code, status = "1";
        long regTime; int invitedBy, invites;
        BigDecimal credit = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        final Map<String, String> f = new HashMap<>();
        List<String> pingzheng = new ArrayList<>();
        final List<Line> ledger = new ArrayList<>();
        final List<Integer> shares = new ArrayList<>();
        Account(int id, boolean doctor) { this.id = id; this.doctor = doctor; }
        String im() { return (doctor ? "doc" : "user") + mobile; }
    }

    static final class Line { int id; long time; String num, des, all, choucheng = "0.00", payType = ""; boolean balance; }

    static final class Order {
        int id, uid, did, msgNum; String sn, status = "0"; long add, start, end;
        final Map<String, String> f = new HashMap<>();
        final Map<String, Long> paidUntil = new HashMap<>();
        BigDecimal total = BigDecimal.ZERO, held = BigDecimal.ZERO, chufangTotal = BigDecimal.ZERO;
        String chufangSn = "", chufangPay = "";
    }

    static final class ChatOrder { int id, orderId, minutes; String sn, type; BigDecimal total; boolean paid; long add; }
    static final class Comment { int id, orderId, uid, did; String pingjia, des; long time; }
    static final class Withdrawal { int id, did; String total, name, zhanghao, bankName, payType, status = "0"; long time; }
    static final class News { int id, uid; String type, title, msg; long time; boolean read; }
    static final class Pending { String sn, des, payType; Account payer; BigDecimal amount; Runnable onPaid; java.util.function.BooleanSupplier due; }

    final Object lock = this;
    final Map<String, Route> routes = new HashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, ChatOrder> chatOrders = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<News> news = new ArrayList<>();
    final Map<String, Pending> pending = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final JsonObject seed;
    final SecureRandom rnd = new SecureRandom();
    int seq = 1000;
    long clockOffset;
    String lastOrderId = "", lastPending = "";

    private final HttpServer http;
    private final ExecutorService pool;
    final Accounts acc;
    final Orders ord;
    final Content con;

    private StubServer(HttpServer http, JsonObject seed) {
        this.http = http;
        this.seed = seed;
        con = new Content(this);
        acc = new Accounts(this);
        new Doctors(this);
        ord = new Orders(this);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/app/", this::api);
        http.createContext("/web/", this::upload);
        http.createContext("/attachment/", this::attachment);
        ImRoutes.install(http);
        RtcRoutes.install(http);
    }

    /** Starts on the port (0 = a free one). Seed: file named by system property stub.seed (default
     *  stubs/server/seed.json), else the class path resource /stubserver/seed.json. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), readSeed());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject readSeed() throws IOException {
        File f = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
        InputStream in = f.isFile() ? Files.newInputStream(f.toPath()) : StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IOException("seed.json not found: " + f.getAbsolutePath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r).getAsJsonObject(); }
    }

    public int port() { return http.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + s.url() + "  (API " + s.url() + "/app/index.php?i=1&c=entry&do=mobile&m=km_dddy&r=...)");
    }

    // ---- state accessors for tests ----
    public String lastSmsCode(String mobile) { synchronized (lock) { String[] c = sms.get(mobile); return c == null ? null : c[0]; } }
    public void advanceClock(long seconds) { synchronized (lock) { clockOffset += seconds; } }
    public boolean hasAccount(boolean doctor, String mobile) { synchronized (lock) { return find(doctor, mobile) != null; } }
    public String balance(boolean doctor, String mobile) { synchronized (lock) { return money(acct(doctor, mobile).credit); } }
    public String frozen(boolean doctor, String mobile) { synchronized (lock) { return money(acct(doctor, mobile).frozen); } }
    public String payPassword(boolean doctor, String mobile) { synchronized (lock) { return acct(doctor, mobile).payPassword; } }
    public String tokenOf(boolean doctor, String mobile) {
        synchronized (lock) { Account a = acct(doctor, mobile); for (Map.Entry<String, Account> e : tokens.entrySet()) if (e.getValue() == a) return e.getKey(); return null; }
    }
    /** Operator shortcut: an account without the SMS step (doctors get the first Western department and the default fees). */
    public String addAccount(boolean doctor, String mobile, String password, String name) { synchronized (lock) { return String.valueOf(acc.create(doctor, mobile, password, name).id); } }
    /** Operator top-up of an account's balance (ledger line "后台充值"). */
    public void topUp(boolean doctor, String mobile, String amount) { synchronized (lock) { Account a = acct(doctor, mobile); ord.line(a, new BigDecimal(amount), "后台充值", "0.00", "", true); } }
    public String lastOrderId() { synchronized (lock) { return lastOrderId; } }
    public String orderStatus(String orderId) { synchronized (lock) { Order o = orders.get(num(orderId)); return o == null ? null : o.status; } }
    public String chufangPayStatus(String orderId) { synchronized (lock) { Order o = orders.get(num(orderId)); return o == null ? null : o.chufangPay; } }
    public int orderMsgNum(String orderId) { synchronized (lock) { Order o = orders.get(num(orderId)); return o == null ? -1 : o.msgNum; } }
    /** Serial number of the last WeChat/Alipay payment the server prepared (still unpaid). */
    public String lastPendingPayment() { synchronized (lock) { return lastPending; } }
    /** What the payment gateway's notify would do: marks a prepared external payment paid. */
    public boolean gatewayPaid(String sn) { synchronized (lock) { return ord.external(sn); } }
    public int unreadNews(boolean doctor, String mobile) {
        synchronized (lock) { int id = acct(doctor, mobile).id, n = 0; for (News x : news) if (x.uid == id && !x.read) n++; return n; }
    }
    public int commentCount() { synchronized (lock) { return comments.size(); } }
    public int withdrawalCount(String mobile) {
        synchronized (lock) { int id = acct(true, mobile).id, n = 0; for (Withdrawal w : withdrawals) if (w.did == id) n++; return n; }
    }
    /** Operator pays out every pending withdrawal (the amount leaves the frozen total). */
    public void settleWithdrawals() {
        synchronized (lock) {
            for (Withdrawal w : withdrawals) if ("0".equals(w.status)) { Account d = accounts.get(w.did); d.frozen = d.frozen.subtract(new BigDecimal(w.total)); w.status = "1"; }
        }
    }
    public byte[] file(String name) { synchronized (lock) { return files.get(name); } }

    // ---- helpers ----
    long now() { return System.currentTimeMillis() / 1000 + clockOffset; }
    int next() { return ++seq; }
    String hex(int bytes) { StringBuilder b = new StringBuilder(); for (int i = 0; i < bytes; i++) b.append(String.format("%02x", rnd.nextInt(256))); return b.toString(); }
    String sn(String prefix, int id) { return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now() * 1000) + id; }
    static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return -1; } }
    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static BigDecimal amount(String s, String msg) {
        try { BigDecimal b = new BigDecimal(s.trim()); if (b.signum() < 0) throw no(msg); return b.setScale(2, RoundingMode.HALF_UP); }
        catch (NumberFormatException e) { throw no(msg); }
    }
    Account find(boolean doctor, String mobile) { for (Account a : accounts.values()) if (a.doctor == doctor && a.mobile.equals(mobile)) return a; return null; }
    Account acct(boolean doctor, String mobile) { Account a = find(doctor, mobile); if (a == null) throw new IllegalArgumentException("no account " + mobile); return a; }
    Account byIm(String im) {
        if (im == null) return null;
        if (im.startsWith("doc")) return find(true, im.substring(3));
        if (im.startsWith("user")) return find(false, im.substring(4));
        return null;
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) j.add(k, (JsonElement) v);
            else j.addProperty(k, v == null ? "" : String.valueOf(v));
        }
        return j;
    }

    static JsonArray strings(List<String> l) { JsonArray a = new JsonArray(); for (String s : l) a.add(s); return a; }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    final class Req {
        final String route; final Map<String, String> p;
        Req(String route, Map<String, String> p) { this.route = route; this.p = p; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        String need(String k, String msg) { String v = s(k); if (v.isEmpty()) throw no(msg); return v; }
        int page() { int n = num(s("page")); return n < 1 ? 1 : n; }
        Account any() { Account a = tokens.get(s("token")); if (a == null) throw new Refusal("-1", "请先登录"); return a; }
        Account me(boolean doctor) { Account a = any(); if (a.doctor != doctor) throw new Refusal("-1", doctor ? "请使用医生账号登录" : "请使用用户账号登录"); return a; }
    }

    // ---- HTTP ----
    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        if (!ct.startsWith("multipart/")) parse(new String(body, StandardCharsets.UTF_8), p);
        String r = p.remove("r");
        for (String k : new String[]{"i", "c", "do", "m"}) p.remove(k);
        JsonObject out = new JsonObject();
        synchronized (lock) {
            log("r=" + r + " " + masked(p));
            Route route = r == null ? null : routes.get(r);
            try {
                if (route == null) throw no("接口不存在: " + r);
                Object res = route.run(new Req(r, p));
                out.addProperty("status", "1");
                out.addProperty("message", res instanceof Msg ? ((Msg) res).msg : "操作成功");
                if (res instanceof Msg) res = ((Msg) res).data;
                out.add("result_data", res instanceof JsonElement ? (JsonElement) res : new JsonPrimitive(res == null ? "" : String.valueOf(res)));
            } catch (Refusal e) {
                out.addProperty("status", e.status);
                out.addProperty("message", e.getMessage());
                out.addProperty("result_data", "");
                log("  refused: " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out.addProperty("status", "0");
                out.addProperty("message", "服务器错误");
                out.addProperty("result_data", "");
            }
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A success reply with its own message. */
    static final class Msg { final String msg; final Object data; Msg(String msg, Object data) { this.msg = msg; this.data = data; } }

    private static String masked(Map<String, String> p) {
        Map<String, String> m = new LinkedHashMap<>(p);
        for (String k : new String[]{"password", "newpassword", "pay_password"}) if (m.containsKey(k)) m.put(k, "***");
        return m.toString();
    }

    void log(String s) { System.out.println("[stub-server] " + s); }

    private void upload(HttpExchange ex) throws IOException {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        int bi = ct.indexOf("boundary=");
        JsonObject out;
        byte[][] part = bi < 0 ? null : filePart(body, ct.substring(bi + 9).replace("\"", "").split(";")[0].trim());
        if (part == null) {
            out = o("errno", "1", "message", "没有上传文件");
        } else {
            String orig = new String(part[0], StandardCharsets.UTF_8);
            int dot = orig.lastIndexOf('.');
            String ext = dot >= 0 && orig.length() - dot <= 6 ? orig.substring(dot).toLowerCase(Locale.US) : ".jpg";
            String name;
            synchronized (lock) { name = "images/" + hex(8) + ext; files.put(name, part[1]); }
            log("upload " + orig + " -> " + name + " (" + part[1].length + " bytes)");
            out = o("url", url() + "/attachment/" + name, "name", name);
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Returns {filename bytes, content} of the multipart part named "file". */
    private static byte[][] filePart(byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int hs = at + sep.length + 2, he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
            if (he < 0) return null;
            int nextSep = indexOf(body, sep, he + 4);
            if (nextSep < 0) return null;
            String head = new String(body, hs, he - hs, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                int fi = head.indexOf("filename=\"");
                String fn = fi < 0 ? "" : head.substring(fi + 10, head.indexOf('"', fi + 10));
                byte[] data = new byte[Math.max(0, nextSep - 2 - (he + 4))];
                System.arraycopy(body, he + 4, data, 0, data.length);
                return new byte[][]{fn.getBytes(StandardCharsets.UTF_8), data};
            }
            at = nextSep;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void attachment(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/attachment/".length());
        byte[] data;
        synchronized (lock) { data = files.get(name); }
        log("GET /attachment/" + name + (data == null ? " (missing)" : ""));
        if (data == null) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        send(ex, 200, type, data);
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }
}
