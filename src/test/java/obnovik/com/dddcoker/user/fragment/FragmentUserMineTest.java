/*
 * Checks the profile tab of the user main screen against the test server. The first test gives an
 * account an avatar and logs in. It then changes the name and balance on the server after the tab
 * has loaded, refreshes, and checks the shown values, the avatar and where each entry leads. The
 * second changes the password through the API and checks that a pulled refresh shows the server's
 * message and then ends.
 */
package obnovik.com.dddcoker.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.jpush.im.android.api.JMessageClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.io.File;
import java.io.FileOutputStream;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.ActivityTalk;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.user.PatientTest;
import obnovik.com.dddcoker.user.activity.ActivityMyDoctor;
import obnovik.com.dddcoker.user.activity.ActivityUserAssets;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import obnovik.com.dddcoker.user.activity.ActivityUserSetting;
import obnovik.com.dddcoker.user.activity.ActivityUserZhangdan;
import org.junit.Test;

public class FragmentUserMineTest extends PatientTest {

    @Test
    public void mineTabShowsTheServersProfileAndOpensItsEntries() throws Exception {
        // An 8 by 8 PNG written to a temp file serves as the avatar; its path is what the server
        // is sent and what the checks compare.
        File head = File.createTempFile("head", ".png");
        try (FileOutputStream o = new FileOutputStream(head)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        server.addAccount(false, "13800000011", "123456", "张三");
        post("auth.login", "mobile", "13800000011", "password", "123456");
        String token = server.tokenOf(false, "13800000011");
        post("member.update_member_data", "token", token, "avatar", head.getPath());
        ActivityUserMain main = (ActivityUserMain) login(false, "13800000011", "123456");
        AppDriver.idle(1000);
        // The chat SDK's own profile must carry the same path under "avatar" in its extras.
        assertEquals("chat peers get the avatar (W30)", head.getPath(), JMessageClient.getMyInfo().getExtras().get("avatar"));
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.nav5);
        View v = main.getF5().getView();
        // Balance and name change only after the tab exists, so the values checked below prove the
        // refresh re-read the server.
        server.topUp(false, "13800000011", "25.50");
        post("member.update_member_data", "token", token, "name", "张小三");
        ((SmartRefreshLayout) v.findViewById(R.id.smRefresh)).autoRefresh();
        AppDriver.idle(2000);
        assertEquals("张小三", ((TextView) v.findViewById(R.id.tvName)).getText().toString());
        // The phone is masked to its first four and last four digits: 13800000011 shows as
        // 1380***0011.
        assertEquals("1380***0011", ((TextView) v.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("25.50", ((TextView) v.findViewById(R.id.tvYue)).getText().toString());
        assertTrue("the avatar's picture", ((ImageView) v.findViewById(R.id.ivHead)).getDrawable() instanceof BitmapDrawable);
        // ids and screens are parallel: entry i must start screens[i], checked through the intent
        // that started() returns.
        int[] ids = {R.id.clAssets, R.id.ivSetting, R.id.clPassport, R.id.llMyDoctor};
        Class<?>[] screens = {ActivityUserAssets.class, ActivityUserSetting.class, ActivityUserZhangdan.class, ActivityMyDoctor.class};
        for (int i = 0; i < ids.length; i++) {
            click(v, ids[i]);
            AppDriver.idle(300);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        // This entry gets a longer wait and must open ActivityTalk with username customer and the
        // custom flag set.
        click(v, R.id.clTousu);
        AppDriver.idle(2000);
        Intent talk = started();
        assertEquals(ActivityTalk.class.getName(), talk.getComponent().getClassName());
        assertEquals("customer", talk.getStringExtra("username"));
        assertTrue(talk.getBooleanExtra("custom", false));
    }

    @Test
    public void aFailedRefreshShowsTheServersMessageAndTheTabCanBePulledAgain() throws Exception {
        View v = mineTab("13800000012");
        // After this password change the refresh below is expected to fail with the server's
        // message.
        post("member.change_password", "token", server.tokenOf(false, "13800000012"), "password", "123456", "newpassword", "654321");
        SmartRefreshLayout refresh = v.findViewById(R.id.smRefresh);
        drag(refresh, false);
        assertTrue(lastDialogText(), lastDialogText().contains("请先登录"));
        // SmartRefreshLayout.autoRefresh returns true only when no refresh is running, so this
        // shows the failed one was finished.
        assertTrue("the spinner stopped", refresh.autoRefresh());
    }
}
