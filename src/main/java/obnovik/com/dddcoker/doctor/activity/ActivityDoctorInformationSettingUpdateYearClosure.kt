/*
 * Sends a changed year value for the current user to the user-info endpoint as a callable closure,
 * so callers only need to invoke it. On success it writes the value into the activity's user bean,
 * its on-screen text and the stored user data, then shows a success message; on failure it shows a
 * toast.
 */
package obnovik.com.dddcoker.doctor.activity

import android.widget.TextView

import com.cyvaro.android.network.NetworkUtil

import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showSucess

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilUserData

internal class ActivityDoctorInformationSettingUpdateYearClosure(val setting: ActivityDoctorInformationSetting, val year: String) : () -> Unit {
    override fun invoke() {
        val map = getNetWorkHash(setting)
        // The server gets the bare number: "5年" is sent as "5".
        map.put("cong_ye_nian_xian", year.replace("年", ""))
        NetworkUtil.doPost(setting, Urls.API_SET_USER_INFO, map, object : NetworkUtil.BaseInterNetCallBack<String>() {
            override fun success(t: Any?, msg: String) {
                super.success(t, msg)
                t as String?
                setting.beanUser.cong_ye_nian_xian = year.replace("年", "")
                setting.findViewById<TextView>(R.id.tvYear).text = year
                UtilUserData.saveUserInfo(setting.beanUser)
                setting.showSucess("修改成功") {

                }
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                // If e is null, the safe call gives null and e.toString() yields "null", so the
                // toast still has text.
                setting.showErrorToast(e?.message ?: e.toString())
            }
        })
    }

}
