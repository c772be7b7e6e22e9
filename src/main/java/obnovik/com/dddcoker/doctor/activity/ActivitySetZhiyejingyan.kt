/*
 * Lets the user edit a free-text professional experience field and save it to the server. initView
 * fills the input from the cached user bean and adds a right-hand save action. The save action
 * posts the text to the user-info endpoint, and only after the server reports success is the
 * cached bean updated, persisted and the screen closed.
 */
package obnovik.com.dddcoker.doctor.activity

import android.view.View
import com.cyvaro.android.network.NetworkUtil
import unnamed.getNetWorkHash
import unnamed.has
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.libtools.view.LinedEditText

/**
 * 设置职业经验
 */
class ActivitySetZhiyejingyan : BaseActivityDDDoc() {


    override fun initView() {
        super.initView()
        setMTitle("职业经验")
        setRight("保存", View.OnClickListener {
            saveGoodat(findViewById<LinedEditText>(R.id.etGoodAt).text.toString())
        })
        findViewById<LinedEditText>(R.id.etGoodAt).hint = "请输入职业经验"
        findViewById<LinedEditText>(R.id.etGoodAt).setText(beanUser.zhi_ye_jing_yan)
        // Puts the cursor after the prefilled text so typing appends to it; this is skipped when
        // has() reports no text.
        if (findViewById<LinedEditText>(R.id.etGoodAt).text.has())
            findViewById<LinedEditText>(R.id.etGoodAt).setSelection(findViewById<LinedEditText>(R.id.etGoodAt).text!!.length)
    }

    /**
     * 保存职业经验
     */
    fun saveGoodat(goodAt:String) {
        showLoading {
            getNetWorkHash().let {
                // The edited text goes under the key zhi_ye_jing_yan in the map returned by
                // getNetWorkHash, then the map is posted.
                it["zhi_ye_jing_yan"] = goodAt
                NetworkUtil.doPost(this, Urls.API_SET_USER_INFO, it, object : NetworkUtil.BaseInterNetCallBack<String>() {

                    override fun success(o: Any?, msg: String) {
                        super.success(o, msg)
                        o as String?
                        beanUser.zhi_ye_jing_yan = goodAt
                        UtilUserData.saveUserInfo(beanUser)
                        showSucess("修改成功"){
                            finish()
                        }
                    }

                    override fun fail(e: Throwable?) {
                        super.fail(e)
                        // If the exception has no message, its toString text is shown instead.
                        showErrorToast(e?.message ?: e.toString())
                    }
                })
            }
        }
    }


    override fun bindLayout(): Int {
        return R.layout.activity_set_goodat
    }


}
