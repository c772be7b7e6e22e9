/*
 * Tests the doctor's settings screen opened from the Mine tab. The first test edits the name,
 * years and department through dialogs on the settings screen. The second test opens each
 * single-field editor in turn, saves and waits until it closes. Both tests then compare the
 * server's profile with what the settings show. Each test must set mineView before calling
 * settings().
 */
package obnovik.com.dddcoker.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.google.gson.JsonObject;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.doctor.DoctorTestBase;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ActivityDoctorInformationSettingTest extends DoctorTestBase {
    /**
     * Set by each test from its logged-in Mine fragment; settings() reads it.
     */
    View mineView;

    Activity settings() {
        return open(mineView.findViewById(R.id.ivSetting));
    }

    @Test
    public void nameYearsAndDepartmentAreEditedOnTheSettingsScreen() throws Exception {
        server.addAccount(true, "13900000021", "123456", "王医生");
        mineView = mine("13900000021").getView();
        Activity s = settings();
        // A newly added account starts in 心血管内科.
        assertEquals("心血管内科", text(s, R.id.tvDepartment));

        tap(s, R.id.llName);
        EditText name = (EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        assertEquals("王医生", name.getText().toString());
        name.setText("赵医生");
        // The name is saved through the dialog's "确定", and waitDone covers the request and the
        // success tip.
        confirmDialog();
        waitDone();

        // The assertions below expect picker value 9 to show as "10年" and to be stored as "10".
        tap(s, R.id.llYear);
        ((NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class)).setValue(9);
        confirmDialog();
        waitDone();

        tap(s, R.id.llDepartment);
        // The department dialog fills its pickers from a request, so the test waits before reading
        // them.
        waitLoading();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker first = (NumberPicker) find(root, NumberPicker.class);
        ((NumberPicker) ((android.view.ViewGroup) first.getParent()).getChildAt(1)).setValue(1);
        confirmDialog();
        waitDone();

        assertEquals("赵医生", text(s, R.id.tvName));
        assertEquals("10年", text(s, R.id.tvYear));
        assertEquals("呼吸内科", text(s, R.id.tvDepartment));
        JsonObject me = profile("13900000021");
        assertEquals("赵医生", me.get("name").getAsString());
        assertEquals("10", me.get("cong_ye_nian_xian").getAsString());
        assertEquals("2102", me.get("keshi").getAsString());
    }

    /** One single-field editor: open it from the settings, write, 保存, and it closes after the success tip. */
    void edit(Activity s, int row, int field, String value) {
        // Each editor is opened from its own row on the settings screen.
        Activity e = open(s.findViewById(row));
        // A field of 0 marks the 中西医 editor, which uses radio buttons instead of a text field.
        if (field != 0) type(e, field, value);
        else tap(e, value.equals("中医") ? R.id.rbTypeZhongyi : R.id.rbTypeXiyi);
        tapText(e, "保存");
        waitDone();
        // The editor must close itself after the success tip, so the next edit starts again from
        // the settings screen.
        assertTrue(e.getClass().getSimpleName() + " closes after 修改成功", e.isFinishing());
    }

    @Test
    public void eachSingleFieldEditorSavesOnTheServerAndTheSettingsShowIt() throws Exception {
        server.addAccount(true, "13900000022", "123456", "王医生");
        mineView = mine("13900000022").getView();
        Activity s = settings();
        edit(s, R.id.llHospital, R.id.etHospital, "人民医院");
        edit(s, R.id.llGoodat, R.id.etGoodAt, "冠心病");
        edit(s, R.id.llZhiwei, R.id.etZhiwei, "副主任医师");
        // The 执业经验 editor reuses the etGoodAt field id.
        edit(s, R.id.llZhiyejingyan, R.id.etGoodAt, "二十年临床");
        edit(s, R.id.llZhongxi, 0, "中医");

        JsonObject me = profile("13900000022");
        assertEquals("人民医院", me.get("yiyuan").getAsString());
        assertEquals("冠心病", me.get("shanchang").getAsString());
        assertEquals("副主任医师", me.get("zhiwei").getAsString());
        assertEquals("二十年临床", me.get("zhi_ye_jing_yan").getAsString());
        assertEquals("中医", me.get("zhongxiyi").getAsString());
        // A new settings screen shows the saved values, not ones left over from the earlier
        // screen.
        Activity again = settings();
        assertEquals("人民医院", text(again, R.id.tvHospital));
        assertEquals("冠心病", text(again, R.id.tvGoodAt));
        assertEquals("副主任医师", text(again, R.id.tvZhiwei));
        assertEquals("二十年临床", text(again, R.id.tvZhiye));
        assertEquals("中医", text(again, R.id.tvZHongxi));
    }
}
