/*
 * A single stateless dialog action that dismisses whatever dialog it is attached to, regardless of
 * the button index.
 */
package obnovik.com.dddcoker.user.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object DismissDialogAction : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, index: Int) {
        dialog!!.dismiss()
    }
}
