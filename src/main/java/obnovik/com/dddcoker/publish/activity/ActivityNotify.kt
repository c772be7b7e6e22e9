package obnovik.com.dddcoker.publish.activity

import android.support.v7.widget.LinearLayoutManager
import cn.jpush.im.android.api.model.Conversation
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_single_list.*
import org.greenrobot.eventbus.EventBus
import unnamed.getNetWorkHash
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanNews
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.UtilArray

class ActivityNotify : BaseActivityDDDoc() {


    var page = 1
    lateinit var adapter: AdapterRec<BeanNews>
    var array = arrayListOf<BeanNews>()

    override fun bindLayout(): Int {
        return R.layout.activity_single_list
    }

    override fun initView() {
        super.initView()

        setMTitle("通知")

        val conversation = Conversation.createSingleConversation("admin")

        conversation?: return

        conversation.resetUnreadCount()

        EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_FLUSH_MESSAGE))

        //列表相关
        rcList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = AdapterRec(mContext, array, R.layout.item_notify)
        rcList.adapter = adapter

        //设置smRefresh的监听
        smRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                array.clear()
                getNotify()
            }
        })
        smRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getNotify()
            }
        })
        smRefresh.autoRefresh()


    }

    fun getNotify() {

        val netWorkHash = getNetWorkHash()
        netWorkHash.put("page", "$page")

        NetworkUtil.doPost(this, Urls.API_GET_NEWS, netWorkHash, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanNews>>() {
            override fun success(data: Any?, msg: String) {
                super.success(data, msg)

                val array1 = data as ArrayList<BeanNews>
                UtilArray.copy(array1, array, false)
                adapter.notifyDataSetChanged()
                setUnReadZero()

                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                if (throwable == null) {
                    throw NullPointerException()
                }
                if (page > 1) page--
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
            }
        })

    }

    fun setUnReadZero() {
        val netWorkHash = getNetWorkHash()
        netWorkHash.put("id", "")

        NetworkUtil.doPost(this, Urls.API_SET_NEWS_NOREAD_NUM_ZERO, netWorkHash, object : NetworkUtil.BaseInterNetCallBack<String>() {
            override fun success(data: Any?, msg: String) {
                super.success(data, msg)

            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                if (throwable == null) {
                    throw NullPointerException()
                }
            }
        })
    }

}
