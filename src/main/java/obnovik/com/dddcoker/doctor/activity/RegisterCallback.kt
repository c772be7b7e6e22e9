/*
 * Handles the result of the registration request for the register activity. On success it
 * registers a messaging account whose user name is the phone number with doc in front. It then
 * shows a success message whose callback finishes the activity. On failure it toasts the exception
 * message or, if that is null, the exception's string form.
 */
package obnovik.com.dddcoker.doctor.activity

import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.cyvaro.android.network.NetworkUtil
import kotlin.jvm.internal.Ref
import unnamed.showErrorToast
import unnamed.showSucess

class RegisterCallback : NetworkUtil.BaseInterNetCallBack<String> {
    private val phone: Ref.ObjectRef<*>
    private val rgister: ActivityDoctorRgister

    constructor(rgister: ActivityDoctorRgister, phone: Ref.ObjectRef<*>, rgister1: ActivityDoctorRgister) : super() {
        this.phone = phone
        this.rgister = rgister
    }

    override fun success(o: Any?, msg: String) {
        super.success(o, msg)

        //注册JMessage账户
        JMessageClient.register("doc" + phone.element as String,JiguangBase.PASSWORD, object : BasicCallback() {
            override fun gotResult(responseCode: Int, description: String?) {
            }
        })
        rgister.showSucess("注册成功") {
            rgister.finish()
        }
    }

    override fun fail(e: Throwable?) {
        super.fail(e)
        rgister.showErrorToast(e?.message ?: e.toString())
    }

}
