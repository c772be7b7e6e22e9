/*
 * Shows a paged, server-filtered list of Western-medicine doctors, with four sort tabs, a subject
 * filter popup and a province/city filter popup. initView wires the tabs, the doctor list and its
 * refresh/load-more handlers, then builds both popups and starts the subject and province requests
 * whose callbacks fill the popup lists. The fields keshi, yiji_keshi, province, city, order and
 * tuijian are shared state: tab and popup clicks set them, then call autoRefresh, and
 * getDoctorList reads them all into each request. Both popups must be built before the subject and
 * province callbacks notify their adapters and before llSubject or llLocation is tapped.
 */
package obnovik.com.dddcoker.publish.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.PopupWindow

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.cyvaro.android.network.NetworkUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_search_doctor.*

import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.inflate

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorDetailForDoctor
import obnovik.com.dddcoker.publish.bean.BeanCity
import obnovik.com.dddcoker.publish.bean.BeanCityIn
import obnovik.com.dddcoker.publish.bean.BeanDoctor
import obnovik.com.dddcoker.publish.bean.BeanDoctorList
import obnovik.com.dddcoker.publish.bean.BeanSubject
import obnovik.com.dddcoker.publish.bean.BeanSubjectOut
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityDoctorDetailForUser
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.base.OnItemClickRecycler
import obnovik.com.libtools.util.UtilArray

class ActivityXiyi : BaseActivityDDDoc() {

    /**
     * Popup data for subjects: the left list holds top-level subjects with their child lists, and
     * the right list holds the chosen subject's children, headed by a "全部" entry that carries the
     * parent's id.
     */
    lateinit var adapterSubjectLeft: AdapterRec<BeanSubjectOut>
    lateinit var adapterSubjectRight: AdapterRec<BeanSubject>
    var arraySubjectLeft = ArrayList<BeanSubjectOut>()
    var arraySubjectRight = ArrayList<BeanSubject>()
    lateinit var popSubject: PopupWindow

    /**
     * Same two-column layout for locations: provinces on the left, and on the right the chosen
     * province's child_list headed by an entry built from the province's own name and id.
     */
    lateinit var adapterCityLeft: AdapterRec<BeanCity>
    lateinit var adapterCityRight: AdapterRec<BeanCityIn>
    var arrayCityLeft = ArrayList<BeanCity>()
    var arrayCityRight = ArrayList<BeanCityIn>()
    lateinit var popCity: PopupWindow

    var arrayDoctor = ArrayList<BeanDoctor>()
    lateinit var adapterDoctor: AdapterRec<BeanDoctor>
    /**
     * One-based page index; load-more raises it, and a failed request lowers it again when above
     * 1.
     */
    var page = 1


    /**
     * Only one of keshi and yiji_keshi is non-empty after a subject pick: "全部" fills yiji_keshi
     * with the top-level id, and any other row fills keshi with its own id.
     */
    var keshi = ""  //科室
    var yiji_keshi = ""  //一级科室
    var province = ""
    var city = ""
    /**
     * Sort key sent as "order"; the tabs set it to "tuijian", "haoping", "level" or "bangzhu_num",
     * and it stays empty until a tab is tapped.
     */
    var order = ""
    /**
     * Set to "1" only by the tv1 tab and reset to "" after every response, success or failure, so
     * it affects just the next request.
     */
    var tuijian = ""

    override fun bindLayout(): Int {
        return R.layout.activity_search_doctor
    }

    override fun initView() {
        super.initView()

        setMTitle("西医")

        // Each tab highlights itself in orange with white text, resets the other three to the line
        // and text colours, stores its sort key and reloads from page 1 through the refresh
        // listener.
        tv1.setOnClickListener {
            tv1.setSolid(mGetColor(R.color.pro_orange))
            tv2.setSolid(mGetColor(R.color.line_color))
            tv3.setSolid(mGetColor(R.color.line_color))
            tv4.setSolid(mGetColor(R.color.line_color))
            tv1.setTextColor(mGetColor(R.color.white))
            tv2.setTextColor(mGetColor(R.color.text_color))
            tv3.setTextColor(mGetColor(R.color.text_color))
            tv4.setTextColor(mGetColor(R.color.text_color))
            order = "tuijian"
            tuijian = "1"
            smRefresh1.autoRefresh()
        }
        tv2.setOnClickListener {
            tv2.setSolid(mGetColor(R.color.pro_orange))
            tv1.setSolid(mGetColor(R.color.line_color))
            tv3.setSolid(mGetColor(R.color.line_color))
            tv4.setSolid(mGetColor(R.color.line_color))
            tv2.setTextColor(mGetColor(R.color.white))
            tv1.setTextColor(mGetColor(R.color.text_color))
            tv3.setTextColor(mGetColor(R.color.text_color))
            tv4.setTextColor(mGetColor(R.color.text_color))
            order = "haoping"
            smRefresh1.autoRefresh()
        }
        tv3.setOnClickListener {
            tv3.setSolid(mGetColor(R.color.pro_orange))
            tv2.setSolid(mGetColor(R.color.line_color))
            tv1.setSolid(mGetColor(R.color.line_color))
            tv4.setSolid(mGetColor(R.color.line_color))
            tv3.setTextColor(mGetColor(R.color.white))
            tv2.setTextColor(mGetColor(R.color.text_color))
            tv1.setTextColor(mGetColor(R.color.text_color))
            tv4.setTextColor(mGetColor(R.color.text_color))
            order = "level"
            smRefresh1.autoRefresh()
        }
        tv4.setOnClickListener {
            tv4.setSolid(mGetColor(R.color.pro_orange))
            tv2.setSolid(mGetColor(R.color.line_color))
            tv3.setSolid(mGetColor(R.color.line_color))
            tv1.setSolid(mGetColor(R.color.line_color))
            tv4.setTextColor(mGetColor(R.color.white))
            tv2.setTextColor(mGetColor(R.color.text_color))
            tv3.setTextColor(mGetColor(R.color.text_color))
            tv1.setTextColor(mGetColor(R.color.text_color))
            order = "bangzhu_num"
            smRefresh1.autoRefresh()
        }

        rcList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapterDoctor = AdapterRec(mContext, arrayDoctor, R.layout.item_tuijian, object : OnItemClickRecycler {
            override fun onClick(pos: Int) {
                // The detail screen depends on the user type, and the doctor's id goes under the
                // key "id"; for any other type the tap does nothing.
                if (UtilUserData.userType == UtilUserData.TYPE_USER) {
                    mStartActivityTakeString(ActivityDoctorDetailForUser::class.java, arrayOf("id"), arrayDoctor[pos].id)
                } else if (UtilUserData.userType == UtilUserData.TYPE_DOCTOR) {
                    mStartActivityTakeString(ActivityDoctorDetailForDoctor::class.java, arrayOf("id"), arrayDoctor[pos].id)
                }
            }
        })
        rcList.adapter = adapterDoctor
        // Pull-to-refresh restarts at page 1, clearing the rows and notifying the adapter before
        // the request, so results from the previous filters never stay on screen while the new
        // page loads.
        smRefresh1.setOnRefreshListener {
            page = 1
            arrayDoctor.clear()
            adapterDoctor.notifyDataSetChanged()
            getDoctorList()
        }
        // Load-more only advances the page; the success callback appends the new rows to
        // arrayDoctor.
        smRefresh1.setOnLoadMoreListener {
            page++
            getDoctorList()
        }
        smRefresh1.autoRefresh()

        // Opening one popup first dismisses the other, so at most one drops down under llTop at a
        // time.
        bindClick(llSubject) {
            popCity.dismiss()
            popSubject.showAsDropDown(llTop)
        }
        bindClick(llLocation) {
            popSubject.dismiss()
            popCity.showAsDropDown(llTop)
        }

        initSubjectPop()
        initCityPop()

        getSubject()
        getProvince_2()
    }


    /**
     * Fetches the subject tree, sending "zhongxi" as "2". On success it selects the first
     * top-level subject and fills the right column with that subject's children behind a "全部" row.
     * The left adapter is notified even when the list comes back empty.
     */
    fun getSubject() {
        val map = getNetWorkHash(this)
        map.put("zhongxi", "2")
        NetworkUtil.doPost(
            this,
            Urls.API_GET_SUBJECTLIST,
            map,
            object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanSubjectOut>>() {
                override fun success(o: Any?, msg: String) {
                    super.success(o, msg)
                    UtilArray.copy(o as ArrayList<BeanSubjectOut>, arraySubjectLeft, true)
                    if (arraySubjectLeft.size > 0) {
                        arraySubjectLeft.get(0).isChoose = true
                        UtilArray.copy(arraySubjectLeft.get(0).child, arraySubjectRight, true)
                        arraySubjectRight.add(0, BeanSubject(arraySubjectLeft.get(0).id, "全部"))
                        adapterSubjectRight.notifyDataSetChanged()
                    }
                    adapterSubjectLeft.notifyDataSetChanged()
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    e!!
                }
            }

        )
    }

    /**
     * Loads provinces with no parameters and mirrors getSubject: it preselects the first province
     * and fills the right column with its cities behind a head row built from that province. The
     * province filter field itself is left untouched until the user picks a row.
     */
    fun getProvince_2() {
        NetworkUtil.doPost(
            this,
            Urls.API_GET_PROVINCE,
            null,
            object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanCity>>() {
                override fun success(o: Any?, msg: String) {
                    super.success(o, msg)
                    UtilArray.copy(o as ArrayList<BeanCity>, arrayCityLeft, true)
                    if (arrayCityLeft.size > 0) {
                        arrayCityLeft.get(0).isChoose = true
                        UtilArray.copy(arrayCityLeft.get(0).child_list, arrayCityRight, true)
                        arrayCityRight.add(0, BeanCityIn(arrayCityLeft.get(0).name, arrayCityLeft.get(0).id))
                        adapterCityRight.notifyDataSetChanged()
                    }
                    adapterCityLeft.notifyDataSetChanged()
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                }


            })
    }


    /**
     * Builds the subject popup from pop_subject, with the left column choosing a subject and the
     * right column choosing the filter value and closing the popup.
     */
    fun initSubjectPop() {
        val view = inflate(this, R.layout.pop_subject)
        val rcLeft = view.findViewById<RecyclerView>(R.id.rcLeft)
        val rcRight = view.findViewById<RecyclerView>(R.id.rcRight)
        rcLeft.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rcRight.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapterSubjectLeft = AdapterRec(
            mContext, arraySubjectLeft, R.layout.item_subject_left, object : OnItemClickRecycler {
                // Single selection: every flag is cleared before the tapped row is marked. The
                // right column is then rebuilt for that row, so any earlier right-hand choice
                // stops showing until it is picked again.
                override fun onClick(position: Int) {
                    arraySubjectLeft.forEach {
                        it.isChoose = false
                    }
                    arraySubjectLeft.get(position).isChoose = true
                    adapterSubjectLeft.notifyDataSetChanged()
                    UtilArray.copy(arraySubjectLeft.get(position).child, arraySubjectRight, true)
                    arraySubjectRight.add(0, BeanSubject(arraySubjectLeft.get(position).id, "全部"))
                    adapterSubjectRight.notifyDataSetChanged()
                }
            }
        )
        adapterSubjectRight = AdapterRec(
            mContext, arraySubjectRight, R.layout.item_subject_right, object : OnItemClickRecycler {
                // Row 0 is the "全部" head, whose id is the parent's, so it filters by the whole
                // top-level subject. Other rows filter by the second-level subject.
                override fun onClick(position: Int) {
                    if (position == 0) {
                        yiji_keshi = arraySubjectRight.get(position).id
                        keshi = ""
                    } else {
                        yiji_keshi = ""
                        keshi = arraySubjectRight.get(position).id
                    }
                    var string = ""
                    for (item in arraySubjectLeft) {
                        if (item.isChoose) {
                            string = item.name
                            break
                        }
                    }
                    // The label joins the selected left name and the tapped right name, then cuts
                    // it to 7 characters plus "...". For example, "内科-心血管内科" has 8 characters and
                    // becomes "内科-心血管内...".
                    tvSubject.text = string + "-" + arraySubjectRight.get(position).name
                    if (tvSubject.text.length > 7) {
                        tvSubject.text = tvSubject.text.subSequence(0, 7).toString() + "..."
                    }
                    smRefresh1.autoRefresh()
                    popSubject.dismiss()
                }

            })
        rcLeft.adapter = adapterSubjectLeft
        rcRight.adapter = adapterSubjectRight

        // The popup height is the screen height minus the navigation bar, the top and height of
        // llTop, and 100dp. For example, 1920 − 126 − 200 − 120 − 300 (100dp at 3x) gives 1174 px.
        val hei = ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight() - llTop.top - llTop.height - ConvertUtils.dp2px(100f)
        popSubject = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, hei, true)
    }

    /**
     * Builds the location popup on the same pop_subject layout and height rule as the subject
     * popup, but with city item layouts.
     */
    fun initCityPop() {
        val view = inflate(this, R.layout.pop_subject)
        val rcLeft = view.findViewById<RecyclerView>(R.id.rcLeft)
        val rcRight = view.findViewById<RecyclerView>(R.id.rcRight)
        rcLeft.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rcRight.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapterCityLeft = AdapterRec(
            mContext, arrayCityLeft, R.layout.item_city_left, object : OnItemClickRecycler {
                // A province tap sets the province filter at once, but leaves city at its previous
                // value until a right-hand row is picked.
                override fun onClick(position: Int) {
                    arrayCityLeft.forEach {
                        it.isChoose = false
                    }
                    arrayCityLeft.get(position).isChoose = true
                    adapterCityLeft.notifyDataSetChanged()
                    province = arrayCityLeft.get(position).id
                    UtilArray.copy(arrayCityLeft.get(position).child_list, arrayCityRight, true)
                    arrayCityRight.add(0, BeanCityIn(arrayCityLeft.get(position).name, arrayCityLeft.get(position).id))
                    adapterCityRight.notifyDataSetChanged()
                }
            }
        )
        adapterCityRight = AdapterRec(
            mContext, arrayCityRight, R.layout.item_city_right, object : OnItemClickRecycler {
                // Row 0 is the province head row, so picking it clears city and filters by the
                // whole province using that row's id.
                override fun onClick(position: Int) {
                    if (position == 0) {
                        city = ""
                        province = arrayCityRight.get(0).id
                    } else {
                        city = arrayCityRight.get(position).id
                    }
                    var string = ""
                    for (item in arrayCityLeft) {
                        if (item.isChoose) {
                            string = item.name
                            break
                        }
                    }
                    // The same 7-character cut as the subject label applies here, using the
                    // selected province name.
                    tvCity.text = string + "-" + arrayCityRight.get(position).name
                    if (tvCity.text.length > 7) {
                        tvCity.text = tvCity.text.subSequence(0, 7).toString() + "..."
                    }
                    smRefresh1.autoRefresh()
                    popCity.dismiss()
                }
            }
        )
        rcLeft.adapter = adapterCityLeft
        rcRight.adapter = adapterCityRight
        val hei = ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight() - llTop.top - llTop.height - ConvertUtils.dp2px(100f)

        popCity = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, hei, true)
    }


    /**
     * Sends the page and every filter field on each call, including fields still empty, with
     * "zhongxiyi" fixed to "西医". It serves both refresh, where page is 1 and the rows were already
     * cleared, and load-more, where the next page is appended.
     */
    fun getDoctorList() {
        val map = getNetWorkHash(this)
        map.put("page", page.toString())
        map.put("keshi", keshi)
        map.put("yiji_keshi", yiji_keshi)
        map.put("province", province)
        map.put("city", city)
        map.put("zhongxiyi", "西医")
        map.put("order", order)
        map.put("tuijian", tuijian)
        NetworkUtil.doPost(
            this,
            Urls.API_GET_DOCTOR_LIST,
            map,
            object : NetworkUtil.BaseInterNetCallBack<BeanDoctorList>() {
                override fun success(o: Any?, msg: String) {
                    super.success(o, msg)
                    UtilArray.copy((o as BeanDoctorList).list, arrayDoctor, false)
                    adapterDoctor.notifyDataSetChanged()
                    // Both finish calls run because the same callback answers either a refresh or
                    // a load-more.
                    smRefresh1.finishRefresh()
                    smRefresh1.finishLoadMore()
                    tuijian = ""
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    e!!
                    // Stepping the page back after a failed load-more makes the next load-more
                    // request the same page again. Page 1 is never decremented.
                    if (page > 1) page--
                    smRefresh1.finishRefresh()
                    smRefresh1.finishLoadMore()
                    tuijian = ""
                }
            }
        )
    }
}
