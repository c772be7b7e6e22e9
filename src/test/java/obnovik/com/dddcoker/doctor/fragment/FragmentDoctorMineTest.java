/*
 * Checks that the doctor's mine tab fills its profile fields, rating, help count, fees and stars
 * from data set on the server. The test sets position, hospital, voice fee and avatar through the
 * server's doctor API, using a token from the doctor login route. It adds two patient ratings,
 * then reads each text view and the tint of the five star icons.
 */
package obnovik.com.dddcoker.doctor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.coorchice.library.SuperTextView;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.DoctorTestBase;
import org.junit.Test;

public class FragmentDoctorMineTest extends DoctorTestBase {

    /**
     * Text of the TextView with the given id inside the fragment's view.
     */
    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsProfileStarsFeesAndCountsFromTheServer() throws Exception {
        String id = server.addAccount(true, "13900000011", "123456", "王医生");
        String dt = api("auth.doctor_login", "mobile", "13900000011", "password", "123456").getAsJsonObject().get("token").getAsString();
        // The avatar is uploaded as a 16×16 picture, so the header image only has a drawable once
        // it has been loaded.
        api("doctor.update_doctor_data", "token", dt, "zhiwei", "主任医师", "yiyuan", "协和医院", "voice_fei", "12.00", "avatar", uploadPicture(16, 16));
        // Two patients rate the doctor, one with 5 and one with 3.
        rated("13800000011", id, "13900000011", "5", "很好");
        rated("13800000012", id, "13900000011", "3", "一般");

        View v = mine("13900000011").getView();
        assertEquals("王医生", t(v, R.id.tvNickName));
        assertNotNull("the avatar is loaded", ((ImageView) v.findViewById(R.id.ivHead)).getDrawable());
        assertEquals("主任医师", t(v, R.id.tvPosition));
        // One of the two ratings counts as good, so the rate is 1 / 2 = 50%.
        assertEquals("50%", t(v, R.id.tvHaoping));
        // Each of the two rating patients counts as helped, giving 2.
        assertEquals("已帮助: 2人", t(v, R.id.tvHadHelp));
        // The department part is not updated by this test, so it is whatever the account was
        // created with.
        assertEquals("任职医院科室: 协和医院 心血管内科", t(v, R.id.tvHospital));
        // The money shown must equal the balance the server reports for the account, whatever its
        // value.
        assertEquals(server.balance(true, "13900000011"), t(v, R.id.tvMoney));
        assertEquals("12.00", t(v, R.id.tvVoice));
        // The registration fee is not set here either; 10.00 is the account's value as created.
        assertEquals("10.00", t(v, R.id.tvGuahao));
        assertEquals("语音费/10分钟", t(v, R.id.tvVoiceHint));
        // The two ratings average (5 + 3) / 2 = 4, shown as star1 tinted gray and star2 to star5
        // tinted orange; the filters are compared by value, color and mode both.
        int gray = ContextCompat.getColor(v.getContext(), R.color.gray), orange = ContextCompat.getColor(v.getContext(), R.color.pro_orange);
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        for (int i = 0; i < 5; i++)
            assertEquals("level 4: star" + (i + 1), new PorterDuffColorFilter(i == 0 ? gray : orange, PorterDuff.Mode.SRC_IN),
                    ((SuperTextView) v.findViewById(stars[i])).getCompoundDrawables()[0].getColorFilter());
    }
}
