/*
 * Binds one prescription row of the fragment's list: an item whose pay status is "1" shows its
 * loaded image and opens it full-size on tap, while any other status shows a placeholder drawable
 * with taps doing nothing.
 */
package obnovik.com.dddcoker.user.fragment

import android.view.View
import android.widget.ImageView

import unnamed.bindClick

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.publish.activity.ActivityBigImage
import obnovik.com.dddcoker.publish.util.ImageUtil
import obnovik.com.libtools.base.ViewDecoration

class ChufangImageDecoration(val chufang: FragmentUserChufang) : ViewDecoration() {

    override fun decoration(view: View?, position: Int) {
        super.decoration(view, position)
        // The position indexes the fragment's array directly, so the list and that array must stay
        // in step.
        val item = chufang.array[position]
        val view1 = view!!.findViewById<ImageView>(R.id.ivChufang)
        if (item.chufang_pay_status == "1") {
            //已支付
            ImageUtil.loadImg(view1, item.chu_fang)
            chufang.bindClick(view1) {
                chufang.mStartActivityTakeString(ActivityBigImage::class.java, arrayOf("img"), item.chu_fang)
            }
        } else {
            //未支付
            view1.setOnClickListener {}
            view1.setImageResource(R.drawable.chufang1)
        }

    }
}
