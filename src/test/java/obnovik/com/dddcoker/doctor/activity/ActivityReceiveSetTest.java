/*
 * Sets all five consultation fees on the fee screen opened from Mine, saves and waits for the
 * screen to close. The server's profile must then hold each fee with two decimals, and a reopened
 * fee screen must show the same values.
 */
package obnovik.com.dddcoker.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.google.gson.JsonObject;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.DoctorTestBase;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;

public class ActivityReceiveSetTest extends DoctorTestBase {

    @Test
    public void feesAreSavedOnTheServerAndShownAgain() throws Exception {
        server.addAccount(true, "13900000041", "123456", "王医生");
        View mine = mine("13900000041").getView();
        Activity r = open(mine.findViewById(R.id.clReceiveSet));
        // A new account starts with a message fee of 5.00.
        assertEquals("5.00", text(r, R.id.etMessage));
        int[] ids = {R.id.etMessage, R.id.etVoice, R.id.etVideo, R.id.etGuahao, R.id.etChufang};
        String[] fees = {"6", "12.5", "30", "20", "18.8"};
        for (int i = 0; i < ids.length; i++) type(r, ids[i], fees[i]);
        tap(r, R.id.tvFinish);
        waitDone();
        assertTrue(r.isFinishing());

        JsonObject me = profile("13900000041");
        String[] keys = {"text_fei", "voice_fei", "video_fei", "guahao_fei", "chufang_fei"};
        // Whole and one-decimal inputs come back with two decimals, so "12.5" becomes "12.50" and
        // "6" becomes "6.00".
        String[] kept = {"6.00", "12.50", "30.00", "20.00", "18.80"};
        // A new screen is opened so the values come from loading again, not from the edited
        // fields.
        Activity again = open(mine.findViewById(R.id.clReceiveSet));
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], kept[i], me.get(keys[i]).getAsString());
            assertEquals(keys[i], kept[i], text(again, ids[i]));
        }
    }
}
