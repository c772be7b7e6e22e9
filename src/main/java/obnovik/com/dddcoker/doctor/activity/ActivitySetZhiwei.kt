/*
 * Edits the zhiwei field of beanUser. initView loads the stored value into etZhiwei, and the
 * title's right-hand button passes the current text to saveZhiwei. saveZhiwei posts it to
 * Urls.API_SET_USER_INFO inside showLoading. A successful response copies the value into beanUser,
 * persists it with UtilUserData, and finishes after a success message; a failure shows an error
 * toast instead.
 */
package obnovik.com.dddcoker.doctor.activity

import android.view.View

import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_set_zhiwei.*

import unnamed.getNetWorkHash
import unnamed.has
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilUserData

class ActivitySetZhiwei : BaseActivityDDDoc() {

    override fun bindLayout() = R.layout.activity_set_zhiwei

    override fun initView() {
        super.initView()
        setMTitle("职位")
        setRight("保存",View.OnClickListener {
            saveZhiwei(etZhiwei.text.toString())
        })
        etZhiwei.setText(beanUser.zhiwei)
        // Moves the cursor to the end when text was loaded.
        if(etZhiwei.text.has())etZhiwei.setSelection(etZhiwei.text!!.length)
    }

    fun saveZhiwei(zhiwei:String){
        showLoading {
            val map = getNetWorkHash()
            // An empty field is still sent as an empty string, since no check precedes the
            // request.
            map["zhiwei"] = zhiwei
            NetworkUtil.doPost(this,Urls.API_SET_USER_INFO,map,object : NetworkUtil.BaseInterNetCallBack<String>(){
                override fun success(response: Any?,msg: String) {
                    super.success(response,msg)
                    // Set after the server call succeeds, so local data follows the accepted
                    // value.
                    beanUser.zhiwei = zhiwei
                    UtilUserData.saveUserInfo(beanUser)
                    showSucess("修改成功"){
                        finish()
                    }
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    showErrorToast(e?.message ?: e.toString())
                }
            })
        }
    }
}
