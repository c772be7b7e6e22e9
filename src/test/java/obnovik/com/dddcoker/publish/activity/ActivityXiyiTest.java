/*
 * Checks the Western- and Chinese-medicine doctor lists of the patient app and the filters that
 * narrow them. Three doctors are seeded, two of them given a department, and one also a type of 中医
 * and a region, through the doctor update API. The test then opens each list from the home
 * fragment and picks a department or region through two-level pickers. It compares the listed
 * names in order, and ends by opening a doctor's detail screen.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanDoctor;
import obnovik.com.dddcoker.publish.fragment.Kit;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import obnovik.com.dddcoker.user.activity.ActivityDoctorDetailForUser;
import obnovik.com.dddcoker.user.activity.ActivityUserMain;
import org.junit.Test;

public class ActivityXiyiTest extends ServerTest {

    /**
     * Names in list order, so the assertions also check the order in which the server returned the
     * doctors.
     */
    static List<String> names(List<BeanDoctor> l) {
        List<String> out = new ArrayList<>();
        for (BeanDoctor d : l) out.add(d.getName());
        return out;
    }

    /** Opens a picker of the screen and taps a left item, then a right one. */
    static void pick(Activity a, String picker, String left, String right) {
        Kit.tap(a.getWindow().getDecorView(), picker);
        Kit.tap(Kit.top(), left);
        Kit.tap(Kit.top(), right);
        AppDriver.idle(1500);
    }

    @Test
    public void departmentsAndCitiesFilterTheWesternAndChineseDoctors() {
        server.addAccount(true, "13900000041", "123456", "王医生");
        server.addAccount(true, "13900000042", "123456", "赵医生");
        String sun = server.addAccount(true, "13900000043", "123456", "孙医生");
        // 赵医生 gets department code 2201; 王医生 keeps the account's defaults.
        Kit.api(server, Kit.token(server, true, "13900000042"), "doctor.update_doctor_data", "keshi", "2201");
        // 孙医生 becomes a 中医 doctor with department code 1101, province 1 and city 101.
        Kit.api(server, Kit.token(server, true, "13900000043"), "doctor.update_doctor_data", "zhongxiyi", "中医", "keshi", "1101",
                "province", "1", "city", "101");
        ActivityUserMain main = (ActivityUserMain) signedIn(false, "13800000041");

        Kit.tap(main.getF1().getView(), "西医");
        ActivityXiyi xiyi = (ActivityXiyi) AppDriver.next(3000);
        AppDriver.idle(1000);
        // The Western list holds the two doctors not marked 中医, 赵医生 ahead of 王医生.
        assertEquals("[赵医生, 王医生]", names(xiyi.getArrayDoctor()).toString());
        pick(xiyi, "全部科室", "外科", "普外科");
        // Only 赵医生 has department code 2201, the doctor this pick keeps.
        assertEquals("[赵医生]", names(xiyi.getArrayDoctor()).toString());
        assertEquals("外科-普外科", text(xiyi, R.id.tvSubject));
        xiyi.finish();

        Kit.tap(main.getF1().getView(), "中医");
        ActivityZhongyi zhongyi = (ActivityZhongyi) AppDriver.next(3000);
        AppDriver.idle(1000);
        assertEquals("[孙医生]", names(zhongyi.getArrayDoctor()).toString());
        // No doctor has this region, so the list empties.
        pick(zhongyi, "全部地区", "上海市", "黄浦区");
        assertEquals(0, zhongyi.getArrayDoctor().size());
        // The region picker's label now reads the region chosen last, so the label tapped to
        // reopen it is "上海市-黄浦区".
        pick(zhongyi, "上海市-黄浦区", "北京市", "东城区");
        assertEquals("[孙医生]", names(zhongyi.getArrayDoctor()).toString());
        pick(zhongyi, "全部科室", "中医内科", "脾胃病科");
        // Only 孙医生 was given department code 1101, so this filter keeps that doctor.
        assertEquals("[孙医生]", names(zhongyi.getArrayDoctor()).toString());

        Kit.tap(zhongyi.findViewById(R.id.rcList), "孙医生");
        Activity detail = AppDriver.next(3000);
        assertTrue(String.valueOf(detail), detail instanceof ActivityDoctorDetailForUser);
        // The detail screen receives the id that addAccount returned for 孙医生.
        assertEquals(sun, detail.getIntent().getStringExtra("id"));
    }
}
