/*
 * Builds a home tab. initView links four entry buttons to their screens, then starts five
 * independent loads. The ad list is inflated here into llAd. The notice, doctor and my-doctor
 * requests pass their responses to separate callback classes, each given this fragment.
 * getUnReadCount starts an IM login and, alongside it, asks the server for an unread count to show
 * in tvNewsNum.
 */
package obnovik.com.dddcoker.publish.fragment

import android.widget.TextView
import cn.jpush.im.android.api.JMessageClient
import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.fragment_user_or_doctor_main.*
import unnamed.bindClick
import unnamed.getNetWorkHash
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseFragmentDDDoctor
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.activity.ActivityAdDetail
import obnovik.com.dddcoker.publish.activity.ActivitySearch
import obnovik.com.dddcoker.publish.activity.ActivityTuiguang
import obnovik.com.dddcoker.publish.activity.ActivityWeb
import obnovik.com.dddcoker.publish.activity.ActivityXiyi
import obnovik.com.dddcoker.publish.activity.ActivityZhongyi
import obnovik.com.dddcoker.publish.bean.BeanAD
import obnovik.com.dddcoker.publish.bean.BeanDoctor
import obnovik.com.dddcoker.publish.bean.BeanNotify
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.dddcoker.publish.util.ImageUtil

/** Home tab of both mains: ad, notice strip, entries, recommended doctors and my doctors. */
class FragmentUserOrDoctorMain : BaseFragmentDDDoctor() {

    val arrayDoctorTui = ArrayList<BeanDoctor>()

    val arrayNotify = ArrayList<BeanNotify>()

    val arrayMyDoctor = ArrayList<BeanDoctor>()

    override fun getResId(): Int = R.layout.fragment_user_or_doctor_main

    override fun initView() {
        super.initView()
        bindClick(tvSearch) { mStartActivity(ActivitySearch::class.java) }
        bindClick(tvXiyi) { mStartActivity(ActivityXiyi::class.java) }
        bindClick(tvZhongyi) { mStartActivity(ActivityZhongyi::class.java) }
        bindClick(tvTuiguang) { mStartActivity(ActivityTuiguang::class.java) }
        // The five requests are sent one after another without waiting, so their responses can
        // arrive and update the screen in any order.
        getAd()
        getNotify()
        getDoctorList()
        getMyDoctorList()
        getUnReadCount()
    }

    fun getAd() {
        NetworkUtil.doPost(this, Urls.API_GETAD, getNetWorkHash(), object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanAD>>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                // Old ad views are cleared first, so a repeated load replaces the list instead of
                // adding to it.
                llAd.removeAllViews()
                // Each ad becomes one item_ad row showing its thumbnail and title.
                for (ad in o as ArrayList<BeanAD>) {
                    val v = layoutInflater.inflate(R.layout.item_ad, llAd, false)
                    ImageUtil.loadImg(v.findViewById(R.id.ivAd), ad.thumb)
                    v.findViewById<TextView>(R.id.tvAd).text = ad.title
                    bindClick(v) {
                        // An ad with an empty link opens the in-app ad detail with its id and
                        // title. Any other ad opens its link in the web screen with its title.
                        if (ad.link.isEmpty()) mStartActivityTakeString(ActivityAdDetail::class.java, arrayOf("id", "title"), ad.id, ad.title)
                        else mStartActivityTakeString(ActivityWeb::class.java, arrayOf("url", "title"), ad.link, ad.title)
                    }
                    llAd.addView(v)
                }
            }
        })
    }

    fun getNotify() {
        NetworkUtil.doPost(this, Urls.API_GET_NOTIFY_LIST, getNetWorkHash(), FragmentUserOrDoctorMainGetNotifyInlinedPostClosure(this))
    }

    fun getDoctorList() {
        NetworkUtil.doPost(this, Urls.API_GET_DOCTOR_LIST, getNetWorkHash(), FragmentUserOrDoctorMainGetDoctorListInlinedPostClosure(this))
    }

    fun getMyDoctorList() {
        NetworkUtil.doPost(this, Urls.API_GET_MY_DOCTOR_LIST, getNetWorkHash(), FragmentUserOrDoctorMainGetMyDoctorListInlinedPostClosure(this))
    }

    /** logs into the IM service and shows the server's count of unread news */
    fun getUnReadCount() {
        // The IM account is the role prefix from JiguangBase ("doc" or "user") plus the user's
        // mobile, with the shared password. The login reports to its own callback, so the count
        // request below starts without waiting for it.
        JMessageClient.login(JiguangBase.startStr + beanUser.mobile, JiguangBase.PASSWORD, FragmentUserOrDoctorMainGetUnReadCountClosure())
        NetworkUtil.doPost(this, Urls.API_GET_NEWS_NOREAD_NUM, getNetWorkHash(), object : NetworkUtil.BaseInterNetCallBack<String>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                // The server's count is shown after the unread-messages label. The response must
                // be a String for this cast to succeed.
                tvNewsNum.text = "未读消息 ${o as String}"
            }
        })
    }
}
