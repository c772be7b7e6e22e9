/*
 * Runs for each appointment row once it is bound. It reads the fragment's item at the same
 * position, shows tvYuyue1 for every status except "3", "-1" and "4", and binds CancelOrderAction
 * to tvYuyue1 and OrderClickAction to tvYuyue through the fragment.
 */
package obnovik.com.dddcoker.publish.fragment

import android.view.View
import com.coorchice.library.SuperTextView
import unnamed.bindClick
import obnovik.com.dddcoker.R
import obnovik.com.libtools.base.ViewDecoration

/** Doctor's appointment card in the tab: tvYuyue1 cancels, tvYuyue chats ("2") or confirms a time ("1"). */
class YuyueStatusDecoration(val fragment: FragmentUserOrDoctorYuyue) : ViewDecoration() {

    override fun decoration(view: View?, position: Int) {
        super.decoration(view, position)
        // position indexes fragment.array, so that list must be the same list the adapter binds,
        // in the same order.
        val item = fragment.array[position]
        val tvYuyue = view!!.findViewById<SuperTextView>(R.id.tvYuyue)
        val tvYuyue1 = view.findViewById<SuperTextView>(R.id.tvYuyue1)
        // Both branches set visibility because rows are recycled: a row hidden for status "3" must
        // become visible again when it is rebound to an item with status "1".
        if (item.status == "3" || item.status == "-1" || item.status == "4") {
            tvYuyue1.visibility = View.GONE
        } else {
            tvYuyue1.visibility = View.VISIBLE
        }
        fragment.bindClick(tvYuyue1, CancelOrderAction(this, position))
        fragment.bindClick(tvYuyue, OrderClickAction(this, item, position))
    }
}
