/*
 * When invoked, shows a dialog asking whether to end the order; confirming runs
 * EndOrderConfirmListener, and cancelling only dismisses it.
 */
package obnovik.com.dddcoker.publish.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class EndOrderDialogAction(val talk: ActivityTalk) : Function0<Unit> {
    override fun invoke() {
        QMUIDialog.MessageDialogBuilder(talk.mContext)
                .setMessage("是否结束订单")
                .addAction("结束订单", EndOrderConfirmListener(this))
                .addAction("取消", CancelOrderListener)
                .show()
    }
}
