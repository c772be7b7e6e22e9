/*
 * Covers paying a doctor's prescription from the patient's balance. In the first test the doctor
 * issues a prescription with an uploaded 120 by 80 picture, and the patient sets a pay password,
 * tops up 20 and pays the 15.00 price. It then checks the server status, the balance, the list
 * item and the large-image screen. The second pays without a pay password and checks that an offer
 * to set one appears and the prescription stays unpaid.
 */
package obnovik.com.dddcoker.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.github.piasy.biv.view.BigImageView;
import java.util.List;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.ActivityBigImage;
import obnovik.com.dddcoker.publish.activity.ConsultTest;
import obnovik.com.dddcoker.publish.bean.BeanChufang;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class UserChufangTest extends ConsultTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePatientPaysAPrescriptionFromTheBalance_thenItsImageOpensLarge() throws Exception {
        confirmedOrder();
        String img = uploadPicture(120, 80);
        api(token(true, DOCTOR), "doctor.chu_fang", "order_id", orderId, "zhen_duan_fan_kui", "偏头痛", "chu_fang", img);
        payPassword("123456");
        server.topUp(false, PATIENT, "20");
        Activity main = login(false, PATIENT, "123456");
        AppDriver.idle(1000);
        List<BeanChufang> list = tab(main, FragmentUserChufang.class).getArray();
        assertEquals("", list.get(0).getChu_fang());
        tap("去支付");
        assertEquals("15.00", ((TextView) shown(null, R.id.tvPrice)).getText().toString());
        tap("立即支付");
        keypad("123456");
        AppDriver.idle(2000);
        assertEquals("1", server.chufangPayStatus(orderId));
        // The 20 topped up minus the 15.00 price leaves 5.00.
        assertEquals("5.00", server.balance(false, PATIENT));
        // list was read before paying, so this shows the tab updated that same item in place.
        assertEquals("1", list.get(0).getChufang_pay_status());
        assertNull(shown("去支付", 0));
        shown(null, R.id.ivChufang).performClick();
        Activity big = AppDriver.next(3000);
        assertTrue(String.valueOf(big), big instanceof ActivityBigImage);
        assertEquals(img, big.getIntent().getStringExtra("img"));
        BigImageView view = big.findViewById(R.id.ivBig);
        // Polls up to 50 times at 200 ms, about 10 s, until the decoded image reports a width.
        for (int i = 0; i < 50 && (view.getSSIV() == null || view.getSSIV().getSWidth() == 0); i++) AppDriver.idle(200);
        assertNotNull("the picture is shown", view.getSSIV());
        assertEquals(120, view.getSSIV().getSWidth());
        assertEquals(80, view.getSSIV().getSHeight());
        AppDriver.draw(big);
        for (int i = 0; i < 50 && !view.getSSIV().isImageLoaded(); i++) AppDriver.idle(200);
        assertTrue("the picture is drawn", view.getSSIV().isImageLoaded());
    }

    @Test
    public void withoutAPayPasswordTheBalanceOptionOffersToSetOne() throws Exception {
        confirmedOrder();
        // The picture name is not used by this test, which never reaches payment.
        api(token(true, DOCTOR), "doctor.chu_fang", "order_id", orderId, "zhen_duan_fan_kui", "偏头痛", "chu_fang", "x.jpg");
        server.topUp(false, PATIENT, "20");
        login(false, PATIENT, "123456");
        AppDriver.idle(1000);
        tap("去支付");
        tap("立即支付");
        assertTrue(lastDialogText(), lastDialogText().contains("去设置"));
        assertNull(shown(null, R.id.btn_1));
        assertEquals("0", server.chufangPayStatus(orderId));
    }
}
