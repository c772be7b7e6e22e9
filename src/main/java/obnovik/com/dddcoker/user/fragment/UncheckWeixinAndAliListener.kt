/*
 * When the button this listens to becomes checked, it clears the Weixin and Ali buttons so only
 * one payment choice stays selected. Unchecking does nothing.
 */
package obnovik.com.dddcoker.user.fragment

import android.widget.CompoundButton
import android.widget.RadioButton

class UncheckWeixinAndAliListener(val rbWeixin : RadioButton,val rbAli :RadioButton): CompoundButton.OnCheckedChangeListener{

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if(isChecked){
            rbWeixin.isChecked = false
            rbAli.isChecked = false
        }
    }
}
