package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
        assertEquals(10, news.size());
        assertEquals("订单已结束", news.get(0).getTitle());
        ((RecyclerView) notify.findViewById(R.id.rcList)).scrollToPosition(9);
        AppDriver.idle(300);
        drag(notify.findViewById(R.id.smRefresh), 300, 100);
        AppDriver.idle(1000);
        assertEquals(12, news.size());
        for (int i = 1; i < news.size(); i++) assertTrue(Integer.parseInt(news.get(i - 1).getId()) > Integer.parseInt(news.get(i).getId()));
        assertEquals(0, server.unreadNews(false, PATIENT));
        assertEquals(0, Conversation.createSingleConversation("admin").getUnReadMsgCnt());
    }

    /** A finger drag on the view from y0 to y1 (upwards pulls the next page). */
    static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
    }
}
