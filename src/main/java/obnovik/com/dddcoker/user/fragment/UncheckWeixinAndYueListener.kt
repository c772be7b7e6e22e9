/*
 * When the button this listens to becomes checked, it clears the Weixin and Yue buttons so only
 * one payment choice stays selected. Unchecking does nothing.
 */
package obnovik.com.dddcoker.user.fragment

import android.widget.CompoundButton
import android.widget.RadioButton

class UncheckWeixinAndYueListener(val rbWeixin : RadioButton, val rbYue :RadioButton): CompoundButton.OnCheckedChangeListener{

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if(isChecked){
            rbWeixin.isChecked = false
            rbYue.isChecked = false
        }
    }
}
