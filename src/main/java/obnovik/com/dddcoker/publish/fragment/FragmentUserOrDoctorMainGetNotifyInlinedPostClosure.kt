/*
 * Handles the notice list response. The list goes into the fragment's arrayNotify. When the list
 * has entries and the fragment has a view, the first notice fills the csNotify banner, and tapping
 * the banner opens ActivityGonggao with that notice's id and title.
 */
package obnovik.com.dddcoker.publish.fragment

import android.view.View
import android.widget.TextView

import com.cyvaro.android.network.NetworkUtil

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.publish.activity.ActivityGonggao
import obnovik.com.dddcoker.publish.bean.BeanNotify
import obnovik.com.libtools.shadow.CustomShadowLinearLayout
import obnovik.com.libtools.util.UtilArray

class FragmentUserOrDoctorMainGetNotifyInlinedPostClosure(private val fragment: FragmentUserOrDoctorMain) : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanNotify>>() {

    override fun success(o: Any?, msg: String) {
        super.success(o, msg)
        UtilArray.copy(o as ArrayList<BeanNotify>, fragment.arrayNotify, true)
        // With an empty list or no view nothing is touched, so a banner shown by an earlier
        // response stays visible.
        if (fragment.arrayNotify.size > 0 && fragment.view != null) {
            fragment.view!!.findViewById<CustomShadowLinearLayout>(R.id.csNotify)
                .visibility = View.VISIBLE
            // Only index 0 is shown; the other notices stay in arrayNotify.
            val notify = fragment.arrayNotify[0]

            fragment.view!!.findViewById<TextView>(R.id.tvNotify)

                .text = notify.title
            fragment.view!!.findViewById<CustomShadowLinearLayout>(R.id.csNotify)
                .setOnClickListener {
                    // The listener captures this notice, so a later response replaces the listener
                    // rather than changing this one.
                    fragment.mStartActivityTakeString(
                        ActivityGonggao::class.java, arrayOf<String>(
                            "id",
                            "title"
                        ), notify.id, notify.title
                    )
                }

            // Setting it selected lets a TextView with marquee ellipsizing scroll its title.
            fragment.view!!.findViewById<TextView>(R.id.tvNotify).isSelected = true
        }
    }

    override fun fail(e: Throwable?) {
        super.fail(e)
        e!!
    }
}
