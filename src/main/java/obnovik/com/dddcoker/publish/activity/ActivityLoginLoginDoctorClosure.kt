/*
 * Runs the doctor login request when invoked. It posts the parameter map held in the
 * AtomicReference to the doctor login endpoint. A BeanToken reply has its token saved through
 * UtilUserData, and then JGLoginDoctor is called on the activity. On failure dismiss is called and
 * the error text is shown as a toast.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil
import java.util.concurrent.atomic.AtomicReference
import unnamed.dismiss
import unnamed.showErrorToast
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanToken
import obnovik.com.dddcoker.publish.util.UtilUserData

internal class ActivityLoginLoginDoctorClosure(val activity: ActivityLogin, val hashMap: AtomicReference<HashMap<String, String>?>) : Function0<Unit> {

    override fun invoke() {
        //发送请求
        NetworkUtil.doPost(activity, Urls.API_DOCTOR_LOGIN, hashMap.get(), object : NetworkUtil.BaseInterNetCallBack<BeanToken>() {

            override fun success(data: Any?, msg: String) {
                super.success(data, msg)
                val token = data as BeanToken

                // The token is saved first, so it is already stored when JGLoginDoctor runs.
                UtilUserData.saveUserToken(token.token)

                activity.JGLoginDoctor()

            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                if (throwable == null) {
                    throw NullPointerException()
                }
                activity.dismiss()
                activity.showErrorToast(throwable.message ?: throwable.toString())
            }
        })
    }
}
