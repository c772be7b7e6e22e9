/*
 * Checks the patient's invite screen: the name and QR code it loads, and the share board it opens.
 * The test taps one share platform, and because the sharing service answers with a failure, a
 * dialog saying so is shown.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import java.util.ArrayList;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.user.PatientTest;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ActivityTuiguangTest extends PatientTest {

    @Test
    public void shareBoardOffersThePlatformsAndReportsTheSharingServicesAnswer() {
        ActivityUserMain main = (ActivityUserMain) signedIn(false, "13800000041");
        // The invite screen is opened from the tvTuiguang entry on the home fragment.
        Activity a = open(main.getF1().getView(), R.id.tvTuiguang);
        assertTrue(String.valueOf(a), a instanceof ActivityTuiguang);
        AppDriver.idle(2000);
        assertEquals("张三", text(a, R.id.tvName));
        assertNotNull("the invite QR code", ((ImageView) a.findViewById(R.id.ivCode)).getDrawable());
        click(a.getWindow().getDecorView(), R.id.ivShare);
        // The share board is the latest dialog; dumping its view tree writes each text in quotes,
        // so the labels are matched whole.
        View board = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        AppDriver.dump(board, "", shown);
        for (String label : new String[]{"\"微信\"", "\"朋友圈\"", "\"微信收藏\""}) {
            assertTrue(shown.toString(), shown.toString().contains(label));
        }
        ArrayList<View> buttons = new ArrayList<>();
        board.findViewsWithText(buttons, "朋友圈", View.FIND_VIEWS_WITH_TEXT);
        // Tapping the first view that shows "朋友圈" starts a share whose failure is reported in a
        // dialog after the service answers.
        buttons.get(0).performClick();
        AppDriver.idle(2500);
        assertTrue(lastDialogText(), lastDialogText().contains("分享失败"));
    }
}
