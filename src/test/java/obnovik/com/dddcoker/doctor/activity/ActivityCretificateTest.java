/*
 * Drives the credential screen reached through Mine, then settings, then upload. The doctor
 * already has two credential URLs stored on the server. The test adds one gallery photo, replaces
 * the first with another and saves. The server must then hold three entries, the untouched URL
 * staying in the middle.
 */
package obnovik.com.dddcoker.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.DoctorTestBase;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;

public class ActivityCretificateTest extends DoctorTestBase {

    @Test
    public void credentialsAreAddedAndReplacedAndTheServerKeepsTheNewSet() throws Exception {
        server.addAccount(true, "13900000031", "123456", "王医生");
        String dt = api("auth.doctor_login", "mobile", "13900000031", "password", "123456").getAsJsonObject().get("token").getAsString();
        api("doctor.update_doctor_data", "token", dt, "pingzheng", "http://127.0.0.1:9/p1.jpg,http://127.0.0.1:9/p2.jpg");
        ActivityCretificate c = (ActivityCretificate) open(open(mine("13900000031").getView().findViewById(R.id.ivSetting)).findViewById(R.id.llUpload));
        // Two stored photos plus one more row. Position 2 is tapped below to add a photo.
        assertEquals(3, c.getArrayList().size());

        tap(row(c, R.id.rcList, 2));
        tap(c.getPopChoose().getContentView().findViewById(R.id.tvAlbum));
        assertTrue(AppDriver.allowPermissions(c));
        pickPhoto(c, "a.jpg");
        // Adding a.jpg raises the count from 3 to 4.
        assertEquals(4, c.getArrayList().size());

        tap(row(c, R.id.rcList, 0).findViewById(R.id.tvChange));
        tap(c.getPopChoose().getContentView().findViewById(R.id.tvAlbum));
        pickPhoto(c, "b.jpg");
        tapText(c, "保存");
        waitLoading();

        JsonArray kept = profile("13900000031").getAsJsonArray("pingzheng");
        assertEquals(3, kept.size());
        assertEquals("http://127.0.0.1:9/p2.jpg", kept.get(1).getAsString());
        // Position 0 now holds the replacement b.jpg and position 2 holds the new a.jpg. Both are
        // uploaded files, read back by the path after "/attachment/".
        for (int i : new int[]{0, 2}) {
            String u = kept.get(i).getAsString();
            // 12 is the length of "/attachment/", so the substring is the stored file's path.
            assertEquals(i == 0 ? "photo b.jpg" : "photo a.jpg", new String(server.file(u.substring(u.indexOf("/attachment/") + 12))));
        }
    }
}
