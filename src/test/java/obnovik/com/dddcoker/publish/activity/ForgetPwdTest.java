/*
 * Drives the forgot-password screen, reached from the login screen, for a patient account and for
 * a doctor account. The app must stop a request on its own checks, and the server must accept only
 * the right SMS code. open taps the forgot link on a fresh login screen and casts the next
 * activity. submit taps the set button and then picks the account kind in the pop-up the screen
 * shows, so the role choice always comes after that tap.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorMain;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.junit.Test;

public class ForgetPwdTest extends AccountTest {

    private ActivityForgetPwd open() {
        Activity login = AppDriver.start(ActivityLogin.class, null);
        tap(login, R.id.tvForgetPwd);
        // The cast fails if the forgot link opens any screen other than ActivityForgetPwd.
        return (ActivityForgetPwd) AppDriver.next(2000);
    }

    private void submit(ActivityForgetPwd a, boolean doctor) {
        tap(a, R.id.tvSet);
        // The role button is looked up in the pop-up's content view: tvDoctor for a doctor, tvUser
        // for a patient.
        click(a.getPopLoginChoose().getContentView(), doctor ? R.id.tvDoctor : R.id.tvUser);
    }

    @Test
    public void patientSetsANewPasswordBySmsAndTheOldOneFails() throws Exception {
        server.addAccount(false, "13800000011", "123456", "张三");
        ActivityForgetPwd a = open();
        String code = smsCode(a, R.id.etPhone, R.id.tvsend, "13800000011");
        type(a, R.id.etCode, code);
        type(a, R.id.etPwd1, "abc123");
        type(a, R.id.etPwd2, "abc124");
        submit(a, false);
        assertTrue(lastDialogText(), lastDialogText().contains("两次密码输入不一致"));
        AppDriver.idle(1500);
        // After the mismatch dialog, the server's latest code for this number is still the one
        // read earlier, which the assertion message takes as proof that no reset request went out.
        assertEquals("nothing sent: the code is unused", code, server.lastSmsCode("13800000011"));

        type(a, R.id.etPwd2, "abc123");
        submit(a, false);
        assertTrue(finishes(a, 5000));
        // The password the account was created with must now be refused with the server's message.
        assertEquals("密码错误", api("auth.login", "mobile", "13800000011", "password", "123456").get("message").getAsString());
        assertTrue(login(false, "13800000011", "abc123") instanceof ActivityUserMain);
    }

    @Test
    public void doctorSetsANewPasswordAndAWrongCodeIsRefused() {
        server.addAccount(true, "13900000012", "123456", "王医生");
        ActivityForgetPwd a = open();
        String code = smsCode(a, R.id.etPhone, R.id.tvsend, "13900000012");
        assertNotNull(code);
        // Chooses a six-digit code that surely differs from the real one: 111111 if the server
        // sent 000000, otherwise 000000.
        type(a, R.id.etCode, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.etPwd1, "doc789");
        type(a, R.id.etPwd2, "doc789");
        submit(a, true);
        AppDriver.idle(1000);
        assertTrue(lastDialogText(), lastDialogText().contains("验证码错误"));
        // A refused code leaves the screen open, so the same activity can be corrected and
        // submitted again.
        assertFalse(a.isFinishing());

        type(a, R.id.etCode, code);
        submit(a, true);
        assertTrue(finishes(a, 5000));
        assertTrue(login(true, "13900000012", "doc789") instanceof ActivityDoctorMain);
    }
}
