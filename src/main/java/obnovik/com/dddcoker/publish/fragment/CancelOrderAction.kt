/*
 * Shows a two-button confirmation dialog for cancelling the appointment at the given list
 * position. Both buttons close the dialog first, and only the confirm button passes the position
 * on to the fragment's cancle.
 */
package obnovik.com.dddcoker.publish.fragment

import android.view.View
import obnovik.com.dddcoker.R
import obnovik.com.libtools.util.UtilDialog

class CancelOrderAction(private val decoration: YuyueStatusDecoration,private val position: Int): () -> Unit {

    override fun invoke() {
        val infoDialog = UtilDialog()
        // The context!! and activity!! calls throw if the fragment is detached when this action
        // runs.
        infoDialog.showInfoTwoButton(decoration.fragment.context!!
                ,decoration.fragment.activity!!.window.decorView
                ,"取消"
                ,"确认"
                ,"取消预约将退回患者费用"
                ,"确认取消吗?"
                ,object : View.OnClickListener{
            override fun onClick(v: View?) {
                infoDialog.dismiss()
            }
        },object : View.OnClickListener{
            override fun onClick(v: View?) {
                infoDialog.dismiss()
                decoration.fragment.cancle(position)
            }
        })
        infoDialog.setMsg2Color(decoration.fragment.mGetColor(R.color.pro_red))
    }
}
