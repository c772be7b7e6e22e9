/*
 * Builds up news on the server for a patient by completing four confirmed orders. It then checks
 * that the notification screen loads the news in pages, newest first. Opening the screen must
 * clear both the server's unread count and the IM unread count of the "admin" conversation.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import cn.jpush.im.android.api.model.Conversation;
import java.util.List;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanNews;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;

public class NotifyTest extends ConsultTest {

    @Test
    public void newsComePagedNewestFirst_openingMarksThemRead() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Each pass takes a confirmed order from ConsultTest and completes it with the
            // doctor's token; with four passes, the next assertion expects 12 unread news, three
            // per order.
            confirmedOrder();
            api(token(true, DOCTOR), "order.complete_order", "order_id", orderId);
        }
        assertEquals(12, server.unreadNews(false, PATIENT));
        Activity main = login(false, PATIENT, "123456");
        AppDriver.idle(1500);
        assertEquals(12, Conversation.createSingleConversation("admin").getUnReadMsgCnt());
        ActivityNotify notify = (ActivityNotify) openRow(main, messages(main), "通知");
        AppDriver.idle(1000);
        List<BeanNews> news = notify.getArray();
        // The first page holds 10 of the 12 news.
        assertEquals(10, news.size());
        assertEquals("订单已结束", news.get(0).getTitle());
        ((RecyclerView) notify.findViewById(R.id.rcList)).scrollToPosition(9);
        AppDriver.idle(300);
        // Scrolling to the last loaded row and then dragging the refresh layout loads the next
        // page, so the same list grows to 12.
        drag(notify.findViewById(R.id.smRefresh), 300, 100);
        AppDriver.idle(1000);
        assertEquals(12, news.size());
        // Ids parsed as integers must fall strictly from each row to the next, which is how
        // newest-first order is checked across both pages.
        for (int i = 1; i < news.size(); i++) assertTrue(Integer.parseInt(news.get(i - 1).getId()) > Integer.parseInt(news.get(i).getId()));
        assertEquals(0, server.unreadNews(false, PATIENT));
        assertEquals(0, Conversation.createSingleConversation("admin").getUnReadMsgCnt());
    }
}
