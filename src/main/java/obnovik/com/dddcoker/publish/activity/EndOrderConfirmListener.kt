/*
 * Handles the confirm button of the end-order dialog. It closes the dialog, shows loading and
 * posts the chat's order id to the end-order endpoint. On success it hides the loading and sends
 * an "order ended" text into the chat. On failure it hides the loading and shows the error in a
 * toast.
 */
package obnovik.com.dddcoker.publish.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.cyvaro.android.network.NetworkUtil
import cn.jpush.im.android.api.model.Conversation
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showLoading

class EndOrderConfirmListener(private val action: EndOrderDialogAction) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, p1: Int) {
        // The request parameters start from the activity's base map, and the order id is added to
        // it.
        val updatedData = action.talk.getNetWorkHash()
        dialog!!.dismiss()
        action.talk.showLoading(EndOrderLoading)
        updatedData.put("order_id", action.talk.orderId)
        NetworkUtil.doPost(action.talk, Urls.API_END_YUYUEORDER, updatedData, object : NetworkUtil.BaseInterNetCallBack<String>() {
            override fun success(p0: Any?, p1: String?) {
                super.success(p0, p1)
                dismiss(action.talk)
                Conversation.createSingleConversation(action.talk.username, JiguangBase.APPKEY)
                action.talk.sendTextMessage("订单已结束")
            }

            override fun fail(p0: Throwable?) {
                super.fail(p0)
                val error = p0!!
                dismiss(action.talk)
                // Uses the throwable's string form when it has no message.
                action.talk.showErrorToast(error.message ?: error.toString())
            }
        })
    }
}
