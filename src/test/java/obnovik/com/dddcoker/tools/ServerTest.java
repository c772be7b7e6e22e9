package obnovik.com.dddcoker.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.ActivityLogin;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** A job test: the server stand-in on a free port, and the app pointed at it by the dddcoker.server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // UtilLocalData keeps the first Application's preferences in a static; each test has a new Application
        java.lang.reflect.Field prefs = obnovik.com.libtools.util.UtilLocalData.class.getDeclaredField("sharePrefrence");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // screens of earlier tests are never destroyed: a new EventBus keeps them from hearing this test's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // utilcode is started by its manifest provider on a device; here each test has a new Application
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        server = StubServer.start(0);
        System.setProperty("dddcoker.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("dddcoker.server");
        server.stop();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppDriver.idle(100);
    }

    /** The words on the dialog shown last (tips, errors, confirmations). */
    public static String lastDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || d.getWindow() == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        AppDriver.dump(d.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    /** Logs in from the login screen as a person would: phone, password, "登录", then the role. */
    public Activity login(boolean doctor, String mobile, String password) {
        ActivityLogin a = AppDriver.start(ActivityLogin.class, null);
        type(a, R.id.etAccount, mobile);
        type(a, R.id.etPwd, password);
        click(a.getWindow().getDecorView(), R.id.btnLogin);
        click(a.getPopLoginChoose().getContentView(), doctor ? R.id.tvDoctor : R.id.tvUser);
        return AppDriver.next(8000);
    }

    /** An account made by the operator, then logged in through the login screen. */
    public Activity signedIn(boolean doctor, String mobile) {
        server.addAccount(doctor, mobile, "123456", doctor ? "王医生" : "张三");
        return login(doctor, mobile, "123456");
    }

    /** A PNG of the given size uploaded as the app's upload service takes it; its address. */
    public String uploadPicture(int width, int height) throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/web/index.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream os = c.getOutputStream()) {
            os.write("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            os.write(png.toByteArray());
            os.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().get("url").getAsString();
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
