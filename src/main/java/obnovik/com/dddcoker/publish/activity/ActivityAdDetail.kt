/*
 * Loads one ad by the id extra from the intent and shows its HTML content in a web view. The
 * screen title comes from the title extra. The request is sent once, when the view is set up.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_web.*
import unnamed.getNetWorkHash
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanAD

class ActivityAdDetail : BaseActivityDDDoc() {

    override fun bindLayout(): Int {
        return R.layout.activity_web
    }

    var id = ""
    var title = ""

    override fun initView() {
        super.initView()

        id = intent.getStringExtra("id")
        this.title = intent.getStringExtra("title")

        val param = getNetWorkHash(this)
        param["id"] = id

        setMTitle(this.title)

        NetworkUtil.doPost(this, Urls.API_GET_AD_DETAIL, param, object : NetworkUtil.BaseInterNetCallBack<BeanAD>() {
            // Failure only goes to the base callback, so the web view stays empty.
            override fun fail(e: Throwable?) {
                super.fail(e)
            }

            override fun success(bean: Any?, msg: String) {
                super.success(bean, msg)

                val ad = bean as BeanAD
                // With a null base URL, relative links or images in the ad HTML have no page
                // address to resolve against.
                wvView.loadDataWithBaseURL(null, ad.content, "text/html", "UTF-8", null)
            }
        })
    }

}
