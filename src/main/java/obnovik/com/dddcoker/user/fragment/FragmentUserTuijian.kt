/*
 * Lists recommendation entries with pull-to-refresh and load-more, filling the list with blank
 * Beantuijian items instead of fetched data. A refresh clears the shared array before it calls
 * getData, while load-more only appends. Each getData call adds five items, stops both spinners,
 * posts the new size on the default EventBus and tells the adapter to redraw.
 */
package obnovik.com.dddcoker.user.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_single_listview.*

import org.greenrobot.eventbus.EventBus

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseFragmentDDDoctor
import obnovik.com.dddcoker.publish.bean.Beantuijian
import obnovik.com.libtools.base.AdapterListView

class FragmentUserTuijian:BaseFragmentDDDoctor() {


    override fun initView() {
        super.initView()
        // The adapter is given the same array this fragment changes, so the additions appear after
        // notifyDataSetChanged.
        adapter= AdapterListView<Beantuijian>(context,array,R.layout.item_tuijian)
        lvList.adapter=adapter
        smRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                array.clear()
                getData()
            }

        })
        smRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                getData()
            }
        })
        smRefresh.autoRefresh()
    }

    fun getData(){
        array.add(Beantuijian())
        array.add(Beantuijian())
        array.add(Beantuijian())
        array.add(Beantuijian())
        array.add(Beantuijian())
        smRefresh.finishLoadMore()
        smRefresh.finishRefresh()
        // Posts the count as an Int event: for example, 5 after a refresh and 10 after one
        // load-more.
        EventBus.getDefault().post(array.size)
        adapter.notifyDataSetChanged()
    }

    lateinit var adapter:AdapterListView<Beantuijian>
    var array=ArrayList<Beantuijian>()

    override fun getResId(): Int {
        return R.layout.fragment_single_listview
    }
}
