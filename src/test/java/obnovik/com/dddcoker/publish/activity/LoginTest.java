package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorMain;
import obnovik.com.dddcoker.publish.util.UtilUserData;
import obnovik.com.dddcoker.tools.ServerTest;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.junit.Test;

public class LoginTest extends ServerTest {

    @Test
    public void patientLogsInAndTheTokenIsStored() {
        Activity main = signedIn(false, "13800000001");
        assertTrue(String.valueOf(main), main instanceof ActivityUserMain);
        assertEquals(server.tokenOf(false, "13800000001"), UtilUserData.Companion.getUserToken());
        assertEquals(UtilUserData.Companion.getTYPE_USER(), UtilUserData.getUserType());
        assertEquals("13800000001", UtilUserData.getUserInfo().getMobile());
    }

    @Test
    public void doctorLogsInToTheDoctorMain() {
        Activity main = signedIn(true, "13900000002");
        assertTrue(String.valueOf(main), main instanceof ActivityDoctorMain);
        assertEquals(UtilUserData.Companion.getTYPE_DOCTOR(), UtilUserData.getUserType());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        server.addAccount(false, "13800000003", "123456", "李四");
        assertNull(login(false, "13800000003", "654321"));
        assertTrue(lastDialogText(), lastDialogText().contains("密码"));
        assertEquals(UtilUserData.Companion.getTYPE_NOLOGIN(), UtilUserData.getUserType());
    }
}
