/*
 * Drives the avatar change screen for both account kinds and checks the result on the stub server.
 * The patient test writes one PNG into a temporary directory named by the picture.dir property,
 * walks from the main screen's fifth tab through settings to ActivityChangeHeadPic and picks the
 * first gallery entry. The doctor test opens the screen directly and uses the camera. Both end in
 * assertNewAvatar, and noPictureDir clears the property after every test so it does not reach
 * later ones.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.design.widget.BottomNavigationView;
import android.view.ViewGroup;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.util.UtilUserData;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.junit.After;
import org.junit.Test;

public class ChangeHeadPicTest extends AccountTest {

    @After
    public void noPictureDir() {
        System.clearProperty("picture.dir");
    }

    /** The avatar the server now shows for this account, and the stored user info agrees; the file is on the server. */
    private void assertNewAvatar(Activity a, String route) throws Exception {
        // Waits up to 6000 ms for the screen to close, and only then reads the account back from
        // the server with the token the app has stored.
        assertTrue(finishes(a, 6000));
        String url = api(route, "token", UtilUserData.Companion.getUserToken()).getAsJsonObject("result_data").get("avatar").getAsString();
        assertTrue(url, url.startsWith(server.url() + "/attachment/images/"));
        assertEquals(url, UtilUserData.getUserInfo().getAvatar());
        // The stored file is looked up by the part of the url from "images/" on, so a url ending
        // in /attachment/images/a.png gives images/a.png.
        assertNotNull(server.file(url.substring(url.indexOf("images/"))));
    }

    @Test
    public void patientChoosesAnAvatarFromTheGallery() throws Exception {
        // Writes a single 64 by 64 PNG, me.png, into a new temporary directory and names that
        // directory in picture.dir before the app is driven.
        File dir = Files.createTempDirectory("pics").toFile();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("picture.dir", dir.getPath());
        ActivityUserMain main = (ActivityUserMain) signedIn(false, "13800000061");
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.nav5);
        AppDriver.idle(300);
        click(main.getF5().getView(), R.id.ivSetting);
        Activity settings = AppDriver.next(3000);
        AppDriver.idle(2000);
        click(settings.getWindow().getDecorView(), R.id.clHead);
        ActivityChangeHeadPic a = (ActivityChangeHeadPic) AppDriver.next(3000);
        tap(a, R.id.tvChoose);
        Activity picker = AppDriver.next(2000);
        // The picker's list is reached by position, as the second child of the first view under
        // the content frame; item 0 is the one picture written above.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        list.performItemClick(null, 0, 0);
        returnTo(a, picker);
        assertNewAvatar(a, "member.get_member_data");
    }

    @Test
    public void doctorTakesAnAvatarWithTheCamera() throws Exception {
        signedIn(true, "13900000062");
        // The doctor path skips the navigation and starts the screen directly.
        ActivityChangeHeadPic a = AppDriver.start(ActivityChangeHeadPic.class, null);
        tap(a, R.id.tvCamera);
        returnTo(a, AppDriver.next(2000));
        assertNewAvatar(a, "doctor.get_detail");
    }
}
