/*
 * Posts the new name under the "name" key, together with the activity's base request map, to the
 * user-info endpoint. On success it sets beanUser.name, updates tvName, saves the user data and
 * shows a success notice. On failure it shows the error as a toast and leaves beanUser as it was.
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

internal class ActivityDoctorInformationSettingUpdateNameClosure(
    val activity: ActivityDoctorInformationSetting,
    val name: String
) : () -> Unit {
    override fun invoke() {
        val map = activity.getNetWorkHash()
        map["name"] = name
        val callBack = object : NetworkUtil.BaseInterNetCallBack<String>() {

            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                // The local name changes only here, after the server has accepted it.
                activity.beanUser.name = name
                val tvName = activity.findViewById<TextView>(R.id.tvName)
                tvName.text = name
                UtilUserData.saveUserInfo(activity.beanUser)
                activity.showSucess("修改成功") {}
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                activity.showErrorToast(e?.message ?: e.toString())
            }
        }
        NetworkUtil.doPost(activity, Urls.API_SET_USER_INFO, map, callBack)
    }
}
