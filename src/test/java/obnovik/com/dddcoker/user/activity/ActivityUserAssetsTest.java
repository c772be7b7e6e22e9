/*
 * Tests the patient's assets and bill screens against one history: ten top-ups of 1.00, then a
 * 10.00 order paid through WeChat and cancelled by the doctor, which refunds it to the balance.
 * The balance lines exclude the WeChat payment, while the bill lists it as well. Both lists are
 * checked across their second page.
 */
package obnovik.com.dddcoker.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.user.PatientTest;
import org.junit.Test;

public class ActivityUserAssetsTest extends PatientTest {

    /** The ledger rows the list holds after pulling it up past its end once (page 2). */
    private static RecyclerView pagedList(Activity a, int firstPage) {
        RecyclerView rc = a.findViewById(R.id.rcList);
        assertEquals(firstPage, rc.getAdapter().getItemCount());
        // Scrolls to the last row of the first page, so the upward drag starts at the list's end
        // and asks for page 2.
        rc.scrollToPosition(firstPage - 1);
        AppDriver.idle(200);
        drag(a.findViewById(R.id.smRefresh), true);
        return rc;
    }

    private static String row(RecyclerView rc, int position, int id) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for a row that is
        // not bound.
        rc.scrollToPosition(position);
        AppDriver.idle(200);
        return ((TextView) rc.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void assetsAndBillShowTheBalanceFrozenAmountAndTheLinesOfPaymentsAndRefundsPaged() throws Exception {
        String doc = server.addAccount(true, "13900000031", "123456", "王医生");
        View mine = mineTab("13800000031");
        // Ten top-ups of 1.00 make a balance of 10.00.
        for (int i = 0; i < 10; i++) {
            server.topUp(false, "13800000031", "1.00");
        }
        String me = server.tokenOf(false, "13800000031");
        post("order.create_order", "token", me, "doctor_id", doc, "yuyue_time", "2099-01-01 10:00", "sex", "1", "age", "成人", "des", "头痛");
        post("pay.order_pay", "token", me, "order_id", server.lastOrderId(), "pay_type", "wxpay");
        assertTrue(server.gatewayPaid(server.lastPendingPayment()));
        post("auth.doctor_login", "mobile", "13900000031", "password", "123456");
        // The doctor cancels the paid order, so its 10.00 comes back to the patient's balance.
        post("order.doctor_cancel_order", "token", server.tokenOf(true, "13900000031"), "order_id", server.lastOrderId());

        Activity assets = open(mine, R.id.clAssets);
        AppDriver.idle(1500);
        // 10.00 from top-ups plus the 10.00 refund gives 20.00.
        assertEquals("20.00", text(assets, R.id.tvYue));
        assertEquals("0.00", text(assets, R.id.tvFreeze));
        assertEquals("withdrawing is for doctors", View.GONE, assets.findViewById(R.id.llWithdraw).getVisibility());
        assertEquals("20.00", text(assets, R.id.tvFreeze1));
        RecyclerView rc = pagedList(assets, 10);
        // The 10 rows of page one plus 1 from page two: ten top-ups and the refund, with no line
        // for the WeChat payment.
        assertEquals("the balance lines: 10 top-ups and the refund", 11, rc.getAdapter().getItemCount());
        // The newest row comes first: the refund is row 0 and the first top-up is row 10.
        assertTrue(row(rc, 0, R.id.textView69).startsWith("预约取消退款"));
        assertEquals("10.00", row(rc, 0, R.id.textView70));
        assertEquals("后台充值", row(rc, 10, R.id.textView69));
        assets.finish();

        // Lets the click timer pass after the assets screen closes.
        AppDriver.idle(300);
        Activity bill = open(mine, R.id.clPassport);
        AppDriver.idle(1500);
        assertEquals(View.GONE, bill.findViewById(R.id.clHead).getVisibility());
        rc = pagedList(bill, 10);
        // The bill has one line more than the balance list: the -10.00 payment.
        assertEquals("every line, with the payment made through WeChat", 12, rc.getAdapter().getItemCount());
        // The payment is row 1, just under the refund that followed it.
        assertTrue(row(rc, 1, R.id.textView69).startsWith("预约挂号费"));
        assertEquals("-10.00", row(rc, 1, R.id.textView70));
        assertTrue(row(rc, 1, R.id.textView63).endsWith("(微信支付)"));
    }
}
