// Stand-in internals of the JMessage SDK: session, HTTP to the IM server (system property dddcoker.server), receive loop, event receivers, in-memory store.
package cn.jpush.im.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.jmrtc.JMRtcNotificationEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.IMReceiver;
import cn.jpush.im.api.BasicCallback;
import com.google.protobuf.ByteString;

/**
 * Replaces the JMessage SDK's own connection with JSON POSTs to base/im/path, where base comes
 * from the system property dddcoker.server. The requests run one at a time on a single daemon
 * executor. Each login also starts a long-poll thread that hands events to receivers found by
 * reflection. The login fields me, token, myUid and myInfo gate sending, profile updates and the
 * RTC relay, and the poll loop stops once the token changes. Conversations and the user caches are
 * kept only in memory, and init clears them, whereas the SDK keeps conversation history in a local
 * database.
 */
public final class ImCore {
    /** No IM server configured or reachable; not logged in; logged out by the server (token replaced). */
    static final int NO_SERVER = 871504, NOT_LOGGED_IN = 871300, KICKED = 871312;
    private static final String TAG = "ImCore";

    public static volatile Context ctx;
    private static volatile Handler main;
    private static final ExecutorService exec = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-request");
        t.setDaemon(true);
        return t;
    });
    private static volatile String me, token;
    private static volatile long myUid;
    private static volatile UserInfo myInfo;
    private static final Map<String, Map<String, Conversation>> stores = new HashMap<>();
    private static final Map<Long, UserInfo> byUid = new ConcurrentHashMap<>();
    private static final Map<String, UserInfo> byName = new ConcurrentHashMap<>();
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();

    private ImCore() { }

    /** Starts from a clean state: no session, no conversations, no receivers. */
    static synchronized void init(Context context) {
        ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        main = new Handler(Looper.getMainLooper());
        token = me = null;
        myUid = 0;
        myInfo = null;
        stores.clear();
        byUid.clear();
        byName.clear();
        receivers.clear();
    }

    public static UserInfo myInfo() { return myInfo; }

    public static long myUid() { return myUid; }

    public static String appKey() { return JCoreInterface.getAppKey(); }

    public static UserInfo cachedUser(String username) { return username == null ? null : byName.get(username); }

    public static List<UserInfo> cachedUsers(Collection<Long> uids) {
        List<UserInfo> out = new ArrayList<>();
        if (uids != null) for (Long id : uids) if (id != null && byUid.containsKey(id)) out.add(byUid.get(id));
        return out;
    }

    // ---- transport ----

    static JsonObject call(String path, JsonObject body) {
        String base = System.getProperty("dddcoker.server");
        if (base == null || base.isEmpty()) return answer(NO_SERVER, "no IM server: system property dddcoker.server is unset");
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/im/" + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(20000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (Exception e) {
            return answer(NO_SERVER, "IM server unreachable: " + e);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    static JsonObject answer(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return o;
    }

    static JsonObject body(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static int code(JsonObject r) { return r.has("code") ? r.get("code").getAsInt() : -1; }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    /** Sends a request off the main thread and completes the callback with the answer (plus onOk's result on success). */
    static void request(String path, JsonObject body, BasicCallback cb, Function<JsonObject, Object> onOk) {
        exec.execute(() -> {
            JsonObject r = call(path, body);
            Object result = code(r) == 0 && onOk != null ? onOk.apply(r) : null;
            complete(cb, code(r), str(r, "desc"), result);
        });
    }

    /** UI callbacks run on the main thread, the others on the calling thread. */
    public static void complete(BasicCallback cb, int code, String desc, Object... extras) {
        if (cb == null) return;
        Runnable r = () -> cb.gotResult(code, desc, extras);
        if (cb.isRunInUIThread() && main != null) main.post(r);
        else r.run();
    }

    // ---- session ----

    static void login(String username, String password, BasicCallback cb) {
        if (username != null && username.equals(me) && token != null) { complete(cb, 0, "already logged in"); return; }
        exec.execute(() -> {
            if (username != null && username.equals(me) && token != null) { complete(cb, 0, "already logged in"); return; }
            if (token != null) logout();
            JsonObject r = call("login", body("username", username, "password", password));
            if (code(r) == 0) {
                UserInfo u = user(r.getAsJsonObject("user"));
                String tok = str(r, "token");
                synchronized (ImCore.class) {
                    me = u.getUserName();
                    myUid = u.getUserID();
                    myInfo = u;
                    token = tok;
                }
                receiveLoop(tok);
            }
            complete(cb, code(r), str(r, "desc"));
        });
    }

    static void logout() {
        String tok;
        synchronized (ImCore.class) {
            tok = token;
            token = me = null;
            myUid = 0;
            myInfo = null;
        }
        if (tok != null) exec.execute(() -> call("logout", body("token", tok)));
    }

    // ---- users ----

    static UserInfo user(JsonObject o) {
        UserInfo u = new UserInfo() {{
            userID = o.get("uid").getAsLong();
            userName = str(o, "username");
            nickname = str(o, "nickname");
            appKey = appKey();
            mTime = o.has("mtime") ? o.get("mtime").getAsInt() : 0;
            if (o.has("extras")) for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("extras").entrySet())
                extras.put(e.getKey(), e.getValue().getAsString());
        }};
        byUid.put(u.getUserID(), u);
        byName.put(u.getUserName(), u);
        return u;
    }

    static void getUserInfo(String username, GetUserInfoCallback cb) {
        request("user", body("username", username), cb, r -> user(r.getAsJsonObject("user")));
    }

    public static void getUserInfos(Collection<Long> uids, GetUserInfoListCallback cb) {
        JsonObject b = new JsonObject();
        JsonArray a = new JsonArray();
        if (uids != null) for (Long id : uids) a.add(id);
        b.add("uids", a);
        request("user", b, cb, r -> {
            List<UserInfo> out = new ArrayList<>();
            for (JsonElement e : r.getAsJsonArray("users")) out.add(user(e.getAsJsonObject()));
            return out;
        });
    }

    static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback cb) {
        String tok = token;
        if (tok == null || info == null) { complete(cb, NOT_LOGGED_IN, "not logged in"); return; }
        JsonObject b = body("token", tok);
        if (field == UserInfo.Field.nickname || field == UserInfo.Field.all) b.addProperty("nickname", info.getNickname());
        if (field == UserInfo.Field.extras || field == UserInfo.Field.all) {
            JsonObject e = new JsonObject();
            info.getExtras().forEach(e::addProperty);
            b.add("extras", e);
        }
        request("user/update", b, cb, r -> {
            UserInfo u = user(r.getAsJsonObject("user"));
            if (u.getUserName().equals(me)) myInfo = u;
            return null;
        });
    }

    // ---- conversations and messages ----

    private static Map<String, Conversation> store() { return me == null ? null : stores.computeIfAbsent(me, k -> new LinkedHashMap<>()); }

    public static synchronized Conversation conversation(String target, String targetAppKey, boolean create) {
        Map<String, Conversation> s = store();
        if (s == null || target == null) return null;
        Conversation c = s.get(target);
        if (c == null && create) {
            c = new Conversation() {{
                targetId = target;
                targetKey = targetAppKey != null ? targetAppKey : appKey();
            }};
            s.put(target, c);
            if (!byName.containsKey(target)) request("user", body("username", target), null, r -> user(r.getAsJsonObject("user")));
        }
        return c;
    }

    /** Newest first; null while no account is logged in. */
    static synchronized List<Conversation> conversations() {
        Map<String, Conversation> s = store();
        if (s == null) return null;
        List<Conversation> out = new ArrayList<>(s.values());
        out.sort((a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return out;
    }

    static synchronized boolean deleteConversation(String target) {
        Map<String, Conversation> s = store();
        return s != null && s.remove(target) != null;
    }

    /** The text a conversation list shows for a message. */
    public static String summary(Message m) {
        if (m == null || m.getContent() == null) return "";
        MessageContent c = m.getContent();
        if (c instanceof TextContent) return ((TextContent) c).getText();
        if (c instanceof PromptContent) return ((PromptContent) c).getPromptText();
        return "[" + c.getContentType() + "]";
    }

    static void send(Message m) {
        if (m == null) return;
        BasicCallback cb = m.getOnSendCompleteCallback();
        String tok = token;
        if (tok == null) {
            m.setStatus(MessageStatus.send_fail);
            complete(cb, NOT_LOGGED_IN, "not logged in");
            return;
        }
        m.setStatus(MessageStatus.send_going);
        JsonObject b = body("token", tok, "target", m.getTargetID(), "type", m.getContentType().name(), "fromName", m.getFromName());
        b.add("content", m.getContent() == null ? new JsonObject() : m.getContent().toJson());
        exec.execute(() -> {
            JsonObject r = call("send", b);
            if (code(r) == 0) {
                m.setServerMessageId(r.get("msgId").getAsLong());
                m.setCreateTime(r.get("ctime").getAsLong());
                m.setStatus(MessageStatus.send_success);
            } else m.setStatus(MessageStatus.send_fail);
            complete(cb, code(r), str(r, "desc"));
        });
    }

    /** Relays an RTC signalling envelope through the server; the answer carries the server's envelope. */
    public static void sendRtc(byte[] envelope, RequestCallback<ByteString> cb) {
        String tok = token;
        if (tok == null) { complete(cb, NOT_LOGGED_IN, "not logged in"); return; }
        request("rtc", body("token", tok, "data", Base64.encodeToString(envelope, Base64.NO_WRAP)), cb,
                r -> ByteString.copyFrom(Base64.decode(str(r, "data"), Base64.NO_WRAP)));
    }

    // ---- receiving ----

    private static void receiveLoop(String tok) {
        Thread t = new Thread(() -> {
            JsonObject b = body("token", tok);
            b.addProperty("wait", 5000);
            while (tok.equals(token)) {
                JsonObject r = call("poll", b);
                if (!tok.equals(token)) break;
                int c = code(r);
                if (c == 0 && r.has("events")) {
                    for (JsonElement e : r.getAsJsonArray("events")) {
                        try { handle(e.getAsJsonObject()); } catch (RuntimeException x) { Log.w(TAG, "bad event " + e, x); }
                    }
                } else if (c == KICKED) {
                    UserInfo mine = myInfo;
                    synchronized (ImCore.class) { if (tok.equals(token)) { token = me = null; myUid = 0; myInfo = null; } }
                    post(new LoginStateChangeEvent(mine, LoginStateChangeEvent.Reason.user_logout));
                    break;
                } else {
                    try { Thread.sleep(1000); } catch (InterruptedException e) { break; }
                }
            }
        }, "im-receive");
        t.setDaemon(true);
        t.start();
    }

    private static void handle(JsonObject ev) {
        String kind = str(ev, "kind");
        if ("rtc".equals(kind)) post(new JMRtcNotificationEvent(ByteString.copyFrom(Base64.decode(str(ev, "data"), Base64.NO_WRAP))));
        else if ("msg".equals(kind)) receive(ev.getAsJsonObject("msg"), ev.has("fromUser") ? user(ev.getAsJsonObject("fromUser")) : null);
    }

    private static void receive(JsonObject m, UserInfo sender) {
        ContentType t;
        try { t = ContentType.valueOf(str(m, "type")); } catch (RuntimeException e) { t = ContentType.unknown; }
        MessageContent body = MessageContent.parse(m.has("content") ? m.getAsJsonObject("content") : new JsonObject(), t);
        String from = str(m, "from");
        Conversation conv = conversation(from, null, true);
        if (conv == null) return;
        Message msg = new Message() {{
            serverMessageId = m.get("id").getAsLong();
            content = body;
            fromID = from;
            fromName = str(m, "fromName");
            fromAppKey = targetAppKey = appKey();
            fromUser = sender;
            targetID = from;
            targetInfo = sender;
            direct = MessageDirect.receive;
            status = MessageStatus.receive_success;
            createTime = m.get("ctime").getAsLong();
        }};
        conv.addMessage(msg, true);
        post(new MessageEvent(0, "ok", msg));
        notifyUser(msg);
    }

    private static void notifyUser(Message m) {
        Context c = ctx;
        if (c == null) return;
        try {
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder nb;
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel("im", "IM", NotificationManager.IMPORTANCE_DEFAULT));
                nb = new Notification.Builder(c, "im");
            } else nb = new Notification.Builder(c);
            Intent i = new Intent(c, IMReceiver.class).putExtra("target", m.getTargetID()).putExtra("id", m.getId());
            int icon = c.getApplicationInfo().icon;
            nb.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_action_chat).setAutoCancel(true)
                    .setContentTitle(m.getFromName() != null ? m.getFromName() : m.getFromID()).setContentText(summary(m))
                    .setContentIntent(PendingIntent.getBroadcast(c, m.getId(), i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            nm.notify(m.getTargetID().hashCode(), nb.build());
        } catch (RuntimeException e) {
            Log.w(TAG, "notification failed", e);
        }
    }

    // ---- event receivers ----

    private static Method[] methods(Object receiver) {
        try {
            return receiver.getClass().getMethods();
        } catch (LinkageError e) {
            Log.e(TAG, "event receiver " + receiver.getClass() + " names a missing class", e);
            return new Method[0];
        }
    }

    static void register(Object receiver) { if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver); }

    static void unregister(Object receiver) { receivers.remove(receiver); }

    /** Calls each receiver's public onEvent(X) (background thread) / onEventMainThread(X) (main thread) that takes the event. */
    public static void post(Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Object r : receivers) for (Method mt : methods(r)) {
            String n = mt.getName();
            if (!n.startsWith("onEvent") || mt.getParameterTypes().length != 1 || !mt.getParameterTypes()[0].isInstance(event)) continue;
            Runnable run = () -> {
                try {
                    mt.invoke(r, event);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, n + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, n + " not accessible", e);
                }
            };
            if (n.equals("onEventMainThread")) { if (main != null && !onMain) main.post(run); else run.run(); }
            else if (onMain) exec.execute(run);
            else run.run();
        }
    }
}
