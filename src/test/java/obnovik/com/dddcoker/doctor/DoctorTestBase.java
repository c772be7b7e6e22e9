package obnovik.com.dddcoker.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorMain;
import obnovik.com.dddcoker.doctor.fragment.FragmentDoctorMine;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Doctor-side job tests: a person's taps (debounced clicks, pickers, gallery, returned results) and the server's view. */
public abstract class DoctorTestBase extends ServerTest {
    protected File gallery;

    @Before
    public void makeGallery() throws Exception {
        gallery = Files.createTempDirectory("gallery").toFile();
        for (String n : new String[]{"a.jpg", "b.jpg", "c.jpg"}) Files.write(new File(gallery, n).toPath(), ("photo " + n).getBytes());
        System.setProperty("picture.dir", gallery.getPath());
    }

    /** A tap, then time for the app's 300 ms click guard and the network. */
    public static void tap(View v) {
        v.performClick();
        AppDriver.idle(400);
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Taps the words on the screen (title-bar buttons have no id). */
    public static void tapText(Activity a, String text) {
        tap(find(a.getWindow().getDecorView(), text));
    }

    /** The dialog on top: a picker's or a QMUI dialog's "确定". */
    public static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(find(d.getWindow().getDecorView(), "确定"));
    }

    public static View row(Activity a, int recyclerId, int position) {
        RecyclerView rc = a.findViewById(recyclerId);
        if (rc.findViewHolderForAdapterPosition(position) != null) return rc.findViewHolderForAdapterPosition(position).itemView;
        rc.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rc.layout(0, 0, 1080, rc.getMeasuredHeight());
        return rc.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the app started for a result: let it run, then hand its result back to the one that asked. */
    public static void returnResult(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        AppDriver.idle(2000);
    }

    /** The app's loading tip runs its request after 1 s; a success tip closes after another 1 s. */
    public static void waitLoading() {
        AppDriver.idle(1500);
    }

    public static void waitDone() {
        AppDriver.idle(2600);
    }

    /** The gallery stand-in is open: picks the file and returns it to the caller. */
    public static void pickPhoto(Activity caller, String name) {
        Activity picker = AppDriver.next(3000);
        ListView list = (ListView) find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        returnResult(caller, picker);
    }

    /** All words of a view and its children. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        AppDriver.dump(v, "", b);
        return b.toString();
    }

    /** The doctor's "Mine" tab after a login through the login screen. */
    public FragmentDoctorMine mine(String mobile) {
        ActivityDoctorMain main = (ActivityDoctorMain) login(true, mobile, "123456");
        AppDriver.idle(1000);
        return main.getF5();
    }

    /** A screen the doctor opens from a tab or screen by tapping. */
    public static Activity open(View v) {
        tap(v);
        return AppDriver.next(3000);
    }

    /** A raw call of the IM service (POST JSON), e.g. a patient's phone sending a message. */
    public JsonObject im(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/im/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) { os.write(json.getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    public static View find(View root, Class<?> cls) {
        if (cls.isInstance(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) return v;
            }
        return null;
    }

    /** A call of the web API as another client (a patient's phone, the doctor's own data): its result_data. */
    public JsonElement api(String route, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app/index.php?i=1&c=entry&do=mobile&m=km_dddy&r=" + route).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject o = JsonParser.parseString(s.next()).getAsJsonObject();
            if (!"1".equals(o.get("status").getAsString())) throw new AssertionError(route + ": " + o.get("message"));
            return o.get("result_data");
        }
    }

    /** The doctor's profile as the server keeps it. */
    public JsonObject profile(String mobile) throws Exception {
        return api("doctor.get_detail", "token", server.tokenOf(true, mobile)).getAsJsonObject();
    }

    /** A patient books the doctor, pays from the balance, the doctor treats and ends the order, the patient rates it. */
    public void rated(String patient, String doctorId, String doctorMobile, String pingjia, String des) throws Exception {
        if (!server.hasAccount(false, patient)) {
            server.addAccount(false, patient, "123456", "患者" + patient.substring(7));
            server.topUp(false, patient, "1000");
        }
        String pt = api("auth.login", "mobile", patient, "password", "123456").getAsJsonObject().get("token").getAsString();
        if (server.payPassword(false, patient).isEmpty()) {
            api("auth.send_sms", "mobile", patient);
            api("member.change_paypassword", "token", pt, "mobile", patient, "captcha", server.lastSmsCode(patient), "pay_password", "123456");
        }
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 3600_000));
        String oid = api("order.create_order", "token", pt, "doctor_id", doctorId, "yuyue_time", when, "sex", "1", "age", "成人", "des", "头痛")
                .getAsJsonObject().get("orderid").getAsString();
        api("pay.order_pay", "token", pt, "pay_type", "yue", "order_id", oid, "pay_password", "123456");
        String dt = api("auth.doctor_login", "mobile", doctorMobile, "password", "123456").getAsJsonObject().get("token").getAsString();
        api("order.doctor_confirm_order", "token", dt, "order_id", oid, "yuyue_time", when);
        api("order.complete_order", "token", dt, "order_id", oid);
        api("doctor.pingjia", "token", pt, "orderid", oid, "doctorid", doctorId, "pingjia", pingjia, "des", des);
    }
}
