// Stand-in server part: operator content from seed.json (regions, departments, notices, ads, fee defaults) and the per-account news.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Account;
import stubserver.StubServer.News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.no;
import static stubserver.StubServer.o;

final class Content {
    private final StubServer s;
    final Map<String, JsonObject> places = new HashMap<>();     // id -> {id, name, code}
    final Map<String, String> cityParent = new HashMap<>();
    final Map<String, JsonObject> keshi = new HashMap<>();      // id -> {id, name}
    final Map<String, String> keshiParent = new HashMap<>(), keshiKind = new HashMap<>();

    Content(StubServer s) {
        this.s = s;
        for (JsonElement pe : arr("provinces")) {
            JsonObject p = pe.getAsJsonObject();
            places.put(str(p, "id"), p);
            for (JsonElement ce : p.getAsJsonArray("child_list")) {
                places.put(str(ce.getAsJsonObject(), "id"), ce.getAsJsonObject());
                cityParent.put(str(ce.getAsJsonObject(), "id"), str(p, "id"));
            }
        }
        JsonObject ks = s.seed.getAsJsonObject("keshi");
        for (String kind : ks.keySet())
            for (JsonElement de : ks.getAsJsonArray(kind)) {
                JsonObject d = de.getAsJsonObject();
                keshi.put(str(d, "id"), d);
                keshiKind.put(str(d, "id"), kind);
                for (JsonElement ce : d.getAsJsonArray("child")) {
                    String id = str(ce.getAsJsonObject(), "id");
                    keshi.put(id, ce.getAsJsonObject());
                    keshiParent.put(id, str(d, "id"));
                    keshiKind.put(id, kind);
                }
            }
        s.routes.put("common.city_all", q -> arr("provinces"));
        s.routes.put("common.get_all_keshi", q -> {
            String z = q.s("zhongxi");
            if (z.isEmpty()) { JsonArray all = new JsonArray(); for (String k : ks.keySet()) all.addAll(ks.getAsJsonArray(k)); return all; }
            if (!ks.has(z)) throw no("参数错误: zhongxi");
            return ks.getAsJsonArray(z);
        });
        s.routes.put("common.notices_list", q -> absolute(arr("notices")));
        s.routes.put("common.notices_detail", q -> one(absolute(arr("notices")), q.s("id"), "公告不存在"));
        s.routes.put("common.get_ads", q -> absolute(arr("ads")));
        s.routes.put("common.get_ads_detail", q -> one(absolute(arr("ads")), q.s("id"), "广告不存在"));
        s.routes.put("news.get_list", q -> {
            Account me = q.any();
            JsonArray out = new JsonArray();
            for (News n : StubServer.page(mine(me), q.page(), 10))
                out.add(o("id", n.id, "uniacid", "1", "uid", n.uid, "type", n.type, "title", n.title, "msg", n.msg, "add_time", n.time, "readed", n.read ? "1" : "0"));
            return out;
        });
        s.routes.put("news.get_noread_count", q -> { int c = 0; for (News n : mine(q.any())) if (!n.read) c++; return String.valueOf(c); });
        s.routes.put("news.readed", q -> {
            Account me = q.any();
            String id = q.s("id");
            boolean hit = false;
            for (News n : mine(me)) if (id.isEmpty() || id.equals(String.valueOf(n.id))) { n.read = true; hit = true; }
            if (!id.isEmpty() && !hit) throw no("消息不存在");
            return "";
        });
    }

    JsonArray arr(String key) { return s.seed.has(key) ? s.seed.getAsJsonArray(key) : new JsonArray(); }

    static String str(JsonObject j, String k) { return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : ""; }

    String setting(String key, String def) {
        JsonObject st = s.seed.getAsJsonObject("settings");
        return st != null && st.has(key) ? st.get(key).getAsString() : def;
    }

    /** The platform's default charges (BeanBaseMoney). */
    JsonObject defaultFees() {
        JsonObject st = s.seed.getAsJsonObject("settings");
        JsonObject f = st != null && st.has("default_shou_fei") ? st.getAsJsonObject("default_shou_fei").deepCopy() : new JsonObject();
        for (String k : new String[]{"id", "uniacid", "guahao_fei", "text_fei", "voice_fei", "video_fei", "chufang_fei", "shijian", "update_time"})
            if (!f.has(k)) f.addProperty(k, k.equals("shijian") ? "10" : k.endsWith("fei") ? "0.00" : "1");
        return f;
    }

    String placeName(String id) { JsonObject p = places.get(id); return p == null ? "" : str(p, "name"); }

    /** Checks a province/city choice (by id, or by code as the doctor register screen sends); returns the ids. */
    String[] place(String province, String city) {
        String pid = byIdOrCode(province, null);
        if (pid == null || cityParent.containsKey(pid)) throw no(province.isEmpty() ? "请选择所在地区" : "省份不存在");
        if (city.isEmpty() || city.equals("-1")) return new String[]{pid, ""};
        String cid = byIdOrCode(city, pid);
        if (cid == null) throw no("城市不存在");
        return new String[]{pid, cid};
    }

    private String byIdOrCode(String v, String parent) {
        if (v.isEmpty()) return null;
        for (Map.Entry<String, JsonObject> e : places.entrySet()) {
            boolean under = parent == null ? !cityParent.containsKey(e.getKey()) : parent.equals(cityParent.get(e.getKey()));
            if (under && (e.getKey().equals(v) || str(e.getValue(), "code").equals(v))) return e.getKey();
        }
        return null;
    }

    JsonObject keshiData(String id) { JsonObject k = keshi.get(id); return k == null ? o("id", "", "name", "") : o("id", id, "name", str(k, "name")); }

    /** First sub-department of the given kind ("1" TCM, "2" Western). */
    String firstKeshi(String kind) {
        JsonArray l = s.seed.getAsJsonObject("keshi").getAsJsonArray(kind);
        return str(l.get(0).getAsJsonObject().getAsJsonArray("child").get(0).getAsJsonObject(), "id");
    }

    void news(Account to, String title, String msg) {
        News n = new News();
        n.id = s.next(); n.uid = to.id; n.type = "1"; n.title = title; n.msg = msg; n.time = s.now();
        s.news.add(n);
        s.log("news to " + to.im() + ": " + title + " / " + msg);
        ImRoutes.sendText("admin", to.im(), title + ": " + msg, null);
    }

    private List<News> mine(Account me) {
        List<News> l = new ArrayList<>();
        for (int i = s.news.size() - 1; i >= 0; i--) if (s.news.get(i).uid == me.id) l.add(s.news.get(i));
        return l;
    }

    private JsonArray absolute(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject j = e.getAsJsonObject().deepCopy();
            String t = str(j, "thumb");
            if (!t.isEmpty() && !t.startsWith("http")) j.addProperty("thumb", s.url() + "/" + t.replaceFirst("^/", ""));
            out.add(j);
        }
        return out;
    }

    private static JsonObject one(JsonArray l, String id, String missing) {
        for (JsonElement e : l) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw no(missing);
    }
}
