/*
 * Shows the current doctor's comments as a paged list. Pull-to-refresh and load-more both change
 * page and then call getData. getData posts doctorid and page and copies the returned list into
 * the same array the adapter displays. array and page are shared by both listeners and the
 * callbacks, so only one request should be in flight at a time.
 */
package obnovik.com.dddcoker.doctor.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_single_list.*
import unnamed.getNetWorkHash
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanComment
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.UtilArray

class ActivityMyComment : BaseActivityDDDoc() {
    lateinit var adapter: AdapterRec<BeanComment>
    var array = arrayListOf<BeanComment>()
    /**
     * Starts at 1 and is reset to 1 on each refresh.
     */
    var page = 1;
    override fun bindLayout(): Int {
        return R.layout.activity_single_list
    }

    override fun initView() {
        super.initView()
        setMTitle("我的评价")
        adapter = AdapterRec(mContext, array, R.layout.item_comment)
        rcList.adapter = adapter
        rcList.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        smRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1;
                // The array is cleared and the list redrawn before the request goes out, so the
                // list stays empty until page 1 arrives.
                array.clear()
                adapter.notifyDataSetChanged()
                getData()
            }

        })
        smRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                page++
                getData()
            }

        })
        // autoRefresh triggers the refresh listener above, which loads the first page when the
        // screen opens.
        smRefresh.autoRefresh()
    }

    fun getData() {
        // Both indicators are stopped as soon as the request is sent, not when the reply arrives.
        smRefresh.finishLoadMore()
        smRefresh.finishRefresh()
        val hash = getNetWorkHash()
        hash["doctorid"] = beanUser.id
        hash["page"] = page.toString()
        NetworkUtil.doPost(this, Urls.API_GET_DOCTOR_COMMENT, hash, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanComment>>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                // The cast assumes the callback delivers an ArrayList of BeanComment, and the
                // result is written into array, the adapter's backing list.
                UtilArray.copy(o as ArrayList<BeanComment>, array, false)
                adapter.notifyDataSetChanged()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                // A failed load-more steps page back, so the next attempt asks for the same page
                // again. For example, if page 3 fails, page becomes 2 and the next load-more
                // requests 3. A failed page 1 is left at 1.
                if (page > 1) page--
                e!!
            }

        })
    }
}
