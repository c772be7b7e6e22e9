/*
 * Shows a paged, filterable list of doctors in one activity, with a title of "中医". The four sort
 * tabs, the department popup and the region popup each only change filter fields (order,
 * yiji_keshi/keshi, province/city) and then call smRefresh1.autoRefresh(). The refresh and
 * load-more listeners then call getDoctorList, which posts every filter field with the current
 * page. The two popups each pair a left list of groups with a right list of that group's children,
 * and both are filled by their own request at startup. The popups and their adapters must exist
 * before those requests answer, which is why initView builds them before calling getSubject and
 * getProvince_2.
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

class ActivityZhongyi : BaseActivityDDDoc() {
    /**
     * The adapters are built on these same list objects, so every change edits the lists in place
     * and is followed by notifyDataSetChanged on the matching adapter.
     */
    var arraySubjectLeft = ArrayList<BeanSubjectOut>()
    var arraySubjectRight = ArrayList<BeanSubject>()
    var arrayCityLeft = ArrayList<BeanCity>()
    var arrayCityRight = ArrayList<BeanCityIn>()
    var arrayDoctor = ArrayList<BeanDoctor>()

    lateinit var adapterSubjectLeft: AdapterRec<BeanSubjectOut>
    lateinit var adapterSubjectRight: AdapterRec<BeanSubject>
    lateinit var adapterCityLeft: AdapterRec<BeanCity>
    lateinit var adapterCityRight: AdapterRec<BeanCityIn>
    lateinit var adapterDoctor: AdapterRec<BeanDoctor>

    lateinit var popSubject: PopupWindow
    lateinit var popCity: PopupWindow


    /**
     * This is a 1-based page index. A refresh resets it to 1, load-more increments it before the
     * request, and a failed request steps it back.
     */
    var page = 1

    /**
     * These filter fields start empty and are sent unchanged by getDoctorList. The right-hand
     * department click always clears one of yiji_keshi and keshi while it sets the other.
     */
    var yiji_keshi:String=""
    var keshi:String=""
    var province: String = ""
    var city: String = ""
    var order: String = ""

    override fun initView() {
        super.initView()

        setMTitle("中医")
        // Each of the four sort tabs paints itself orange with white text and resets the other
        // three. It then stores its sort key in order and triggers a refresh, which reloads from
        // page 1.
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
        //列表
        rcList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // A tapped row opens a different detail screen depending on the stored user type, passing
        // the doctor's id under "id". Any other user type does nothing.
        adapterDoctor = AdapterRec(mContext, arrayDoctor, R.layout.item_tuijian, object : OnItemClickRecycler {
            override fun onClick(pos: Int) {
                if (UtilUserData.getUserType().equals(UtilUserData.TYPE_USER)) {
                    mStartActivityTakeString(ActivityDoctorDetailForUser::class.java, arrayOf("id"), arrayDoctor[pos].id)
                } else if (UtilUserData.getUserType().equals(UtilUserData.TYPE_DOCTOR)) {
                    mStartActivityTakeString(ActivityDoctorDetailForDoctor::class.java, arrayOf("id"), arrayDoctor[pos].id)
                }
            }

        })
        rcList.adapter = adapterDoctor
        // The list is cleared and redrawn before the request is sent, so old rows never stay
        // visible under the new filters while page 1 loads.
        smRefresh1.setOnRefreshListener {
            page = 1
            arrayDoctor.clear()
            adapterDoctor.notifyDataSetChanged()
            getDoctorList()
        }
        smRefresh1.setOnLoadMoreListener {
            page++
            getDoctorList()
        }
        smRefresh1.autoRefresh()
        //科室
        bindClick(llSubject) {
            popCity.dismiss()
            popSubject.showAsDropDown(llTop)
        }
        //地区
        bindClick(llLocation) {
            popSubject.dismiss()
            popCity.showAsDropDown(llTop)
        }
        //初始化popSubject
        initSubjectPop()
        //初始化popCity
        initCityPop()
        //请求科室
        getSubject()
        //请求城市
        getProvince_2()
    }

    /**
     * 获取科室
     */
    fun getSubject() {
        // The base request map gets the extra parameter zhongxi=1 before the department list is
        // requested.
        val map = getNetWorkHash(this)
        map["zhongxi"] = "1"
        NetworkUtil.doPost(this, Urls.API_GET_SUBJECTLIST, map, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanSubjectOut>>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                // The first group is selected by default, and its children fill the right list. A
                // "全部" entry is inserted at index 0 carrying the group's own id, which the
                // right-hand click handler uses to filter by the whole group. On an empty reply
                // only the left adapter is refreshed.
                UtilArray.copy(o as ArrayList<BeanSubjectOut>, arraySubjectLeft, true)
                if (arraySubjectLeft.size > 0) {
                    arraySubjectLeft[0].isChoose = true
                    UtilArray.copy(arraySubjectLeft[0].child, arraySubjectRight, true)
                    arraySubjectRight.add(0, BeanSubject(arraySubjectLeft[0].id, "全部"))
                    adapterSubjectRight.notifyDataSetChanged()
                }
                adapterSubjectLeft.notifyDataSetChanged()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                if (e == null)
                    throw NullPointerException()
            }
        })
    }

    /**
     * 获取城市
     */
    fun getProvince_2() {
        // The province request sends no parameters.
        NetworkUtil.doPost(this, Urls.API_GET_PROVINCE, null, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanCity>>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                UtilArray.copy(o as ArrayList<BeanCity>, arrayCityLeft, true)
                if (arrayCityLeft.size > 0) {
                    arrayCityLeft[0].isChoose = true
                    // The first province is preselected. Its cities fill the right list behind a
                    // leading entry built from the province's own name and id, which stands for
                    // the whole province.
                    UtilArray.copy(arrayCityLeft[0].child_list, arrayCityRight, true)
                    arrayCityRight.add(0, BeanCityIn(arrayCityLeft[0].name, arrayCityLeft[0].id))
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
     * 初始化科室pop
     */
    fun initSubjectPop() {
        // Both popups inflate pop_subject separately, so each one owns its own pair of
        // RecyclerViews.
        val view = inflate(R.layout.pop_subject)
        val rcLeft: RecyclerView = view.findViewById(R.id.rcLeft)
        val rcRight: RecyclerView = view.findViewById(R.id.rcRight)
        rcLeft.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rcRight.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapterSubjectLeft = AdapterRec(mContext, arraySubjectLeft, R.layout.item_subject_left, object : OnItemClickRecycler {
            override fun onClick(position: Int) {
                // Selection is single-choice: every flag is cleared before the tapped group is
                // marked. The right list is then rebuilt from that group's children with the same
                // leading "全部" entry as in getSubject.
                for (s: BeanSubjectOut in arraySubjectLeft) {
                    s.isChoose = false
                }
                arraySubjectLeft[position].isChoose = true
                adapterSubjectLeft.notifyDataSetChanged()
                UtilArray.copy(arraySubjectLeft[position].child, arraySubjectRight, true)
                arraySubjectRight.add(0, BeanSubject(arraySubjectLeft[position].id, "全部"))
                adapterSubjectRight.notifyDataSetChanged()
            }
        })
        adapterSubjectRight = AdapterRec(mContext, arraySubjectRight, R.layout.item_subject_right, object : OnItemClickRecycler {
            override fun onClick(position: Int) {
                // Position 0 is the inserted "全部" entry, whose id is the parent group's id, so it
                // filters by yiji_keshi and leaves keshi empty. Any other row filters by the child
                // id alone.
                if (position == 0) {
                    yiji_keshi=arraySubjectRight[position].id
                    keshi=""
                }else
                {
                    yiji_keshi=""
                    keshi=arraySubjectRight[position].id
                }
                // The label uses the name of the first group marked isChoose. If none is marked,
                // the label starts with "-".
                var name = ""
                for (s: BeanSubjectOut in arraySubjectLeft) {
                    if (s.isChoose) {
                        name = s.name
                        break
                    }
                }
                tvSubject.setText(name + "-" + arraySubjectRight[position].name)
                // Labels longer than seven characters are cut to seven and followed by "...". For
                // example, a 10-character "AAAA-BBBBB" becomes "AAAA-BB...", while a 5-character
                // label is left as it is.
                if (tvSubject.text.length > 7) {
                    tvSubject.setText(tvSubject.text.subSequence(0, 7).toString() + "...")
                }
                smRefresh1.autoRefresh()
                popSubject.dismiss()
            }
        })
        rcLeft.adapter = adapterSubjectLeft
        rcRight.adapter = adapterSubjectRight
        // The popup height is the screen height minus the navigation bar height, the top and
        // height of llTop, and 100dp. The popup is created focusable, and it fills the width.
        val height = ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight()-llTop.top-llTop.height- ConvertUtils.dp2px(100f)
        popSubject = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true)
    }

    /**
     * 初始化城市pop
     */
    fun initCityPop() {
        val view = inflate(R.layout.pop_subject)
        val rcLeft: RecyclerView = view.findViewById(R.id.rcLeft)
        val rcRight: RecyclerView = view.findViewById(R.id.rcRight)
        rcLeft.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rcRight.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapterCityLeft = AdapterRec(mContext, arrayCityLeft, R.layout.item_city_left, object : OnItemClickRecycler {
            override fun onClick(position: Int) {
                for (s: BeanCity in arrayCityLeft) {
                    s.isChoose = false
                }
                arrayCityLeft[position].isChoose = true
                adapterCityLeft.notifyDataSetChanged()
                // Tapping a province already sets province, before any city is chosen. The right
                // list is then rebuilt with the province itself as the entry at index 0.
                province = arrayCityLeft[position].id
                UtilArray.copy(arrayCityLeft[position].child_list, arrayCityRight, true)
                arrayCityRight.add(0, BeanCityIn(arrayCityLeft[position].name, arrayCityLeft[position].id))
                adapterCityRight.notifyDataSetChanged()
            }
        })
        adapterCityRight = AdapterRec(mContext, arrayCityRight, R.layout.item_city_right, object : OnItemClickRecycler {
            override fun onClick(position: Int) {
                // The leading entry selects the whole province, so city is cleared and province
                // takes that entry's id. Any other row sets only city and keeps the province
                // chosen on the left.
                if (position == 0) {
                    city = ""
                    province = arrayCityRight[0].id
                } else {
                    city = arrayCityRight[position].id
                }
                var name = ""
                for (s: BeanCity in arrayCityLeft) {
                    if (s.isChoose) {
                        name = s.name
                        break
                    }
                }
                // This label follows the same seven-character cut as the department label.
                tvCity.setText(name + "-" + arrayCityRight[position].name)
                if (tvCity.text.length > 7) {
                    tvCity.setText(tvCity.text.subSequence(0, 7).toString() + "...")
                }
                smRefresh1.autoRefresh()
                popCity.dismiss()
            }
        })
        rcLeft.adapter = adapterCityLeft
        rcRight.adapter = adapterCityRight
        val height = ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight()-llTop.top-llTop.height- ConvertUtils.dp2px(100f)
        popCity = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true)
    }
    /**
     * 获取专家列表
     */
    fun getDoctorList(){
        // Every filter is sent on every page, with the fixed zhongxiyi value "中医". Changing a
        // filter therefore only takes effect through a refresh that restarts at page 1.
        val hash = getNetWorkHash(this)
        hash.put("page",page.toString())
        hash.put("keshi",keshi)
        hash.put("province",province)
        hash.put("city",city)
        hash.put("zhongxiyi","中医")
        hash.put("yiji_keshi",yiji_keshi)
        hash.put("order",order)
        NetworkUtil.doPost(this,Urls.API_GET_DOCTOR_LIST,hash,object :NetworkUtil.BaseInterNetCallBack<BeanDoctorList>(){
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                val bean = o as BeanDoctorList
                // The results are copied with the false flag, unlike the popup lists. Because the
                // refresh listener clears arrayDoctor itself, page 1 starts from an empty list and
                // later pages extend it.
                UtilArray.copy(bean.list,arrayDoctor,false)
                adapterDoctor.notifyDataSetChanged()
                // Both finish calls run on every reply, since the same callback serves both a
                // refresh and a load-more.
                smRefresh1.finishRefresh()
                smRefresh1.finishLoadMore()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                if (e==null)
                    throw NullPointerException()
                // Stepping the page back undoes the increment made by load-more, so the next
                // load-more asks for the same page again. Page 1 is never decremented.
                if (page > 1) page--
                smRefresh1.finishRefresh()
                smRefresh1.finishLoadMore()
            }
        })
    }

    /**
     * The returned layout supplies the synthetic view references used throughout this activity,
     * such as tv1 to tv4, rcList, smRefresh1, llTop, tvSubject and tvCity.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_search_doctor
    }


}
