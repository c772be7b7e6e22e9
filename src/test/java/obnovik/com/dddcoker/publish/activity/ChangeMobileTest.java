/*
 * Changes a patient's mobile number through ActivityChangeMobile. A wrong SMS code is refused
 * without moving the account, and the right one moves it on the server and in the stored user
 * info. After an IM logout, a fresh start from the splash screen still reaches the patient main
 * screen.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.jpush.im.android.api.JMessageClient;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.util.UtilUserData;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.junit.Test;

public class ChangeMobileTest extends AccountTest {

    @Test
    public void theNewMobileIsCheckedBySmsAndStored() {
        signedIn(false, "13800000041");
        ActivityChangeMobile a = AppDriver.start(ActivityChangeMobile.class, null);
        String code = smsCode(a, R.id.etPhone, R.id.tvSendCode, "13800000042");
        // Types a code that cannot match: if the real code is 000000 it types 111111, otherwise it
        // types 000000.
        type(a, R.id.etInvalidate, code.equals("000000") ? "111111" : "000000");
        tap(a, R.id.tvFinish);
        AppDriver.idle(1500);
        assertTrue(lastDialogText(), lastDialogText().contains("验证码错误"));
        assertFalse(server.hasAccount(false, "13800000042"));

        type(a, R.id.etInvalidate, code);
        tap(a, R.id.tvFinish);
        assertTrue(finishes(a, 5000));
        assertTrue(server.hasAccount(false, "13800000042"));
        // The account is moved, not copied, so the old number no longer has one.
        assertFalse(server.hasAccount(false, "13800000041"));
        assertEquals("13800000042", UtilUserData.getUserInfo().getMobile());

        // the next start logs the stored login into IM under the new mobile
        JMessageClient.logout();
        Activity splash = AppDriver.start(ActivitySplash.class, null);
        AppDriver.allowPermissions(splash);
        Activity next = AppDriver.next(5000);
        assertTrue(String.valueOf(next), next instanceof ActivityUserMain);
    }
}
