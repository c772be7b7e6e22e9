/*
 * Handles the reply to a doctor-list request for FragmentUserOrDoctorMain. On success the returned
 * list goes into the fragment's arrayDoctorTui. If the fragment still has a view, the ll11
 * container is then rebuilt with one item_tuijian row per entry, and the nodata1 placeholder is
 * toggled.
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
import obnovik.com.dddcoker.publish.bean.BeanDoctorList
import obnovik.com.libtools.util.UtilArray

class FragmentUserOrDoctorMainGetDoctorListInlinedPostClosure(internal val fragment: FragmentUserOrDoctorMain) : NetworkUtil.BaseInterNetCallBack<BeanDoctorList>() {

    override fun success(o: Any?, msg: String) {
        super.success(o, msg)
        UtilArray.copy((o as BeanDoctorList).list, fragment.arrayDoctorTui, true)
        // UtilArray.copy has already run, so the fragment's list is refreshed even when its view
        // is gone; only the view rebuild is skipped.
        if (fragment.view == null) return
        // Clearing first keeps repeated responses from stacking duplicate rows in ll11.
        fragment.view!!.findViewById<LinearLayout>(R.id.ll11).removeAllViews()
        val nodata1: LinearLayout = fragment.view!!.findViewById<LinearLayout>(R.id.nodata1)
        // An empty list shows nodata1 and leaves ll11 empty: 0 entries gives the placeholder and
        // no rows.
        if (fragment.arrayDoctorTui.size == 0) {
            nodata1.visibility = View.VISIBLE
        } else {
            nodata1.visibility = View.GONE
        }
        for (bean in fragment.arrayDoctorTui) {
            // Rows are inflated with a null parent, and a missing context throws
            // NullPointerException here.
            val binding1 = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(fragment.context ?: throw NullPointerException()), R.layout.item_tuijian, null, false)
            // Binding is flushed at once so the row holds its data before it is added.
            binding1.setVariable(1, bean)
            binding1.executePendingBindings()
            // Without a parent, the inflated root gets no layout params, so width and height are
            // set here.
            binding1.root.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The listener is built from this entry and this callback.
            binding1.root.setOnClickListener(FragmentUserOrDoctorMainDoctorClickListener(bean, this))

            fragment.view!!.findViewById<LinearLayout>(R.id.ll11).addView(binding1.root)
        }
        Log.e("123", fragment.view!!.findViewById<LinearLayout>(R.id.ll11).childCount.toString() + "")
    }

    override fun fail(e: Throwable?) {
        super.fail(e)
        e!!
    }
}
