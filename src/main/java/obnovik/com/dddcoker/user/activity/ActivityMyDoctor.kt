/*
 * Shows the signed-in user's doctors as a paged list with pull-to-refresh and load-more. The
 * refresh listener resets paging and empties the list, while load-more advances the page, and both
 * then call getMyDoctorList. That request sends the page and user id, merges the returned doctors
 * into the list the adapter is bound to, and ends whichever loading state is active.
 */
package obnovik.com.dddcoker.user.activity

import android.support.v7.widget.LinearLayoutManager

import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_single_list.*

import unnamed.getNetWorkHash

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanDoctor
import obnovik.com.dddcoker.publish.bean.BeanDoctorList
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.UtilArray

class ActivityMyDoctor : BaseActivityDDDoc() {


    /**
     * The page number starts at 1. Load-more raises it before the request, and a failed request
     * lowers it again.
     */
    var page = 1
    /**
     * The adapter holds this same list instance, so it is only changed in place and never
     * replaced.
     */
    var array = arrayListOf<BeanDoctor>()
    lateinit var adapter: AdapterRec<BeanDoctor>

    override fun bindLayout(): Int = R.layout.activity_single_list

    override fun initView() {

        super.initView()
        setMTitle("我的医生")

        rcList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = AdapterRec<BeanDoctor>(mContext, array, R.layout.item_tuijian)
        rcList.adapter = adapter

        smRefresh.setOnLoadMoreListener {
            page ++
            getMyDoctorList()
        }

        smRefresh.setOnRefreshListener {
            page = 1
            // Clearing and notifying before the request removes the old rows right away instead of
            // when the reply arrives.
            array.clear()
            adapter.notifyDataSetChanged()
            getMyDoctorList()
        }

        // The listeners are set first, so the first load goes through the refresh listener above.
        smRefresh.autoRefresh()

    }

    fun getMyDoctorList(){
        val params = getNetWorkHash()
        params["page"] = page.toString()
        params["uid"] = beanUser.id
        NetworkUtil.doPost(this, Urls.API_GET_MY_DOCTOR_LIST, params, object :NetworkUtil.BaseInterNetCallBack<BeanDoctorList>(){
            override fun success(bean: Any?, msg: String) {
                super.success(bean, msg)
                // The flag is true only for the first page. After two load-mores, page is 3 and
                // the flag is false.
                UtilArray.copy((bean as BeanDoctorList).list, array, page == 1)
                adapter.notifyDataSetChanged()
                // Both finish calls are made because one callback serves both refresh and
                // load-more.
                smRefresh.finishRefresh()
                smRefresh.finishLoadMore()
            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                // The guard keeps page at 1 or more. If a load-more of page 2 fails, page goes
                // back to 1, so the next load-more asks for page 2 again.
                if (page > 1) page--
                smRefresh.finishRefresh()
                smRefresh.finishLoadMore()
            }
        })
    }

}
