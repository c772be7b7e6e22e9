/*
 * Tests the patient's message tab after a confirmed order and texts sent from the doctor's IM
 * account. The first test checks the rows: a notices row first, and one row for the doctor with
 * the last text, the time and the unread count. It then opens the doctor's row, which clears the
 * count, and swipe-deletes the row, which also drops the IM conversation. The second test opens
 * the notices screen and checks that a text arriving meanwhile still updates the tab's rows.
 */
package obnovik.com.dddcoker.publish.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import cn.jpush.im.android.api.JMessageClient;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import java.util.List;
import obnovik.com.dddcoker.publish.activity.ActivityNotify;
import obnovik.com.dddcoker.publish.activity.ActivityTalk;
import obnovik.com.dddcoker.publish.activity.ConsultTest;
import obnovik.com.dddcoker.publish.bean.BeanTalk;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;

public class MessageTabTest extends ConsultTest {

    @Test
    public void rowsShowLastTextTimeAndUnreadCount_openingClearsIt_deletingRemovesIt() throws Exception {
        confirmedOrder();
        Activity main = login(false, PATIENT, "123456");
        imSend(DOC_IM, USER_IM, "您好");
        imSend(DOC_IM, USER_IM, "请描述病情");
        // Gives the two texts 1500 ms to reach the app and the tab time to rebuild its rows.
        AppDriver.idle(1500);
        List<BeanTalk> rows = tab(main, FragmentMessage.class).getArray();
        // Two texts in one conversation make a single row, so the list holds only the notices row
        // and the doctor's row.
        assertEquals(2, rows.size());
        assertEquals("通知", rows.get(0).getNickname());
        assertTrue(rows.get(0).getContent(), rows.get(0).getContent().startsWith("预约已经确认"));
        BeanTalk doc = rows.get(1);
        assertEquals("王医生", doc.getNickname());
        assertEquals("请描述病情", doc.getContent());
        // Both texts count as unread because the chat has not been opened yet.
        assertEquals(2, doc.getUnread());
        assertFalse(doc.getTime().isEmpty());
        View list = messages(main);
        assertNotNull(find(list, "请描述病情"));
        assertTrue(openRow(main, list, "王医生") instanceof ActivityTalk);
        back();
        // Reads the list fetched before the chat was opened, so the test expects the tab to change
        // that same list rather than hand out a new one.
        assertEquals(0, rows.get(1).getUnread());
        ((SwipeMenuRecyclerView) list).smoothOpenRightMenu(1);
        // The 200 ms lets the swipe menu finish opening before "删除" is tapped.
        AppDriver.idle(200);
        tap("删除");
        assertEquals(1, rows.size());
        // Deleting removes the IM conversation itself, not only the row on screen.
        assertNull(JMessageClient.getSingleConversation(DOC_IM));
    }

    @Test
    public void theNoticesRowOpensTheNotices_aTextArrivingThereRefreshesTheTab() throws Exception {
        confirmedOrder();
        Activity main = login(false, PATIENT, "123456");
        AppDriver.idle(1000);
        // The test stays on the notices screen while the next text arrives, so the tab is
        // refreshed behind it.
        assertTrue(openRow(main, messages(main), "通知") instanceof ActivityNotify);
        imSend(DOC_IM, USER_IM, "明天上午复诊");
        AppDriver.idle(1500);
        List<BeanTalk> rows = tab(main, FragmentMessage.class).getArray();
        // Still two rows: the new text creates the doctor's conversation next to the notices row.
        assertEquals(2, rows.size());
        assertEquals("明天上午复诊", rows.get(1).getContent());
        // One text that has not been read gives an unread count of 1.
        assertEquals(1, rows.get(1).getUnread());
    }
}
