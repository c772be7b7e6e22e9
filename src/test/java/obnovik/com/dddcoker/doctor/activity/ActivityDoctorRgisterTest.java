/*
 * Covers doctor sign-up, reached from the login screen's register popup. fill() enters every
 * field, accepts the default department and location, and sets the years. It also adds gallery
 * photos as credentials and types the SMS code the server logged. scan() fills the invite field
 * through the scanner screen. The first test registers a doctor and logs in with the new account.
 * It then checks the stored profile and the credit given to the inviting doctor. The second test
 * shows that a missing name, too few credentials and an invalid invite code each stop the form.
 */
package obnovik.com.dddcoker.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.google.gson.JsonObject;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.DoctorTestBase;
import obnovik.com.dddcoker.publish.activity.ActivityLogin;
import obnovik.com.dddcoker.publish.util.UtilSendMessage;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ActivityDoctorRgisterTest extends DoctorTestBase {

    /**
     * Login, then register, then the doctor choice in the popup; the next activity started is the
     * sign-up form.
     */
    ActivityDoctorRgister open() {
        ActivityLogin login = AppDriver.start(ActivityLogin.class, null);
        tap(login, R.id.tvRegister);
        tap(login.getPopRegisterChoose().getContentView().findViewById(R.id.tvDoctor));
        return (ActivityDoctorRgister) AppDriver.next(3000);
    }

    /** Everything a doctor fills in, with the given gallery photos as credentials. */
    void fill(ActivityDoctorRgister r, String phone, String... photos) {
        type(r, R.id.etName, "李医生");
        type(r, R.id.etPhone, phone);
        type(r, R.id.etPwd1, "abc123");
        type(r, R.id.etPwd2, "abc123");
        tap(r, R.id.rbTypeXiyi);
        // The department dialog loads its list first. Confirming without changes keeps the first
        // entry, which the test then expects to be 心血管内科.
        tap(r, R.id.etDepartment);
        waitLoading();
        confirmDialog();
        // Confirming the location dialog unchanged gives "北京市 东城区", stored as province 1 and city
        // 101.
        tap(r, R.id.clChooseLocation);
        confirmDialog();
        // Picker value 4 shows as "5年" and is stored as "5".
        tap(r, R.id.clYear);
        ((NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class)).setValue(4);
        confirmDialog();
        type(r, R.id.etHospital, "协和医院");
        type(r, R.id.etGoodAt, "高血压");
        type(r, R.id.etJingyan, "十年心内科");
        for (String p : photos) {
            // The last credential row is the add slot, so each photo is added by tapping that row.
            tap(row(r, R.id.rcCredentials, r.getArrayCredentials().size() - 1));
            pickPhoto(r, p);
        }
        UtilSendMessage.Companion.setTime(0);
        tap(r, R.id.tvSendCode);
        // The code is read from the server's SMS log for this phone number.
        type(r, R.id.etCode, server.lastSmsCode(phone));
    }

    /** The invite field takes a scanned code only. */
    void scan(ActivityDoctorRgister r, String code) {
        // The scan button asks for a permission that must be granted before the scanner screen
        // opens.
        tap(r, R.id.ivScan);
        assertTrue(AppDriver.allowPermissions(r));
        Activity scan = AppDriver.next(3000);
        ((EditText) find(scan.getWindow().getDecorView(), EditText.class)).setText(code);
        tap(find(scan.getWindow().getDecorView(), "确定"));
        // The scanner's result goes back to the form, which puts the code into etYaoqing.
        returnResult(r, scan);
    }

    @Test
    public void doctorRegistersWithCredentialsAndScannedInviteAndLogsIn() throws Exception {
        server.addAccount(true, "13900000001", "123456", "张医生");
        // The invite code belongs to the existing doctor, whose tuijian count is checked at the
        // end.
        String invite = api("doctor.get_detail", "token",
                api("auth.doctor_login", "mobile", "13900000001", "password", "123456").getAsJsonObject().get("token").getAsString())
                .getAsJsonObject().get("tuijian_code").getAsString();
        ActivityDoctorRgister r = open();
        fill(r, "13900000002", "a.jpg", "b.jpg");
        assertEquals("心血管内科", text(r, R.id.tvDepartment));
        assertEquals("北京市 东城区", text(r, R.id.etLocation));
        assertEquals("5年", text(r, R.id.etYear));
        // Two photos plus the add slot.
        assertEquals(3, r.getArrayCredentials().size());

        scan(r, invite);
        assertEquals(invite, text(r, R.id.etYaoqing));

        tap(r, R.id.tvFinish);
        // The registration request and the 注册成功 tip need this time before the account exists and
        // the screen closes.
        AppDriver.idle(1500);
        assertTrue(server.hasAccount(true, "13900000002"));
        assertTrue("the screen closes after 注册成功", r.isFinishing());

        assertTrue(login(true, "13900000002", "abc123") instanceof ActivityDoctorMain);
        JsonObject me = profile("13900000002");
        assertEquals("李医生", me.get("name").getAsString());
        assertEquals("西医", me.get("zhongxiyi").getAsString());
        assertEquals("2101", me.get("keshi").getAsString());
        assertEquals("1", me.get("province").getAsString());
        assertEquals("101", me.get("city").getAsString());
        assertEquals("5", me.get("cong_ye_nian_xian").getAsString());
        assertEquals("协和医院", me.get("yiyuan").getAsString());
        assertEquals(2, me.getAsJsonArray("pingzheng").size());
        String first = me.getAsJsonArray("pingzheng").get(0).getAsString();
        // The photo must have been uploaded: the server holds a file at the path after
        // "/attachment/".
        assertTrue(first, server.file(first.substring(first.indexOf("/attachment/") + 12)) != null);
        // Registering with this doctor's code raises its tuijian to "1".
        assertEquals("1", profile("13900000001").get("tuijian").getAsString());
    }

    @Test
    public void missingFieldsAndTooFewCredentialsAreRefusedAndNothingIsSent() {
        ActivityDoctorRgister r = open();
        tap(r, R.id.tvFinish);
        assertTrue(lastDialogText(), lastDialogText().contains("请输入姓名"));

        fill(r, "13900000003", "a.jpg", "b.jpg");
        // Deleting one photo leaves one photo plus the add slot, below the required two.
        tap(row(r, R.id.rcCredentials, 0).findViewById(R.id.tvDel));
        assertEquals(2, r.getArrayCredentials().size());
        tap(r, R.id.tvFinish);
        assertTrue(lastDialogText(), lastDialogText().contains("最少上传两张凭证"));

        // The add slot is now at position 1.
        tap(row(r, R.id.rcCredentials, 1));
        pickPhoto(r, "c.jpg");
        scan(r, "NOCODE");
        tap(r, R.id.tvFinish);
        // "NOCODE" passes the local checks and is refused by the server, so the test waits for the
        // reply.
        AppDriver.idle(500);
        assertTrue("a scanned invite code is sent and checked: " + lastDialogText(), lastDialogText().contains("推荐码无效"));
        assertFalse(server.hasAccount(true, "13900000003"));
        assertFalse(r.isFinishing());
    }
}
