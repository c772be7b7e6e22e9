/*
 * Lets the user choose one of two medicine types with two radio buttons and save the choice to the
 * server. initView checks the button that matches the cached user bean, and the save action posts
 * the selection to the user-info endpoint. On success the bean is updated, persisted and the
 * screen closes.
 */
package obnovik.com.dddcoker.doctor.activity

import android.view.View
import android.widget.RadioButton
import com.cyvaro.android.network.NetworkUtil
import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilUserData

/**
 * 设置中西医
 */
class ActivitySetZhongxiyi : BaseActivityDDDoc() {


    override fun initView() {
        super.initView()
        setMTitle("中西医")
        setRight("保存", View.OnClickListener {
            saveType()
        })
        // Any stored value other than "中医", including null or empty, preselects the 西医 button.
        if (beanUser.zhongxiyi == "中医")
            findViewById<RadioButton>(R.id.rbTypeZhongyi).isChecked = true
        else findViewById<RadioButton>(R.id.rbTypeXiyi).isChecked = true
    }

    /**
     * 保存中西医类型
     */
    fun saveType() {
        showLoading {
            getNetWorkHash().let {
                // The value is read from the radio state when save is tapped; if the 中医 button is
                // unchecked, 西医 is sent.
                it["zhongxiyi"] = if(findViewById<RadioButton>(R.id.rbTypeZhongyi).isChecked) "中医" else "西医"
                NetworkUtil.doPost(this, Urls.API_SET_USER_INFO, it, object : NetworkUtil.BaseInterNetCallBack<String>() {

                    override fun success(o: Any?, msg: String) {
                        super.success(o, msg)
                        o as String?
                        beanUser.zhongxiyi = if(findViewById<RadioButton>(R.id.rbTypeZhongyi).isChecked) "中医" else "西医"
                        UtilUserData.saveUserInfo(beanUser)
                        // The message asks the user to set the department again after the change;
                        // nothing here clears the old department.
                        showSucess("修改成功,请重新设置就职科室"){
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


    override fun bindLayout(): Int {
        return R.layout.activity_set_zhongxiyi
    }


}
