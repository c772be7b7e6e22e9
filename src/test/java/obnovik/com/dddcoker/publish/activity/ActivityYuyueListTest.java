/*
 * Checks the patient's appointment list and the two actions its row button opens. One order is
 * created with status 2 and one with status 3 for the same patient and doctor. The row of the
 * order named completed starts the rating screen for the doctor, and the row of the order named
 * confirmed starts the chat with the doctor, carrying the order id.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanTalk;
import obnovik.com.dddcoker.publish.fragment.Kit;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import obnovik.com.dddcoker.user.activity.ActivityComment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ActivityYuyueListTest extends ServerTest {

    @Test
    public void patientListOpensTheChatWithTheDoctorAndRatesInOneTap() {
        String doc = server.addAccount(true, "13900000091", "123456", "王医生");
        server.addAccount(false, "13800000091", "123456", "张三");
        // Two orders for the same pair; the order made later is listed first.
        String confirmed = Kit.order(server, "13800000091", doc, "13900000091", 2);
        String completed = Kit.order(server, "13800000091", doc, "13900000091", 3);
        login(false, "13800000091", "123456");
        ActivityYuyueList list = AppDriver.start(ActivityYuyueList.class, null);
        AppDriver.idle(1500);
        RecyclerView rc = list.findViewById(R.id.rcList);
        assertEquals(completed, list.getArray().get(0).getId());

        // The row button of the first, later order starts ActivityComment with the doctor's id in
        // "did".
        Kit.tapId(rc.findViewHolderForAdapterPosition(0).itemView, R.id.tvYuyue);
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityComment.class.getName(), rate.getComponent().getClassName());
        assertEquals(doc, rate.getStringExtra("did"));

        // The second row is scrolled into view first, because a view holder exists only for rows
        // that are laid out.
        rc.scrollToPosition(1);
        AppDriver.idle(300);
        Kit.tapId(rc.findViewHolderForAdapterPosition(1).itemView, R.id.tvYuyue);
        AppDriver.idle(1500);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(chat), chat != null && ActivityTalk.class.getName().equals(chat.getComponent().getClassName()));
        // The chat's peer is the doctor's IM name, "doc" plus the doctor's mobile, and "oid" is
        // the other order's id.
        assertEquals("doc13900000091", ((BeanTalk) chat.getSerializableExtra("bean")).getUsername());
        assertEquals(confirmed, chat.getStringExtra("oid"));
    }
}
