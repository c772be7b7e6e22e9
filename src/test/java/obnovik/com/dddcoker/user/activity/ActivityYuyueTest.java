/*
 * Tests booking a doctor through ActivityYuyue and paying for the order. The shared helpers set up
 * the doctor and the patient, open the booking form from the home tab, fill it, submit it and
 * choose a payment way. They also type on the pay password keypad. The tests cover paying from the
 * balance with a wrong and then a right password, the case with no pay password, where no order is
 * made, and a short balance followed by gateway payments. In that last case the order stays unpaid
 * until the gateway pays and WeChat reports success.
 */
package obnovik.com.dddcoker.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import com.tencent.mm.opensdk.modelpay.PayResp;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.ActivityResetPayPassword;
import obnovik.com.dddcoker.publish.activity.ActivityYuyueList;
import obnovik.com.dddcoker.publish.fragment.Kit;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import obnovik.com.dddcoker.wxapi.WXPayEntryActivity;
import org.junit.Test;

public class ActivityYuyueTest extends ServerTest {
    static final String USER = "13800000061", DOC = "13900000061";

    /** The patient (balance, pay password 123456 if asked) opens the doctor from the home tab and taps 预约. */
    ActivityYuyue bookingScreen(String balance, boolean payPassword) {
        server.addAccount(true, DOC, "123456", "王医生");
        server.addAccount(false, USER, "123456", "张三");
        // Sets the pay password to 123456 only when the test needs one.
        if (payPassword) Kit.payPassword(server, USER);
        // A null balance means no top-up at all.
        if (balance != null) server.topUp(false, USER, balance);
        ActivityUserMain main = (ActivityUserMain) login(false, USER, "123456");
        AppDriver.idle(1000);
        // Looks for the doctor inside the ll11 section of the home tab, not anywhere on the
        // screen.
        Kit.tap(main.getF1().getView().findViewById(R.id.ll11), "王医生");
        Activity detail = AppDriver.next(3000);
        AppDriver.idle(1000);
        Kit.tapId(detail.getWindow().getDecorView(), R.id.tvYuyue);
        return (ActivityYuyue) AppDriver.next(3000);
    }

    /**
     * Fills the form: age "成人", the default date for tvTime, and for tvTime2 the first wheel moved
     * one up from its default. The four text fields are then typed.
     */
    static void fill(ActivityYuyue y) {
        View root = y.getWindow().getDecorView();
        Kit.tapId(root, R.id.llChooseAge);
        Kit.tap(Kit.top(), "成人");
        Kit.tap(Kit.top(), "选择");
        Kit.tapId(root, R.id.tvTime);
        Kit.tap(Kit.top(), "确定");
        Kit.tapId(root, R.id.tvTime2);
        NumberPicker year = firstPicker(Kit.top());
        year.setValue(year.getValue() + 1);
        Kit.tap(Kit.top(), "确定");
        type(y, R.id.etDes, "头痛三天");
        type(y, R.id.tvLong, "三天");
        type(y, R.id.etGuominshi, "无");
        type(y, R.id.etGuowang, "无");
    }

    /**
     * Searches depth first in child order and returns the first NumberPicker it finds, or null if
     * the tree holds none.
     */
    static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Submits the form: the order is created and the pay pop-up shows; pays by the given way. */
    static void submitAndPay(ActivityYuyue y, int way) {
        Kit.tapId(y.getWindow().getDecorView(), R.id.tvFinish);
        AppDriver.idle(1500);
        View pay = y.getPopPay().getContentView();
        // Submitting the form creates the order and shows the pay pop-up; the test fails here if
        // the pop-up is not showing.
        assertTrue(y.getPopPay().isShowing());
        ((android.widget.RadioButton) pay.findViewById(way)).setChecked(true);
        Kit.tapId(pay, R.id.tvPay);
        AppDriver.idle(1000);
    }

    /** Types on the pay password pop-up's keypad ('<' deletes). */
    static void keys(ActivityYuyue y, String digits) throws ReflectiveOperationException {
        // The keypad's view sits in the pop-up's private popupWindow field, so reflection is
        // needed to reach it.
        java.lang.reflect.Field f = y.getPopEnterPwd().getClass().getDeclaredField("popupWindow");
        f.setAccessible(true);
        View pad = ((android.widget.PopupWindow) f.get(y.getPopEnterPwd())).getContentView();
        for (char c : digits.toCharArray()) {
            // The ids are indexed by digit: '0' maps to btn_10 and '3' (c - '0' = 3) to btn_3,
            // while '<' presses btn_11.
            int[] ids = {R.id.btn_10, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
            pad.findViewById(c == '<' ? R.id.btn_11 : ids[c - '0']).performClick();
        }
        AppDriver.idle(1000);
    }

    @Test
    public void bookTheDoctorAndPayFromTheBalanceWithThePayPassword() throws Exception {
        ActivityYuyue y = bookingScreen("50.00", true);
        Kit.tapId(y.getWindow().getDecorView(), R.id.tvFinish);
        // Submitting the empty form only shows the age tip, and the server records no order.
        assertTrue(lastDialogText(), lastDialogText().contains("请选择年龄"));
        assertEquals("", server.lastOrderId());

        fill(y);
        submitAndPay(y, R.id.rbYue);
        String order = server.lastOrderId();
        // Status "0" means the order exists but is unpaid while the password pop-up waits.
        assertEquals("0", server.orderStatus(order));
        keys(y, "111112");
        assertTrue(lastDialogText(), lastDialogText().contains("密码错误"));
        // A wrong password leaves both the order and the 50.00 balance as they were.
        assertEquals("0", server.orderStatus(order));
        assertEquals("50.00", server.balance(false, USER));

        // The six '<' presses clear the six wrong digits before the right password is typed.
        keys(y, "<<<<<<123456");
        assertEquals("1", server.orderStatus(order));
        // 50.00 minus the 10.00 fee leaves 40.00.
        assertEquals("40.00", server.balance(false, USER));
        assertTrue(lastDialogText(), lastDialogText().contains("预约成功"));
        Activity list = AppDriver.next(4000);
        assertTrue(String.valueOf(list), list instanceof ActivityYuyueList);
        AppDriver.idle(1500);
        // The newest order comes first in the list.
        assertEquals(order, ((ActivityYuyueList) list).getArray().get(0).getId());
    }

    @Test
    public void withoutAPayPasswordTheScreenLeadsToSettingOneAndBooksNothing() {
        ActivityYuyue y = bookingScreen(null, false);
        fill(y);
        Kit.tapId(y.getWindow().getDecorView(), R.id.tvFinish);
        assertTrue(lastDialogText(), lastDialogText().contains("尚未设置支付密码"));
        // The missing pay password is caught before any order is created.
        assertEquals("", server.lastOrderId());
        Kit.tap(Kit.top(), "去设置");
        assertTrue(String.valueOf(y), AppDriver.next(3000) instanceof ActivityResetPayPassword);
    }

    @Test
    public void refusedAndUnpaidPaymentsLeaveTheOrderUnpaidUntilTheGatewayPays() throws Exception {
        // A balance of 5.00 is below the 10.00 fee, so the balance payment is refused.
        ActivityYuyue y = bookingScreen("5.00", true);
        fill(y);
        submitAndPay(y, R.id.rbYue);
        keys(y, "123456");
        String order = server.lastOrderId();
        assertTrue(lastDialogText(), lastDialogText().contains("余额不足"));
        assertEquals("5.00", server.balance(false, USER));

        // Submitting again creates a new order, so the order id is read again.
        submitAndPay(y, R.id.rbAli);
        order = server.lastOrderId();
        assertEquals("0", server.orderStatus(order));
        Kit.tapId(y.getPopPay().getContentView(), R.id.rbWeixin);
        Kit.tapId(y.getPopPay().getContentView(), R.id.tvPay);
        AppDriver.idle(1000);
        // Choosing WeChat after Alipay still leaves the order unpaid until the gateway pays.
        assertEquals("0", server.orderStatus(order));
        assertTrue(lastDialogText(), !lastDialogText().contains("预约成功") && !y.isFinishing());

        // The gateway pays first, then the app is sent WeChat's callback with errCode 0, as the
        // WeChat app would send it.
        assertTrue(server.gatewayPaid(server.lastPendingPayment()));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        AppDriver.start(WXPayEntryActivity.class, null).onResp(paid);
        AppDriver.idle(500);
        assertEquals("1", server.orderStatus(order));
        assertTrue(lastDialogText(), lastDialogText().contains("预约成功"));
        // The success dialog leads to the booking list.
        assertTrue(AppDriver.next(4000) instanceof ActivityYuyueList);
    }
}
