/*
 * Checks that a stored doctor login survives a restart. After signing in, the test logs out of
 * JMessage IM only. Starting the splash screen must then lead to the doctor main screen and log IM
 * back in as "doc" followed by the mobile.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.jpush.im.android.api.JMessageClient;
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorMain;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import org.junit.Test;

public class StoredLoginTest extends ServerTest {

    @Test
    public void splashLogsTheStoredDoctorIntoImAndOpensTheDoctorMain() {
        // Closing the main screen lets the splash start fresh, while the app's stored login stays
        // in place.
        signedIn(true, "13900000051").finish();
        JMessageClient.logout();
        AppDriver.idle(300);
        // This precondition proves that the later IM user comes from the splash's own login.
        assertNull(JMessageClient.getMyInfo());

        Activity splash = AppDriver.start(ActivitySplash.class, null);
        AppDriver.allowPermissions(splash);
        Activity next = AppDriver.next(5000);
        assertTrue(String.valueOf(next), next instanceof ActivityDoctorMain);
        assertEquals("doc13900000051", JMessageClient.getMyInfo().getUserName());
    }
}
