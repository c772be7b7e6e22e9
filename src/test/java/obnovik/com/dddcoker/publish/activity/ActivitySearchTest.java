/*
 * Drives the patient's doctor search: typing a name, submitting it from the keyboard and pulling
 * up to load further pages. It checks that the results are complete and carry no duplicates, and
 * that a search with no match shows the empty state. Another test points the app at an unreachable
 * server for one pull, then restores the address, to see that the failed page is asked for again.
 * A third test checks that disposing the network requests of one ActivitySearch leaves another
 * instance's subscription alive.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.cyvaro.android.network.NetWorkObs;
import com.cyvaro.android.network.NetworkUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import java.util.HashSet;
import java.util.Set;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanDoctor;
import obnovik.com.dddcoker.publish.fragment.Kit;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.junit.Test;

public class ActivitySearchTest extends ServerTest {

    /**
     * Fires the keyboard's search action on the field, as the search key would, then gives the
     * request 1.5 seconds to answer.
     */
    static void search(ActivitySearch a, String word) {
        EditText et = a.findViewById(R.id.etSearch);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle(1500);
    }

    /** Scrolls the list to its end and pulls up, as a person loading more. */
    public static void pullUp(View refresh, RecyclerView list) {
        // Scrolls to the last loaded row first so the refresh layout treats the drag as a
        // load-more; the list must already hold items.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle(200);
        // A synthetic drag: down at y 400, moved up to y 100 after 50 ms and released at 60 ms,
        // which is a 300 px upward pull.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
        AppDriver.idle(1500);
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgain() {
        // Twelve doctors named 王医生10 to 王医生21, with mobiles 13900000210 to 13900000221.
        for (int i = 10; i < 22; i++) server.addAccount(true, "139000002" + i, "123456", "王医生" + i);
        ActivityUserMain main = (ActivityUserMain) signedIn(false, "13800000032");
        Kit.tap(main.getF1().getView(), "搜索医生、医院、科室");
        ActivitySearch s = (ActivitySearch) AppDriver.next(3000);
        search(s, "王医生");
        // Port 1 on the loopback address refuses connections, so this load-more fails; the server
        // address is then restored for the next pull.
        System.setProperty("dddcoker.server", "http://127.0.0.1:1");
        pullUp(s.findViewById(R.id.smRefresh), s.findViewById(R.id.rcList));
        System.setProperty("dddcoker.server", server.url());
        pullUp(s.findViewById(R.id.smRefresh), s.findViewById(R.id.rcList));
        // Twelve doctors means the page that failed was requested again and added once: the first
        // 10 plus the 2 on the next page.
        assertEquals(12, s.getArrayDoctor().size());
    }

    @Test
    public void closingOneScreenLeavesTheRequestsOfAnotherOfTheSameKind() {
        Disposable pending = Disposables.empty();
        // A subscription registered for one screen instance, then the requests of a different
        // instance of the same class are disposed.
        new NetWorkObs<String>(new ActivitySearch()).onSubscribe(pending);
        NetworkUtil.disponseNetwork(new ActivitySearch());
        assertFalse(pending.isDisposed());
    }

    @Test
    public void aNameFindsItsDoctorsPageByPageAndNoMatchShowsTheEmptyState() {
        // Twelve doctors match "王医生", while 李医生 shares no part of the search word except "医生".
        for (int i = 10; i < 22; i++) server.addAccount(true, "139000001" + i, "123456", "王医生" + i);
        server.addAccount(true, "13900000130", "123456", "李医生");
        ActivityUserMain main = (ActivityUserMain) signedIn(false, "13800000031");
        Kit.tap(main.getF1().getView(), "搜索医生、医院、科室");
        ActivitySearch s = (ActivitySearch) AppDriver.next(3000);

        search(s, "王医生");
        // The first search loads 10 of the 12 matches; the other 2 come with the pull-up.
        assertEquals(10, s.getArrayDoctor().size());
        pullUp(s.findViewById(R.id.smRefresh), s.findViewById(R.id.rcList));
        Set<String> names = new HashSet<>();
        for (BeanDoctor d : s.getArrayDoctor()) names.add(d.getName());
        assertEquals(12, s.getArrayDoctor().size());
        // A set of names as large as the list proves no doctor was added twice across the two
        // pages.
        assertEquals(12, names.size());
        assertTrue(names.toString(), names.contains("王医生10") && !names.contains("李医生"));
        assertEquals(View.GONE, s.findViewById(R.id.ll_nodata).getVisibility());

        // A name no doctor has empties the list and shows the no-data layout.
        search(s, "张医生");
        assertEquals(0, s.getArrayDoctor().size());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_nodata).getVisibility());
    }
}
