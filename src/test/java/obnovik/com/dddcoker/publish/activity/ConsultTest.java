/*
 * Base for tests where two seeded accounts share one stub server: the app runs as one side while
 * the other side acts only through the server's routes. confirmedOrder creates the patient and the
 * doctor with their IM accounts and drives an order to the doctor-confirmed status, leaving its id
 * in orderId. chat then logs one side in, has the other send a greeting and opens that
 * conversation. api posts form requests to the web routes and im posts JSON to the IM routes, both
 * through post. shown, tap, keypad and find locate views by text or id across every open window.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.fragment.FragmentMessage;
import obnovik.com.dddcoker.publish.jiguang.JiguangBase;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Two accounts on one server: the one under test in the app, the other played through the server's routes. */
public abstract class ConsultTest extends ServerTest {
    public static final String PATIENT = "13800000021", DOCTOR = "13900000021";
    /**
     * IM user names prefix the mobile with user or doc, so 13800000021 gives user13800000021.
     */
    public static final String USER_IM = "user" + PATIENT, DOC_IM = "doc" + DOCTOR;
    /**
     * orderId holds the latest order from confirmedOrder; doctorId stays null until the accounts
     * are made.
     */
    protected String orderId, doctorId;
    /**
     * The main screen from the last chat call.
     */
    protected Activity main;

    /** Both accounts with their IM accounts (made once) and a new appointment the doctor confirmed (status "2"). */
    protected void confirmedOrder() throws Exception {
        // The accounts and IM registration happen only on the first call in a test instance; later
        // calls just add another order.
        if (doctorId == null) {
            server.addAccount(false, PATIENT, "123456", "张三");
            doctorId = server.addAccount(true, DOCTOR, "123456", "王医生");
            im("register", "username", USER_IM, "password", JiguangBase.PASSWORD);
            im("register", "username", DOC_IM, "password", JiguangBase.PASSWORD);
        }
        // The appointment time is one day ahead (86400000 ms), formatted in local time.
        String p = token(false, PATIENT), when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
        orderId = JsonParser.parseString(api(p, "order.create_order", "doctor_id", doctorId, "yuyue_time", when, "sex", "1", "age", "成人",
                "des", "头痛")).getAsJsonObject().get("orderid").getAsString();
        api(p, "pay.order_pay", "pay_type", "alipay", "order_id", orderId);
        // Completes the pending Alipay payment through the server before the doctor confirms.
        server.gatewayPaid(server.lastPendingPayment());
        api(token(true, DOCTOR), "order.doctor_confirm_order", "order_id", orderId, "yuyue_time", when);
        assertEquals("2", server.orderStatus(orderId));
    }

    /** The patient's pay password, set as ActivityResetPayPassword does (SMS code, then the route). */
    protected void payPassword(String pwd) throws Exception {
        String t = token(false, PATIENT);
        api(t, "auth.send_sms", "mobile", PATIENT);
        // The SMS code is read from the server after send_sms, so the two calls must stay in this
        // order.
        api(t, "member.change_paypassword", "mobile", PATIENT, "captcha", server.lastSmsCode(PATIENT), "pay_password", pwd);
    }

    protected String token(boolean doctor, String mobile) throws Exception {
        // Every account in these tests uses the password 123456; here result_data is a JSON object
        // carrying the token.
        String r = api(null, doctor ? "auth.doctor_login" : "auth.login", "mobile", mobile, "password", "123456");
        return JsonParser.parseString(r).getAsJsonObject().get("token").getAsString();
    }

    /** A web-API call as the app makes it; returns result_data, fails on a refusal. */
    protected String api(String token, String route, String... kv) throws Exception {
        StringBuilder b = new StringBuilder(token == null ? "" : "token=" + token);
        // Pairs kv as key and value, form-encoding the value, so a token T with mobile 13800000021
        // gives token=T&mobile=13800000021. An odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        JsonObject o = post("/app/index.php?i=1&c=entry&do=mobile&m=km_dddy&r=" + route, "application/x-www-form-urlencoded", b.toString());
        // Any status other than "1" fails the test with the route and the whole reply.
        assertEquals(route + ": " + o, "1", o.get("status").getAsString());
        JsonElement d = o.get("result_data");
        // A primitive result comes back as its plain string, and an object or array comes back as
        // JSON text.
        return d.isJsonPrimitive() ? d.getAsString() : d.toString();
    }

    /**
     * Sends kv pairs as a flat JSON object to the IM route and returns the reply unchecked.
     */
    protected JsonObject im(String path, String... kv) throws Exception {
        JsonObject b = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) b.addProperty(kv[i], kv[i + 1]);
        return post("/im/" + path, "application/json", b.toString());
    }

    /** A text from the other side's IM account, tagged with the order as the app tags its texts. */
    protected void imSend(String from, String to, String text) throws Exception {
        // Body shape is from, target and content holding text and extras.orderid; the IM route
        // must answer code 0.
        JsonObject b = new JsonObject(), c = new JsonObject(), e = new JsonObject();
        e.addProperty("orderid", orderId);
        c.addProperty("text", text);
        c.add("extras", e);
        b.addProperty("from", from);
        b.addProperty("target", to);
        b.add("content", c);
        assertEquals(0, post("/im/send", "application/json", b.toString()).get("code").getAsInt());
    }

    /** The texts user sent to peer, oldest first. */
    protected List<String> sent(String user, String peer) throws Exception {
        // Keeps only entries whose from is user, so the peer's replies are dropped.
        List<String> out = new ArrayList<>();
        JsonArray a = im("history", "user", user, "peer", peer).getAsJsonArray("messages");
        for (JsonElement m : a)
            if (m.getAsJsonObject().get("from").getAsString().equals(user)) out.add(m.getAsJsonObject().getAsJsonObject("content").get("text").getAsString());
        return out;
    }

    private JsonObject post(String path, String type, String body) throws Exception {
        // Enabling output makes the connection send a POST; the body goes out as UTF-8 with the
        // given content type.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type + "; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        // The \A delimiter makes next() return the whole reply at once; an HTTP error status
        // throws from getInputStream before any parsing.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    /** After confirmedOrder: logs in as one side, gets a text from the other and opens that chat from the messages tab. */
    protected ActivityTalk chat(boolean doctor) throws Exception {
        main = login(doctor, doctor ? DOCTOR : PATIENT, "123456");
        // The other side sends first so the conversation is listed in the messages tab under the
        // name given in confirmedOrder.
        imSend(doctor ? USER_IM : DOC_IM, doctor ? DOC_IM : USER_IM, doctor ? "医生您好" : "您好,请描述病情");
        AppDriver.idle(1500);
        ActivityTalk talk = (ActivityTalk) openRow(main, messages(main), doctor ? "张三" : "王医生");
        AppDriver.idle(1500);
        return talk;
    }

    /**
     * The message list inside the main screen's FragmentMessage tab.
     */
    protected static View messages(Activity main) { return tab(main, FragmentMessage.class).getView().findViewById(R.id.rcList); }

    /** The fragment of a main screen's tab. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(Activity main, Class<T> cls) {
        // Returns the first attached fragment of that class and fails when there is none.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * The controller of the screen openRow opened, kept so back can end its lifecycle.
     */
    protected ActivityController<? extends Activity> opened;

    /** Taps the row of a list that shows this name and follows (allowing permissions) to the screen it opens. */
    @SuppressWarnings("unchecked")
    protected Activity openRow(Activity main, View list, String name) throws Exception {
        // The matching text is then climbed up to the list's direct child, so the click reaches
        // the row itself.
        View row = find(list, name);
        assertNotNull("no row " + name, row);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        AppDriver.idle(200);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next = app.getNextStartedActivity();
        // An intent without a component names no screen, so permissions are allowed on main and
        // the following started intent is taken instead.
        if (next != null && next.getComponent() == null) {
            AppDriver.allowPermissions(main);
            next = app.getNextStartedActivity();
        }
        assertNotNull("nothing opened from " + name, next);
        // Builds the named activity with the same intent and runs setup on it.
        opened = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        AppDriver.idle(500);
        return opened.get();
    }

    /** Back from the screen openRow opened. */
    protected void back() {
        // finish only marks the activity; the controller then drives pause, stop and destroy.
        opened.get().finish();
        opened.pause().stop().destroy();
        AppDriver.idle(1000);
    }

    /** The shown view with this text (or id when text is null), searched in every window, newest first. */
    protected static View shown(String text, int id) {
        // Windows are searched from the last added, so a dialog is found before the screen under
        // it. When text is given, id is ignored, and only a shown view counts.
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = text == null ? roots.get(i).findViewById(id) : find(roots.get(i), text);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** Taps the text, or the view around it that takes the tap. */
    protected static void tap(String text) {
        // If no view with a click listener is found up to the root, the topmost view is clicked.
        View v = shown(text, 0);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppDriver.idle(400);
    }

    protected static void tap(int id) {
        // Unlike tap by text, the view with this id is clicked itself, without climbing to a
        // parent.
        View v = shown(null, id);
        assertNotNull("nothing shows " + id, v);
        v.performClick();
        AppDriver.idle(400);
    }

    /** Types digits on the pay-password keypad (FragmentEnterPwd). */
    protected static void keypad(String digits) {
        // Indexed by digit: keys[0] is btn_10, so 0 presses btn_10 and 5 presses btn_5, while a
        // non-digit character goes out of range.
        int[] keys = {R.id.btn_10, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (char c : digits.toCharArray()) shown(null, keys[c - '0']).performClick();
        AppDriver.idle(1500);
    }

    /**
     * Depth first, in child order, returns the first shown TextView whose whole text equals text.
     */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            // Reads the hidden window list of WindowManagerGlobal by reflection and copies it, so
            // windows added or removed later do not disturb the caller's loop. Any reflection
            // failure becomes an IllegalStateException.
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object inst = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(inst));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger drag on the view from y0 to y1 (down refreshes, up pulls the next page). */
    protected static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // Five moves at 20 ms steps split the distance evenly: from 100 to 600 they land at 200,
        // 300, 400, 500 and 600, and the release follows at 120 ms.
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
    }
}
