/*
 * Changes a signed-in patient's password on the reset screen in three attempts. Mismatched new
 * passwords are stopped in the app. A wrong old password is refused by the server. A correct
 * attempt closes the screen, replaces the stored token with the server's new one, and lets the new
 * password log in.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.util.UtilUserData;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;

public class ResetPasswordTest extends AccountTest {

    @Test
    public void oldPasswordIsCheckedAndTheNewTokenIsStored() throws Exception {
        signedIn(false, "13800000021");
        String token = UtilUserData.Companion.getUserToken();
        ActivityResetPassword a = AppDriver.start(ActivityResetPassword.class, null);
        type(a, R.id.etOldPassword, "123456");
        type(a, R.id.etPwd1, "654321");
        type(a, R.id.etPwd2, "654320");
        tap(a, R.id.tvFinish);
        assertTrue(lastDialogText(), lastDialogText().contains("两次密码输入不一致"));
        AppDriver.idle(1500);
        // The server still holds the token stored at sign-in, which the assertion message takes as
        // proof that nothing was sent.
        assertEquals("nothing sent", token, server.tokenOf(false, "13800000021"));

        type(a, R.id.etOldPassword, "111111");
        // etPwd1 still holds 654321 from the first attempt, so only etPwd2 is corrected; the old
        // password is now wrong on purpose.
        type(a, R.id.etPwd2, "654321");
        tap(a, R.id.tvFinish);
        AppDriver.idle(1500);
        assertTrue(lastDialogText(), lastDialogText().contains("原密码错误"));
        assertFalse(a.isFinishing());

        type(a, R.id.etOldPassword, "123456");
        tap(a, R.id.tvFinish);
        assertTrue(finishes(a, 5000));
        String now = UtilUserData.Companion.getUserToken();
        // A successful change must give a new token, and the app must store the server's copy of
        // it.
        assertNotEquals(token, now);
        assertEquals(server.tokenOf(false, "13800000021"), now);
        // Status "1" is the server's success mark, so the new password logs in.
        assertEquals("1", api("auth.login", "mobile", "13800000021", "password", "654321").get("status").getAsString());
    }
}
