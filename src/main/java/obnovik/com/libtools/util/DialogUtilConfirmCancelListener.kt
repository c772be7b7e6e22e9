/*
 * Cancel-button handler for a QMUI dialog that only closes it. The index of the pressed action is
 * ignored.
 */
package obnovik.com.libtools.util

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class DialogUtilConfirmCancelListener internal constructor() : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, index: Int) {
        dialog!!.dismiss()
    }

}
