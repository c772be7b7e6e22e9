// Stand-in server part: patient and doctor accounts (SMS codes, register, login, passwords, profile, invite codes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.StubServer.Account;
import stubserver.StubServer.Comment;
import stubserver.StubServer.Msg;
import stubserver.StubServer.Order;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.no;
import static stubserver.StubServer.o;

final class Accounts {
    static final long SMS_TTL = 300;
    static final List<String> FEES = Arrays.asList("guahao_fei", "text_fei", "voice_fei", "video_fei", "chufang_fei");
    static final List<String> DOC_TEXT = Arrays.asList("yiyuan", "shanchang", "zhiwei", "zhi_ye_jing_yan");
    private final StubServer s;

    Accounts(StubServer s) {
        this.s = s;
        s.routes.put("auth.send_sms", q -> {
            String m = mobile(q.s("mobile"));
            String code = String.format("%06d", s.rnd.nextInt(1000000));
            s.sms.put(m, new String[]{code, String.valueOf(s.now() + SMS_TTL)});
            s.log("SMS to " + m + ": 您的验证码是 " + code + " (5分钟内有效)");
            return new Msg("验证码已发送", "");
        });
        s.routes.put("auth.register", q -> register(q, false));
        s.routes.put("auth.doctor_register", q -> register(q, true));
        s.routes.put("auth.login", q -> login(q, false));
        s.routes.put("auth.doctor_login", q -> login(q, true));
        s.routes.put("auth.forget_password", q -> forget(q, false));
        s.routes.put("auth.forget_doctor_password", q -> forget(q, true));
        s.routes.put("member.get_member_data", q -> memberJson(q.me(false), true));
        for (boolean doc : new boolean[]{false, true}) {
            String pre = doc ? "doctor." : "member.";
            s.routes.put(pre + (doc ? "update_doctor_data" : "update_member_data"), q -> update(q, q.me(doc)));
            s.routes.put(pre + (doc ? "update_doctor_mobile" : "update_member_mobile"), q -> changeMobile(q, q.me(doc)));
            s.routes.put(pre + "change_password", q -> changePassword(q, q.me(doc)));
            s.routes.put(pre + "change_paypassword", q -> {
                Account me = q.me(doc);
                if (!q.need("mobile", "请输入手机号码").equals(me.mobile)) throw no("手机号与当前账号不符");
                checkCode(me.mobile, q.s("captcha"));
                String pw = q.s("pay_password");
                if (!pw.matches("\\d{6}")) throw no("支付密码必须为6位数字");
                me.payPassword = pw;
                return new Msg("支付密码设置成功", "");
            });
        }
        s.routes.put("common.android_get_user_data", q -> {
            JsonArray out = new JsonArray();
            for (String u : q.s("username").split(",")) {
                u = u.trim();
                Account a = s.byIm(u);
                if (a != null) out.add(o("username", u, "name", a.name, "avatar", a.avatar));
                else if (u.equals("admin")) out.add(o("username", u, "name", "系统通知", "avatar", ""));
                else if (u.equals("customer")) out.add(o("username", u, "name", "客服", "avatar", ""));
            }
            return out;
        });
    }

    static String mobile(String m) {
        if (m.isEmpty()) throw no("请输入手机号");
        if (!m.matches("1\\d{10}")) throw no("手机号格式错误");
        return m;
    }

    void checkCode(String mobile, String code) {
        if (code.isEmpty()) throw no("请输入验证码");
        String[] c = s.sms.get(mobile);
        if (c == null) throw no("请先获取验证码");
        if (s.now() > Long.parseLong(c[1])) { s.sms.remove(mobile); throw no("验证码已过期,请重新获取"); }
        if (!c[0].equals(code)) throw no("验证码错误");
        s.sms.remove(mobile);
    }

    static String password(String p) {
        if (p.length() < 6) throw no("密码至少6位");
        return p;
    }

    Account create(boolean doctor, String mobile, String password, String name) {
        if (s.find(doctor, mobile) != null) throw no("该手机号已注册");
        Account a = new Account(s.next(), doctor);
        a.mobile = mobile; a.password = password; a.name = name; a.regTime = s.now();
        do a.code = s.hex(3).toUpperCase(); while (byCode(a.code) != null);
        if (doctor) {
            JsonObject fees = s.con.defaultFees();
            for (String k : FEES) a.f.put(k, fees.get(k).getAsString());
            a.f.put("zhongxiyi", "西医");
            a.f.put("keshi", s.con.firstKeshi("2"));
        }
        s.accounts.put(a.id, a);
        return a;
    }

    Account byCode(String code) { for (Account a : s.accounts.values()) if (a.code.equalsIgnoreCase(code)) return a; return null; }

    private Object register(Req q, boolean doctor) {
        String m = mobile(q.s("mobile"));
        String name = q.need("name", "请输入姓名");
        String pw = password(q.need("password", "请输入密码"));
        if (s.find(doctor, m) != null) throw no("该手机号已注册");
        String[] place = s.con.place(q.s("province"), q.s("city"));
        Account inviter = null;
        if (!q.s("tuijian_code").isEmpty() && (inviter = byCode(q.s("tuijian_code"))) == null) throw no("推荐码无效");
        if (doctor) {
            zhongxiyi(q.s("zhongxiyi"));
            q.need("yiyuan", "请输入就职医院");
            keshi(q.s("keshi"));
            q.need("shanchang", "请输入擅长领域");
            years(q.need("cong_ye_nian_xian", "请选择从业年限"));
            q.need("zhi_ye_jing_yan", "请输入职业经验");
            if (urls(q.s("pingzheng")).size() < 2) throw no("最少上传两张凭证");
        }
        checkCode(m, q.s("captcha"));
        Account a = create(doctor, m, pw, name);
        a.province = place[0];
        a.city = place[1];
        if (doctor) {
            for (String k : DOC_TEXT) a.f.put(k, q.s(k));
            a.f.put("zhongxiyi", q.s("zhongxiyi"));
            a.f.put("keshi", q.s("keshi"));
            a.f.put("cong_ye_nian_xian", years(q.s("cong_ye_nian_xian")));
            a.pingzheng = urls(q.s("pingzheng"));
        }
        if (inviter != null) {
            a.invitedBy = inviter.id;
            inviter.invites++;
            BigDecimal reward = new BigDecimal(s.con.setting("invite_reward", "0"));
            if (reward.signum() > 0) s.ord.line(inviter, reward, "推广奖励: 邀请" + (doctor ? "医生" : "用户") + a.name + "注册", "0.00", "", true);
        }
        s.log("registered " + a.im() + " id=" + a.id);
        return new Msg("注册成功", "");
    }

    private Object login(Req q, boolean doctor) {
        String m = q.need("mobile", "请输入手机号");
        Account a = s.find(doctor, m);
        if (a == null) throw no("该手机号未注册");
        if (!a.password.equals(q.s("password"))) throw no("密码错误");
        if (!"1".equals(a.status)) throw no("账号已被禁用");
        String token = s.hex(16);
        s.tokens.put(token, a);
        return new Msg("登录成功", o("token", token));
    }

    private Object forget(Req q, boolean doctor) {
        String m = mobile(q.s("mobile"));
        Account a = s.find(doctor, m);
        if (a == null) throw no("该手机号未注册");
        String pw = password(q.need("password", "请输入新密码"));
        checkCode(m, q.s("captcha"));
        a.password = pw;
        revoke(a);
        return new Msg("密码修改成功", "");
    }

    private void revoke(Account a) {
        for (Iterator<Map.Entry<String, Account>> it = s.tokens.entrySet().iterator(); it.hasNext(); ) if (it.next().getValue() == a) it.remove();
    }

    private Object changePassword(Req q, Account me) {
        if (!me.password.equals(q.s("password"))) throw no("原密码错误");
        me.password = password(q.s("newpassword"));
        revoke(me);
        String token = s.hex(16);
        s.tokens.put(token, me);
        return new Msg("密码修改成功", token);
    }

    private Object changeMobile(Req q, Account me) {
        String m = mobile(q.s("mobile"));
        if (m.equals(me.mobile)) throw no("新手机号与原手机号相同");
        if (s.find(me.doctor, m) != null) throw no("该手机号已被注册");
        checkCode(m, q.s("captcha"));
        String im = me.im();
        me.mobile = m;
        ImRoutes.alias(im, me.im());
        return new Msg("手机号修改成功", "");
    }

    private Object update(Req q, Account me) {
        Map<String, String> p = q.p;
        boolean any = false;
        if (p.containsKey("name")) { me.name = q.need("name", "请输入姓名"); any = true; }
        if (p.containsKey("avatar") || p.containsKey("u_thumb")) { me.avatar = q.s("avatar").isEmpty() ? q.s("u_thumb") : q.s("avatar"); any = true; }
        if (p.containsKey("province")) { String[] pl = s.con.place(q.s("province"), q.s("city")); me.province = pl[0]; me.city = pl[1]; any = true; }
        if (me.doctor) {
            for (String k : FEES) if (p.containsKey(k)) { me.f.put(k, StubServer.money(StubServer.amount(q.s(k), "收费金额格式错误"))); any = true; }
            for (String k : DOC_TEXT) if (p.containsKey(k)) { me.f.put(k, q.s(k)); any = true; }
            if (p.containsKey("zhongxiyi")) { me.f.put("zhongxiyi", zhongxiyi(q.s("zhongxiyi"))); any = true; }
            if (p.containsKey("keshi")) { me.f.put("keshi", keshi(q.s("keshi"))); any = true; }
            if (p.containsKey("cong_ye_nian_xian")) { me.f.put("cong_ye_nian_xian", years(q.s("cong_ye_nian_xian"))); any = true; }
            if (p.containsKey("pingzheng")) {
                List<String> l = urls(q.s("pingzheng"));
                if (l.isEmpty()) throw no("请上传凭证");
                me.pingzheng = l;
                any = true;
            }
        }
        if (!any) throw no("没有要修改的资料");
        return new Msg("修改成功", "");
    }

    static String zhongxiyi(String z) { if (!z.equals("中医") && !z.equals("西医")) throw no("请选择中医或西医"); return z; }

    String keshi(String id) {
        if (id.isEmpty()) throw no("请选择科室");
        if (!s.con.keshiParent.containsKey(id)) throw no("科室不存在");
        return id;
    }

    static String years(String y) {
        y = y.replace("年", "").trim();
        if (!y.matches("\\d{1,2}")) throw no("从业年限格式错误");
        return y;
    }

    static List<String> urls(String csv) {
        List<String> l = new ArrayList<>();
        for (String u : csv.split(",")) if (!u.trim().isEmpty()) l.add(u.trim());
        return l;
    }

    JsonObject userJson(Account a, boolean self) { return a.doctor ? doctorJson(a, self) : memberJson(a, self); }

    JsonObject memberJson(Account a, boolean self) {
        JsonObject j = o("id", a.id, "mobile", a.mobile, "name", a.name, "u_name", a.name, "avatar", a.avatar, "u_thumb", a.avatar,
                "level", new JsonPrimitive(0), "province", a.province, "province_string", s.con.placeName(a.province),
                "city", a.city, "city_string", s.con.placeName(a.city), "status", a.status, "password", "");
        if (self) own(j, a);
        return j;
    }

    private void own(JsonObject j, Account a) {
        j.addProperty("pay_password", a.payPassword);
        j.addProperty("credit1", StubServer.money(a.credit));
        j.addProperty("tuijian", String.valueOf(a.invites));
        j.addProperty("tuijian_code", a.code);
    }

    /** BeanUser/BeanDoctor of a doctor; self adds the balance, pay password and invite code. */
    JsonObject doctorJson(Account d, boolean self) {
        int good = 0, sum = 0, n = 0, helped = 0;
        for (Comment c : s.comments) if (c.did == d.id) { n++; sum += Integer.parseInt(c.pingjia); if (c.pingjia.equals("5")) good++; }
        for (Order o : s.orders.values()) if (o.did == d.id && (o.status.equals("3") || o.status.equals("4"))) helped++;
        JsonObject j = memberJson(d, false);
        j.add("level", new JsonPrimitive(n == 0 ? 0 : Math.round((float) sum / n)));
        j.addProperty("uniacid", "1");
        j.addProperty("haoping", String.valueOf(n == 0 ? 0 : Math.round(100f * good / n)));
        j.addProperty("bangzhu_num", String.valueOf(helped));
        j.addProperty("tuijian", String.valueOf(d.invites));
        j.addProperty("register_time", String.valueOf(d.regTime));
        for (String k : new String[]{"zhongxiyi", "keshi", "cong_ye_nian_xian", "yiyuan", "shanchang", "zhiwei", "zhi_ye_jing_yan",
                "guahao_fei", "text_fei", "voice_fei", "video_fei", "chufang_fei"}) j.addProperty(k, d.f.getOrDefault(k, ""));
        j.add("keshi_data", s.con.keshiData(d.f.getOrDefault("keshi", "")));
        j.add("pingzheng", StubServer.strings(d.pingzheng));
        j.add("pingzheng1", new JsonArray());
        j.add("default_shou_fei_data", s.con.defaultFees());
        if (self) own(j, d);
        return j;
    }
}
