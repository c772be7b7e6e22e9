// Stand-in server part: appointment orders, paid chat time, prescriptions, payments (balance / prepared WeChat and
// Alipay orders), comments, ledger, frozen amounts and withdrawals.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Account;
import stubserver.StubServer.ChatOrder;
import stubserver.StubServer.Comment;
import stubserver.StubServer.Line;
import stubserver.StubServer.Msg;
import stubserver.StubServer.Order;
import stubserver.StubServer.Pending;
import stubserver.StubServer.Req;
import stubserver.StubServer.Withdrawal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static stubserver.StubServer.money;
import static stubserver.StubServer.no;
import static stubserver.StubServer.o;

/**
 * Registers handlers on the shared StubServer routes map for appointment orders, paid chat time,
 * prescriptions, comments, ledgers and withdrawals, all kept in the server's maps and lists. Each
 * handler resolves the caller through Req, checks the order's status string and changes shared
 * state. Every payment goes through pay. Paying from the balance takes effect at once. A WeChat or
 * Alipay payment is stored as a Pending entry and only takes effect when external is called with
 * its sn. The doctor's takings stay frozen on the order until release moves them to the balance or
 * refund returns them to the patient.
 */
final class Orders {
    static final List<String> TYPES = Arrays.asList("text", "voice", "video");
    static final String[] ORDER_TEXT = {"sex", "age", "des", "huan_bing_shi_chang", "guo_ming_shi", "guo_wang_bing_shi", "pay_type", "pay_time",
            "transaction_id", "cancel_time", "cancel_type", "cancel_uid", "confirm_time", "zhen_duan_fan_kui", "fan_kui_time"};
    private final StubServer s;

    Orders(StubServer s) {
        this.s = s;
        s.routes.put("order.create_order", this::create);
        s.routes.put("pay.order_pay", q -> {
            Account me = q.me(false);
            Order o = party(q, me);
            if (!o.status.equals("0")) throw no(o.status.equals("-1") ? "订单已取消" : "订单已支付");
            return pay(q, me, o.total, "预约挂号费: " + o.sn, o.sn, () -> o.status.equals("0"), () -> {
                o.status = "1";
                o.f.put("pay_time", String.valueOf(s.now()));
                o.f.put("transaction_id", "T" + o.sn);
                income(o, o.total);
                s.con.news(s.accounts.get(o.did), "有一条新的预约", "患者" + s.accounts.get(o.uid).name + "预约了您, 时间 " + fmt(o.start) + ", 请及时确认");
                s.con.news(me, "预约成功", "您已成功预约" + s.accounts.get(o.did).name + "医生, 请等待医生确认");
            });
        });
        s.routes.put("order.get_my_order_list", q -> orderList(q, q.me(false)));
        s.routes.put("order.get_doctor_order_list", q -> orderList(q, q.me(true)));
        s.routes.put("order.order_detail", q -> { Account me = q.any(); return orderJson(party(q, me)); });
        s.routes.put("order.user_cancel_order", q -> {
            Account me = q.me(false);
            Order o = party(q, me);
            if (!o.status.equals("0") && !o.status.equals("1")) throw no(o.status.equals("-1") ? "订单已取消" : "医生已确认预约,无法取消");
            boolean paid = o.status.equals("1");
            cancel(o, me, "1");
            release(o);
            if (paid) s.con.news(s.accounts.get(o.did), "患者取消预约订单", "患者" + me.name + "取消了预约订单 " + o.sn);
            return new Msg("取消成功", "");
        });
        s.routes.put("order.doctor_cancel_order", q -> {
            Account me = q.me(true);
            Order o = party(q, me);
            if (!o.status.equals("1") && !o.status.equals("2")) throw no(o.status.equals("-1") ? "订单已取消" : "该订单无法取消");
            cancel(o, me, "2");
            refund(o);
            s.con.news(s.accounts.get(o.uid), "医生取消预约订单", me.name + "医生取消了预约订单 " + o.sn + ", 费用已退回余额");
            return new Msg("取消成功", "");
        });
        s.routes.put("order.doctor_confirm_order", q -> {
            Account me = q.me(true);
            Order o = party(q, me);
            if (!o.status.equals("1")) throw no("该订单无法确认");
            long t = time(q.need("yuyue_time", "请选择就诊时间"));
            o.end = t + Math.max(0, o.end - o.start);
            o.start = t;
            o.status = "2";
            o.f.put("confirm_time", String.valueOf(s.now()));
            s.con.news(s.accounts.get(o.uid), "预约已经确认", me.name + "医生已确认您的预约, 就诊时间 " + fmt(t));
            return new Msg("确认成功", "");
        });
        s.routes.put("order.complete_order", q -> {
            Account me = q.me(true);
            Order o = party(q, me);
            if (!o.status.equals("2")) throw no("订单未在问诊中");
            o.status = "3";
            release(o);
            s.con.news(s.accounts.get(o.uid), "订单已结束", me.name + "医生已结束问诊订单 " + o.sn + ", 欢迎评价");
            return new Msg("订单已结束", new JsonArray());
        });
        s.routes.put("doctor.about_order", q -> {
            if (q.s("doc").equals("customer") || q.s("user").equals("customer")) { q.any(); return ""; }
            Account me = q.any(), doc = s.byIm(q.s("doc")), user = s.byIm(q.s("user"));
            if (doc == null || !doc.doctor || user == null || user.doctor) throw no("用户不存在");
            if (me != doc && me != user) throw no("无权查看该会话");
            if (!q.s("oid").isEmpty()) {
                Order o = s.orders.get(StubServer.num(q.s("oid")));
                if (o == null || o.did != doc.id || o.uid != user.id) throw no("订单不存在");
                return String.valueOf(o.id);
            }
            String id = "";
            for (Order o : s.orders.values()) if (o.did == doc.id && o.uid == user.id && o.status.equals("2")) id = String.valueOf(o.id);
            return new Msg(id.isEmpty() ? "暂无进行中的订单" : "ok", id);
        });
        s.routes.put("order.check_chat_order_time", q -> {
            Order o = party(q, q.me(false));
            String type = type(q.s("type"));
            if (!o.status.equals("2")) throw no(o.status.equals("1") ? "医生尚未确认预约" : o.status.equals("-1") ? "订单已取消" : "订单已结束");
            long left = o.paidUntil.getOrDefault(type, 0L) - s.now();
            if (left > 0) return new Msg("可以咨询", String.valueOf(left));
            int free = Integer.parseInt(s.con.setting("free_msg_num", "10"));
            if (type.equals("text") && o.msgNum < free) return new Msg("可以咨询", String.valueOf(free - o.msgNum));
            throw no(type.equals("text") ? "免费咨询数量已用完,请付费继续咨询" : "咨询时长已用完,请付费继续咨询");
        });
        s.routes.put("order.update_order_msg_num", q -> {
            Account me = q.any();
            Order o = party(q, me);
            if (!me.doctor && o.status.equals("2")) o.msgNum++;
            return String.valueOf(o.msgNum);
        });
        s.routes.put("order.create_chat_order", q -> {
            Account me = q.me(false);
            Order o = party(q, me);
            if (!o.status.equals("2")) throw no("订单未在问诊中");
            String type = type(q.s("type"));
            int unit = Integer.parseInt(s.con.defaultFees().get("shijian").getAsString()), min = StubServer.num(q.s("time"));
            if (min <= 0 || min % unit != 0) throw no("购买时长错误");
            BigDecimal fee = new BigDecimal(s.accounts.get(o.did).f.getOrDefault(type + "_fei", "0")).multiply(BigDecimal.valueOf(min / unit));
            if (fee.compareTo(StubServer.amount(q.need("money", "缺少金额"), "金额错误")) != 0) throw no("金额错误");
            ChatOrder c = new ChatOrder();
            c.id = s.next(); c.orderId = o.id; c.type = type; c.minutes = min; c.total = fee.setScale(2, RoundingMode.HALF_UP); c.add = s.now();
            c.sn = s.sn("CO", c.id);
            s.chatOrders.put(c.id, c);
            return o("orderid", c.id, "ordersn", c.sn, "status", "0", "add_time", c.add, "total", money(c.total), "user_data", s.acc.memberJson(me, false));
        });
        s.routes.put("pay.pay_chat_order", q -> {
            Account me = q.me(false);
            ChatOrder c = s.chatOrders.get(StubServer.num(q.s("order_id")));
            if (c == null || s.orders.get(c.orderId).uid != me.id) throw no("订单不存在");
            if (c.paid) throw no("订单已支付");
            Order o = s.orders.get(c.orderId);
            String name = c.type.equals("text") ? "图文" : c.type.equals("voice") ? "语音" : "视频";
            return pay(q, me, c.total, name + "咨询" + c.minutes + "分钟: " + c.sn, c.sn, () -> !c.paid && o.status.equals("2"), () -> {
                c.paid = true;
                o.paidUntil.put(c.type, Math.max(s.now(), o.paidUntil.getOrDefault(c.type, 0L)) + c.minutes * 60L);
                income(o, c.total);
                s.con.news(s.accounts.get(o.did), "患者购买咨询时长", me.name + "购买了" + name + "咨询" + c.minutes + "分钟, 订单 " + o.sn);
            });
        });
        s.routes.put("doctor.chu_fang", q -> {
            Account me = q.me(true);
            Order o = party(q, me);
            if (!o.status.equals("2") && !o.status.equals("3")) throw no("订单未在问诊中,无法开具处方");
            if (o.chufangPay.equals("1")) throw no("处方已支付,无法修改");
            o.f.put("zhen_duan_fan_kui", q.need("zhen_duan_fan_kui", "请输入诊断反馈"));
            o.f.put("chu_fang", q.need("chu_fang", "请上传处方"));
            o.f.put("fan_kui_time", String.valueOf(s.now()));
            o.chufangTotal = new BigDecimal(me.f.getOrDefault("chufang_fei", "0"));
            if (o.chufangSn.isEmpty()) o.chufangSn = s.sn("CF", o.id);
            s.pending.remove(o.chufangSn);
            o.chufangPay = o.chufangTotal.signum() == 0 ? "1" : "0";
            s.con.news(s.accounts.get(o.uid), "处方已经开具", me.name + "医生已为订单 " + o.sn + " 开具处方");
            return new Msg("处方已开具", "");
        });
        s.routes.put("order.chufang_list", q -> chufangList(q, q.me(false)));
        s.routes.put("order.doctor_chufang", q -> chufangList(q, q.me(true)));
        s.routes.put("pay.pay_chufang", q -> {
            Account me = q.me(false);
            Order o = party(q, me);
            if (o.chufangSn.isEmpty()) throw no("该订单暂无处方");
            if (o.chufangPay.equals("1")) throw no("处方已支付");
            String sn = o.chufangSn;
            return pay(q, me, o.chufangTotal, "处方费: " + sn, sn, () -> o.chufangPay.equals("0") && sn.equals(o.chufangSn), () -> {
                o.chufangPay = "1";
                o.f.put("chufang_pay_time", String.valueOf(s.now()));
                income(o, o.chufangTotal);
                s.con.news(s.accounts.get(o.did), "处方已支付", me.name + "已支付订单 " + o.sn + " 的处方费");
            });
        });
        s.routes.put("doctor.pingjia", q -> {
            Account me = q.me(false);
            Order o = s.orders.get(StubServer.num(q.s("orderid")));
            if (o == null || o.uid != me.id) throw no("订单不存在");
            if (!q.s("doctorid").equals(String.valueOf(o.did))) throw no("医生与订单不符");
            if (o.status.equals("4")) throw no("该订单已评价");
            if (!o.status.equals("3")) throw no("订单未完成,暂不能评价");
            String pj = q.s("pingjia");
            if (!pj.equals("1") && !pj.equals("3") && !pj.equals("5")) throw no("请选择评价");
            Comment c = new Comment();
            c.id = s.next(); c.orderId = o.id; c.uid = me.id; c.did = o.did; c.pingjia = pj; c.des = q.need("des", "请输入评价内容"); c.time = s.now();
            s.comments.add(c);
            o.status = "4";
            return new Msg("评价成功", "");
        });
        for (boolean doc : new boolean[]{false, true}) {
            String pre = doc ? "doctor." : "member.";
            s.routes.put(pre + "get_credit1_record", q -> ledger(q, q.me(doc), l -> l.balance));
            s.routes.put(pre + "get_my_zhang_dan", q -> ledger(q, q.me(doc), l -> true));
            s.routes.put(pre + "get_dongjie_total", q -> money(q.me(doc).frozen));
        }
        s.routes.put("doctor.doctor_can_tixian_total", q -> money(q.me(true).credit));
        s.routes.put("doctor.tixian_shengqing", q -> {
            Account me = q.me(true);
            BigDecimal total = StubServer.amount(q.need("total", "请输入提现金额"), "提现金额格式错误");
            if (total.signum() <= 0) throw no("请输入提现金额");
            String type = q.s("pay_type");
            if (!type.equals("bank_card") && !type.equals("wxpay") && !type.equals("alipay")) throw no("请选择提现方式");
            Withdrawal w = new Withdrawal();
            w.name = q.need("name", "请输入姓名");
            w.zhanghao = q.need("zhanghao", "请输入账号");
            w.bankName = type.equals("bank_card") ? q.need("bank_name", "请输入开户银行") : "";
            if (total.compareTo(me.credit) > 0) throw no("可提现金额不足");
            w.id = s.next(); w.did = me.id; w.total = money(total); w.payType = type; w.time = s.now();
            s.withdrawals.add(w);
            line(me, total.negate(), "提现申请", "0.00", "", true);
            me.frozen = me.frozen.add(total);
            return new Msg("提交成功,等待审核", "");
        });
        s.routes.put("doctor.tixian_list", q -> {
            Account me = q.me(true);
            List<Withdrawal> l = new ArrayList<>();
            for (int i = s.withdrawals.size() - 1; i >= 0; i--) if (s.withdrawals.get(i).did == me.id) l.add(s.withdrawals.get(i));
            JsonArray out = new JsonArray();
            for (Withdrawal w : StubServer.page(l, q.page(), 10))
                out.add(o("id", w.id, "bank_name", w.bankName, "zhanghao", w.zhanghao, "total", w.total, "name", w.name, "pay_type", w.payType,
                        "status", w.status, "add_time", w.time));
            return out;
        });
    }

    private Object create(Req q) {
        Account me = q.me(false);
        Account d = s.accounts.get(StubServer.num(q.s("doctor_id")));
        if (d == null || !d.doctor || !"1".equals(d.status)) throw no("医生不存在");
        long start = time(q.need("yuyue_time", "请选择预约时间"));
        if (start < s.now() - 600) throw no("预约时间不能早于当前时间");
        long end = q.s("yuyue_end_time").isEmpty() ? start + 3600 : time(q.s("yuyue_end_time"));
        if (end <= start) throw no("结束时间必须晚于开始时间");
        if (!q.s("sex").equals("1") && !q.s("sex").equals("0")) throw no("请选择性别");
        q.need("age", "请选择年龄");
        q.need("des", "请填写病情描述");
        Order o = new Order();
        o.id = s.next(); o.uid = me.id; o.did = d.id; o.add = s.now(); o.start = start; o.end = end; o.sn = s.sn("YY", o.id);
        o.total = new BigDecimal(d.f.getOrDefault("guahao_fei", "0"));
        for (String k : new String[]{"sex", "age", "des", "huan_bing_shi_chang", "guo_ming_shi", "guo_wang_bing_shi"}) o.f.put(k, q.s(k));
        s.orders.put(o.id, o);
        s.lastOrderId = String.valueOf(o.id);
        return o("orderid", o.id, "ordersn", o.sn, "status", o.status, "add_time", o.add, "total", money(o.total), "yuyue_time_str", fmt(start),
                "yuyue_end_time_str", fmt(end), "guo_ming_shi", q.s("guo_ming_shi"), "guo_wang_bing_shi", q.s("guo_wang_bing_shi"),
                "user_data", s.acc.memberJson(me, false));
    }

    /** Pays amount for the caller: from the balance at once, or prepares a WeChat/Alipay order the gateway settles later. */
    private Object pay(Req q, Account me, BigDecimal amount, String des, String sn, BooleanSupplier due, Runnable onPaid) {
        String type = q.s("pay_type");
        if (type.equals("yue")) {
            if (me.payPassword.isEmpty()) throw no("请先设置支付密码");
            if (!me.payPassword.equals(q.s("pay_password"))) throw no("支付密码错误");
            if (me.credit.compareTo(amount) < 0) throw no("余额不足");
            line(me, amount.negate(), des, "0.00", "余额支付", true);
            s.pending.remove(sn);
            onPaid.run();
            return new Msg("支付成功", "");
        }
        if (!type.equals("wxpay") && !type.equals("alipay")) throw no("请选择支付方式");
        Pending p = new Pending();
        p.sn = sn; p.des = des; p.payer = me; p.amount = amount; p.onPaid = onPaid; p.due = due; p.payType = type.equals("wxpay") ? "微信支付" : "支付宝支付";
        s.pending.put(sn, p);
        s.lastPending = sn;
        s.log("prepared " + type + " payment " + sn + " " + money(amount) + " (unpaid until the gateway notifies)");
        // The Alipay sign, the WeChat prepayid and the WeChat sign below are random hex, so the
        // Alipay or WeChat app SDK would not accept these as real payment requests. Nothing is
        // charged until external runs for this sn.
        if (type.equals("alipay"))
            return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + money(amount) + "&subject=" + des + "&sign=" + s.hex(16);
        return o("appid", "stub", "partnerid", "stub", "prepayid", "wx" + s.hex(12), "package", "Sign=WXPay", "noncestr", s.hex(8),
                "timestamp", s.now(), "sign", s.hex(16).toUpperCase(Locale.US));
    }

    boolean external(String sn) {
        Pending p = s.pending.remove(sn);
        if (p == null || !p.due.getAsBoolean()) return false;
        line(p.payer, p.amount.negate(), p.des, "0.00", p.payType, false);
        p.onPaid.run();
        return true;
    }

    Line line(Account a, BigDecimal num, String des, String choucheng, String payType, boolean balance) {
        if (balance) a.credit = a.credit.add(num);
        Line l = new Line();
        l.id = s.next(); l.time = s.now(); l.num = money(num); l.des = des; l.all = money(a.credit); l.choucheng = choucheng; l.payType = payType; l.balance = balance;
        a.ledger.add(l);
        return l;
    }

    private void income(Order o, BigDecimal amount) {
        Account d = s.accounts.get(o.did);
        d.frozen = d.frozen.add(amount);
        o.held = o.held.add(amount);
        if (o.status.equals("3") || o.status.equals("4")) release(o);
    }

    /** Moves the doctor's held takings of the order to the balance, minus the platform commission. */
    private void release(Order o) {
        if (o.held.signum() == 0) return;
        Account d = s.accounts.get(o.did);
        BigDecimal cut = o.held.multiply(new BigDecimal(s.con.setting("commission_rate", "0"))).setScale(2, RoundingMode.HALF_UP);
        d.frozen = d.frozen.subtract(o.held);
        line(d, o.held.subtract(cut), "订单收入: " + o.sn, money(cut), "", true);
        o.held = BigDecimal.ZERO;
    }

    private void refund(Order o) {
        if (o.held.signum() == 0) return;
        Account d = s.accounts.get(o.did);
        d.frozen = d.frozen.subtract(o.held);
        line(s.accounts.get(o.uid), o.held, "预约取消退款: " + o.sn, "0.00", "", true);
        o.held = BigDecimal.ZERO;
    }

    private void cancel(Order o, Account by, String type) {
        o.status = "-1";
        o.f.put("cancel_time", String.valueOf(s.now()));
        o.f.put("cancel_type", type);
        o.f.put("cancel_uid", String.valueOf(by.id));
    }

    private static String type(String t) { if (!TYPES.contains(t)) throw no("咨询类型错误"); return t; }

    private Order party(Req q, Account me) {
        Order o = s.orders.get(StubServer.num(q.s("order_id").isEmpty() ? q.s("id") : q.s("order_id")));
        if (o == null || (me.doctor ? o.did : o.uid) != me.id) throw no("订单不存在");
        return o;
    }


    private long time(String t) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"})
            try { return new SimpleDateFormat(f, Locale.US).parse(t).getTime() / 1000; } catch (ParseException ignored) { }
        throw no("时间格式错误");
    }

    private static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(t * 1000); }

    JsonObject orderJson(Order o) {
        JsonObject j = o("id", o.id, "ordersn", o.sn, "status", o.status, "total", money(o.total), "add_time", o.add, "yuyue_time", o.start,
                "yuyue_end_time", o.end, "chu_fang_pay", o.chufangPay, "user_data", s.acc.memberJson(s.accounts.get(o.uid), false),
                "doctor_data", s.acc.doctorJson(s.accounts.get(o.did), false));
        for (String k : ORDER_TEXT) j.addProperty(k, o.f.getOrDefault(k, ""));
        return j;
    }

    private JsonArray orderList(Req q, Account me) {
        List<Order> l = new ArrayList<>();
        for (Order o : s.orders.values()) if ((me.doctor ? o.did : o.uid) == me.id && !o.status.equals("0")) l.add(0, o);
        JsonArray out = new JsonArray();
        for (Order o : StubServer.page(l, q.page(), 10)) out.add(orderJson(o));
        return out;
    }

    private JsonArray chufangList(Req q, Account me) {
        List<Order> l = new ArrayList<>();
        for (Order o : s.orders.values()) if ((me.doctor ? o.did : o.uid) == me.id && !o.chufangSn.isEmpty()) l.add(0, o);
        JsonArray out = new JsonArray();
        for (Order o : StubServer.page(l, q.page(), 10))
            out.add(o("id", o.id, "ordersn", o.sn, "total", money(o.total), "status", o.status, "zhen_duan_fan_kui", o.f.get("zhen_duan_fan_kui"),
                    "chu_fang", me.doctor || o.chufangPay.equals("1") ? o.f.get("chu_fang") : "", "chufang_pay_status", o.chufangPay,
                    "chufang_total", money(o.chufangTotal), "chufang_ordersn", o.chufangSn, "chufang_pay_time", o.f.getOrDefault("chufang_pay_time", ""),
                    "user_data", s.acc.memberJson(s.accounts.get(o.uid), false), "doctor_data", s.acc.doctorJson(s.accounts.get(o.did), false)));
        return out;
    }

    private JsonArray ledger(Req q, Account me, Predicate<Line> which) {
        List<Line> l = new ArrayList<>();
        for (Line x : me.ledger) if (which.test(x)) l.add(0, x);
        JsonArray out = new JsonArray();
        for (Line x : StubServer.page(l, q.page(), 10))
            out.add(o("id", x.id, "num", x.num, "des", x.des, "add_time", x.time, "all", x.all, "choucheng", x.choucheng, "pay_type", x.payType));
        return out;
    }
}
