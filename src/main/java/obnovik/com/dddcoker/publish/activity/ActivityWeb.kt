/*
 * Shows a web page whose URL and title come from the "url" and "title" intent extras. The
 * WebViewClient loads each link the user follows in this same WebView, so navigation stays inside
 * the activity.
 */
package obnovik.com.dddcoker.publish.activity

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import kotlinx.android.synthetic.main.activity_web.*

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc

class ActivityWeb : BaseActivityDDDoc() {
    override fun initView() {
        super.initView()
        wvView.loadUrl(intent.getStringExtra("url"))
        setMTitle(intent.getStringExtra("title"))
        wvView.webChromeClient = object : WebChromeClient() {
        }
        wvView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {

                // Loading the URL here and returning true keeps the page out of an external
                // browser.
                view!!.loadUrl(url)
                return true//如果返回值设为false，在WebView内可响应
            }
        }
    }


    override fun bindLayout(): Int = R.layout.activity_web

}
