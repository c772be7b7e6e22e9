/*
 * Checks login through the app for each role. A patient reaches the patient main screen, and the
 * server's token and the patient's profile are kept in UtilUserData. A doctor reaches the doctor
 * main screen. A wrong password keeps the user logged out, and the eye icon shows the password as
 * plain text.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorMain;
import obnovik.com.dddcoker.publish.util.UtilUserData;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.junit.Test;

public class LoginTest extends ServerTest {

    @Test
    public void patientLogsInAndTheTokenIsStored() {
        Activity main = signedIn(false, "13800000001");
        // Passing the activity as the message shows which screen actually opened when the check
        // fails.
        assertTrue(String.valueOf(main), main instanceof ActivityUserMain);
        // The stored token must be exactly the one the server holds for this account.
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
        // The account's password is 123456, so 654321 is refused; the test expects login to return
        // null in that case.
        assertNull(login(false, "13800000003", "654321"));
        assertTrue(lastDialogText(), lastDialogText().contains("密码"));
        // A refused login must leave the stored user type at the no-login value.
        assertEquals(UtilUserData.Companion.getTYPE_NOLOGIN(), UtilUserData.getUserType());
    }

    @Test
    public void theEyeShowsThePasswordAsText() {
        ActivityLogin a = AppDriver.start(ActivityLogin.class, null);
        click(a.getWindow().getDecorView(), R.id.ivChangeType);
        // The visible-password input type is the text class OR'd with the visible-password
        // variation; the field must carry exactly that combination after the eye is tapped.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) a.findViewById(R.id.etPwd)).getInputType());
    }
}
