/*
 * Edits the yiyuan field of beanUser through etHospital, posting it to Urls.API_SET_USER_INFO when
 * the right-hand title button is pressed. The local user object is updated and saved with
 * UtilUserData only in the success callback, followed by a success message whose callback closes
 * the activity. A failed request leaves beanUser untouched and keeps the screen open with an error
 * toast.
 */
package obnovik.com.dddcoker.doctor.activity

import android.view.View

import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_set_hospital.*

import unnamed.getNetWorkHash
import unnamed.has
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilUserData

class ActivitySetHospital : BaseActivityDDDoc() {

    override fun bindLayout() = R.layout.activity_set_hospital

    override fun initView() {
        super.initView()
        setMTitle("就职医院")
        setRight("保存",View.OnClickListener {
            saveHospital(etHospital.text.toString())
        })
        etHospital.setText(beanUser.yiyuan)
        // The `!!` cannot fail here because has() was just checked on the same text.
        if(etHospital.text.has())etHospital.setSelection(etHospital.text!!.length)
    }

    fun saveHospital(hospital:String){
        showLoading {
            val map = getNetWorkHash()
            // The map from getNetWorkHash gets only this one key, so each save changes just the
            // yiyuan field on the server.
            map["yiyuan"] = hospital
            NetworkUtil.doPost(this,Urls.API_SET_USER_INFO,map,object : NetworkUtil.BaseInterNetCallBack<String>(){
                override fun success(response: Any?,msg: String) {
                    super.success(response,msg)
                    beanUser.yiyuan = hospital
                    UtilUserData.saveUserInfo(beanUser)
                    showSucess("修改成功"){
                        finish()
                    }
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    // Uses the exception message, or e.toString() when the message is null.
                    showErrorToast(e?.message ?: e.toString())
                }
            })
        }
    }
}
