/*
 * Stand-in for the call SDK's media-engine services on the stub server: the engine app id
 * (/rtc/appid) and the channel service the engine stand-in joins (/rtc/channel/join, leave,
 * poll). Members get numeric uids; each join and leave is kept as a numbered event that the
 * other members poll for.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RtcRoutes {
    private static final String APP_ID = System.getProperty("rtc.appid", "local-rtc");
    private final Map<String, Channel> channels = new HashMap<>();
    private int lastUid = 1000;

    private static final class Channel {
        final Set<Integer> members = new LinkedHashSet<>();
        final List<String> events = new ArrayList<>();
    }

    private RtcRoutes() {
    }

    public static void install(HttpServer server) {
        server.createContext("/rtc/appid", ex -> reply(ex, 200, "{\"appid\":\"" + APP_ID + "\"}"));
        server.createContext("/rtc/channel/", new RtcRoutes()::channel);
    }

    private void channel(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String name = q.get("channel");
        int uid;
        long since;
        try {
            uid = Integer.parseInt(q.getOrDefault("uid", "0"));
            since = Long.parseLong(q.getOrDefault("since", "0"));
        } catch (NumberFormatException e) {
            name = null;
            uid = 0;
            since = 0;
        }
        if (name == null || name.isEmpty()) {
            reply(ex, 400, "channel and numeric uid required");
            return;
        }
        StringBuilder out = new StringBuilder();
        int status = 200;
        synchronized (channels) {
            Channel ch = channels.get(name);
            switch (ex.getRequestURI().getPath()) {
                case "/rtc/channel/join":
                    if (ch == null) {
                        channels.put(name, ch = new Channel());
                    }
                    if (uid <= 0 || ch.members.contains(uid)) {
                        uid = ++lastUid;
                    }
                    out.append(uid).append(' ').append(ch.events.size());
                    for (int m : ch.members) {
                        out.append('\n').append(m);
                    }
                    ch.members.add(uid);
                    ch.events.add("+" + uid);
                    break;
                case "/rtc/channel/leave":
                    if (ch != null && ch.members.remove(uid)) {
                        ch.events.add("-" + uid);
                        if (ch.members.isEmpty()) {
                            channels.remove(name);
                        }
                    }
                    break;
                case "/rtc/channel/poll":
                    if (ch == null || !ch.members.contains(uid)) {
                        status = 404;
                        out.append("not in channel");
                        break;
                    }
                    for (int i = (int) Math.max(0, since); i < ch.events.size(); i++) {
                        String ev = ch.events.get(i);
                        if (!ev.substring(1).equals(String.valueOf(uid))) {
                            out.append(i + 1).append(' ').append(ev).append('\n');
                        }
                    }
                    break;
                default:
                    status = 404;
            }
        }
        reply(ex, status, out.toString());
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
