/*
 * Checks the doctor's rating list and its paging. A single patient rates the doctor eleven times
 * through the full order flow. The list must show the newest ten, then fetch the eleventh when a
 * finger pulls up at the end.
 */
package obnovik.com.dddcoker.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.DoctorTestBase;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;

public class ActivityMyCommentTest extends DoctorTestBase {

    /** A finger pulls the list up from its end: the next page. */
    static void pullUp(View v) {
        // A touch starts 10 px above the bottom edge and moves 200 px up within 100 ms, which the
        // refresh layout takes as a load-more pull.
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
        AppDriver.idle(1000);
    }

    @Test
    public void theRatingsPatientsGaveAreListedPageByPage() throws Exception {
        String id = server.addAccount(true, "13900000061", "123456", "王医生");
        // Odd-numbered ratings give 5 and even-numbered ones give 3.
        for (int i = 1; i <= 11; i++) rated("13800000061", id, "13900000061", i % 2 == 0 ? "3" : "5", "评价" + i);
        Activity c = open(mine("13900000061").getView().findViewById(R.id.llMyComment));
        AppDriver.idle(1000);
        RecyclerView rc = c.findViewById(R.id.rcList);
        assertEquals(10, rc.getAdapter().getItemCount());
        String first = texts(row(c, R.id.rcList, 0));
        // The newest rating comes first. The patient's name is "患者" plus the part of the mobile
        // number from index 7 on, so "13800000061" gives "患者0061".
        assertTrue(first, first.contains("评价11") && first.contains("患者0061"));

        // The list must sit at its last row before the pull.
        rc.scrollToPosition(9);
        AppDriver.idle(300);
        pullUp(c.findViewById(R.id.smRefresh));
        assertEquals(11, rc.getAdapter().getItemCount());
        // The closing quote in the expected text stops 评价10 and 评价11 from matching.
        assertTrue(texts(row(c, R.id.rcList, 10)).contains("评价1\""));
    }
}
