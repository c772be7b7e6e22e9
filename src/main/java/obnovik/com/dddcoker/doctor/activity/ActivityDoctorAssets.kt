/*
 * Shows the user's assets: balance, frozen funds, withdrawable amount and a paged bill list.
 * Pull-to-refresh resets to page 1, clears the list, and re-fetches bills, frozen funds, the
 * maximum withdrawal and the user profile. Load-more increments the page and fetches the same
 * three values again. Bills accumulate in one list shared with the adapter, and each bill response
 * ends both refresh and load-more animations. The withdraw row and the maximum-withdrawal request
 * apply only to doctors.
 */
package obnovik.com.dddcoker.doctor.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyvaro.android.network.NetworkUtil

import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showErrorToast

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityUserZhangdan
import obnovik.com.dddcoker.user.bean.BeanZhangdan
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.UtilArray

/**
 * Description : 我的资产
 */
class ActivityDoctorAssets : BaseActivityDDDoc() {

    /**
     * Created in initView before any listener can fire, because the bill callbacks call
     * notifyDataSetChanged on it.
     */
    lateinit var adapter: AdapterRec<BeanZhangdan>
    /**
     * One-based index of the last requested bill page. It is reset to 1 on refresh, bumped on
     * load-more, and stepped back when a later page fails.
     */
    var page:Int=1
    /**
     * This same list instance is given to the adapter, so responses append into it and only notify
     * the adapter; the list is never replaced.
     */
    var array=ArrayList<BeanZhangdan>()

    override fun initView() {
        super.initView()
        setMTitle("我的资产")

        var tvYue=findViewById<TextView>(R.id.tvYue)
        // Balance comes from the cached user until the profile request in the refresh listener
        // updates it.
        tvYue.text=beanUser.credit1

        //可提现资金
        var tvCanWithDraw=findViewById<TextView>(R.id.tvCanWithDraw)
        // Placeholder for every user type; for doctors, getMaxMoney later overwrites it with the
        // server maximum plus a label.
        tvCanWithDraw.text=beanUser.credit1

        // The withdraw row stays hidden unless the user is a doctor, the same check getMaxMoney
        // uses.
        if(UtilUserData.getUserType()==UtilUserData.TYPE_DOCTOR){
            var llWithdraw=findViewById<LinearLayout>(R.id.llWithdraw)
            llWithdraw.visibility= View.VISIBLE
        }

        //帐单
        findViewById<RecyclerView>(R.id.rcList).layoutManager=LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        adapter= AdapterRec(mContext!!, array, R.layout.item_user_zhangdan)
        findViewById<RecyclerView>(R.id.rcList).adapter=adapter

        var rcRefresh=findViewById<SmartRefreshLayout>(R.id.smRefresh)
        rcRefresh.setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page and list are reset and the adapter notified before getMyAssets appends page
                // 1, so old rows never mix with fresh ones.
                page=1
                array.clear()
                adapter.notifyDataSetChanged()
                getMyAssets()
                getFreeze()
                getMaxMoney()
                val map = getNetWorkHash()
                // Reloads the profile so the balance matches the server; on success it stores the
                // user and ends the refresh animation.
                NetworkUtil.doPost(this@ActivityDoctorAssets, Urls.API_GET_DOCTOR_INFO, map,
                        object : NetworkUtil.BaseInterNetCallBack<BeanUser>() {
                            override fun success(o: Any?, msg: String) {
                                super.success(o, msg)
                                val bean = o as BeanUser
                                UtilUserData.saveUserInfo(bean)
                                // Reads the user back from storage instead of using bean, so the
                                // screen shows what was saved.
                                beanUser = UtilUserData.getUserInfo()
                                var tvYue=findViewById<TextView>(R.id.tvYue)
                                tvYue.text=beanUser.credit1

                                var rcRefresh=findViewById<SmartRefreshLayout>(R.id.smRefresh)
                                rcRefresh.finishRefresh()
                            }

                            override fun fail(e: Throwable?) {
                                super.fail(e)
                                e!!
                            }

                        })
            }

        })

        rcRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, after page 2 has loaded this requests page 3; if that fails,
                // getMyAssets puts page back to 2.
                page++
                getMyAssets()
                getFreeze()
                getMaxMoney()
            }

        })
        // Starts a refresh through the layout, which runs the refresh listener above and loads the
        // first page.
        rcRefresh.autoRefresh()

        //提现按钮
        var llWithdraw=findViewById<LinearLayout>(R.id.llWithdraw)
        bindClick(llWithdraw,{
            mStartActivity(ActivityWithDraw::class.java)
        })

        //账单
        var llPasswort=findViewById<LinearLayout>(R.id.llPasswort)
        bindClick(llPasswort,{
            mStartActivity(ActivityUserZhangdan::class.java)
        })

        //冻结资金
        getFreeze()

        //最大提现额度
        getMaxMoney()
    }

    /**
     * 获取医生帐单明细
     */
    fun getMyAssets(){
        val map = getNetWorkHash()
        // The page number is sent as a string form field.
        map.put("page", page.toString())
        NetworkUtil.doPost(this, Urls.API_MY_ZICHAN, map, object :NetworkUtil.BaseInterNetCallBack<ArrayList<BeanZhangdan>>(){
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                // Appends instead of replacing; only refresh clears the list beforehand.
                UtilArray.copy(o as ArrayList<BeanZhangdan>?,array,false)
                adapter.notifyDataSetChanged()

                var rcRefresh=findViewById<SmartRefreshLayout>(R.id.smRefresh)
                rcRefresh.finishLoadMore()
                // Both finish calls are made because this one callback serves both pull-to-refresh
                // and load-more.
                rcRefresh.finishRefresh()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if(page>1) page--
                var rcRefresh=findViewById<SmartRefreshLayout>(R.id.smRefresh)
                rcRefresh.finishLoadMore()
                rcRefresh.finishRefresh()
            }

        })
    }

    /**
     * 获取冻結資金
     */
    fun getFreeze(){
        val map = getNetWorkHash()
        NetworkUtil.doPost(this, Urls.API_FREEZE, map, object :NetworkUtil.BaseInterNetCallBack<String>(){
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                // The server value is shown as-is; a null result gives the label no text.
                var money=o as String?
                var tvFreeze=findViewById<TextView>(R.id.tvFreeze)
                tvFreeze.text=money
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
            }

        })
    }

    /**
     * 获取最大提现金额
     */
    fun getMaxMoney(){
        // Only doctors request the maximum; other users keep the balance placeholder set in
        // initView.
        if(UtilUserData.getUserType()==UtilUserData.TYPE_DOCTOR){
            val map = getNetWorkHash()
            NetworkUtil.doPost(this, Urls.API_MAX_WITHDRAW, map, object :NetworkUtil.BaseInterNetCallBack<String>(){
                override fun success(o: Any?, msg: String) {
                    super.success(o, msg)
                    var money=o as String?
                    dismiss()
                    // The parsed value is unused; a non-numeric amount throws
                    // NumberFormatException here, before the label is updated.
                    java.lang.Double.parseDouble(money)
                    var tvCanWithDraw=findViewById<TextView>(R.id.tvCanWithDraw)
                    tvCanWithDraw.text="可提现: "+money
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    e!!
                    // The callback passed with the toast calls finish(), closing the assets screen
                    // when the limit request fails.
                    showErrorToast("获取信息失败,请再次尝试",{
                        finish()
                    })
                }

            })
        }
    }

    /**
     * This layout must contain every view id looked up in this class, since the findViewById
     * results are used without null checks.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_doctor_assets
    }

}
