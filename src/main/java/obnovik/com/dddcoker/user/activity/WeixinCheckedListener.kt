/*
 * Keeps the Weixin radio button exclusive: checking it unchecks the buttons held in rbAli and
 * rbYue.
 */
package obnovik.com.dddcoker.user.activity

import android.widget.CompoundButton
import android.widget.RadioButton
import kotlin.jvm.internal.Ref

class WeixinCheckedListener(private val rbAli: Ref.ObjectRef<RadioButton>,
                            private val rbYue: Ref.ObjectRef<RadioButton>) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // An uncheck arrives here with false and is ignored, so the mutual unchecking does not
        // cascade.
        if (isChecked) {
            rbAli.element!!.isChecked = false
            rbYue.element!!.isChecked = false
        }
    }
}
