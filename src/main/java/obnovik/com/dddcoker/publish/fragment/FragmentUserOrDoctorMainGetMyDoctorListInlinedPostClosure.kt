/*
 * Handles the reply to the doctor list request that fills arrayMyDoctor, ll22 and nodata2 for
 * FragmentUserOrDoctorMain. On success the list goes into the fragment first. Then, if the
 * fragment still has a view, ll22 is cleared and refilled with one item_tuijian row per doctor.
 * Each row opens a doctor detail screen chosen by the current user type and passes the doctor id
 * under the key "id".
 */
package obnovik.com.dddcoker.publish.fragment

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.cyvaro.android.network.NetworkUtil

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorDetailForDoctor
import obnovik.com.dddcoker.publish.bean.BeanDoctorList
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityDoctorDetailForUser
import obnovik.com.libtools.util.UtilArray

class FragmentUserOrDoctorMainGetMyDoctorListInlinedPostClosure(private val fragment: FragmentUserOrDoctorMain) : NetworkUtil.BaseInterNetCallBack<BeanDoctorList>() {

    override fun success(o: Any?, msg: String) {
        super.success(o, msg)
        UtilArray.copy((o as BeanDoctorList).list, fragment.arrayMyDoctor, true)
        // UtilArray.copy runs before this check, so arrayMyDoctor changes even when the view no
        // longer exists.
        if (fragment.view == null) return
        // Old rows are removed so each response leaves exactly one row per doctor.
        fragment.view!!.findViewById<LinearLayout>(R.id.ll22).removeAllViews()
        val nodata2: LinearLayout = fragment.view!!.findViewById<LinearLayout>(R.id.nodata2)
        // For example, an empty response shows nodata2 and adds no rows, while three doctors hide
        // it and add three rows.
        if (fragment.arrayMyDoctor.size == 0) {
            nodata2.visibility = View.VISIBLE
        } else {
            nodata2.visibility = View.GONE
        }
        for (bean in fragment.arrayMyDoctor) {
            // The context is read for every row, and a missing context throws NullPointerException
            // partway through the rebuild.
            val binding2 = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(fragment.context ?: throw NullPointerException()), R.layout.item_tuijian, null, false)
            binding2.setVariable(1, bean)
            binding2.executePendingBindings()
            // A root inflated with a null parent carries no layout params, so full width and
            // content height are applied by hand.
            binding2.root.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // Open the doctor detail page that fits the current user type
            binding2.root.setOnClickListener {
                // The user type is read when the row is clicked, not when it is built; a type that
                // is neither doctor nor user makes the click do nothing.
                if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR) {
                    fragment.mStartActivityTakeString(
                        ActivityDoctorDetailForDoctor::class.java,
                        arrayOf("id"),
                        bean.id
                    )
                } else if (UtilUserData.getUserType() == UtilUserData.TYPE_USER) {
                    fragment.mStartActivityTakeString(
                        ActivityDoctorDetailForUser::class.java, arrayOf("id"), bean.id
                    )
                }
            }

            // Rows are appended in list order, so ll22 shows the doctors in the order the response
            // gave them.
            fragment.view!!.findViewById<LinearLayout>(R.id.ll22).addView(binding2.root)
        }
        Log.e("123", fragment.view!!.findViewById<LinearLayout>(R.id.ll11).childCount.toString() + "")
    }

    override fun fail(e: Throwable?) {
        super.fail(e)
        e!!
    }
}
