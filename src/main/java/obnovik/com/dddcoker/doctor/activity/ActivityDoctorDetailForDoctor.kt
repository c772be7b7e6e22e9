/*
 * Shows one doctor's details with three tabbed panels. On initView it sets up a two-column grid
 * list and then sends two NetworkUtil.doPost requests, one for the doctor's details and one for
 * the comments. The comments callback inflates one bound row per comment and appends it to the
 * third panel. The share click uses the doctor record held in beans and shows an error toast while
 * beans is still null.
 */
package obnovik.com.dddcoker.doctor.activity

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_doctor_detail_for_doctor.*

import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showLoading

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanComment
import obnovik.com.dddcoker.publish.bean.BeanDoctor
import obnovik.com.libtools.base.AdapterRec

class ActivityDoctorDetailForDoctor : BaseActivityDDDoc() {
    /**
     * Sent as "id" for the details request and as "doctorid" for the comments request, and
     * forwarded to the share screen under the key "id".
     */
    var doctorId = ""
    lateinit var adapterPingzheng: AdapterRec<String>
    var arrayPingzheng = arrayListOf<String>()
    /**
     * Stays null until the doctor record is set. The share click tests it once and then reads its
     * fields with !!.
     */
    var beans: BeanDoctor? = null
    var talkName = ""
    /**
     * Scroll offset read at the start of each tab click and restored at its end, so changing which
     * panel is visible leaves the view where it was.
     */
    var nowScroll = 0
    override fun bindLayout() = R.layout.activity_doctor_detail_for_doctor


    override fun initView() {
        super.initView()

        mTitle = "医生详情"
        doctorId = intent.getStringExtra("id")
        // Two columns, so five items fill three rows, with the last row half full.
        rcPingzheng.layoutManager = GridLayoutManager(mContext, 2)
        // Each item fills its column's width and has a fixed height of 300 px.
        adapterPingzheng = AdapterRec(mContext, arrayPingzheng, R.layout.item_pingzheng,
                                      ViewGroup.LayoutParams(ViewGroup.LayoutParams
                                                                     .MATCH_PARENT, 300))
        rcPingzheng.adapter = adapterPingzheng
        // The details request is sent before the click handlers are bound, and the comments
        // request is sent last. Both replies arrive asynchronously, so their order is not fixed.
        getDoctorDetail()
        // Tab switching keeps the current scroll position
        bindClick(ll1) {
            nowScroll = scFind.scrollY
            // Each tab handler shows its own marker and panel and colours its title with the
            // accent colour. The other two tabs are set to INVISIBLE, not GONE, so they keep their
            // layout space.
            tv1.visibility = View.VISIBLE
            tvT1.setTextColor(mGetColor(R.color.colorAccent))
            tv2.visibility = View.INVISIBLE
            tv3.visibility = View.INVISIBLE
            tvT2.setTextColor(mGetColor(R.color.text_color))
            tvT3.setTextColor(mGetColor(R.color.text_color))
            llDown1.visibility = View.VISIBLE
            llDown2.visibility = View.INVISIBLE
            llDown3.visibility = View.INVISIBLE
            scFind.scrollTo(0, nowScroll)
        }
        bindClick(ll2) {
            nowScroll = scFind.scrollY
            tv2.visibility = View.VISIBLE
            tv1.visibility = View.INVISIBLE
            tv3.visibility = View.INVISIBLE
            tvT2.setTextColor(mGetColor(R.color.colorAccent))
            tvT3.setTextColor(mGetColor(R.color.text_color))
            tvT1.setTextColor(mGetColor(R.color.text_color))
            llDown1.visibility = View.INVISIBLE
            llDown2.visibility = View.VISIBLE
            llDown3.visibility = View.INVISIBLE
            scFind.scrollTo(0, nowScroll)
        }
        bindClick(ll3) {
            nowScroll = scFind.scrollY
            tv3.visibility = View.VISIBLE
            tv2.visibility = View.INVISIBLE
            tv1.visibility = View.INVISIBLE
            tvT3.setTextColor(mGetColor(R.color.colorAccent))
            tvT1.setTextColor(mGetColor(R.color.text_color))
            tvT2.setTextColor(mGetColor(R.color.text_color))
            llDown1.visibility = View.INVISIBLE
            llDown2.visibility = View.INVISIBLE
            llDown3.visibility = View.VISIBLE
            scFind.scrollTo(0, nowScroll)
        }
        bindClick(tvTalk) {
            getUserInfo()
        }
        bindClick(llShare) {
            if(beans != null) {
                // The spread passes the values as varargs matched by index to the keys array. The
                // "job" value joins yiyuan and zhiwei with no separator, so "A" and "B" give "AB".
                mStartActivityTakeString(ActivityChooseTuijianren::class.java,
                                         arrayOf("id", "head", "name", "job", "goodat"),
                                         *arrayOf(doctorId, beans!!.avatar, beans!!.name,
                                                 "${beans!!.yiyuan}${beans!!.zhiwei}",
                                                 beans!!.shanchang))
            }
            else {
                showErrorToast("正在获取医生信息,请稍后")
            }
        }
        getDoctorComment()
    }

    fun getUserInfo() {
        showLoading(ActivityDoctorDetailForDoctorGetUserInfoClosure(this))
    }

    fun getDoctorDetail() {
        showLoading(ActivityDoctorDetailForDoctorGetDoctorDetailClosure)
        val map = getNetWorkHash()
        map["id"] = doctorId
        NetworkUtil.doPost(this, Urls.API_GET_DOCTOR_DETAIL, map,
                           ActivityDoctorDetailForDoctorGetDoctorDetailInlinedPostClosure(this, this))
    }

    fun getDoctorComment() {
        val map = getNetWorkHash()
        map["doctorid"] = doctorId
        // Only page "1" is requested; nothing here asks for later pages.
        map["page"] = "1"
        NetworkUtil.doPost(this, Urls.API_GET_DOCTOR_COMMENT, map,
                           object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanComment>>() {
                               override fun success(o: Any?, msg: String) {
                                   super.success(o, msg)
                                   // The cast matches the callback's declared type argument,
                                   // ArrayList<BeanComment>.
                                   val list = o as ArrayList<BeanComment>

                                   list.forEach {
                                       // With a null parent, the layout_ attributes on the root of
                                       // the item layout are not applied. That is why layoutParams
                                       // are set by hand before the view is added.
                                       val binding = DataBindingUtil.inflate<ViewDataBinding>(
                                               LayoutInflater.from(mContext),
                                               R.layout.item_comment, null, false)
                                       binding.setVariable(1, it)
                                       // Applies the bound comment now instead of on the next
                                       // frame, so the row is filled before it is added.
                                       binding.executePendingBindings()
                                       binding.root.layoutParams =
                                               LinearLayout.LayoutParams(ViewGroup.LayoutParams
                                                                                 .MATCH_PARENT, ViewGroup.LayoutParams
                                                                                 .WRAP_CONTENT)
                                       // Each success appends rows without clearing llDown3 first,
                                       // so a repeated call would add the comments again.
                                       llDown3.addView(binding.root)
                                   }
                               }

                               override fun fail(e: Throwable?) {
                                   super.fail(e)
                                   e!!
                               }
                           })
    }


}
