// Stand-in server part: doctor directory (search, filters, detail, fees), comments list, shared cards, my doctors.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Account;
import stubserver.StubServer.Comment;
import stubserver.StubServer.Order;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.no;
import static stubserver.StubServer.o;

final class Doctors {
    private final StubServer s;

    Doctors(StubServer s) {
        this.s = s;
        s.routes.put("doctor.get_list", q -> {
            String kw = q.s("keyword"), keshi = q.s("keshi"), yiji = q.s("yiji_keshi"), prov = q.s("province"), city = q.s("city"), zx = q.s("zhongxiyi");
            List<JsonObject> l = new ArrayList<>();
            for (Account d : s.accounts.values()) {
                if (!d.doctor || !"1".equals(d.status)) continue;
                String k = d.f.getOrDefault("keshi", "");
                if (!keshi.isEmpty() && !keshi.equals(k)) continue;
                if (!yiji.isEmpty() && !yiji.equals(s.con.keshiParent.get(k)) && !yiji.equals(k)) continue;
                if (!prov.isEmpty() && !prov.equals(d.province)) continue;
                if (!city.isEmpty() && !city.equals(d.city)) continue;
                if (!zx.isEmpty() && !zx.equals(d.f.get("zhongxiyi"))) continue;
                if (!kw.isEmpty() && !(d.name + " " + d.f.getOrDefault("yiyuan", "") + " " + d.f.getOrDefault("shanchang", "") + " " + d.f.getOrDefault("zhiwei", "") + " "
                        + Content.str(s.con.keshiData(k), "name")).contains(kw)) continue;
                l.add(s.acc.doctorJson(d, false));
            }
            String order = q.s("order").isEmpty() && "1".equals(q.s("tuijian")) ? "tuijian" : q.s("order");
            Comparator<JsonObject> by = Comparator.comparingInt(j -> -StubServer.num(j.get("id").getAsString()));
            if (order.equals("haoping") || order.equals("level") || order.equals("bangzhu_num") || order.equals("tuijian"))
                by = Comparator.<JsonObject>comparingInt(j -> -StubServer.num(j.get(order).getAsString())).thenComparing(by);
            l.sort(by);
            JsonArray arr = new JsonArray();
            for (JsonObject j : StubServer.page(l, q.page(), 10)) arr.add(j);
            return o("list", arr);
        });
        s.routes.put("doctor.get_detail", q -> {
            if (q.s("id").isEmpty()) return s.acc.doctorJson(q.me(true), true);
            return s.acc.doctorJson(doctor(q.s("id")), false);
        });
        s.routes.put("doctor.get_detail_mobile", q -> {
            Account d = s.find(true, q.need("mobile", "请输入手机号"));
            if (d == null) throw no("医生不存在");
            return s.acc.doctorJson(d, false);
        });
        s.routes.put("doctor.get_doctor_default_shou_fei", q -> s.con.defaultFees());
        s.routes.put("doctor.pingjia_list", q -> {
            Account d = doctor(q.need("doctorid", "缺少医生ID"));
            List<Comment> l = new ArrayList<>();
            for (int i = s.comments.size() - 1; i >= 0; i--) if (s.comments.get(i).did == d.id) l.add(s.comments.get(i));
            JsonArray out = new JsonArray();
            for (Comment c : StubServer.page(l, q.page(), 10))
                out.add(o("id", c.id, "orderid", c.orderId, "uid", c.uid, "hz_doctor_id", c.uid, "doctorid", c.did, "pingjia", c.pingjia,
                        "des", c.des, "add_time", c.time, "user_data", s.acc.userJson(s.accounts.get(c.uid), false)));
            return out;
        });
        s.routes.put("doctor.add_share", q -> {
            Account me = q.any();
            if (!q.s("uid").isEmpty() && !q.s("uid").equals(String.valueOf(me.id))) throw no("用户不匹配");
            Account d = doctor(q.need("docid", "缺少医生ID"));
            if (!me.shares.contains(d.id)) me.shares.add(d.id);
            return new StubServer.Msg("推荐成功", "");
        });
        s.routes.put("doctor.get_my_order_list", q -> {
            Account me = q.me(false);
            Set<Integer> ids = new LinkedHashSet<>();
            List<Order> l = new ArrayList<>(s.orders.values());
            for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).uid == me.id && !l.get(i).status.equals("0")) ids.add(l.get(i).did);
            return list(new ArrayList<>(ids), q.page());
        });
        s.routes.put("doctor.doctor_hz_get_doctor_list", q -> {
            Account me = q.me(true);
            Set<Integer> hz = new LinkedHashSet<>(), ids = new LinkedHashSet<>();
            List<Order> l = new ArrayList<>(s.orders.values());
            for (Order o : l) if (o.did == me.id && !o.status.equals("0")) hz.add(o.uid);
            for (int i = l.size() - 1; i >= 0; i--) if (hz.contains(l.get(i).uid) && l.get(i).did != me.id && !l.get(i).status.equals("0")) ids.add(l.get(i).did);
            return list(new ArrayList<>(ids), q.page());
        });
    }

    Account doctor(String id) {
        Account d = s.accounts.get(StubServer.num(id));
        if (d == null || !d.doctor) throw no("医生不存在");
        return d;
    }

    private JsonObject list(List<Integer> ids, int page) {
        JsonArray arr = new JsonArray();
        for (Integer id : StubServer.page(ids, page, 10)) arr.add(s.acc.doctorJson(s.accounts.get(id), false));
        return o("list", arr);
    }
}
