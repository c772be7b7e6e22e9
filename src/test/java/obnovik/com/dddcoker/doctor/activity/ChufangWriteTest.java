/*
 * Covers a doctor writing a prescription from the chat of a confirmed order, and the patient then
 * finding it unpaid. The test first submits an empty form to see the feedback prompt. Next it
 * picks an image through a real picture-selector activity, built from the intent the upload button
 * started and answered back into the form. Then it types the diagnosis and submits. The
 * prescription is then checked on the server, in the IM message sent to the patient, in the
 * doctor's prescriptions tab and in the patient's own list.
 */
package obnovik.com.dddcoker.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import com.luck.picture.lib.PictureSelectorActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.ActivityTalk;
import obnovik.com.dddcoker.publish.activity.ConsultTest;
import obnovik.com.dddcoker.publish.bean.BeanChufang;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.user.fragment.FragmentUserChufang;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class ChufangWriteTest extends ConsultTest {

    /**
     * Depth-first, in child order: returns the view itself if it is of the class, otherwise the
     * first match found among its descendants, or null when the tree holds none.
     */
    static android.view.View find(android.view.View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void theDoctorWritesAPrescriptionFromTheChat_thePatientSeesItUnpaid() throws Exception {
        // A temporary directory holding one four-byte file named chufang.jpg; its path is
        // published through the picture.dir property while the gallery is built and picked from,
        // and cleared again once the result has been handed back.
        File pictures = Files.createTempDirectory("pictures").toFile();
        Files.write(new File(pictures, "chufang.jpg").toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        System.setProperty("picture.dir", pictures.getPath());
        confirmedOrder();
        ActivityTalk talk = chat(true);
        click(talk.getWindow().getDecorView(), R.id.tvChufang);
        Activity write = AppDriver.next(3000);
        assertTrue(String.valueOf(write), write instanceof ActivityChufangWrite);
        AppDriver.idle(400);
        // Submitting before any diagnosis is typed only raises a dialog asking for the diagnosis
        // feedback.
        click(write.getWindow().getDecorView(), R.id.btnLogin);
        AppDriver.idle(400);
        assertTrue(lastDialogText(), lastDialogText().contains("请输入诊断反馈"));
        click(write.getWindow().getDecorView(), R.id.ivUpload);
        // The upload button starts the picture selector for a result; the intent recorded here is
        // used both to build the gallery and to route its answer back.
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The gallery is set up from the same intent the form sent, then its first file row is
        // clicked, which sets the gallery's result code and intent.
        Activity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        ListView files = (ListView) find(gallery.getWindow().getDecorView(), ListView.class);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        // Delivers the gallery's answer to the form as Android would on return, with the original
        // request intent.
        shadowOf(write).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        System.clearProperty("picture.dir");
        AppDriver.idle(3000);
        type(write, R.id.etGoodAt, "偏头痛,注意休息");
        click(write.getWindow().getDecorView(), R.id.btnLogin);
        AppDriver.idle(4000);
        // The prescription is stored with pay status "0", the status the patient's list also shows
        // before paying.
        assertEquals("0", server.chufangPayStatus(orderId));
        assertEquals(Arrays.asList("处方已开具"), sent(DOC_IM, USER_IM));
        // The chat now holds two messages; the notice "处方已开具" is the only one the doctor's IM
        // account sent to the patient.
        assertEquals(2, talk.getArrayMsg().size());
        FragmentUserChufang written = tab(main, FragmentUserChufang.class);
        // Pulling down the refresh layout reloads the doctor's list, so the new prescription's
        // feedback appears as the first item.
        drag(written.getView().findViewById(R.id.smRefresh), 100, 400);
        AppDriver.idle(1000);
        assertEquals("偏头痛,注意休息", written.getArray().get(0).getZhen_duan_fan_kui());

        // Signing in as the patient returns that user's main screen, whose prescriptions tab lists
        // exactly one unpaid entry with a "去支付" button.
        List<BeanChufang> list = tab(login(false, PATIENT, "123456"), FragmentUserChufang.class).getArray();
        AppDriver.idle(1000);
        assertEquals(1, list.size());
        assertEquals("0", list.get(0).getChufang_pay_status());
        assertEquals("偏头痛,注意休息", list.get(0).getZhen_duan_fan_kui());
        assertNotNull(shown("去支付", 0));
    }
}
