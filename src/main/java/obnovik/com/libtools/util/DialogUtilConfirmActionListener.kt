/*
 * Confirm-button handler for a QMUI dialog. It closes the dialog first, then runs the DoSomeThing
 * callback it was built with.
 */
package obnovik.com.libtools.util

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class DialogUtilConfirmActionListener internal constructor(private val dosome: DialogUtil.DoSomeThing) : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog?, index: Int) {
        dialog!!.dismiss()
        dosome.doSome()
    }

}
