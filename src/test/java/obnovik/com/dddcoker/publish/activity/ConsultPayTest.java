/*
 * Payment tests for a consultation whose free message quota the seed data sets to one. Before the
 * class runs, a copy of the stub server's seed JSON is written to a temp file named in stub.seed,
 * and the property is cleared afterwards. quotaUsedUp brings the patient to the pay pop-up after a
 * second message is refused. The tests then pay from the balance, choose Alipay, fail on password
 * and balance, or let the doctor end the order.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The paid consultation; the operator's data gives one free message per order. */
public class ConsultPayTest extends ConsultTest {

    @BeforeClass
    public static void oneFreeMessage() throws Exception {
        // Reads stubs/server/seed.json relative to the working directory; only
        // settings.free_msg_num is changed, and it is set as a string.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("settings").addProperty("free_msg_num", "1");
        File f = File.createTempFile("seed", ".json");
        // The copy is deleted when the JVM exits, not after the class.
        f.deleteOnExit();
        Files.write(f.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.seed", f.getPath());
    }

    @AfterClass
    public static void seedBack() {
        System.clearProperty("stub.seed");
    }

    private void send(ActivityTalk talk, String text) {
        type(talk, R.id.etMsg, text);
        click(talk.getWindow().getDecorView(), R.id.tvSend);
        AppDriver.idle(1500);
    }

    /** The patient's chat after the free message: the second one is refused and the pay pop-up opened. */
    private ActivityTalk quotaUsedUp(String balance) throws Exception {
        confirmedOrder();
        payPassword("123456");
        server.topUp(false, PATIENT, balance);
        ActivityTalk talk = chat(false);
        send(talk, "第一个问题");
        // The first message counts against the order on the server.
        assertEquals(1, server.orderMsgNum(orderId));
        send(talk, "第二个问题");
        assertNotNull(shown("免费咨询数量已用完", 0));
        assertEquals(Arrays.asList("第一个问题"), sent(USER_IM, DOC_IM));
        tap("点击支付");
        return talk;
    }

    @Test
    public void pastTheQuota_timeIsBoughtWithTheDoctorsFeeAndPaidFromTheBalance() throws Exception {
        // With 20 in the balance, one add step moves the shown time to 20 minutes and the price
        // from 5.00 to 10.00, and paying leaves 20.00 - 10.00 = 10.00.
        ActivityTalk talk = quotaUsedUp("20");
        assertEquals("5.00", ((TextView) shown(null, R.id.tvPrice)).getText().toString());
        tap(R.id.add1);
        assertEquals("20分钟", ((TextView) shown(null, R.id.tvPrice1)).getText().toString());
        assertEquals("10.00", ((TextView) shown(null, R.id.tvPrice)).getText().toString());
        tap("立即支付");
        keypad("123456");
        assertNotNull(shown("支付成功", 0));
        assertEquals("10.00", server.balance(false, PATIENT));
        tap("继续咨询");
        // The refused text is still in the input field, so tapping send alone delivers it now that
        // time is bought.
        click(talk.getWindow().getDecorView(), R.id.tvSend);
        AppDriver.idle(1500);
        assertEquals(Arrays.asList("第一个问题", "第二个问题"), sent(USER_IM, DOC_IM));
    }

    @Test
    public void alipayStaysUnpaidAndTheChatClosed() throws Exception {
        ActivityTalk talk = quotaUsedUp("20");
        tap(R.id.rbAli);
        tap("立即支付");
        AppDriver.idle(1500);
        // An Alipay payment stays pending on the server with an id starting CO; nothing is charged
        // and the chat still refuses texts.
        assertTrue(server.lastPendingPayment().startsWith("CO"));
        assertNull(shown("支付成功", 0));
        click(talk.getWindow().getDecorView(), R.id.tvSend);
        AppDriver.idle(1500);
        assertNotNull(shown("免费咨询数量已用完", 0));
        assertEquals(Arrays.asList("第一个问题"), sent(USER_IM, DOC_IM));
        assertEquals("20.00", server.balance(false, PATIENT));
    }

    @Test
    public void aWrongPayPasswordAndAShortBalanceAreRefused() throws Exception {
        // A balance of 3 is below the 5.00 price, so the right password then meets the
        // short-balance refusal and the balance stays 3.00.
        quotaUsedUp("3");
        tap("立即支付");
        keypad("654321");
        assertTrue(lastDialogText(), lastDialogText().contains("密码错误"));
        keypad("123456");
        assertTrue(lastDialogText(), lastDialogText().contains("余额不足"));
        assertEquals("3.00", server.balance(false, PATIENT));
        assertNull(shown("支付成功", 0));
    }

    @Test
    public void theDoctorEndsTheOrderAfterConfirming() throws Exception {
        confirmedOrder();
        ActivityTalk talk = chat(true);
        assertTrue(talk.findViewById(R.id.tvEnd).isShown());
        click(talk.getWindow().getDecorView(), R.id.tvEnd);
        // Confirms in the dialog. The order goes to status 3, the doctor's IM sends the end text
        // to the patient, and the latest admin notice to the patient starts with it.
        tap("结束订单");
        AppDriver.idle(2000);
        assertEquals("3", server.orderStatus(orderId));
        assertEquals(Arrays.asList("订单已结束"), sent(DOC_IM, USER_IM));
        String notice = sent("admin", USER_IM).get(sent("admin", USER_IM).size() - 1);
        assertTrue(notice, notice.startsWith("订单已结束"));
        assertFalse(talk.isFinishing());
    }
}
