/*
 * Simple confirmation screen titled "成功提示". Its back text view only closes the screen and goes
 * back to the previous one.
 */
package obnovik.com.dddcoker.publish.activity

import android.view.View
import android.widget.TextView

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc

class ActivitySuccessTip : BaseActivityDDDoc() {

    override fun initView() {
        super.initView()
        mTitle = "成功提示"

        // The back view does nothing else, so the result of the previous step is not changed here.
        findViewById<TextView>(R.id.tvBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish();
            }

        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_success_tip
    }
}
