/*
 * Network callback that fills ActivityDoctorDetailForDoctor with a fetched BeanDoctor. On success
 * it stores the bean, derives talkName, appends an inflated header binding, sets two text fields
 * and refreshes the pingzheng list. On failure it dismisses and shows an error toast that carries
 * a finish action built from this callback.
 */
package obnovik.com.dddcoker.doctor.activity

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvaro.android.network.NetworkUtil

import unnamed.dismiss
import unnamed.showErrorToast

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.publish.bean.BeanDoctor
import obnovik.com.libtools.util.UtilArray

class ActivityDoctorDetailForDoctorGetDoctorDetailInlinedPostClosure(
        internal val activity: ActivityDoctorDetailForDoctor, it: ActivityDoctorDetailForDoctor
) : NetworkUtil.BaseInterNetCallBack<BeanDoctor>() {


    override fun success(o: Any?, msg: String) {
        super.success(o, msg)
        // Throws ClassCastException if the reply is not a BeanDoctor.
        val beans = o as BeanDoctor
        activity.dismiss()
        activity.beans = beans
        // Chat username later looked up by the user-info closure, e.g. mobile 123 gives doc123.
        activity.talkName = "doc" + beans.mobile
        val beanMine = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(activity.mContext as Context), R.layout.item_doctor_detail, null, false)
        beanMine.setVariable(1, beans)
        beanMine.executePendingBindings()
        // MATCH_PARENT width and WRAP_CONTENT height; each success call appends another header
        // view to llHeader.
        beanMine.root.layoutParams = LinearLayout.LayoutParams(-1, -2)
        activity.findViewById<LinearLayout>(R.id.llHeader).addView(beanMine.root)
        activity.findViewById<TextView>(R.id.tvGoodAt).text = beans.shanchang
        activity.findViewById<TextView>(R.id.tvJingyan).text = beans.zhi_ye_jing_yan
        UtilArray.copy(beans.pingzheng, activity.arrayPingzheng, true)
        // Notified only after the copy, so the adapter sees the new array contents.
        activity.adapterPingzheng.notifyDataSetChanged()
    }

    override fun fail(e: Throwable?) {
        super.fail(e)
        // Throws if the error is null, before dismiss runs.
        e!!
        activity.dismiss()
        activity.showErrorToast("获取医生信息失败", ActivityDoctorDetailForDoctorFinishAction(this))
    }
}
