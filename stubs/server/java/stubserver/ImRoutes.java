// Stand-in for the JMessage IM service: accounts, user info, single-chat delivery and RTC signalling relay under /im/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** Routes (POST JSON, or GET with query parameters; every answer is JSON with "code", 0 = ok):
 *  register {username,password} · login {username,password} → {token,user} · logout {token} ·
 *  user {username | uid | uids[]} → {user | users} · user/update {token,nickname?,extras?} ·
 *  send {token | from, target, text | content, type?, fromName?} → {msgId,ctime} ·
 *  poll {token, wait?} → {events[]} (long poll) · rtc {token, data(base64 envelope)} → {data} ·
 *  history {user, peer?} → {messages[]}. */
public final class ImRoutes {
    private static volatile ImRoutes last;

    static final class User {
        long uid, seen; int mtime; String name, pwd, nickname = "", token;
        JsonObject extras = new JsonObject();
        final ArrayDeque<JsonObject> queue = new ArrayDeque<>();
    }

    static final class Chan {
        final long id; final String key;
        final Set<Long> uids = new LinkedHashSet<>();
        final Map<Long, Long> engine = new LinkedHashMap<>();
        Chan(long id, String key) { this.id = id; this.key = key; }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<Long, User> byUid = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<Long, Chan> chans = new HashMap<>();
    private final Map<Long, Long> userChan = new HashMap<>();
    private final List<JsonObject> history = new ArrayList<>();
    private final Random rnd = new Random();
    private long nextUid = 10000, nextMsg, nextChan = 100000;

    private ImRoutes() { user("admin"); user("customer"); }

    public static void install(HttpServer server) {
        ImRoutes r = new ImRoutes();
        last = r;
        server.createContext("/im/", r::handle);
    }

    /** For the web-API part: after a change of mobile the IM account (password, profile) is found under the new name too. */
    public static void alias(String name, String newName) {
        ImRoutes r = last;
        synchronized (r) {
            User u = r.users.get(name);
            if (u != null) r.users.put(newName, u);
        }
    }

    /** For the web-API part: a text message from a (system) account, e.g. "admin", delivered like a chat message. */
    public static JsonObject sendText(String from, String to, String text, Map<String, String> extras) {
        JsonObject in = new JsonObject(), content = new JsonObject(), ex = new JsonObject();
        if (extras != null) extras.forEach(ex::addProperty);
        content.addProperty("text", text);
        content.add("extras", ex);
        in.addProperty("from", from);
        in.addProperty("target", to);
        in.add("content", content);
        return last.send(in);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject res;
        try {
            String body = read(ex.getRequestBody());
            JsonObject in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) in.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            res = route(ex.getRequestURI().getPath().substring(4), in);
        } catch (RuntimeException e) {
            res = err(871301, "bad request: " + e);
        }
        byte[] b = res.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private JsonObject route(String path, JsonObject in) {
        switch (path) {
            case "register": return register(s(in, "username"), s(in, "password"));
            case "login": return login(s(in, "username"), s(in, "password"));
            case "logout": return logout(s(in, "token"));
            case "user": return userInfo(in);
            case "user/update": return update(in);
            case "send": return send(in);
            case "poll": return poll(s(in, "token"), in.has("wait") ? in.get("wait").getAsLong() : 0);
            case "rtc": return rtc(in);
            case "history": return history(s(in, "user"), s(in, "peer"));
            default: return err(404, "no such route: /im/" + path);
        }
    }

    private synchronized JsonObject register(String name, String pwd) {
        if (empty(name) || empty(pwd)) return err(871301, "invalid username or password");
        if (users.containsKey(name)) return err(898001, "user exist");
        user(name).pwd = pwd;
        return ok();
    }

    private synchronized JsonObject login(String name, String pwd) {
        User u = name == null ? null : users.get(name);
        if (u == null) return err(801003, "user not exist");
        if (u.pwd == null || !u.pwd.equals(pwd)) return err(801004, "invalid password");
        if (u.token != null) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString();
        u.seen = System.currentTimeMillis();
        byToken.put(u.token, u);
        notifyAll();
        JsonObject r = ok();
        r.addProperty("token", u.token);
        r.add("user", json(u));
        return r;
    }

    private synchronized JsonObject logout(String token) {
        User u = token == null ? null : byToken.remove(token);
        if (u != null) u.token = null;
        notifyAll();
        return ok();
    }

    private synchronized JsonObject userInfo(JsonObject in) {
        JsonObject r = ok();
        if (in.has("uids") || in.has("usernames")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : in.has("uids") ? in.getAsJsonArray("uids") : in.getAsJsonArray("usernames")) {
                User u = in.has("uids") ? byUid.get(e.getAsLong()) : users.get(e.getAsString());
                if (u == null) return err(898002, "user not exist: " + e);
                out.add(json(u));
            }
            r.add("users", out);
            return r;
        }
        User u = in.has("uid") ? byUid.get(in.get("uid").getAsLong()) : users.get(s(in, "username"));
        if (u == null) return err(898002, "user not exist");
        r.add("user", json(u));
        return r;
    }

    private synchronized JsonObject update(JsonObject in) {
        User u = auth(in);
        if (u == null) return err(871300, "not logged in");
        if (in.has("nickname")) u.nickname = s(in, "nickname");
        if (in.has("extras")) u.extras = in.getAsJsonObject("extras").deepCopy();
        u.mtime = (int) (System.currentTimeMillis() / 1000);
        JsonObject r = ok();
        r.add("user", json(u));
        return r;
    }

    synchronized JsonObject send(JsonObject in) {
        User f = in.has("token") ? auth(in) : in.has("from") ? user(s(in, "from")) : null;
        if (f == null) return err(871300, "not logged in");
        User t = users.get(s(in, "target"));
        if (t == null) return err(898002, "target user not exist");
        JsonObject content = in.has("content") ? in.getAsJsonObject("content").deepCopy() : new JsonObject();
        if (in.has("text")) content.addProperty("text", s(in, "text"));
        JsonObject m = new JsonObject();
        m.addProperty("id", ++nextMsg);
        m.addProperty("from", f.name);
        m.addProperty("fromUid", f.uid);
        m.addProperty("fromName", in.has("fromName") ? s(in, "fromName") : empty(f.nickname) ? f.name : f.nickname);
        m.addProperty("target", t.name);
        m.addProperty("targetType", "single");
        m.addProperty("type", in.has("type") ? s(in, "type") : "text");
        m.add("content", content);
        m.addProperty("ctime", System.currentTimeMillis());
        history.add(m);
        JsonObject ev = event("msg");
        ev.add("msg", m);
        ev.add("fromUser", json(f));
        push(t, ev);
        JsonObject r = ok();
        r.addProperty("msgId", m.get("id").getAsLong());
        r.addProperty("ctime", m.get("ctime").getAsLong());
        return r;
    }

    private synchronized JsonObject poll(String token, long wait) {
        User u = token == null ? null : byToken.get(token);
        if (u == null) return err(871312, "logged out or logged in elsewhere");
        long end = System.currentTimeMillis() + Math.min(Math.max(wait, 0), 10000);
        try {
            while (u.queue.isEmpty() && token.equals(u.token) && System.currentTimeMillis() < end)
                wait(Math.max(1, end - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!token.equals(u.token)) return err(871312, "logged out or logged in elsewhere");
        u.seen = System.currentTimeMillis();
        JsonArray events = new JsonArray();
        while (!u.queue.isEmpty()) events.add(u.queue.poll());
        JsonObject r = ok();
        r.add("events", events);
        return r;
    }

    private synchronized JsonObject history(String user, String peer) {
        JsonArray out = new JsonArray();
        for (JsonObject m : history) {
            String f = m.get("from").getAsString(), t = m.get("target").getAsString();
            if ((f.equals(user) || t.equals(user)) && (peer == null || peer.equals(f.equals(user) ? t : f))) out.add(m);
        }
        JsonObject r = ok();
        r.add("messages", out);
        return r;
    }

    /** Signalling: v1 CallMessage (channel allocated on a new INVITE, relayed to members and candidates;
     *  busy/cancel/refuse/hangup also to the channel's other members),
     *  v2 usage report (acknowledged), v3 channel-uid sync (answered with a v4 ParticipantList to the channel). */
    private synchronized JsonObject rtc(JsonObject in) {
        User u = auth(in);
        if (u == null) return err(871300, "not logged in");
        byte[] data = Base64.getDecoder().decode(s(in, "data"));
        Map<Integer, List<Object>> env = pb(data), conn = pb(bytes(env, 2));
        byte[] out = data;
        long ver = num(env, 1);
        if (ver == 1) {
            Map<Integer, List<Object>> cm = pb(bytes(conn, 1));
            long sig = num(cm, 5), ch = num(cm, 7);
            Set<Long> to = new LinkedHashSet<>(nums(cm, 2));
            to.addAll(nums(cm, 3));
            to.remove(u.uid);
            Chan c = ch != 0 ? chans.get(ch) : sig == 1 ? null : chans.get(userChan.getOrDefault(u.uid, 0L));
            if (c == null) {
                if (sig == 1 && ch == 0 && to.stream().noneMatch(id -> online(byUid.get(id)))) return err(7100002, "user offline");
                c = new Chan(ch != 0 ? ch : ++nextChan, ch != 0 ? new String(bytes(cm, 6), StandardCharsets.UTF_8) : Long.toHexString(rnd.nextLong()));
                chans.put(c.id, c);
            }
            if (sig >= 4) { to.addAll(c.uids); to.remove(u.uid); leave(c, u.uid); }
            else for (Long id : join(to, u.uid)) { c.uids.add(id); userChan.put(id, c.id); }
            cm.put(6, new ArrayList<>(Collections.singletonList(c.key.getBytes(StandardCharsets.UTF_8))));
            cm.put(7, new ArrayList<>(Collections.singletonList(c.id)));
            out = envelope(1, 1, enc(cm));
            for (Long id : to) pushRtc(byUid.get(id), out);
        } else if (ver == 3) {
            Map<Integer, List<Object>> hb = pb(bytes(conn, 3));
            long a = num(hb, 1), b = num(hb, 3), chId = b == u.uid ? a : a == u.uid ? b : a;
            Chan c = chans.computeIfAbsent(chId, k -> new Chan(k, ""));
            c.uids.add(u.uid);
            c.engine.put(u.uid, num(hb, 2));
            userChan.put(u.uid, chId);
            ByteArrayOutputStream pl = new ByteArrayOutputStream();
            fv(pl, 1, chId);
            for (Map.Entry<Long, Long> e : c.engine.entrySet()) {
                ByteArrayOutputStream p = new ByteArrayOutputStream();
                fv(p, 1, e.getKey());
                fv(p, 2, e.getValue());
                fb(pl, 2, p.toByteArray());
            }
            byte[] v4 = envelope(4, 4, pl.toByteArray());
            for (Long id : c.uids) pushRtc(byUid.get(id), v4);
        }
        JsonObject r = ok();
        r.addProperty("data", Base64.getEncoder().encodeToString(out));
        return r;
    }

    private static Set<Long> join(Set<Long> to, long me) { Set<Long> s = new LinkedHashSet<>(to); s.add(me); return s; }

    private void leave(Chan c, long uid) {
        c.uids.remove(uid);
        c.engine.remove(uid);
        if (Objects.equals(userChan.get(uid), c.id)) userChan.remove(uid);
        if (c.uids.isEmpty()) chans.remove(c.id);
    }

    private boolean online(User u) { return u != null && u.token != null && System.currentTimeMillis() - u.seen < 30000; }

    private void pushRtc(User u, byte[] data) {
        if (u == null) return;
        JsonObject ev = event("rtc");
        ev.addProperty("data", Base64.getEncoder().encodeToString(data));
        push(u, ev);
    }

    private void push(User u, JsonObject ev) { u.queue.add(ev); notifyAll(); }

    private User auth(JsonObject in) {
        User u = byToken.get(String.valueOf(s(in, "token")));
        if (u != null) u.seen = System.currentTimeMillis();
        return u;
    }

    private User user(String name) {
        User u = users.get(name);
        if (u == null) {
            u = new User();
            u.name = name;
            u.uid = ++nextUid;
            u.mtime = (int) (System.currentTimeMillis() / 1000);
            users.put(name, u);
            byUid.put(u.uid, u);
        }
        return u;
    }

    private static JsonObject json(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("username", u.name);
        o.addProperty("nickname", u.nickname);
        o.add("extras", u.extras.deepCopy());
        o.addProperty("mtime", u.mtime);
        return o;
    }

    private static JsonObject event(String kind) { JsonObject o = new JsonObject(); o.addProperty("kind", kind); return o; }
    private static JsonObject ok() { return err(0, "ok"); }
    private static JsonObject err(int code, String desc) { JsonObject o = new JsonObject(); o.addProperty("code", code); o.addProperty("desc", desc); return o; }
    private static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return new String(o.toByteArray(), StandardCharsets.UTF_8);
    }

    // Minimal protobuf wire codec (varint and length-delimited fields) for the RTC envelopes.
    static Map<Integer, List<Object>> pb(byte[] b) {
        Map<Integer, List<Object>> m = new TreeMap<>();
        int[] p = {0};
        while (p[0] < b.length) {
            long tag = varint(b, p);
            int wt = (int) (tag & 7);
            Object v;
            if (wt == 0) v = varint(b, p);
            else if (wt == 2) { int n = (int) varint(b, p); v = Arrays.copyOfRange(b, p[0], p[0] + n); p[0] += n; }
            else if (wt == 1 || wt == 5) { p[0] += wt == 1 ? 8 : 4; continue; }
            else break;
            m.computeIfAbsent((int) (tag >>> 3), k -> new ArrayList<>()).add(v);
        }
        return m;
    }

    private static long varint(byte[] b, int[] p) {
        long r = 0;
        for (int s = 0; ; s += 7) {
            byte x = b[p[0]++];
            r |= (long) (x & 0x7f) << s;
            if (x >= 0) return r;
        }
    }

    private static long num(Map<Integer, List<Object>> m, int f) {
        List<Object> l = m.get(f);
        return l != null && l.get(l.size() - 1) instanceof Long ? (Long) l.get(l.size() - 1) : 0;
    }

    private static byte[] bytes(Map<Integer, List<Object>> m, int f) {
        List<Object> l = m.get(f);
        return l != null && l.get(l.size() - 1) instanceof byte[] ? (byte[]) l.get(l.size() - 1) : new byte[0];
    }

    private static List<Long> nums(Map<Integer, List<Object>> m, int f) {
        List<Long> out = new ArrayList<>();
        for (Object v : m.getOrDefault(f, Collections.emptyList())) {
            if (v instanceof Long) out.add((Long) v);
            else for (int[] p = {0}; p[0] < ((byte[]) v).length; ) out.add(varint((byte[]) v, p));
        }
        return out;
    }

    private static void wv(ByteArrayOutputStream o, long v) {
        for (; (v & ~0x7fL) != 0; v >>>= 7) o.write((int) ((v & 0x7f) | 0x80));
        o.write((int) v);
    }

    private static void fv(ByteArrayOutputStream o, int f, long v) { wv(o, (long) f << 3); wv(o, v); }
    private static void fb(ByteArrayOutputStream o, int f, byte[] b) { wv(o, ((long) f << 3) | 2); wv(o, b.length); o.write(b, 0, b.length); }

    private static byte[] enc(Map<Integer, List<Object>> m) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (Map.Entry<Integer, List<Object>> e : m.entrySet())
            for (Object v : e.getValue()) if (v instanceof Long) fv(o, e.getKey(), (Long) v); else fb(o, e.getKey(), (byte[]) v);
        return o.toByteArray();
    }

    private static byte[] envelope(int version, int field, byte[] inner) {
        ByteArrayOutputStream c = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
        fb(c, field, inner);
        fv(o, 1, version);
        fb(o, 2, c.toByteArray());
        return o.toByteArray();
    }
}
