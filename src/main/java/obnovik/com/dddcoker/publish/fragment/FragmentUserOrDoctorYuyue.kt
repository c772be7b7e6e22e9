/*
 * Shows the signed-in user's appointments as a paged, pull-to-refresh list and lets rows be
 * cancelled or confirmed. initView registers for bus events, picks the row layout and decoration
 * by user type, and starts a refresh. A refresh resets to page 1 and clears the list. A load-more
 * advances the page, and getData adds each page's items to array. cancle and confirmOrder send a
 * row's order id and change that row locally once the server accepts. A TYPE_YUYUE_OVER event
 * reloads from page 1.
 */
package obnovik.com.dddcoker.publish.fragment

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
import obnovik.com.dddcoker.base.BaseFragmentDDDoctor
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanYuyueData
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.UtilArray

/** Appointments tab of both mains: the tab twin of ActivityYuyueList. */
class FragmentUserOrDoctorYuyue : BaseFragmentDDDoctor() {

    /**
     * The next page to request, starting at 1. Refresh resets it to 1, load-more increments it,
     * and a failed request steps it back.
     */
    var page = 1

    var timestr = ""

    lateinit var adapter: AdapterRec<BeanYuyueData>

    var array = ArrayList<BeanYuyueData>()

    override fun getResId(): Int = R.layout.activity_user_yuyue

    override fun initView() {
        super.initView()
        // The check stops a second initView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        rcList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // A doctor gets item_doctor_yuyue rows, and any other user type gets item_user_yuyue rows.
        // Each layout has its own decoration object, which is given this fragment.
        adapter = if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR)
            AdapterRec(context!!, array, R.layout.item_doctor_yuyue, YuyueStatusDecoration(this))
        else
            AdapterRec(context!!, array, R.layout.item_user_yuyue, TvYuyueDecoration(this))
        rcList.adapter = adapter
        smRefresh.setOnRefreshListener {
            page = 1
            // array is cleared and the adapter notified before the request, so page 1 replaces the
            // list and the adapter never shows rows that were already removed.
            array.clear()
            adapter.notifyDataSetChanged()
            getData()
        }
        smRefresh.setOnLoadMoreListener {
            // If this request fails, fail steps page back, so the next load-more asks for the same
            // page again.
            page++
            getData()
        }
        // autoRefresh runs the refresh listener above, so the first page loads through the same
        // path as a pull.
        smRefresh.autoRefresh()
    }

    fun getData() {
        val hash = getNetWorkHash()
        hash["page"] = page.toString()
        NetworkUtil.doPost(this, Urls.API_MY_YUYUE, hash, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanYuyueData>>() {
            override fun success(bean: Any?, msg: String) {
                super.success(bean, msg)
                // The page's items are merged into array. Both indicators are finished because
                // either a refresh or a load-more may have started this request.
                UtilArray.copy(bean as ArrayList<BeanYuyueData>, array, false)
                adapter.notifyDataSetChanged()
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
                // The no-data view shows only when array is still empty after the load, for
                // example when page 1 has no appointments.
                ll_nodata.visibility = if (array.size == 0) View.VISIBLE else View.GONE
                rcList.visibility = if (array.size == 0) View.GONE else View.VISIBLE
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                // page stays at 1 or above, so a failed first page is not turned into page 0.
                if (page > 1) page--
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
            }
        })
    }

    fun cancle(position: Int) {
        val hashMap = getNetWorkHash()
        // The order id is read from array at call time. The row at the same position is removed
        // only after the success tip's callback runs.
        hashMap["order_id"] = array[position].id
        showLoading {
            NetworkUtil.doPost(this, Urls.API_CANCLE_ORDER, hashMap, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(bean: Any?, msg: String) {
                    super.success(bean, msg)
                    showSucess("取消成功") {
                        array.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    // On failure only the loading tip is closed, and the row stays in the list.
                    dismiss()
                }
            })
        }
    }

    fun confirmOrder(position: Int, timeStr: String) {
        val hash = getNetWorkHash()
        hash["order_id"] = array[position].id
        hash["yuyue_time"] = timeStr
        NetworkUtil.doPost(this, Urls.API_CONFIRM_ORDER, hash, object : NetworkUtil.BaseInterNetCallBack<String>() {
            override fun success(bean: Any?, msg: String) {
                super.success(bean, msg)
                showSucess("确认成功") {
                    // After a successful confirm, the row's status is set to "2" locally and the
                    // list is redrawn without fetching it again.
                    array[position].status = "2"
                    adapter.notifyDataSetChanged()
                }
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                // A failure with no message shows an empty error text.
                showError(e?.message ?: "")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so bus events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BeanEvent) {
        // Other event types are ignored. autoRefresh then runs the refresh listener, which clears
        // the list and loads page 1.
        if (event.type == BeanEvent.TYPE_YUYUE_OVER) {
            page = 1
            smRefresh.autoRefresh()
        }
    }
}
