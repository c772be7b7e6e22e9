/*
 * When the button this listens to becomes checked, it clears the Ali and Yue buttons so only one
 * payment choice stays selected. Unchecking does nothing.
 */
package obnovik.com.dddcoker.user.fragment

import android.widget.CompoundButton
import android.widget.RadioButton

class UncheckAliAndYueListener(val rbAli : RadioButton, val rbYue :RadioButton): CompoundButton.OnCheckedChangeListener{

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if(isChecked){
            rbAli.isChecked = false
            rbYue.isChecked = false
        }
    }
}
