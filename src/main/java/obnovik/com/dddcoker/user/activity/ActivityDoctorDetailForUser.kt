/*
 * Shows a doctor's detail screen. When the view is set up it reads the doctor id from the intent,
 * prepares a two-column grid for the pingzheng images, and sends two POST requests: one for the
 * doctor record and one for the first page of comments. The detail reply fills a data-bound
 * header, the text fields and the shared image list. The comment reply appends one bound row per
 * comment into llDown3. Three tab headers switch which of llDown1 to llDown3 is visible, and
 * beanDoctor carries the loaded record to the booking button.
 */
package obnovik.com.dddcoker.user.activity

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_doctor_detail.*

import unnamed.bindClick
import unnamed.getNetWorkHash

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanComment
import obnovik.com.dddcoker.publish.bean.BeanDoctor
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.UtilArray

class ActivityDoctorDetailForUser : BaseActivityDDDoc() {

    override fun bindLayout(): Int {
        return R.layout.activity_doctor_detail
    }

    /**
     * Backing list handed to adapterPingzheng; it is refilled in place and then notified, so the
     * adapter must keep this same instance.
     */
    var arrayPingzheng = ArrayList<String>()
    /**
     * Created in initView before getDoctorDetail runs, which the success callback depends on.
     */
    lateinit var adapterPingzheng: AdapterRec<String>

    /**
     * Stays null until the detail request succeeds, so an early tap on tvYuyue passes null as the
     * guahaofei extra.
     */
    var beanDoctor: BeanDoctor? = null

    var doctorId = ""

    override fun initView() {
        super.initView()
        setMTitle("医生详情")
        // Must be read before both requests, because each sends doctorId as its key parameter.
        doctorId = intent.getStringExtra("id")
        rcPingzheng.layoutManager = GridLayoutManager(mContext, 2)
        // Each grid cell gets match-parent width (-1) and a fixed height of 300 pixels.
        adapterPingzheng = AdapterRec(mContext, arrayPingzheng, R.layout.item_pingzheng, ViewGroup.LayoutParams(-1, 300))
        rcPingzheng.adapter = adapterPingzheng
        getDoctorDetail()
        // Tabs: highlight the selected one and show its content panel
        bindClick(ll1) {
            // Each handler sets all three indicators, titles and panels, so the result never
            // depends on which tab was shown before.
            tv1.visibility = View.VISIBLE
            tvT1.setTextColor(mGetColor(R.color.colorAccent))
            tv2.visibility = View.INVISIBLE
            tv3.visibility = View.INVISIBLE
            tvT2.setTextColor(mGetColor(R.color.text_color))
            tvT3.setTextColor(mGetColor(R.color.text_color))
            llDown1.visibility = View.VISIBLE
            llDown2.visibility = View.INVISIBLE
            llDown3.visibility = View.INVISIBLE
        }
        bindClick(ll2) {
            tv2.visibility = View.VISIBLE
            tv1.visibility = View.INVISIBLE
            tv3.visibility = View.INVISIBLE
            tvT2.setTextColor(mGetColor(R.color.colorAccent))
            tvT3.setTextColor(mGetColor(R.color.text_color))
            tvT1.setTextColor(mGetColor(R.color.text_color))
            llDown1.visibility = View.INVISIBLE
            llDown2.visibility = View.VISIBLE
            llDown3.visibility = View.INVISIBLE
        }
        bindClick(ll3) {
            tv3.visibility = View.VISIBLE
            tv2.visibility = View.INVISIBLE
            tv1.visibility = View.INVISIBLE
            tvT3.setTextColor(mGetColor(R.color.colorAccent))
            tvT1.setTextColor(mGetColor(R.color.text_color))
            tvT2.setTextColor(mGetColor(R.color.text_color))
            llDown1.visibility = View.INVISIBLE
            llDown2.visibility = View.INVISIBLE
            llDown3.visibility = View.VISIBLE
        }
        bindClick(tvYuyue) {
            // Keys and values pair by position: "id" gets doctorId and "guahaofei" gets the loaded
            // fee.
            mStartActivityTakeString(
                    ActivityYuyue::class.java,
                    arrayOf("id", "guahaofei"),
                    *arrayOf(doctorId, beanDoctor?.guahao_fei)
            )
        }
        getDoctorComment()
    }

    /**
     * Posts the doctor id and, on success, stores the record and fills the screen from it.
     */
    fun getDoctorDetail() {
        val par: HashMap<String, String> = getNetWorkHash()
        par["id"] = doctorId
        NetworkUtil.doPost(this, Urls.API_GET_DOCTOR_DETAIL, par, object : NetworkUtil.BaseInterNetCallBack<BeanDoctor>() {
            override fun success(data: Any?, res: String) {
                super.success(data, res)
                val bean: BeanDoctor = data as BeanDoctor
                beanDoctor = bean
                // The view is inflated without a parent, so layout params are set by hand before
                // it goes into llHeader; each successful call adds another header.
                val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_doctor_detail, null, false)
                binding.setVariable(1, bean)
                binding.executePendingBindings()
                binding.root.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                llHeader.addView(binding.root)
                tvGoodAt.text = bean.shanchang
                tvJingyan.text = bean.zhi_ye_jing_yan
                UtilArray.copy(bean.pingzheng, arrayPingzheng, true)
                // The adapter is only notified after the shared list has been refilled, so the
                // grid redraws with the new images.
                adapterPingzheng.notifyDataSetChanged()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
            }
        })
    }

    /**
     * Always asks for page "1" only. Rows are appended without clearing llDown3, so calling this
     * again adds duplicates.
     */
    fun getDoctorComment() {
        val par: HashMap<String, String> = getNetWorkHash()
        par["doctorid"] = doctorId
        par["page"] = "1"
        NetworkUtil.doPost(this, Urls.API_GET_DOCTOR_COMMENT, par,
                object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanComment>>() {
                    override fun success(datas: Any?, res: String) {
                        super.success(datas, res)
                        // After this cast the loop treats datas as the list; a payload of another
                        // type throws here.
                        datas as ArrayList<BeanComment>
                        for (bean in datas) {
                            val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_comment, null, false) as ViewDataBinding
                            binding.setVariable(1, bean)
                            binding.executePendingBindings()
                            binding.root.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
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
