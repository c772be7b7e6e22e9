/*
 * Sets a patient's six-digit pay password with an SMS code. A five-digit entry is stopped by the
 * app and leaves the server without a pay password. A six-digit entry typed twice is saved on the
 * server and in the locally stored user info.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.util.UtilUserData;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;

public class ResetPayPasswordTest extends AccountTest {

    @Test
    public void sixDigitsTwiceWithTheSmsCodeAreKeptByTheServer() {
        signedIn(false, "13800000031");
        ActivityResetPayPassword a = AppDriver.start(ActivityResetPayPassword.class, null);
        // The SMS code fetched for the number goes straight into the code field; it stays there
        // and is reused by the second attempt.
        type(a, R.id.etCode, smsCode(a, R.id.etPhone, R.id.tvSendCode, "13800000031"));
        type(a, R.id.etPwd1, "13579");
        type(a, R.id.etPwd2, "13579");
        tap(a, R.id.tvFinish);
        assertTrue(lastDialogText(), lastDialogText().contains("支付密码必须为6位"));
        AppDriver.idle(1500);
        // After the refused attempt the server still holds no pay password for the account.
        assertEquals("nothing sent", "", server.payPassword(false, "13800000031"));

        type(a, R.id.etPwd1, "135790");
        type(a, R.id.etPwd2, "135790");
        tap(a, R.id.tvFinish);
        assertTrue(finishes(a, 5000));
        assertEquals("135790", server.payPassword(false, "13800000031"));
        // The locally kept user info must carry the new pay password as well.
        assertEquals("135790", UtilUserData.getUserInfo().getPay_password());
    }
}
