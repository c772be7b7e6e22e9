/*
 * Opens an edit-text dialog prefilled with the user's current name. Confirming input that nohas
 * flags shows a toast and leaves the dialog open; otherwise the dialog closes and the text goes to
 * updateName.
 */
package obnovik.com.dddcoker.doctor.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import unnamed.nohas
import unnamed.showErrorToast

internal class ActivityDoctorInformationSettingInitViewClosure(
    val activity: ActivityDoctorInformationSetting
) : () -> Unit {
    override fun invoke() {
        val builder = QMUIDialog.EditTextDialogBuilder(activity.mContext)
        builder.setDefaultText(activity.beanUser.name)
        builder.setTitle("请输入姓名")
        builder.addAction("确定", QMUIDialogAction.ActionListener { dialog, _ ->
            if (builder.editText.text.toString().nohas()) {
                activity.showErrorToast("请输入姓名")
            } else {
                dialog.dismiss()
                activity.updateName(builder.editText.text.toString())
            }
        })
        builder.show()
        // Done after show so the caret lands at the end of the prefilled name.
        if (builder.editText.text.length > 0) {
            builder.editText.setSelection(builder.editText.text.length)
        }
    }
}
