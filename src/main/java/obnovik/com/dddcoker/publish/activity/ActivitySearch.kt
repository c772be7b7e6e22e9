/*
 * Searches doctors by keyword and shows the results as a paged list; tapping an item opens a
 * detail screen that depends on the user type. Pull-to-refresh resets the page to 1, clears the
 * list and fetches again. Load-more advances the page before fetching. The keyboard's search
 * action triggers the same refresh. getDoctorList and both gesture listeners share page and
 * arrayDoctor, and the adapter displays arrayDoctor directly.
 */
package obnovik.com.dddcoker.publish.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyvaro.android.network.NetworkUtil
import unnamed.getNetWorkHash
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanDoctor
import obnovik.com.dddcoker.publish.bean.BeanDoctorList
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorDetailForDoctor
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityDoctorDetailForUser
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.base.OnItemClickRecycler
import obnovik.com.libtools.util.UtilArray

class ActivitySearch : BaseActivityDDDoc() {
    /**
     * Assigned in initView before autoRefresh can run getDoctorList, which notifies it.
     */
    lateinit var adapterDoctor: AdapterRec<BeanDoctor>
    /**
     * The adapter receives this list by reference, so fetches fill it in place and then notify
     * rather than replacing it.
     */
    var arrayDoctor = ArrayList<BeanDoctor>()
    /**
     * The first page is 1. Refresh and load-more change it, and a failed load-more rolls it back.
     */
    var page: Int = 1

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rcList).layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        adapterDoctor = AdapterRec<BeanDoctor>(mContext, arrayDoctor, R.layout.item_tuijian, object : OnItemClickRecycler {
            override fun onClick(pos: Int) {
                // Both detail screens receive the tapped doctor's id under the key "id".
                mStartActivityTakeString(if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR) ActivityDoctorDetailForDoctor::class.java
                        else ActivityDoctorDetailForUser::class.java, arrayOf("id"), arrayDoctor.get(pos).id)
            }
        })
        findViewById<RecyclerView>(R.id.rcList).adapter = adapterDoctor
        findViewById<SmartRefreshLayout>(R.id.smRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The page is reset and the list cleared before fetching, so results for a new
                // keyword do not mix with the old ones.
                page = 1
                arrayDoctor.clear()
                adapterDoctor.notifyDataSetChanged()
                getDoctorList()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.smRefresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The increment comes before the fetch, and a failure undoes it. For example, from
                // page 2 a load-more asks for 3; if that fails, page goes back to 2 so the next
                // load-more asks for 3 again.
                page++
                getDoctorList()
            }
        })
        // Starts the refresh listener, which performs the first fetch using whatever the search
        // field holds.
        findViewById<SmartRefreshLayout>(R.id.smRefresh).autoRefresh()

        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action starts a query, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(mContext)
                    findViewById<SmartRefreshLayout>(R.id.smRefresh).autoRefresh()
                }
                return true
            }
        })

    }

    fun getDoctorList() {
        val map = getNetWorkHash(this)
        // The keyword is read on each request, so load-more pages use the field's current text.
        map["keyword"] = findViewById<EditText>(R.id.etSearch).text.toString()
        map["page"] = page.toString()
        NetworkUtil.doPost(this, Urls.API_GET_DOCTOR_LIST, map, object : NetworkUtil.BaseInterNetCallBack<BeanDoctorList>() {
            override fun success(`object`: Any?, msg: String) {
                super.success(`object`, msg)
                // Results are copied into the adapter's list instead of replacing it, so the
                // adapter keeps its reference.
                UtilArray.copy((`object` as BeanDoctorList).list, arrayDoctor, false)
                adapterDoctor.notifyDataSetChanged()
                // The empty view is shown when nothing is in the list after the copy, for example
                // when a first page has no matches.
                findViewById<View>(R.id.ll_nodata).visibility = if (arrayDoctor.isEmpty()) View.VISIBLE else View.GONE
                // Both indicators are finished on success and on failure, because either gesture
                // may have started the request.
                findViewById<SmartRefreshLayout>(R.id.smRefresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smRefresh).finishLoadMore()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
                // The rollback is guarded so that page never drops below 1.
                if (page > 1) page--
                findViewById<SmartRefreshLayout>(R.id.smRefresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smRefresh).finishLoadMore()
            }
        })
    }

    override fun bindLayout(): Int = R.layout.activity_search
}
