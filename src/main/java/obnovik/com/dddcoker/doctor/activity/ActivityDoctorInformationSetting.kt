/*
 * Shows and edits the signed-in doctor's profile. Each row in the layout either opens another
 * screen or runs a helper object for the name, practice years or department. onResume fills the
 * labels from the profile stored by UtilUserData, so they are refreshed whenever the screen comes
 * back to the foreground. The update methods pass their arguments to showLoading inside helper
 * objects. The exit popup is built once, before the logout row is bound, and clears the stored
 * session.
 */
package obnovik.com.dddcoker.doctor.activity

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.jpush.im.android.api.JMessageClient

import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.coorchice.library.SuperTextView

import java.util.concurrent.atomic.AtomicReference

import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.showLoading
import unnamed.showPop

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.publish.activity.ActivityChangeHeadPic
import obnovik.com.dddcoker.publish.activity.ActivityChangeMobile
import obnovik.com.dddcoker.publish.activity.ActivityLogin
import obnovik.com.dddcoker.publish.activity.ActivityResetPassword
import obnovik.com.dddcoker.publish.activity.ActivityResetPayPassword
import obnovik.com.dddcoker.publish.bean.BeanSubject
import obnovik.com.dddcoker.publish.bean.BeanSubjectOut
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.util.ImageUtil
import obnovik.com.dddcoker.publish.util.UtilUserData

class ActivityDoctorInformationSetting : BaseActivityDDDoc() {

    override fun bindLayout(): Int {
        return R.layout.activity_doctor_information_setting
    }

    override fun initView() {
        super.initView()
        setMTitle("信息设置")

        // The popup must be built here, before the exit-row click below is bound, because that
        // handler reads the lateinit popExit and would throw if it were still unassigned.
        initPopExit()

        // Fills the option labels "1年" through "61年", 61 entries in order, so index 0 means one
        // year. This runs again and appends again on any later call to initView.
        for (i in 1..61) {
            arrayYear.add(i.toString() + "年")//1-61年
        }

        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llName),
                ActivityDoctorInformationSettingInitViewClosure(this@ActivityDoctorInformationSetting))//姓名
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llChangeMobile), {//手机号
            mStartActivity(ActivityChangeMobile::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llZhiyejingyan), {//职业经验
            mStartActivity(ActivitySetZhiyejingyan::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llYear),
                ActivityDoctorInformationSettingYearPickerAction(this@ActivityDoctorInformationSetting))//从业年限
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llZhiwei), {//职务
            mStartActivity(ActivitySetZhiwei::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llZhongxi), {//中西医
            mStartActivity(ActivitySetZhongxiyi::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llHospital), {//医院
            mStartActivity(ActivitySetHospital::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llGoodat), {//擅长
            mStartActivity(ActivitySetGoodAt::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llUpload), {//证件照片上传
            mStartActivity(ActivityCretificate::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llResetPwd), {//密码
            mStartActivity(ActivityResetPassword::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llResetPayPwd), {//支付密码
            mStartActivity(ActivityResetPayPassword::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llHead), {//头像
            mStartActivity(ActivityChangeHeadPic::class.java)
        })
        bindClick(this@ActivityDoctorInformationSetting, findViewById<SuperTextView>(R.id.tvExitLogin), {//退出登录按钮
            showPop(this@ActivityDoctorInformationSetting, this, popExit)
        })
        // Unlike most rows, the department row opens no screen and asks for subject data first
        // through getSubject.
        bindClick(this@ActivityDoctorInformationSetting, findViewById<LinearLayout>(R.id.llDepartment), {//科室
            getSubject()
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and after every return from a launched screen, so the labels show
        // whatever UtilUserData holds at that moment.
        updateInformationShow()
    }

    /**
     * Copies each stored profile field into its label. beanUser is reassigned here, and getSubject
     * later reads zhongxiyi from it.
     */
    fun updateInformationShow() {
        beanUser = UtilUserData.getUserInfo()
        ImageUtil.loadImgCircle(findViewById<ImageView>(R.id.ivHead), beanUser.avatar)

        beanUser = UtilUserData.getUserInfo()
        findViewById<TextView>(R.id.tvName).setText(beanUser.name)
        findViewById<TextView>(R.id.tvMobile).setText(beanUser.mobileHide)
        findViewById<TextView>(R.id.tvYear).setText(beanUser.cong_ye_nian_xian)
        findViewById<TextView>(R.id.tvZhiwei).setText(beanUser.zhiwei)
        findViewById<TextView>(R.id.tvZHongxi).setText(beanUser.zhongxiyi)
        findViewById<TextView>(R.id.tvHospital).setText(beanUser.yiyuan)
        findViewById<TextView>(R.id.tvDepartment).setText(beanUser.keshi_data.name)//科室的显示
        findViewById<TextView>(R.id.tvGoodAt).setText(beanUser.shanchang)
        findViewById<TextView>(R.id.tvZhiye).setText(beanUser.zhi_ye_jing_yan)
    }

    /***
     * 更新名字
     * @param name String
     */
    fun updateName(name: String) {
        // The loading helper receives both this activity and the new name. Nothing in this method
        // changes the labels directly.
        showLoading(this@ActivityDoctorInformationSetting, ActivityDoctorInformationSettingUpdateNameClosure(this@ActivityDoctorInformationSetting, name))
    }

    /***
     * 更新科室
     * @param id String
     * @param name String
     */
    fun updateDepartment(id: String, name: String) {
        // The id and the display name travel together into the helper.
        showLoading(this@ActivityDoctorInformationSetting, ActivityDoctorInformationSettingUpdateDepartmentClosure(this@ActivityDoctorInformationSetting, id, name))
    }

    /***
     * 更新工作年限
     * @param year String
     */
    fun updateYear(year: String) {
        // The year string is handed over exactly as given, for example a picked label such as
        // "5年".
        showLoading(this@ActivityDoctorInformationSetting, ActivityDoctorInformationSettingUpdateYearClosure(this@ActivityDoctorInformationSetting, year))
    }

    /**
     * Nothing in this class assigns this lateinit field, so it must be set before it is read or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var pvOptionsYear: OptionsPickerView<String>//从业年限的选择
    var arrayYear = ArrayList<String>()//从业年限的选项

    fun getSubject() {
        // The hash from getNetWorkHash is wrapped in an AtomicReference so the helper can share
        // it. If the hash is null, the get()!! below throws a NullPointerException before any
        // loading starts.
        val mapHash = AtomicReference<HashMap<String, String>?>(getNetWorkHash(this@ActivityDoctorInformationSetting))
        // Sends "1" when the stored zhongxiyi text contains 中 and "2" for anything else. For
        // example, "中医" gives "1" and "西医" gives "2".
        mapHash.get()!!.put("zhongxi", if (beanUser.zhongxiyi.contains("中")) "1" else "2")
        showLoading(this@ActivityDoctorInformationSetting, ActivityDoctorInformationSettingGetSubjectClosure(this@ActivityDoctorInformationSetting, mapHash))
    }

    /**
     * Like pvOptionsYear, this lateinit field is never assigned in this class.
     */
    lateinit var pvOptionsSubject: OptionsPickerView<Any>
    var arraySubjectLeft = ArrayList<BeanSubjectOut>()
    var arraySubjectRight = ArrayList<ArrayList<BeanSubject>>()

    lateinit var popExit: PopupWindow
    fun initPopExit() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_exit_login, null, false)
        // The popup fills the whole window.
        popExit = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popExit.setTouchable(true)
        // Making the popup focusable lets its content view receive the back key handled just
        // below.
        popExit.setFocusable(true)
        view.setOnKeyListener({ v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && popExit.isShowing()) {
                popExit.dismiss()
            }
            // Returning false leaves the key event unconsumed, even after the popup has been
            // dismissed.
            false
        })
        // The logout steps run in order. The popup closes first. The stored profile is replaced by
        // an empty BeanUser, the user type is set to TYPE_NOLOGIN and the token is cleared. The
        // JMessage session is logged out. Every activity, this one included, is finished before
        // the login screen starts.
        bindClick(this@ActivityDoctorInformationSetting, view.findViewById<View>(R.id.tvExit), {
            popExit.dismiss()
            UtilUserData.saveUserInfo(BeanUser())
            UtilUserData.saveUserType(UtilUserData.TYPE_NOLOGIN)
            UtilUserData.saveUserToken("")
            JMessageClient.logout()
            ActivityUtils.finishAllActivities()
            mStartActivity(ActivityLogin::class.java)
        })
        // Cancel only closes the popup and leaves the stored session untouched.
        bindClick(this@ActivityDoctorInformationSetting, view.findViewById<View>(R.id.tvCancel), {
            popExit.dismiss()
        })
    }
}
