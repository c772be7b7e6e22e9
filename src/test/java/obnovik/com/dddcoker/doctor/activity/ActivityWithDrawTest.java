/*
 * Checks a doctor's assets screen and withdrawal flow against the test server. Each test seeds a
 * doctor account and tops it up, then opens screens from the doctor's mine tab and fills the
 * withdrawal form. It then checks both what the screens show and the balance, frozen amount and
 * withdrawal count that the server reports. The first test also follows the withdrawal into the
 * history list.
 */
package obnovik.com.dddcoker.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.DoctorTestBase;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;

public class ActivityWithDrawTest extends DoctorTestBase {

    /**
     * Counts the items the list's adapter holds rather than the child views laid out, so rows
     * scrolled off screen still count.
     */
    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rcList)).getAdapter().getItemCount();
    }

    @Test
    public void assetsShowBalanceFrozenAndLedgerAndAWithdrawalByAlipayIsListed() throws Exception {
        server.addAccount(true, "13900000051", "123456", "王医生");
        server.topUp(true, "13900000051", "100");
        Activity assets = open(mine("13900000051").getView().findViewById(R.id.clZichan));
        AppDriver.idle(500);
        assertEquals("100.00", text(assets, R.id.tvYue));
        assertEquals("0.00", text(assets, R.id.tvFreeze));
        // Nothing is frozen yet, so the whole top-up can be withdrawn: 100 topped up minus 0
        // frozen gives 100.00.
        assertEquals("可提现: 100.00", text(assets, R.id.tvCanWithDraw));
        assertEquals(1, rows(assets));
        // The single ledger row is the top-up itself; the row's texts are passed as the message so
        // a failure shows what the row held.
        assertTrue(texts(row(assets, R.id.rcList, 0)), texts(row(assets, R.id.rcList, 0)).contains("后台充值"));

        Activity w = open(assets.findViewById(R.id.llWithdraw));
        waitLoading();
        tap(w, R.id.rbAliPay);
        type(w, R.id.etUserName, "王医生");
        type(w, R.id.etAccount, "wang@example.com");
        type(w, R.id.etMoney, "30");
        tap(w, R.id.btnSubmit);
        AppDriver.idle(2000);
        // A withdrawal of 30 moves money from the balance into the frozen amount: 100 - 30 = 70.00
        // is left and 30.00 is frozen, and the form screen finishes itself.
        assertTrue(w.isFinishing());
        assertEquals(1, server.withdrawalCount("13900000051"));
        assertEquals("70.00", server.balance(true, "13900000051"));
        assertEquals("30.00", server.frozen(true, "13900000051"));

        tapText(w, "提现记录");
        // The history screen is whatever activity starts next, waited for up to 3 seconds.
        Activity h = AppDriver.next(3000);
        AppDriver.idle(500);
        assertEquals(1, rows(h));
        String row = texts(row(h, R.id.rcList, 0));
        assertTrue(row, row.contains("30.00") && row.contains("wang@example.com"));
    }

    @Test
    public void moreThanTheWithdrawableIsCutToItAndABankWithdrawalNeedsTheBank() throws Exception {
        server.addAccount(true, "13900000052", "123456", "王医生");
        server.topUp(true, "13900000052", "50");
        View mine = mine("13900000052").getView();
        Activity w = open(mine.findViewById(R.id.tvWithDraw));
        waitLoading();
        // 80 is more than the 50 that can be withdrawn, so the field is cut back to 50; parsing it
        // as a double accepts both "50" and "50.00".
        type(w, R.id.etMoney, "80");
        assertEquals(50.0, Double.parseDouble(text(w, R.id.etMoney)), 0);
        type(w, R.id.etUserName, "王医生");
        type(w, R.id.etAccount, "6222000011112222");
        tap(w, R.id.btnSubmit);
        // Leaving out the bank name makes the account count as a bank card, and the empty field
        // gets the error "必填"; the zero count shows nothing reached the server.
        assertEquals("必填", String.valueOf(((EditText) w.findViewById(R.id.etBankName)).getError()));
        assertEquals(0, server.withdrawalCount("13900000052"));

        type(w, R.id.etBankName, "工商银行");
        tap(w, R.id.btnSubmit);
        AppDriver.idle(2000);
        assertEquals(1, server.withdrawalCount("13900000052"));
        // Withdrawing the whole 50 leaves a balance of 0.00.
        assertEquals("0.00", server.balance(true, "13900000052"));
    }
}
