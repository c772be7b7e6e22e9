/*
 * Shows the user's earnings balance, a frozen amount and a paged list of bill entries. Doctor
 * users also get the withdrawable amount and a withdraw row. Pull-to-refresh resets the list and
 * fires four independent requests: bill page, frozen amount, maximum withdrawal and user info, and
 * the user-info request rewrites the stored user and the balance text. Load-more fetches only the
 * next bill page. No order is enforced between the callbacks, and each one writes to its own
 * views.
 */
package obnovik.com.dddcoker.user.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_user_assets.*

import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showLoading

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.doctor.activity.ActivityWithDraw
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.bean.BeanZhangdan
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.MoneyUtil
import obnovik.com.libtools.util.UtilArray

class ActivityUserAssets : BaseActivityDDDoc() {


    var page = 1
    lateinit var adapter: AdapterRec<BeanZhangdan>
    var array = arrayListOf<BeanZhangdan>()

    override fun bindLayout(): Int  = R.layout.activity_user_assets

    override fun initView() {
        super.initView()

        setMTitle("推广收益")
        // Both fields start from the cached user's credit1. For doctors, getMaxMoney later
        // overwrites tvCanWithDraw.
        tvYue.text = beanUser.credit1
        tvCanWithDraw.text = beanUser.credit1

        // The withdraw row is made visible only for doctor users, and it is the only way to reach
        // ActivityWithDraw from this screen.
        if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR){
            llWithdraw.visibility = View.VISIBLE
        }

        rcList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = AdapterRec<BeanZhangdan>(mContext, array, R.layout.item_user_zhangdan)
        rcList.adapter = adapter

        smRefresh.setOnRefreshListener {
            page = 1
            array.clear()
            adapter.notifyDataSetChanged()
            getMyAssets()
            getFreeze()
            getMaxMoney()
            val params = getNetWorkHash()
            // This request sends only the base parameters from getNetWorkHash.
            NetworkUtil.doPost(this, Urls.API_GET_USER_INFO, params, object:NetworkUtil.BaseInterNetCallBack<BeanUser>(){
                override fun success(bean: Any?, msg: String) {
                    super.success(bean,msg)
                    var userInfo = bean as BeanUser
                    smRefresh.finishRefresh()
                    UtilUserData.saveUserType(UtilUserData.TYPE_USER)
                    UtilUserData.saveUserInfo(userInfo)
                    // The user is read back from storage after saving, so the field matches what
                    // was stored.
                    beanUser = UtilUserData.getUserInfo()
                    tvYue.text = beanUser.credit1
                    onResume()
                }

                override fun fail(throwable: Throwable?) {
                    super.fail(throwable)
                    throwable!!
                    smRefresh.finishRefresh()
                    dismiss()
                    showErrorToast(throwable.message ?: throwable.toString())
                }
            })

        }

        smRefresh.setOnLoadMoreListener {
            page ++
            getMyAssets()
        }

        smRefresh.autoRefresh()
        bindClick(llWithdraw){
            mStartActivity(ActivityWithDraw::class.java)
        }

        // These run on top of the calls that the refresh listener also makes to both methods.
        getFreeze()
        getMaxMoney()


    }

    fun getMyAssets(){

        val params = getNetWorkHash()
        params["page"] = page.toString()

        NetworkUtil.doPost(this, Urls.API_MY_ZICHAN, params, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanZhangdan>>(){
            override fun success(bean: Any?, msg: String) {
                super.success(bean, msg)


                // The flag is always false here, so results are appended. A refresh gives page 1
                // only because the listener cleared the array first.
                UtilArray.copy(bean as ArrayList<BeanZhangdan>, array, false)

                // tvFreeze1 shows the formatted all value of the first entry. After load-more
                // appends page 2, array[0] is still from page 1, so the text is unchanged. An
                // empty list shows 0.00.
                if (array.size > 0){
                    tvFreeze1.text = MoneyUtil.format(array[0].all)
                }else{
                    tvFreeze1.text = "0.00"
                }
                adapter.notifyDataSetChanged()
                // Both finish calls are made because one callback serves both refresh and
                // load-more.
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()

            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                throwable!!
                // This steps page back so that a failed load-more retries the same page. Page
                // never drops below 1.
                if (page > 1) page--
                smRefresh.finishLoadMore()
                smRefresh.finishRefresh()
            }
        })
    }

    fun getFreeze(){
        var params = getNetWorkHash()
        NetworkUtil.doPost(this, Urls.API_FREEZE, params, object : NetworkUtil.BaseInterNetCallBack<String>(){
            override fun success(bean: Any?, msg: String) {
                super.success(bean, msg)

                // The reply string is shown without any formatting.
                tvFreeze.text = bean as String
            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                throwable!!
            }
        })
    }

    fun getMaxMoney(){
        // Non-doctors skip this request, so tvCanWithDraw keeps the credit1 value set in initView.
        if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR){
            showLoading {
                var params = getNetWorkHash()
                NetworkUtil.doPost(this, Urls.API_MAX_WITHDRAW, params, object : NetworkUtil.BaseInterNetCallBack<String>(){
                    override fun success(bean: Any?, msg: String) {
                        super.success(bean,msg)
                        var yue = bean as String
                        dismiss()
                        var doubleYue = yue.toDouble()
                        // The raw reply is shown behind the label text.
                        tvCanWithDraw.text = "可提现: $bean"
                    }

                    override fun fail(throwable: Throwable?) {
                        super.fail(throwable)
                        throwable!!
                        // The toast's callback calls finish(), so a failed lookup of the
                        // withdrawable amount closes this screen.
                        showErrorToast("获取信息失败,请再次尝试"){
                            finish()
                        }
                    }
                })
            }

        }
    }
}
