/*
 * Dismiss listener that does nothing when a dialog is dismissed.
 */
package obnovik.com.libtools.util

import android.content.DialogInterface

internal object DialogUtilCompanionShowSuccessCannotCancleClosure : DialogInterface.OnDismissListener{
    override fun onDismiss(p0: DialogInterface?) {
    }

}
