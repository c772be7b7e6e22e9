/*
 * Shows a doctor's own profile screen and opens the related settings, comments, assets, bill and
 * withdrawal screens on tap. Setup makes two server requests: one fills the time unit shown in
 * three fee labels, and a pull-to-refresh reloads the doctor profile. A loaded profile is first
 * saved through UtilUserData, and every repaint reads that stored copy, so onResume can redraw
 * without a network call. Both profile callbacks stop the refresh spinner.
 */
package obnovik.com.dddcoker.doctor.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.fragment_doctor_mine.*
import unnamed.bindClick
import unnamed.getColor
import unnamed.getNetWorkHash
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseFragmentDDDoctor
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorAssets
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorInformationSetting
import obnovik.com.dddcoker.doctor.activity.ActivityMyComment
import obnovik.com.dddcoker.doctor.activity.ActivityReceiveSet
import obnovik.com.dddcoker.doctor.activity.ActivityWithDraw
import obnovik.com.dddcoker.publish.bean.BeanBaseMoney
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.util.ImageUtil
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityUserZhangdan

class FragmentDoctorMine : BaseFragmentDDDoctor() {
    override fun initView() {
        super.initView()
        // The fee-unit request runs once per initView and does not depend on the profile refresh,
        // so the two replies can arrive in either order.
        getDefTimer()

        bindClick(ivSetting) {
            mStartActivity(ActivityDoctorInformationSetting::class.java)
        }
        bindClick(clReceiveSet) {
            mStartActivity(ActivityReceiveSet::class.java)
        }
        bindClick(llMyComment) {
            mStartActivity(ActivityMyComment::class.java)
        }
        bindClick(clZichan) {
            mStartActivity(ActivityDoctorAssets::class.java)
        }
        bindClick(clPassport) {
            mStartActivity(ActivityUserZhangdan::class.java)
        }
        bindClick(tvWithDraw) {
            mStartActivity(ActivityWithDraw::class.java)
        }

        // This listener is the only caller of getDocInfo, so both user pulls and the automatic
        // refresh below go through it.
        smRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                getDocInfo()
            }

        })
        // autoRefresh starts the refresh animation and fires the listener, so the profile loads on
        // first display without a user gesture.
        smRefresh.autoRefresh()
    }

    override fun getResId(): Int {
        return R.layout.fragment_doctor_mine
    }

    override fun onResume() {
        super.onResume()
        // Repainting from the stored copy on each resume shows values saved while another screen
        // was in front, without waiting for the server.
        upLoadUserInforMation()
    }

    /**
     * Reloads the profile from UtilUserData into the inherited beanUser field and then writes it
     * to the views. No value is formatted except by the fixed text around it, for example haoping
     * "98" shows as "98%".
     */
    fun upLoadUserInforMation() {
        beanUser = UtilUserData.getUserInfo()
        tvNickName.text = beanUser.name
        tvLocation.text = beanUser.province_string + " " + beanUser.city_string
        tvPosition.text = beanUser.zhiwei
        tvMobile.text = beanUser.mobileHide
        tvMoney.text = beanUser.credit1
        tvHaoping.text = beanUser.haoping + "%"
        tvChufang.text = beanUser.chufang_fei
        tvGuahao.text = beanUser.guahao_fei
        tvXinxi.text = beanUser.text_fei
        tvVoice.text = beanUser.voice_fei
        tvVideo.text = beanUser.video_fei
        tvCongye.text = "从业" + beanUser.cong_ye_nian_xian + "年"
        tvHadHelp.text = "已帮助: " + beanUser.bangzhu_num + "人"
        // Reads the name from the nested keshi_data object, so the stored profile must contain it.
        tvHospital.text = "任职医院科室: " + beanUser.yiyuan + " " + beanUser.keshi_data.name

        // Each level lights one more star, filling from star5 towards star1
        when (beanUser.level) {
            // A level outside 0 to 5 matches no branch, so the stars keep the tints they had
            // before. For example, level 3 makes star3, star4 and star5 orange and leaves star1
            // and star2 gray.
            0 -> {
                star1.setDrawableTint(getColor(this, R.color.gray))
                star2.setDrawableTint(getColor(this, R.color.gray))
                star3.setDrawableTint(getColor(this, R.color.gray))
                star4.setDrawableTint(getColor(this, R.color.gray))
                star5.setDrawableTint(getColor(this, R.color.gray))
            }
            1 -> {
                star1.setDrawableTint(getColor(this, R.color.gray))
                star2.setDrawableTint(getColor(this, R.color.gray))
                star3.setDrawableTint(getColor(this, R.color.gray))
                star4.setDrawableTint(getColor(this, R.color.gray))
                star5.setDrawableTint(getColor(this, R.color.pro_orange))
            }
            2 -> {
                star1.setDrawableTint(getColor(this, R.color.gray))
                star2.setDrawableTint(getColor(this, R.color.gray))
                star3.setDrawableTint(getColor(this, R.color.gray))
                star4.setDrawableTint(getColor(this, R.color.pro_orange))
                star5.setDrawableTint(getColor(this, R.color.pro_orange))
            }
            3 -> {
                star1.setDrawableTint(getColor(this, R.color.gray))
                star2.setDrawableTint(getColor(this, R.color.gray))
                star3.setDrawableTint(getColor(this, R.color.pro_orange))
                star4.setDrawableTint(getColor(this, R.color.pro_orange))
                star5.setDrawableTint(getColor(this, R.color.pro_orange))
            }
            4 -> {
                star1.setDrawableTint(getColor(this, R.color.gray))
                star2.setDrawableTint(getColor(this, R.color.pro_orange))
                star3.setDrawableTint(getColor(this, R.color.pro_orange))
                star4.setDrawableTint(getColor(this, R.color.pro_orange))
                star5.setDrawableTint(getColor(this, R.color.pro_orange))
            }
            5 -> {
                star1.setDrawableTint(getColor(this, R.color.pro_orange))
                star2.setDrawableTint(getColor(this, R.color.pro_orange))
                star3.setDrawableTint(getColor(this, R.color.pro_orange))
                star4.setDrawableTint(getColor(this, R.color.pro_orange))
                star5.setDrawableTint(getColor(this, R.color.pro_orange))
            }
        }

        // The avatar is drawn cropped to a circle.
        ImageUtil.loadImgCircle(ivHead, beanUser.avatar)
    }

    /**
     * Posts only the common request parameters. On success the returned shijian value fills all
     * three hints, so "10" gives "语音费/10分钟".
     */
    fun getDefTimer() {
        NetworkUtil.doPost(this, Urls.API_GET_DEF_TIMER, getNetWorkHash(this), object : NetworkUtil.BaseInterNetCallBack<BeanBaseMoney>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                var money: BeanBaseMoney = o as BeanBaseMoney
                tvXinxiHint.text = "信息费/" + money.shijian + "分钟"
                tvVoiceHint.text = "语音费/" + money.shijian + "分钟"
                tvVideoHint.text = "视频费/" + money.shijian + "分钟"
            }

            // On failure the three hint labels keep their layout text.
            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
            }

        });
    }

    fun getDocInfo() {
        var hash: HashMap<String, String> = getNetWorkHash(this)
        NetworkUtil.doPost(this, Urls.API_GET_DOCTOR_INFO, hash, object : NetworkUtil.BaseInterNetCallBack<BeanUser>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                var user = o as BeanUser
                // The profile is saved before the repaint because upLoadUserInforMation reads
                // UtilUserData, not this reply.
                UtilUserData.saveUserInfo(user)
                upLoadUserInforMation()
                // The spinner is stopped only after the views are repainted.
                smRefresh.finishRefresh()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                // Stopping the spinner on failure ends the refresh, and the screen keeps showing
                // the last stored profile.
                smRefresh.finishRefresh()
            }
        })
    }
}
