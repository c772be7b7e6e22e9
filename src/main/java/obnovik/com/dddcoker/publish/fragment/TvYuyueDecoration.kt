/*
 * Binds a click handler to the tvYuyue view of each appointment row and picks the action from the
 * row's status. Status "2" runs YuyueChatLogin under the loading indicator. Status "1" asks for
 * confirmation and then cancels through the fragment's cancle. Status "3" opens ActivityComment
 * with the order and doctor ids.
 */
package obnovik.com.dddcoker.publish.fragment

import android.view.View
import com.coorchice.library.SuperTextView
import unnamed.bindClick
import unnamed.showLoading
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.publish.activity.YuyueChatLogin
import obnovik.com.dddcoker.user.activity.ActivityComment
import obnovik.com.libtools.base.ViewDecoration
import obnovik.com.libtools.util.UtilDialog

class TvYuyueDecoration(private val fragment: FragmentUserOrDoctorYuyue): ViewDecoration(){

    override fun decoration(view: View?,position:Int) {
        super.decoration(view,position)
        // The item is read once, when the row is decorated, so a click acts on the status the item
        // had at binding time.
        val item = fragment.array[position]
        val tvYuyue = view!!.findViewById<SuperTextView>(R.id.tvYuyue)
        //订单点击
        fragment.bindClick(tvYuyue){
            when{
            //可以聊天
                item.status == "2" ->{
                    fragment.showLoading(YuyueChatLogin(fragment.activity as BaseActivityDDDoc, item))
                }
            //可以取消
                item.status == "1" ->{
                    val infoDialog = UtilDialog()
                    infoDialog.showInfo(fragment.context!!,fragment.activity!!.window.decorView,"确认取消预约","取消预约将不退换预约挂号费","确认取消预约吗?",true,object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            infoDialog.dismiss()
                            fragment.cancle(position)
                        }
                    })
                    infoDialog.setMsg2Color(fragment.mGetColor(R.color.pro_red))
                }
            //可以评论
                item.status == "3" ->{
                        // The extras are passed as key and value arrays in matching order: oid
                        // gets item.id and did gets the doctor's id.
                        fragment.mStartActivityTakeString(ActivityComment::class.java,
                                arrayOf("oid","did"),
                                *arrayOf(item.id,item.doctor_data.id))
                }
            }
        }
    }
}
