/*
 * Handles a message-validity POST for the talk screen. Success dismisses the loader and runs
 * dosome. Failure dismisses it, hides the keyboard and shows a dialog saying the free
 * consultations are used up. The dialog's button opens pay-password setup when the user has no pay
 * password, and otherwise closes the dialog and shows the payment popup.
 */
package obnovik.com.dddcoker.publish.activity

import android.app.Activity
import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.cyvaro.android.network.NetworkUtil

import unnamed.dismiss
import unnamed.nohas
import unnamed.showPop

import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.libtools.util.UtilDialog

class ActivityTalkGetMessageInvalidateInlinedPostClosure(val talk: ActivityTalk, val dosome: () -> Unit,
                                   talk1: ActivityTalk) : NetworkUtil.BaseInterNetCallBack<String>() {
    override fun success(obj: Any?, str: String) {
        super.success(obj, str)
        obj as String
        talk.dismiss()
        dosome()
    }

    override fun fail(th: Throwable?) {
        super.fail(th)
        th!!
        talk.dismiss()
        val Bpop = UtilDialog()
        // mContext must be an Activity here, or this cast throws before the dialog shows.
        KeyboardUtils.hideSoftInput(talk.mContext as Activity)
        Bpop.showInfo(talk.mContext, talk.mContext.window.decorView, "点击支付",
            "免费咨询数量已用完", "请付费继续咨询", false, View.OnClickListener {
                //使用咨询次数
                talk.beanUser = UtilUserData.userInfo
                // The user data is reloaded on each click, so a pay password that was set after
                // the dialog opened is seen.
                if (talk.beanUser.pay_password.nohas()) {
                    talk.popToSetPayPassword.show()
                    return@OnClickListener
                }
                Bpop.dismiss()
                talk.showPop(talk.mContext, talk.popPay)
            })
        // Cleared as soon as the dialog is shown, without waiting for a click.
        talk.isSend = false
    }
}
