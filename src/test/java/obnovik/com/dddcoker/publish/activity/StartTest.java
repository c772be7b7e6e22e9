package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.base.BaseApplication;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;
import obnovik.com.dddcoker.tools.ServerTest;


public class StartTest extends ServerTest {

    @Test
    public void splashWithoutStoredLoginOpensLogin() {
        Activity splash = AppDriver.start(ActivitySplash.class, null);
        assertTrue(splash.getApplication() instanceof BaseApplication);
        assertTrue("the splash asks for the permissions", AppDriver.allowPermissions(splash));
        Activity next = AppDriver.next(3000);
        assertTrue(next instanceof ActivityLogin);
        for (int id : new int[]{R.id.etAccount, R.id.etPwd, R.id.btnLogin, R.id.tvRegister, R.id.tvForgetPwd}) {
            assertEquals(View.VISIBLE, next.findViewById(id).getVisibility());
        }
        assertEquals("登录", ((TextView) next.findViewById(R.id.btnLogin)).getText().toString());
    }
}
