/*
 * Shows the signed-in account's appointments in a paged list with pull-to-refresh and load-more,
 * and offers cancel and confirm actions on a row by its position. initView picks the row layout by
 * user type, wires the refresh listeners and starts the first refresh. Each listener adjusts page
 * and calls getData, which posts the page number and adds the response to array, the list the
 * adapter draws from. cancle and confirmOrder edit array in place once the server succeeds, and an
 * EventBus event starts a full reload.
 */
package obnovik.com.dddcoker.publish.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_user_yuyue.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showError
import unnamed.showLoading
import unnamed.showSucess
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanYuyueData
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.UtilArray

class ActivityYuyueList : BaseActivityDDDoc() {

    override fun bindLayout(): Int {
        return R.layout.activity_user_yuyue
    }

    override fun initView() {
        super.initView()
        mTitle = "我的预约"
        // The check stops a second initView call from registering twice; onDestroy undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        rcList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Ordinary users and doctors get different row layouts and decorations over the same
        // array.
        if (UtilUserData.getUserType() == UtilUserData.TYPE_USER){
            adapter = AdapterRec(this, array, R.layout.item_user_yuyue,
                YuyueButtonDecoration(this)
            )
        }else{
            if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR) {
                adapter = AdapterRec(this, array, R.layout.item_doctor_yuyue,
                    YuyueCardDecoration(this)
                )
            }
        }
        rcList.adapter = adapter
        // Refresh restarts from page 1 and empties the list before fetching, so getData adds its
        // results to an empty array.
        smRefresh.setOnRefreshListener {
            page = 1
            array.clear()
            adapter.notifyDataSetChanged()
            getData()
        }
        // Load-more advances the page first, and fail steps it back if the request fails.
        smRefresh.setOnLoadMoreListener {
            page++
            getData()
        }
        smRefresh.autoRefresh()
    }

    fun getData(){
        // On the first page, both the empty view and the list stay hidden until the response
        // decides which one to show.
        if (page == 1){
            ll_nodata.visibility = View.GONE
            rcList.visibility = View.GONE
        }
        var hash = getNetWorkHash()
        hash["page"] = page.toString()
        NetworkUtil.doPost(this, Urls.API_MY_YUYUE, hash, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanYuyueData>>(){
            override fun success(bean: Any?, msg: String) {
                super.success(bean, msg)
                var arraySource = bean as ArrayList<BeanYuyueData>
                // The page's items go into array through UtilArray.copy, and the adapter only
                // needs a notify because it holds array itself.
                UtilArray.copy(arraySource, array, false)
                adapter.notifyDataSetChanged()
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
                // Emptiness is judged on the whole accumulated array, so an empty later page still
                // leaves the list visible.
                if (array.size == 0){
                    ll_nodata.visibility = View.VISIBLE
                    rcList.visibility = View.GONE
                }else{
                    ll_nodata.visibility = View.GONE
                    rcList.visibility = View.VISIBLE
                }
            }
            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
                // Rolling page back makes the next load-more ask for the failed page again: if
                // page 3 fails, page drops to 2 and the next load-more requests 3. Page 1 is never
                // lowered.
                if (page > 1) page--
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
            }
        })
    }

    /**
     * Page number sent to the server. It starts at 1 and is reset by refresh and by the reload
     * event.
     */
    var page = 1

    var timestr = ""

    lateinit var adapter : AdapterRec<BeanYuyueData>

    /**
     * Backing list shared by the adapter and both row actions, which find rows by their position
     * in it.
     */
    var array = ArrayList<BeanYuyueData>()

    /**
     * Sends the row's id as order_id under a loading dialog. The row is removed only after the
     * success message. On failure the dialog is dismissed and the list is left unchanged.
     */
    fun cancle(position : Int){
        var hashMap = getNetWorkHash()
        hashMap["order_id"] = array.get(position).id
        showLoading {
            NetworkUtil.doPost(this, Urls.API_CANCLE_ORDER, hashMap, object : NetworkUtil.BaseInterNetCallBack<String>(){
                override fun success(bean: Any?, msg: String) {
                    super.success(bean, msg)
                    bean as String
                    showSucess("取消成功"){
                        array.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    e!!
                    dismiss()
                }
            })
        }
    }

    /**
     * Posts the row's id with the chosen time. On success, the row's status is set to "2" locally
     * and redrawn instead of reloading the list. A failure shows the error's message, or a
     * fallback text if it has none.
     */
    fun confirmOrder(position : Int,timeStr : String){
        var hash = getNetWorkHash()
        hash["order_id"] = array.get(position).id
        hash["yuyue_time"] = timeStr
        NetworkUtil.doPost(this, Urls.API_CONFIRM_ORDER, hash, object : NetworkUtil.BaseInterNetCallBack<String>(){
            override fun success(bean: Any?, msg: String) {
                super.success(bean, msg)
                bean as String
                showSucess("确认成功"){
                    array.get(position).status = "2"
                    adapter.notifyDataSetChanged()
                }
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                showError(e?.message ?: "确认失败")
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁举动
        EventBus.getDefault().unregister(this)
    }

    /**
     * This runs on the main thread because it drives the refresh view, and the refresh listener it
     * triggers also clears the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BeanEvent) {
        // a TYPE_YUYUE_OVER event asks for the list to be reloaded
        if (event.type == BeanEvent.TYPE_YUYUE_OVER) {
            page = 1
            smRefresh.autoRefresh()
        }
    }

}
