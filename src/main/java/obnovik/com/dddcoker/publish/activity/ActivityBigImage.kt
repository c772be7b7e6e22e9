/*
 * Shows one image full screen from the URI string in the img extra. The back button finishes the
 * screen.
 */
package obnovik.com.dddcoker.publish.activity

import android.net.Uri
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_bigimage.*
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc

class ActivityBigImage : BaseActivityDDDoc() {

    override fun bindLayout(): Int {
        return R.layout.activity_bigimage
    }

    override fun initView() {
        super.initView()

        // Content is not inset for system windows, and the status bar takes the toolbar colour.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.toolbar, 0F)
                .init()

        ivBack.setOnClickListener { finish() }

        val img = intent.getStringExtra("img")
        ivBig.showImage(Uri.parse(img))
    }
}
