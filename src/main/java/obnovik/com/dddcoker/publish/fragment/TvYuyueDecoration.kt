package obnovik.com.dddcoker.publish.fragment

import android.view.View
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.coorchice.library.SuperTextView
import unnamed.bindClick
import unnamed.dismiss
import unnamed.showErrorToast
import unnamed.showLoading
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.publish.bean.BeanYuyueData
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.dddcoker.user.activity.ActivityComment
import obnovik.com.libtools.base.ViewDecoration
import obnovik.com.libtools.util.UtilDialog

class TvYuyueDecoration(private val fragment: FragmentUserOrDoctorYuyue): ViewDecoration(){

    override fun decoration(view: View?,position:Int) {
        super.decoration(view,position)
        val item = fragment.array[position] as BeanYuyueData
        val tvYuyue = view!!.findViewById<SuperTextView>(R.id.tvYuyue)
        //订单点击
        fragment.bindClick(tvYuyue){
            when{
            //可以聊天
                item.status == "2" ->{
                    fragment.showLoading {
                        JMessageClient.login(JiguangBase.startStr + fragment.beanUser.mobile, JiguangBase.PASSWORD, object : BasicCallback() {
                            override fun gotResult(p0: Int, p1: String?) {
                                fragment.dismiss()
                                if (p0 != 0) {
                                    fragment.showErrorToast("登录聊天服务器失败,请再次尝试")
                                }
                            }
                        })
                    }
                }
            //可以取消
                item.status == "1" ->{
                    val infoDialog = UtilDialog().init(fragment.context!!).setMsg2Color(fragment.mGetColor(R.color.pro_red))
                    infoDialog.showInfo(fragment.context!!,fragment.activity!!.window.decorView,"确认取消预约","取消预约将不退换预约挂号费","确认取消预约吗?",true,object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            infoDialog.dismiss()
                            fragment.cancle(position)
                        }
                    })
                }
            //可以评论
                item.status == "3" ->{
                    fragment.bindClick(tvYuyue){
                        fragment.mStartActivityTakeString(ActivityComment::class.java,
                                arrayOf("oid","did"),
                                *arrayOf(item.id,item.doctor_data.id))
                    }
                }
            }
        }
    }
}
