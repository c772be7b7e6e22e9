package obnovik.com.dddcoker.user;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.view.MotionEvent;
import android.view.View;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.robolectric.RuntimeEnvironment;

/** Patient jobs start on the "Mine" tab after a login through the login screen. */
public abstract class PatientTest extends ServerTest {

    /** Logs the patient in and opens the "Mine" tab; returns the tab's view. */
    protected View mineTab(String mobile) {
        ActivityUserMain main = (ActivityUserMain) signedIn(false, mobile);
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.nav5);
        AppDriver.idle(300);
        return main.getF5().getView();
    }

    /** Taps an entry and lets the screen it asks for open. */
    protected static android.app.Activity open(View root, int id) {
        click(root, id);
        return AppDriver.next(3000);
    }

    /** The screen the app asked to open last (not started). */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger pulling the list up past its end (load more), or down from its top (refresh). */
    protected static void drag(View refresh, boolean up) {
        long t = SystemClock.uptimeMillis();
        float from = up ? 400 : 50, to = up ? 50 : 400;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, to, 0));
        AppDriver.idle(1500);
    }

    /** Another party's request to the server (route, then key/value pairs); returns the reply. */
    protected String post(String route, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app/?r=" + route).openConnection();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) { return s.useDelimiter("\\A").next(); }
    }
}
