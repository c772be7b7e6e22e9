/*
 * Base activity that loads the stored user in initFirst, then on each resume re-registers the
 * shared chat receiver and logs into the chat account named by a prefix plus the user's mobile.
 */
package obnovik.com.dddcoker.base

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import unnamed.dismiss
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.dddcoker.publish.jiguang.TalkEventRegister
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.libtools.base.BaseActivity

/** 此类为dddocker 的Activity基类
 */
abstract class BaseActivityDDDoc : BaseActivity() {
    //用户信息
    lateinit var beanUser: BeanUser
    override fun initFirst() {
        super.initFirst()
        beanUser = UtilUserData.userInfo
    }

    override fun onResume() {
        super.onResume()
        // Unregistering first avoids registering the shared receiver twice.
        JMessageClient.unRegisterEventReceiver(regiuster)
        JMessageClient.registerEventReceiver(regiuster)
        JMessageClient.login("${JiguangBase.startStr}${beanUser.mobile}", JiguangBase.PASSWORD, object : BasicCallback() {
            override fun gotResult(responseCode: Int, description: String?) {
                // Runs on any response code, failures included.
                dismiss()
            }

        })
    }

    companion object {
        var regiuster = TalkEventRegister()
    }
}
