/*
 * Drives the appointments tab for a patient and for a doctor over orders that Kit brings to chosen
 * statuses. orders registers the fixed doctor and patient and returns the order ids in creation
 * order. tab logs in and opens the second tab, and row scrolls the list so the view for an order
 * exists. states renders the tab's list as id:status pairs. Each test taps row buttons and checks
 * the server's order status and balance, the refreshed list, and the screen or intent that opens.
 */
package obnovik.com.dddcoker.publish.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.ActivityTalk;
import obnovik.com.dddcoker.publish.bean.BeanTalk;
import obnovik.com.dddcoker.publish.bean.BeanYuyueData;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import obnovik.com.dddcoker.user.activity.ActivityComment;
import obnovik.com.dddcoker.user.activity.ActivityDoctorDetailForUser;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FragmentUserOrDoctorYuyueTest extends ServerTest {
    /**
     * Fixed mobiles shared by orders, tab and the IM-name checks.
     */
    static final String USER = "13800000071", DOC = "13900000071";
    /**
     * Set by orders and read after it; it is null before the first orders call.
     */
    String doctorId;

    /** Logs in and opens the appointments tab of the main screen. */
    FragmentUserOrDoctorYuyue tab(boolean doctor) {
        Activity main = login(doctor, doctor ? DOC : USER, "123456");
        Kit.tapId(main.getWindow().getDecorView(), R.id.nav2);
        AppDriver.idle(1500);
        // The appointments fragment is expected at index 1 of the support fragment list after the
        // nav2 tap; the cast fails otherwise.
        return (FragmentUserOrDoctorYuyue) ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments().get(1);
    }

    String[] orders(int... statuses) {
        doctorId = server.addAccount(true, DOC, "123456", "王医生");
        server.addAccount(false, USER, "123456", "张三");
        String[] ids = new String[statuses.length];
        // Statuses follow Kit.order: orders(1, 2, 3) gives a paid id[0], a confirmed id[1] and a
        // completed id[2].
        for (int i = 0; i < ids.length; i++) ids[i] = Kit.order(server, USER, doctorId, DOC, statuses[i]);
        return ids;
    }

    static List<String> states(FragmentUserOrDoctorYuyue tab) {
        List<String> out = new ArrayList<>();
        // Each entry reads "id:status", so three orders print as "[x:3, y:2, z:1]".
        for (BeanYuyueData d : tab.getArray()) out.add(d.getId() + ":" + d.getStatus());
        return out;
    }

    /** Scrolls the tab's list to the order's row and returns it. */
    static View row(FragmentUserOrDoctorYuyue tab, String orderId) {
        android.support.v7.widget.RecyclerView rc = tab.getView().findViewById(R.id.rcList);
        int pos = 0;
        while (!tab.getArray().get(pos).getId().equals(orderId)) pos++;
        // Scrolling first makes the RecyclerView bind the row, because
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        rc.scrollToPosition(pos);
        AppDriver.idle(300);
        return rc.findViewHolderForAdapterPosition(pos).itemView;
    }

    static Intent started() {
        AppDriver.idle(1500);
        // Takes the next intent the Robolectric application shadow recorded for starting an
        // activity, or null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void patientCancelsANewOrderChatsWithTheDoctorAndRatesACompletedOneInOneTap() {
        String[] id = orders(1, 2, 3);
        FragmentUserOrDoctorYuyue tab = tab(false);
        // Newest first: the completed order id[2] heads the list.
        assertEquals("[" + id[2] + ":3, " + id[1] + ":2, " + id[0] + ":1]", states(tab).toString());

        Kit.tapId(row(tab, id[0]), R.id.tvYuyue);
        // The confirm button is searched in the newest window, the pop-up the tap opened.
        Kit.tap(Kit.top(), "确认取消预约");
        AppDriver.idle(2500);
        assertEquals("-1", server.orderStatus(id[0]));
        // Kit.order topped up 10.00 and paid with it; after the patient's own cancel the balance
        // is expected to stay 0.00, whereas the doctor's cancel in the other test expects 10.00
        // back.
        assertEquals("0.00", server.balance(false, USER));
        // The cancelled order drops out of the list at once.
        assertEquals("[" + id[2] + ":3, " + id[1] + ":2]", states(tab).toString());

        Kit.tapId(row(tab, id[1]), R.id.tvYuyue);
        Intent chat = started();
        assertEquals(ActivityTalk.class.getName(), chat.getComponent().getClassName());
        // A patient's chat goes to the doctor's IM name, "doc" plus the mobile, with the order id
        // as "oid".
        assertEquals("doc" + DOC, ((BeanTalk) chat.getSerializableExtra("bean")).getUsername());
        assertEquals(id[1], chat.getStringExtra("oid"));

        Kit.tapId(row(tab, id[2]), R.id.tvYuyue);
        Activity rate = AppDriver.next(3000);
        assertTrue(String.valueOf(rate), rate instanceof ActivityComment);
        Kit.tapId(rate.getWindow().getDecorView(), R.id.tvSet);
        // Submitting with no text shows the prompt and sends nothing.
        assertTrue(lastDialogText(), lastDialogText().contains("请输入评价内容"));
        Kit.tapId(rate.getWindow().getDecorView(), R.id.rbCenter);
        type(rate, R.id.etGoodAt, "医生很耐心");
        Kit.tapId(rate.getWindow().getDecorView(), R.id.tvSet);
        AppDriver.idle(2000);
        // Exactly one comment reaches the server, and the order moves to status 4.
        assertEquals(1, server.commentCount());
        assertEquals("4", server.orderStatus(id[2]));
        assertTrue(Kit.find(Kit.top(), "评价提交成功") != null);
        // After the refresh the list again includes the cancelled order, now at the end as -1.
        assertEquals("[" + id[2] + ":4, " + id[1] + ":2, " + id[0] + ":-1]", states(tab).toString());

        // Opens the doctor's detail directly with the stored doctorId to find the new comment and
        // the patient's name under llDown3.
        Activity detail = AppDriver.start(ActivityDoctorDetailForUser.class, new Intent().putExtra("id", doctorId));
        AppDriver.idle(1500);
        String comments = Kit.dump(detail.findViewById(R.id.llDown3));
        assertTrue(comments, comments.contains("医生很耐心") && comments.contains("张三"));
    }

    @Test
    public void doctorConfirmsWithATimeCancelsWithARefundAndChatsWithThePatient() {
        String[] id = orders(1, 1, 2);
        FragmentUserOrDoctorYuyue tab = tab(true);
        // The patient's token is used to read the orders as the patient sees them.
        String ut = Kit.token(server, false, USER);

        Kit.tapId(row(tab, id[1]), R.id.tvYuyue);
        // Two taps in turn on the newest window: first its 确定 button, then 确认预约.
        Kit.tap(Kit.top(), "确定");
        Kit.tap(Kit.top(), "确认预约");
        AppDriver.idle(1500);
        assertEquals("2", server.orderStatus(id[1]));
        JsonElement seen = Kit.api(server, ut, "order.get_my_order_list");
        // The patient's own order list must show status 2 at index 1.
        assertEquals("2", seen.getAsJsonArray().get(1).getAsJsonObject().get("status").getAsString());

        // tvYuyue1 is the row's second action button, used here on a paid order.
        Kit.tapId(row(tab, id[0]), R.id.tvYuyue1);
        Kit.tap(Kit.top(), "确认");
        AppDriver.idle(2500);
        assertEquals("-1", server.orderStatus(id[0]));
        // This cancel returns the 10.00 the patient paid.
        assertEquals("10.00", server.balance(false, USER));
        // Only the two rows still in play remain, with id[2] first.
        assertEquals("[" + id[2] + ":2, " + id[1] + ":2]", states(tab).toString());

        Kit.tapId(row(tab, id[2]), R.id.tvYuyue);
        Intent chat = started();
        // A doctor's chat goes to the patient's IM name, "user" plus the mobile.
        assertEquals("user" + USER, ((BeanTalk) chat.getSerializableExtra("bean")).getUsername());
        assertEquals(id[2], chat.getStringExtra("oid"));
    }
}
