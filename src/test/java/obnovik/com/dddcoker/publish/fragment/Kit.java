/*
 * Helpers for the fragment tests. api posts form-encoded requests to the StubServer's URL as any
 * client would, and token, payPassword and order chain those calls to log in, set a pay password
 * with an SMS code, and bring an order to a status. top, find, tap and tapId act on the views on
 * screen; top reaches the newest window's root through reflection on the framework's window list.
 */
package obnovik.com.dddcoker.publish.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import obnovik.com.dddcoker.tools.AppDriver;
import stubserver.StubServer;

/** Test kit for the home, booking and appointment jobs: the other side's calls to the server, and pop-up windows. */
public final class Kit {
    /**
     * A private constructor, since the class has only static members.
     */
    private Kit() {
    }

    /** Posts a route of the app's API as another party would; returns result_data, fails on a refusal. */
    public static JsonElement api(StubServer s, String token, String route, String... kv) {
        try {
            StringBuilder b = new StringBuilder("token=").append(token);
            // kv holds key, value pairs in turn; values are URL-encoded as UTF-8 but keys and the
            // token are not. Example: token T with ("order_id", "7") gives "token=T&order_id=7".
            for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            // The route goes in the r query parameter; the other query parameters are the same for
            // every call.
            HttpURLConnection c = (HttpURLConnection) new URL(s.url() + "/app/index.php?i=1&c=entry&do=mobile&m=km_dddy&r=" + route).openConnection();
            // setDoOutput(true) makes HttpURLConnection send the body as a POST.
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) { o.write(b.toString().getBytes(StandardCharsets.UTF_8)); }
            try (InputStream in = c.getInputStream()) {
                JsonObject j = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Any status but "1" throws with the route and the server's message, so callers
                // get result_data only from an accepted call.
                if (!"1".equals(j.get("status").getAsString())) throw new IllegalStateException(route + ": " + j.get("message"));
                return j.get("result_data");
            }
        } catch (java.io.IOException e) {
            // I/O failures, including an HTTP error status raised by getInputStream, come out
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    public static String token(StubServer s, boolean doctor, String mobile) {
        // Every account in these tests uses 123456; the login itself is sent with an empty token.
        return api(s, "", doctor ? "auth.doctor_login" : "auth.login", "mobile", mobile, "password", "123456").getAsJsonObject().get("token").getAsString();
    }

    public static String tomorrow() {
        // The hour is a literal in the pattern, so the result is always the next day at 10:00:00
        // in the default time zone, whatever the current time.
        return new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.US).format(System.currentTimeMillis() + 86400000L);
    }

    /** The patient's pay password 123456, set through the SMS code as the app does. */
    public static void payPassword(StubServer s, String user) {
        String t = token(s, false, user);
        // Sending the SMS makes the server hold a code, which lastSmsCode reads back for the
        // change call.
        api(s, t, "auth.send_sms", "mobile", user);
        api(s, t, "member.change_paypassword", "mobile", user, "captcha", s.lastSmsCode(user), "pay_password", "123456");
    }

    /** An order of the patient with the doctor brought to a status: 1 paid, 2 confirmed, 3 completed; returns its id. */
    public static String order(StubServer s, String user, String doctorId, String doctorMobile, int status) {
        String ut = token(s, false, user);
        String id = api(s, ut, "order.create_order", "doctor_id", doctorId, "yuyue_time", tomorrow(), "sex", "1", "age", "成人",
                "des", "头痛三天").getAsJsonObject().get("orderid").getAsString();
        // A status below 1 returns the order unpaid.
        if (status < 1) return id;
        // Each paid order first adds 10.00 to the patient's balance and pays with the balance.
        s.topUp(false, user, "10.00");
        // The pay password is set only when the server has none, so repeated orders for one
        // patient skip the SMS step.
        if (s.payPassword(false, user).isEmpty()) payPassword(s, user);
        api(s, ut, "pay.order_pay", "order_id", id, "pay_type", "yue", "pay_password", "123456");
        // The doctor logs in only for statuses above 1.
        String dt = status > 1 ? token(s, true, doctorMobile) : "";
        if (status > 1) api(s, dt, "order.doctor_confirm_order", "order_id", id, "yuyue_time", tomorrow());
        if (status > 2) api(s, dt, "order.complete_order", "order_id", id);
        return id;
    }

    /** The root of the newest window (pop-ups, dialogs) on the screen. */
    public static View top() {
        try {
            // WindowManagerGlobal is a hidden framework class, so it is reached by reflection; its
            // mViews list keeps root views in the order windows were added.
            Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<?> views = (List<?>) f.get(g);
            // The last root is the newest window; an empty list throws IndexOutOfBoundsException.
            return (View) views.get(views.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static String dump(View v) {
        StringBuilder b = new StringBuilder();
        // Collects whatever AppDriver.dump appends for the tree, starting with an empty second
        // argument.
        AppDriver.dump(v, "", b);
        return b.toString();
    }

    /** Taps the shown view with this text, as a person would (after the app's click throttle). */
    public static void tap(View root, String text) {
        View v = find(root, text);
        // The failure message includes the searched tree to show what was on screen.
        if (v == null) throw new AssertionError("no \"" + text + "\" in\n" + dump(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // Waits 350 before the click and 300 after it.
        AppDriver.idle(350);
        v.performClick();
        AppDriver.idle(300);
    }

    public static void tapId(View root, int id) {
        AppDriver.idle(350);
        // Fails with NullPointerException if no view under root has this id.
        root.findViewById(id).performClick();
        AppDriver.idle(300);
    }

    public static View find(View v, String text) {
        // Skips hidden and gone subtrees; the search is depth-first and returns the first
        // TextView, in child order, whose whole text equals the given text.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
