/*
 * When its radio button becomes checked, it unchecks the other two options, records choice 1, and
 * shows the time and the price for the current count.
 */
package obnovik.com.dddcoker.publish.activity

import android.support.v7.widget.AppCompatTextView
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView

import java.math.BigDecimal

import kotlin.jvm.internal.Ref

class PayPopCheckedListener(val talk: ActivityTalk, val cb2: Ref.ObjectRef<*>, val cb3: Ref.ObjectRef<*>, val tvPrice1: Ref.ObjectRef<*>, val tvPrice: Ref.ObjectRef<*>) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
        // Unchecking does nothing, so only the option that is newly checked updates the state.
        if (isChecked) {
            (cb2.element as RadioButton).isChecked = false
            (cb3.element as RadioButton).isChecked = false
            // Both labels scale with countText, for example timeBase 15 and countText 2 give
            // "30分钟", and textFei 9.50 times 2 gives "19.00".
            talk.nowChoose = 1
            (tvPrice1.element as TextView).text = (talk.timeBase * talk.countText).toString() + "分钟"
            (tvPrice.element as AppCompatTextView).text = talk.textFei.multiply(BigDecimal(talk.countText)).toString()
        }
    }
}
