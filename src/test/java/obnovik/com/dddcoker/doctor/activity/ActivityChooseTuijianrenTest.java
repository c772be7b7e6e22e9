/*
 * Checks the doctor-card sender screen against the IM service. A patient first messages the
 * logged-in doctor through the raw IM call. The chooser is then opened with another doctor's
 * details in its extras and lists the conversation. Tapping that row sends the card, and the
 * server's history must end with it.
 */
package obnovik.com.dddcoker.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.google.gson.JsonArray;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.DoctorTestBase;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ActivityChooseTuijianrenTest extends DoctorTestBase {

    @Test
    public void aDoctorCardIsSentToAChatContactShownByNickname() throws Exception {
        server.addAccount(false, "13800000071", "123456", "刘患者");
        String other = server.addAccount(true, "13900000072", "123456", "张医生");
        server.addAccount(true, "13900000071", "123456", "王医生");
        mine("13900000071");
        im("send", "{\"from\":\"user13800000071\",\"target\":\"doc13900000071\",\"text\":\"医生您好\"}");
        // This gives the message time to reach the logged-in app before the chooser screen loads
        // its conversation list.
        AppDriver.idle(2000);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityChooseTuijianren.class).putExtra("id", other)
                .putExtra("head", "").putExtra("name", "张医生").putExtra("job", "协和医院主任医师").putExtra("goodat", "高血压");
        ActivityChooseTuijianren c = AppDriver.start(ActivityChooseTuijianren.class, i);
        AppDriver.idle(1000);
        // Only the patient has chatted with this doctor, so the second doctor account adds no row.
        assertEquals(1, c.getArray().size());
        String row = texts(row(c, R.id.rcList, 0));
        assertTrue(row, row.contains("刘患者") && row.contains("医生您好"));

        tap(row(c, R.id.rcList, 0));
        // False here means the tap left no permission request pending.
        assertFalse("a card asks for no microphone or camera", AppDriver.allowPermissions(c));
        AppDriver.idle(1500);
        assertTrue(lastDialogText(), lastDialogText().contains("推荐成功"));
        JsonArray msgs = im("history", "{\"user\":\"user13800000071\",\"peer\":\"doc13900000071\"}").getAsJsonArray("messages");
        String card = msgs.get(msgs.size() - 1).getAsJsonObject().getAsJsonObject("content").get("text").getAsString();
        // The card text is "&itiscards&:" followed by the id and then "&cctv&" before each field.
        // The empty head therefore shows up as "&cctv&&cctv&".
        assertEquals("&itiscards&:" + other + "&cctv&&cctv&张医生&cctv&协和医院主任医师&cctv&高血压", card);
    }
}
