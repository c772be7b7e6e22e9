/*
 * Click listener that dismisses the UtilDialog held in the shared Ref, with the cast made at click
 * time.
 */
package obnovik.com.dddcoker.publish.activity

import android.view.View

import kotlin.jvm.internal.Ref

import obnovik.com.libtools.util.UtilDialog

class PaySuccessDismissListener(private val dia: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(p0: View?) {
        (dia.element as UtilDialog).dismiss()
    }

}
