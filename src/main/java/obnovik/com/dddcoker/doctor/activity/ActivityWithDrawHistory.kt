/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. The
 * adapter is bound once to the shared array, so every change must go into that same list and be
 * followed by notifyDataSetChanged. Both gestures set page and then call getData, which posts that
 * page number along with the common request params. Both callbacks stop both the refresh and
 * load-more spinners.
 */
package obnovik.com.dddcoker.doctor.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_single_list.*
import unnamed.getNetWorkHash
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.doctor.bean.BeanWithDraw
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.base.BaseActivity
import obnovik.com.libtools.util.UtilArray

class ActivityWithDrawHistory : BaseActivity() {

    var page = 1
    var array: ArrayList<BeanWithDraw> = ArrayList()
    lateinit var adapter: AdapterRec<BeanWithDraw>

    override fun bindLayout(): Int {
        return R.layout.activity_single_list
    }

    override fun initView() {
        super.initView()
        setMTitle("提现记录")

        adapter = AdapterRec(mContext, array, R.layout.item_withdraw_history)
        rcList.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rcList.adapter = adapter

        // A refresh empties the list and goes back to page 1, so old rows are not kept next to the
        // new first page.
        smRefresh.setOnRefreshListener {
            array.clear()
            adapter.notifyDataSetChanged()
            page = 1
            getData()
        }

        smRefresh.setOnLoadMoreListener {
            page++
            getData()
        }

        smRefresh.autoRefresh()


    }

    fun getData() {
        val param = getNetWorkHash(this)
        param["page"] = page.toString()
        NetworkUtil.doPost(this, Urls.API_WITHDRAW_HISTORY, param, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanWithDraw>>() {
            override fun fail(e: Throwable?) {
                super.fail(e)
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
                // Undoes the load-more increment so the next try asks for the same page. For
                // example, a failed page 3 leaves page at 2, while page 1 is never lowered.
                if (page > 1) page--
                e!!
            }

            override fun success(bean: Any?, msg: String) {
                super.success(bean, msg)
                val arrayCome = bean as ArrayList<BeanWithDraw>

                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()

                UtilArray.copy(arrayCome, array, false)

                adapter.notifyDataSetChanged()
            }
        })
    }

}
