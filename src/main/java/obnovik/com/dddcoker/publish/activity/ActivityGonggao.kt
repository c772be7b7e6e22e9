/*
 * Shows one notice. On start it takes a title and an id from the launching intent, posts the id to
 * the notice-detail endpoint, and renders the returned HTML in a WebView. The loading indicator is
 * dismissed on both success and failure.
 */
package obnovik.com.dddcoker.publish.activity

import android.webkit.WebView

import com.cyvaro.android.network.NetworkUtil

import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showLoading

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanNotify

class ActivityGonggao : BaseActivityDDDoc() {
    override fun initView() {
        super.initView()
        mTitle = intent.getStringExtra("title")
        showLoading()
        getDetail()
    }

    fun getDetail() {
        val map = getNetWorkHash()
        map["id"] = intent.getStringExtra("id")
        NetworkUtil.doPost(this, Urls.API_GONGGAO_DETAIL, map, object : NetworkUtil.BaseInterNetCallBack<BeanNotify>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                val notify = o as BeanNotify
                dismiss()
                // With a null base URL, relative links and resources in the notice HTML have no
                // base to resolve against.
                findViewById<WebView>(R.id.wvView).loadDataWithBaseURL(null, notify.content, "text/html", "UTF-8", null)
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
                dismiss()
            }
        })
    }

    /**
     * This layout must contain the WebView with id wvView, which the success callback looks up.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_web
    }
}
