/*
 * Settings screen that shows the stored user's avatar, name, masked phone and location, and opens
 * the screens for changing the password, pay password, mobile number and avatar. When the view is
 * set up, it fetches provinces with their nested city lists, which feed a two-column picker. A
 * picked location is posted to the server and, only on success, written into the cached user and
 * the label. An exit popup, built once during setup, wipes the stored login state, logs out of the
 * messaging client, closes every activity and opens the login screen. The picker uses whatever
 * getProvince has added to the two lists at the moment it is opened.
 */
package obnovik.com.dddcoker.user.activity

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import cn.jpush.im.android.api.JMessageClient

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_setting.*

import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showPop
import unnamed.showSucess

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.activity.ActivityChangeHeadPic
import obnovik.com.dddcoker.publish.activity.ActivityChangeMobile
import obnovik.com.dddcoker.publish.activity.ActivityLogin
import obnovik.com.dddcoker.publish.activity.ActivityResetPassword
import obnovik.com.dddcoker.publish.activity.ActivityResetPayPassword
import obnovik.com.dddcoker.publish.bean.BeanCity
import obnovik.com.dddcoker.publish.bean.BeanCityIn
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.util.ImageUtil
import obnovik.com.dddcoker.publish.util.UtilUserData

class ActivityUserSetting : BaseActivityDDDoc() {

    /**
     * Parallel lists: arrayCity[i] holds the child cities of arrayProvince[i], so one first-column
     * index selects both.
     */
    var arrayProvince: ArrayList<BeanCityIn> = ArrayList()
    var arrayCity: ArrayList<List<BeanCityIn>> = ArrayList()
    lateinit var pvOptionsLocation: OptionsPickerView<BeanCityIn>
    /**
     * Hold the latest picker choice from onOptionsSelect until changeLocation's success callback
     * copies it into beanUser.
     */
    var provinceID = ""
    var cityID = ""
    var listCity: ArrayList<BeanCity> = ArrayList()
    var listProvince: ArrayList<BeanCity> = ArrayList()
    var listArea: ArrayList<BeanCity> = ArrayList()
    var proStr = ""
    var cityStr = ""

    lateinit var popExit: PopupWindow


    override fun bindLayout(): Int = R.layout.activity_setting


    /**
     * Provinces are fetched once per activity here, while the user fields are refreshed in
     * onResume.
     */
    override fun initView() {
        super.initView()

        setMTitle("信息设置")

        getProvince()

        initPopExit()

        bindClick(clResetPayPassweord) {
            mStartActivity(ActivityResetPayPassword::class.java)
        }

        bindClick(clChangePassword) {
            mStartActivity(ActivityResetPassword::class.java)
        }

        bindClick(clChangeMobile) {
            mStartActivity(ActivityChangeMobile::class.java)
        }

        bindClick(clLocation) { initPciker() }

        bindClick(tvExitLogin) { showPop(this, popExit) }
        bindClick(clHead) { mStartActivity(ActivityChangeHeadPic::class.java) }
    }


    /**
     * Rereading the stored user on every resume lets values saved by the screens opened from here
     * show when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        beanUser = UtilUserData.getUserInfo()
        ImageUtil.loadImgCircle(ivHead, beanUser!!.avatar)
        tvName.text = beanUser.name
        tvPhone.text = beanUser.mobileHide
        tvLocation.text = "${beanUser.province_string} ${beanUser.city_string}"
    }

    fun getProvince() {
        showLoading {}
        NetworkUtil.doPost(this, Urls.API_GET_PROVINCE, null, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanCity>>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                // Each province becomes a BeanCityIn for the first column, and its child_list is
                // appended at the same index, so the lists stay aligned; nothing clears them, so a
                // repeated call would append duplicates.
                for (c: BeanCity in o as ArrayList<BeanCity>) {
                    val cityIn = BeanCityIn()
                    cityIn.name = c.name
                    cityIn.code = c.code
                    cityIn.id = c.id
                    arrayProvince.add(cityIn)
                    arrayCity.add(c.child_list)

                }
                dismiss()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
            }
        })
    }

    /**
     * The picker is rebuilt on every tap, so it reflects the current contents of both lists.
     */
    fun initPciker() {
        KeyboardUtils.hideSoftInput(this)

        pvOptionsLocation = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // An index outside the province list, for example while the list is still empty,
                // just closes the picker and sends nothing.
                if (options1 !in arrayProvince.indices) {
                    pvOptionsLocation.dismiss()
                    return
                }
                proStr = arrayProvince[options1].name
                provinceID = arrayProvince[options1].id
                // With cities present, choosing column indexes 2 and 0 takes arrayCity[2][0]; a
                // province without cities stores "-1" as the city id and an empty name, so the
                // label becomes the province name followed by a space.
                if (arrayCity[options1] != null && arrayCity[options1].size > 0) {
                    cityID = arrayCity[options1][options2].id
                    cityStr = arrayCity[options1][options2].name
                } else {
                    cityID = "-1"
                    cityStr = ""
                }
                pvOptionsLocation.dismiss()

                changeLocation()
            }
        }).build<BeanCityIn>()


        // Passing null as the third list leaves the picker with two columns.
        pvOptionsLocation.setPicker(arrayProvince, arrayCity, null)
        pvOptionsLocation.show()

    }

    fun changeLocation() {
        showLoading {
            val map = getNetWorkHash()
            map["province"] = provinceID
            map["city"] = cityID
            // A failure leaves the cached user untouched and toasts the exception message, or the
            // throwable's text when that message is null.
            NetworkUtil.doPost(this, Urls.API_SET_USER_INFO, map, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(o: Any?, msg: String) {
                    super.success(o, msg)
                    beanUser.province = provinceID
                    beanUser.province_string = proStr
                    beanUser.city = cityID
                    beanUser.city_string = cityStr
                    UtilUserData.saveUserInfo(beanUser)
                    tvLocation.text = "${proStr} ${cityStr}"
                    showSucess("修改成功") {}
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    showErrorToast(e?.message ?: e.toString())
                }
            })
        }
    }

    fun initPopExit() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_exit_login, null, false)
        // A full-screen popup that takes focus so its view can receive key events.
        popExit = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        popExit.isTouchable = true
        popExit.isFocusable = true

        view.setOnKeyListener { v, keyCode, event ->
            if (keyCode == 4) {
                if (popExit.isShowing)
                    popExit.dismiss()
            }
            return@setOnKeyListener false
        }


        bindClick(view.findViewById<View>(R.id.tvExit)) {
            popExit.dismiss()

            // The stored user is replaced by an empty BeanUser, the type is set to not-logged-in
            // and the token is emptied before any activity is closed, so the login screen starts
            // logged out.
            UtilUserData.saveUserInfo(BeanUser())
            UtilUserData.saveUserType(UtilUserData.TYPE_NOLOGIN)
            UtilUserData.saveUserToken("")

            // 登出
            JMessageClient.logout()
            // Finishing every activity before opening login leaves no earlier screen to go back
            // to.
            ActivityUtils.finishAllActivities()
            mStartActivity(ActivityLogin::class.java)
        }


        bindClick(view.findViewById<View>(R.id.tvCancel)) {
            popExit.dismiss()
        }
    }
}
