/*
 * Sends the chosen department id under the "keshi" key, together with the activity's base request
 * map, to the user-info endpoint. Only after the server accepts it does the code copy the id and
 * name into beanUser, save the user data and refresh tvDepartment. A failure therefore leaves
 * local state unchanged and only shows an error toast.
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

internal class ActivityDoctorInformationSettingUpdateDepartmentClosure(
    val activity: ActivityDoctorInformationSetting,
    val id: String,
    val name: String
) : () -> Unit {
    override fun invoke() {
        val map = activity.getNetWorkHash()
        map["keshi"] = id
        val callBack = object : NetworkUtil.BaseInterNetCallBack<String>() {

            override fun success(o: Any?, msg: String) {
                super.success(o, msg)

                activity.beanUser.keshi = id
                activity.beanUser.keshi_data.id = id
                activity.beanUser.keshi_data.name = name
                UtilUserData.saveUserInfo(activity.beanUser)
                val tvDepartment = activity.findViewById<TextView>(R.id.tvDepartment)
                tvDepartment.text = name
                activity.showSucess("修改成功") {}
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                // Falls back to the throwable's string form when it has no message, or "null" when
                // e itself is null.
                activity.showErrorToast(e?.message ?: e.toString())
            }
        }
        NetworkUtil.doPost(activity, Urls.API_SET_USER_INFO, map, callBack)
    }
}
