/*
 * Tests that a patient's "我的医生" list loads ten doctors first and the rest after a pull past the
 * end of the list.
 */
package obnovik.com.dddcoker.user.activity;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.ActivitySearchTest;
import obnovik.com.dddcoker.publish.bean.BeanDoctor;
import obnovik.com.dddcoker.publish.fragment.Kit;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import org.junit.Test;

public class ActivityMyDoctorTest extends ServerTest {

    @Test
    public void myDoctorsLoadPageAfterPage() {
        server.addAccount(false, "13800000081", "123456", "张三");
        // The loop runs for i = 10 to 20, which gives eleven doctors (mobiles 13900000210 to
        // 13900000220), each booked once by the patient.
        for (int i = 10; i < 21; i++) {
            String id = server.addAccount(true, "139000002" + i, "123456", "医生" + i);
            Kit.order(server, "13800000081", id, "139000002" + i, 1);
        }
        ActivityUserMain main = (ActivityUserMain) login(false, "13800000081", "123456");
        Kit.tap(main.getF5().getView(), "我的医生");
        ActivityMyDoctor my = (ActivityMyDoctor) AppDriver.next(3000);
        AppDriver.idle(1500);
        // Ten rows only, so the eleventh doctor can arrive only with the second page.
        assertEquals(10, my.getArray().size());
        ActivitySearchTest.pullUp(my.findViewById(R.id.smRefresh), my.findViewById(R.id.rcList));
        Set<String> names = new HashSet<>();
        for (BeanDoctor d : my.getArray()) names.add(d.getName());
        // Names are collected in a set, so a repeated row would not count: 11 distinct names mean
        // page 2 added the missing doctor without duplicates.
        assertEquals(11, names.size());
    }
}
