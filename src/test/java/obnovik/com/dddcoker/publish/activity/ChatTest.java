/*
 * Chat tests between the patient and the doctor on a confirmed order, built on ConsultTest's
 * helpers. Each test opens ActivityTalk, sends or receives IM texts, and checks both the screen's
 * list and the IM history the stub server keeps. They cover an empty send, a doctor's card
 * message, a non-text message and the customer service chat reached from the Mine tab.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import java.util.Arrays;
import java.util.Collections;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.user.activity.ActivityDoctorDetailForUser;
import obnovik.com.dddcoker.user.fragment.FragmentUserMine;
import org.junit.Test;

public class ChatTest extends ConsultTest {

    @Test
    public void textsGoBothWaysAndAnEmptyOneIsNotSent() throws Exception {
        confirmedOrder();
        ActivityTalk talk = chat(false);
        assertEquals(orderId, talk.getOrderId());
        ((EditText) talk.findViewById(R.id.etMsg)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.idle(1000);
        // The send action fired on the still empty field above delivers nothing to the doctor.
        assertEquals(Collections.emptyList(), sent(USER_IM, DOC_IM));
        type(talk, R.id.etMsg, "头痛三天了");
        click(talk.getWindow().getDecorView(), R.id.tvSend);
        AppDriver.idle(1500);
        assertEquals(Arrays.asList("头痛三天了"), sent(USER_IM, DOC_IM));
        assertEquals(1, server.orderMsgNum(orderId));
        // A sent text clears the input field.
        assertEquals("", text(talk, R.id.etMsg));
        imSend(DOC_IM, USER_IM, "多喝水,注意休息");
        AppDriver.idle(1500);
        // Three messages: the doctor's greeting from chat, the patient's text and this reply.
        assertEquals(3, talk.getArrayMsg().size());
        RecyclerView list = talk.findViewById(R.id.rcList);
        assertTrue(find(list, "多喝水,注意休息") != null && find(list, "头痛三天了") != null);
    }

    @Test
    public void aDoctorsCardOpensTheDoctorsDetail() throws Exception {
        confirmedOrder();
        ActivityTalk talk = chat(false);
        // A card is a text starting with &itiscards&: whose fields are split by &cctv&. Here they
        // are the doctor id, an empty field, the name, the title and the complaint, and tapping
        // the shown title must open the detail for that id.
        imSend(DOC_IM, USER_IM, "&itiscards&:" + doctorId + "&cctv&&cctv&王医生&cctv&主任医师&cctv&头痛");
        AppDriver.idle(1500);
        tap("主任医师");
        Activity detail = AppDriver.next(3000);
        assertTrue(String.valueOf(detail), detail instanceof ActivityDoctorDetailForUser);
        assertEquals(doctorId, detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void aMessageOtherThanTextShowsAsUnrecognised() throws Exception {
        confirmedOrder();
        // Sent with an image type through the raw IM route before the chat opens, so together with
        // the greeting the list holds 2 entries.
        im("send", "from", DOC_IM, "target", USER_IM, "type", "image");
        ActivityTalk talk = chat(false);
        assertEquals(2, talk.getArrayMsg().size());
        assertTrue(find(talk.findViewById(R.id.rcList), "不能识别的消息类型") != null);
    }

    @Test
    public void customerServiceChatFromTheMineTab() throws Exception {
        confirmedOrder();
        // Logs in directly rather than through chat, so no greeting is sent first.
        Activity main = login(false, PATIENT, "123456");
        click(tab(main, FragmentUserMine.class).getView(), R.id.clTousu);
        ActivityTalk talk = (ActivityTalk) AppDriver.next(3000);
        AppDriver.idle(1500);
        assertTrue(talk.getCustom());
        type(talk, R.id.etMsg, "怎么退款");
        click(talk.getWindow().getDecorView(), R.id.tvSend);
        AppDriver.idle(1500);
        assertEquals(Arrays.asList("怎么退款"), sent(USER_IM, "customer"));
        imSend("customer", USER_IM, "请稍等");
        AppDriver.idle(1500);
        assertTrue(find(talk.findViewById(R.id.rcList), "请稍等") != null);
    }
}
