/*
 * Shows a paged list of bill entries in a vertical RecyclerView, loaded by POST requests.
 * Pull-to-refresh resets page to 1, empties the shared array and refetches, while load-more
 * increments page and fetches. Both paths go through getMyAssets, whose callbacks update the array
 * and stop both spinners. initView must run before any fetch, because the callbacks use the
 * lateinit adapter.
 */
package obnovik.com.dddcoker.user.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_user_assets.*

import unnamed.getNetWorkHash

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.user.bean.BeanZhangdan
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.UtilArray

class ActivityUserZhangdan : BaseActivityDDDoc() {

    /**
     * Page number sent with each request; refresh sets it back to 1.
     */
    var page = 1
    /**
     * The adapter reads this list directly, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    var array = ArrayList<BeanZhangdan>()
    lateinit var adapter: AdapterRec<BeanZhangdan>
    var y = 0
    /***
     * 获取scrollY
     */
    val scollYDistance: Int
        get() {
            val layoutManager = rcList.layoutManager as LinearLayoutManager
            val firstVisiPos = layoutManager.findFirstVisibleItemPosition()
            val firstVisiView = layoutManager.findViewByPosition(firstVisiPos)!!
            // Assumes all rows share one height; for example, position 3, height 100 and top -40
            // give 300 + 40 = 340.
            return firstVisiPos * firstVisiView.height - firstVisiView.top
        }


    override fun initView() {
        super.initView()
        setMTitle("我的账单")
        tvYue.text = beanUser.credit1
        clHead.visibility = View.GONE
        rcList.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            // Inside apply, adapter is the RecyclerView's property, so also stores it in the
            // activity field as well.
            adapter = AdapterRec<BeanZhangdan>(mContext, array, R.layout.item_user_zhangdan)
                    .also { this@ActivityUserZhangdan.adapter = it }

        }

        smRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // Cleared before refetching so the first page does not land after old rows.
                array.clear()
                adapter.notifyDataSetChanged()
                getMyAssets()
            }


        })
        smRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getMyAssets()
            }

        })
        // Fires onRefresh, which loads the first page.
        smRefresh.autoRefresh()
    }

    fun getMyAssets() {
        val netWorkHash = getNetWorkHash(this)
        netWorkHash["page"] = page.toString()
        NetworkUtil.doPost(this@ActivityUserZhangdan, Urls.API_MY_ZHANGDAN,
                netWorkHash, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanZhangdan>>() {
            override fun success(obj: Any?, str: String) {
                super.success(obj, str)
                UtilArray.copy(obj as ArrayList<BeanZhangdan>, array, false)
                adapter.notifyDataSetChanged()
                // The same callback serves refresh and load-more, so both indicators are finished.
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
            }

            override fun fail(ex: Throwable?) {
                super.fail(ex)
                // Undoes the load-more increment so the next attempt asks for the same page again.
                if (page > 1) page--
                ex!!
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_user_assets
    }


}
