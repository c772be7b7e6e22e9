/*
 * Keeps the Ali radio button exclusive: checking it unchecks the buttons held in rbWeixin and
 * rbYue.
 */
package obnovik.com.dddcoker.user.activity

import android.widget.CompoundButton
import android.widget.RadioButton
import kotlin.jvm.internal.Ref

class AliCheckedListener(private val rbWeixin: Ref.ObjectRef<RadioButton>,
                         private val rbYue: Ref.ObjectRef<RadioButton>) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // Both refs must hold buttons before the first check change, or the !! throws.
            rbWeixin.element!!.isChecked = false
            rbYue.element!!.isChecked = false
        }
    }

}
