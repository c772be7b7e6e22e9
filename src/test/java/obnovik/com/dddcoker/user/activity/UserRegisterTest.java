/*
 * Registers new accounts through the registration screen against the test server. filledIn goes
 * from the login screen's register pop-up to a completed but unsent form, so each test chooses how
 * to finish it. One test enters an inviter's code through the scanner screen, then checks the new
 * account, its login and profile, and the inviter's reward. The other gives differing passwords
 * and checks that nothing reaches the server.
 */
package obnovik.com.dddcoker.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.AccountTest;
import obnovik.com.dddcoker.publish.activity.ActivityLogin;
import obnovik.com.dddcoker.publish.util.UtilUserData;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserRegisterTest extends AccountTest {

    /** From the login screen's register pop-up; name, passwords, 上海市 浦东新区 from the picker, and the SMS code. */
    private ActivityUserRgister filledIn(String mobile, String pwd2) {
        ActivityLogin login = AppDriver.start(ActivityLogin.class, null);
        tap(login, R.id.tvRegister);
        click(login.getPopRegisterChoose().getContentView(), R.id.tvUser);
        // next waits up to 2000 ms for the next screen; the cast fails if anything other than the
        // registration screen opens.
        ActivityUserRgister a = (ActivityUserRgister) AppDriver.next(2000);
        AppDriver.idle(1500);
        type(a, R.id.etName, "赵六");
        type(a, R.id.etPwd1, "pass123");
        type(a, R.id.etPwd2, pwd2);
        tap(a, R.id.clLocation);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is reached by child position: the content's first child, then its second
        // child, holds the two wheels, so a change to that layout breaks these lookups.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        wheels = (ViewGroup) wheels.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1);
        ((NumberPicker) wheels.getChildAt(1)).setValue(2);
        // The confirm button is found by its "submit" tag on the dialog's decor view, and clicking
        // it writes the choice into tvCity, as the assertion below reads back.
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick();
        assertEquals("上海市 浦东新区", text(a, R.id.tvCity));
        // smsCode is given the phone field, the send-code button and the number, and the code it
        // returns is typed last.
        type(a, R.id.etCode, smsCode(a, R.id.etPhone, R.id.tvSendCode, mobile));
        return a;
    }

    @Test
    public void patientRegistersWithAScannedInviteCodeAndLogsIn() throws Exception {
        server.addAccount(false, "13800000070", "123456", "推荐人");
        String token = api("auth.login", "mobile", "13800000070", "password", "123456").getAsJsonObject("result_data").get("token").getAsString();
        // The inviter logs in through the API only to read its tuijian_code, the value the form
        // must end up holding.
        String invite = api("member.get_member_data", "token", token).getAsJsonObject("result_data").get("tuijian_code").getAsString();
        ActivityUserRgister a = filledIn("13800000071", "pass123");
        tap(a, R.id.ivScan);
        AppDriver.allowPermissions(a);
        Activity scanner = AppDriver.next(2000);
        // The scanner screen is filled by position: its form's first child is the text field and
        // its second the button that hands the code back.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(invite);
        form.getChildAt(1).performClick();
        returnTo(a, scanner);
        assertEquals(invite, text(a, R.id.etYaoqing));
        tap(a, R.id.tvFinish);
        assertTrue(finishes(a, 5000));
        assertTrue(server.hasAccount(false, "13800000071"));
        assertTrue(login(false, "13800000071", "pass123") instanceof ActivityUserMain);
        assertEquals("赵六", UtilUserData.getUserInfo().getName());
        assertEquals("浦东新区", UtilUserData.getUserInfo().getCity_string());
        assertEquals("the inviter's reward", "2.00", server.balance(false, "13800000070"));
    }

    @Test
    public void passwordsThatDifferAreRefusedAndNothingIsSent() {
        // pass124 differs from the pass123 that filledIn types into etPwd1.
        ActivityUserRgister a = filledIn("13800000072", "pass124");
        tap(a, R.id.tvFinish);
        assertTrue(lastDialogText(), lastDialogText().contains("两次密码输入不一致"));
        // Waits before checking the server, so any request sent by the tap has had time to arrive.
        AppDriver.idle(1500);
        assertFalse(server.hasAccount(false, "13800000072"));
        assertFalse(a.isFinishing());
    }
}
