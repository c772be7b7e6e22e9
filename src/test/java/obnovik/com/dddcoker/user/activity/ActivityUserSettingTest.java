/*
 * Tests the patient's settings screen. The location dialog's wheels are set and confirmed, and the
 * choice is checked on screen, on the server through member.get_member_data, and again after the
 * screen is reopened. A province without cities is saved with an empty city. Each remaining entry
 * requests its own screen. A second test logs out and checks that the IM login, the user type and
 * the token are cleared, and that a new start of the splash screen leads to login.
 */
package obnovik.com.dddcoker.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import cn.jpush.im.android.api.JMessageClient;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.ActivityChangeHeadPic;
import obnovik.com.dddcoker.publish.activity.ActivityChangeMobile;
import obnovik.com.dddcoker.publish.activity.ActivityLogin;
import obnovik.com.dddcoker.publish.activity.ActivityResetPassword;
import obnovik.com.dddcoker.publish.activity.ActivityResetPayPassword;
import obnovik.com.dddcoker.publish.activity.ActivitySplash;
import obnovik.com.dddcoker.publish.util.UtilUserData;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.user.PatientTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ActivityUserSettingTest extends PatientTest {

    @Test
    public void locationIsSavedOnTheServerAndShownAgainAndTheEntriesOpen() throws Exception {
        View mine = mineTab("13800000021");
        Activity a = open(mine, R.id.ivSetting);
        AppDriver.idle(2000); // the provinces load behind the loading tip
        assertEquals("张三", text(a, R.id.tvName));
        assertEquals("1380***0021", text(a, R.id.tvPhone));
        click(a.getWindow().getDecorView(), R.id.clLocation);
        // The pickers are found from the view tagged "submit": the second child of its grandparent
        // holds the wheels, province first and city second.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").getParent().getParent()).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1);
        ((NumberPicker) wheels.getChildAt(1)).setValue(2);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        AppDriver.idle(2000);
        // Wheel indices 1 and 2 are shown as "上海市 浦东新区".
        assertEquals("上海市 浦东新区", text(a, R.id.tvLocation));
        String me = post("member.get_member_data", "token", server.tokenOf(false, "13800000021"));
        // The same choice is stored on the server as province "2" and city "203".
        assertTrue(me, me.contains("\"province\":\"2\"") && me.contains("\"city\":\"203\""));
        a.finish();
        AppDriver.idle(300);
        // Reopening the screen shows the location read back rather than the one kept by the screen
        // that was just closed.
        a = open(mine, R.id.ivSetting);
        AppDriver.idle(2000);
        assertEquals("上海市 浦东新区", text(a, R.id.tvLocation));
        // a province without cities is saved without a city
        click(a.getWindow().getDecorView(), R.id.clLocation);
        // A new dialog is shown, so the wheels are looked up again.
        wheels = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").getParent().getParent()).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(9);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        AppDriver.idle(2000);
        // The trailing space stands where the city name would go.
        assertEquals("重庆市 ", text(a, R.id.tvLocation));
        me = post("member.get_member_data", "token", server.tokenOf(false, "13800000021"));
        assertTrue(me, me.contains("\"province\":\"10\"") && me.contains("\"city\":\"\""));
        int[] ids = {R.id.clHead, R.id.clChangeMobile, R.id.clChangePassword, R.id.clResetPayPassweord};
        Class<?>[] screens = {ActivityChangeHeadPic.class, ActivityChangeMobile.class, ActivityResetPassword.class, ActivityResetPayPassword.class};
        // Each entry id is paired with the screen it should request.
        for (int i = 0; i < ids.length; i++) {
            AppDriver.idle(300);
            click(a.getWindow().getDecorView(), ids[i]);
            // started() only reads the request and does not start the screen, so the settings
            // screen stays in front for the next tap.
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void logOutClearsTheLoginAndTheNextStartShowsLogin() {
        Activity a = open(mineTab("13800000022"), R.id.ivSetting);
        assertTrue(JMessageClient.getMyInfo() != null);
        click(a.getWindow().getDecorView(), R.id.tvExitLogin);
        ActivityUserSetting s = (ActivityUserSetting) a;
        // The first tap only shows the confirmation pop-up; the logout happens on "tvExit".
        assertTrue(s.getPopExit().isShowing());
        AppDriver.idle(300);
        click(s.getPopExit().getContentView(), R.id.tvExit);
        assertTrue(AppDriver.next(3000) instanceof ActivityLogin);
        // The settings screen finishes once it hands over to login.
        assertTrue(a.isFinishing());
        assertNull(JMessageClient.getMyInfo());
        assertEquals(UtilUserData.Companion.getTYPE_NOLOGIN(), UtilUserData.getUserType());
        assertEquals("", UtilUserData.Companion.getUserToken());
        // A fresh start after logout, with its permission request granted, goes to login because
        // no login is stored.
        Activity splash = AppDriver.start(ActivitySplash.class, null);
        AppDriver.allowPermissions(splash);
        assertTrue(AppDriver.next(3000) instanceof ActivityLogin);
    }
}
