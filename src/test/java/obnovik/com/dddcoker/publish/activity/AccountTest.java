package obnovik.com.dddcoker.publish.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import obnovik.com.dddcoker.publish.util.UtilSendMessage;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import org.junit.Before;

/** Account screens: SMS codes, taps past the app's 300 ms click guard, and a look at the server through its API. */
public abstract class AccountTest extends ServerTest {

    @Before
    public void noSmsCountdown() {
        // the SMS countdown is app-wide static state; each test starts as a fresh install
        if (UtilSendMessage.Companion.getTimer() != null) UtilSendMessage.Companion.getTimer().cancel();
        UtilSendMessage.Companion.setTime(0);
    }

    public static void tap(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
        AppDriver.idle(300);
    }

    /** Types the mobile, taps "send code" and returns the code the server's SMS gateway sent. */
    public String smsCode(Activity a, int phoneId, int sendId, String mobile) {
        type(a, phoneId, mobile);
        tap(a, sendId);
        for (int i = 0; i < 50 && server.lastSmsCode(mobile) == null; i++) AppDriver.idle(100);
        return server.lastSmsCode(mobile);
    }

    /** The answer of a screen started for a result goes back to the screen that asked, as Android hands it on. */
    public static void returnTo(Activity from, Activity asked) {
        shadowOf(from).receiveResult(asked.getIntent(), shadowOf(asked).getResultCode(), shadowOf(asked).getResultIntent());
        AppDriver.idle(100);
    }

    public static boolean finishes(Activity a, long millis) {
        for (long end = System.currentTimeMillis() + millis; !a.isFinishing() && System.currentTimeMillis() < end; ) AppDriver.idle(100);
        return a.isFinishing();
    }

    /** The server's whole answer {status, message, result_data} to a form post, as another client would see it. */
    public JsonObject api(String route, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app/index.php?r=" + route).openConnection();
        c.setDoOutput(true);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        try (OutputStream o = c.getOutputStream()) { o.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
