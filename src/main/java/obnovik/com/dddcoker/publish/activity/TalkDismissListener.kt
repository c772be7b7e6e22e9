/*
 * Dialog action listener, shared as one object, that only dismisses the dialog it belongs to.
 */
package obnovik.com.dddcoker.publish.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object TalkDismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, p1: Int) {
        dialog!!.dismiss()
    }
}
