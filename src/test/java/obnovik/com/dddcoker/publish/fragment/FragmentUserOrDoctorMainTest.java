/*
 * Checks the home tab of both main screens against accounts and orders set up on the server
 * through Kit. For a patient it checks the notice text, the two doctor lists and the ads. Tapping
 * the notice, an ad and the patient's doctor must open the notice screen, the ad detail and the
 * doctor detail. For a doctor it checks that only the other doctors of its patients are listed and
 * that tapping one opens the doctor-side detail. web reads the HTML a detail screen gave its
 * WebView, and open waits before clicking.
 */
package obnovik.com.dddcoker.publish.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorDetailForDoctor;
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorMain;
import obnovik.com.dddcoker.publish.activity.ActivityAdDetail;
import obnovik.com.dddcoker.publish.activity.ActivityGonggao;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import obnovik.com.dddcoker.user.activity.ActivityDoctorDetailForUser;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.junit.Test;

public class FragmentUserOrDoctorMainTest extends ServerTest {

    /**
     * Reads the last HTML given to the wvView WebView, from loadData if that was used, otherwise
     * from loadDataWithBaseURL.
     */
    private static String web(Activity a) {
        org.robolectric.shadows.ShadowWebView w = shadowOf((WebView) a.findViewById(R.id.wvView));
        return w.getLastLoadData() != null ? w.getLastLoadData().data : w.getLastLoadDataWithBaseURL().data;
    }

    private static void open(View v) {
        // The 350 wait before the click matches the one Kit.tap uses for the app's click throttle.
        AppDriver.idle(350);
        v.performClick();
    }

    @Test
    public void patientHomeShowsNoticeAdsAndDoctorsAndOpensThem() {
        // addAccount returns the new account's id, which is used as the doctor id for orders and
        // checked in the detail intent.
        String li = server.addAccount(true, "13900000021", "123456", "李医生");
        server.addAccount(true, "13900000022", "123456", "赵医生");
        server.addAccount(false, "13800000021", "123456", "张三");
        // One paid order ties 张三 to 李医生 only, so ll22 is expected to hold just that doctor.
        Kit.order(server, "13800000021", li, "13900000021", 1);
        View home = ((ActivityUserMain) login(false, "13800000021", "123456")).getF1().getView();
        AppDriver.idle(1500);
        assertEquals("五一假期问诊安排", ((android.widget.TextView) home.findViewById(R.id.tvNotify)).getText().toString());
        ViewGroup tui = home.findViewById(R.id.ll11), mine = home.findViewById(R.id.ll22), ads = home.findViewById(R.id.llAd);
        // With two doctor accounts registered, two rows are expected in ll11.
        assertEquals(2, tui.getChildCount());
        assertEquals(1, mine.getChildCount());
        assertTrue(Kit.dump(mine).contains("李医生"));
        assertTrue(Kit.dump(ads).contains("名医在线问诊") && Kit.dump(ads).contains("邀请好友得奖励"));

        open(home.findViewById(R.id.csNotify));
        Activity notice = AppDriver.next(3000);
        assertTrue(String.valueOf(notice), notice instanceof ActivityGonggao);
        assertTrue(web(notice).contains("假期期间线上问诊照常开放"));

        open(ads.getChildAt(0));
        Activity ad = AppDriver.next(3000);
        assertTrue(String.valueOf(ad), ad instanceof ActivityAdDetail);
        assertTrue(web(ad).contains("三甲医院医生在线接诊"));

        open(mine.getChildAt(0));
        Activity detail = AppDriver.next(3000);
        assertTrue(String.valueOf(detail), detail instanceof ActivityDoctorDetailForUser);
        // The detail screen receives the tapped doctor's id as the "id" extra.
        assertEquals(li, detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void doctorHomeListsTheDoctorsOfItsPatientsAndOpensTheDoctorsDetail() {
        String wang = server.addAccount(true, "13900000023", "123456", "王医生");
        String zhao = server.addAccount(true, "13900000024", "123456", "赵医生");
        server.addAccount(false, "13800000022", "123456", "张三");
        // Both doctors have an order from the same patient.
        Kit.order(server, "13800000022", wang, "13900000023", 1);
        Kit.order(server, "13800000022", zhao, "13900000024", 1);
        View home = ((ActivityDoctorMain) login(true, "13900000023", "123456")).getF1().getView();
        AppDriver.idle(1500);
        ViewGroup mine = home.findViewById(R.id.ll22);
        // Logged in as 王医生, the list is expected to show only 赵医生, so the doctor's own entry is
        // left out.
        assertEquals(1, mine.getChildCount());
        assertTrue(Kit.dump(mine).contains("赵医生"));
        open(mine.getChildAt(0));
        Activity detail = AppDriver.next(3000);
        assertTrue(String.valueOf(detail), detail instanceof ActivityDoctorDetailForDoctor);
        // The doctor-side detail receives the other doctor's id.
        assertEquals(zhao, detail.getIntent().getStringExtra("id"));
    }
}
