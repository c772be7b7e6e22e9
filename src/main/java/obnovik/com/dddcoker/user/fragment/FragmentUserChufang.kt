/*
 * Shows a paged, pull-to-refresh list of BeanChufang records and lets the user pay for one by
 * WeChat, Alipay or account balance. initView sets up EventBus, the password popup, the "no pay
 * password" dialog and the adapter, then calls autoRefresh, which runs getData through the refresh
 * listener. initPayPop and the three pay methods read array[nowPosition], so nowPosition must
 * already point at a row. WeChat, Alipay and balance payments post to the same endpoint and differ
 * only in pay_type and pay_password. Balance success calls paySuccess directly, and a
 * TYPE_PAY_WEIXIN event also leads to paySuccess.
 */
package obnovik.com.dddcoker.user.fragment

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton

import cn.jpush.im.android.api.model.Conversation

import com.coorchice.library.SuperTextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cyvaro.android.network.NetworkUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showPop
import unnamed.showSucess

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseFragmentDDDoctor
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.activity.ActivityNotify
import obnovik.com.dddcoker.publish.activity.ActivityResetPayPassword
import obnovik.com.dddcoker.publish.bean.BeanChufang
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanWeixin
import obnovik.com.dddcoker.publish.fragment.FragmentEnterPwd
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.util.UtilArray

class FragmentUserChufang : BaseFragmentDDDoctor() {

    /**
     * Set in initView with Urls.APP_ID; payWeixin sends through it, so it throws
     * UninitializedPropertyAccessException if used before initView.
     */
    lateinit var api: IWXAPI

    override fun initView() {
        super.initView()
        // The check keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        api = WXAPIFactory.createWXAPI(context!!, Urls.APP_ID);
        bindClick(this, view!!.findViewById<ImageView>(R.id.ivMessage)) {
            mStartActivity(ActivityNotify::class.java)
        }
        // On confirm the popup closes first and the entered text goes to payYue as the balance
        // password; a null msg throws at the !!.
        popEnterPwd = FragmentEnterPwd(activity!!)
        popEnterPwd.setDoSomeThing(object : FragmentEnterPwd.DoSomethingENterpwd() {
            override fun ok(msg: String?) {
                super.ok(msg)
                popEnterPwd.dismiss()
                payYue(msg!!)
            }
        })

        // Shown only from the balance branch of the pay button when the stored pay_password is
        // empty; the first action opens the reset-password screen.
        popToSetPayPassword = QMUIDialog.MessageDialogBuilder(activity!!)
                .setMessage("尚未设置支付密码,是否前往设置?")
                .setTitle("未设置支付密码")
                .addAction("去设置") { dialog, index ->
                    dialog.dismiss()
                    mStartActivity(ActivityResetPayPassword::class.java)
                }.addAction("取消预约") { dialog, index ->
                    dialog.dismiss()
                }
                .create()
        view!!.findViewById<RecyclerView>(R.id.rcList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Both branches bind the same array, so paging and payment indexing behave the same; only
        // the row layout and decoration depend on user type.
        if (UtilUserData.getUserType() == UtilUserData.TYPE_USER) {
            adapter = AdapterRec(context!!, array, R.layout.item_user_chufang, ChufangPayDecoration(this))
        } else {
            adapter = AdapterRec(context!!, array, R.layout.item_doc_chufang, ChufangImageDecoration(this))
        }
        view!!.findViewById<RecyclerView>(R.id.rcList).adapter = adapter
        view!!.findViewById<SmartRefreshLayout>(R.id.smRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing and resetting page before the request makes a pull-down reload start
                // again from page 1.
                array.clear()
                adapter.notifyDataSetChanged()
                page = 1
                getData()
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.smRefresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page moves forward before the request; fail() moves it back so the next pull
                // asks for the same page again.
                page++
                getData()
            }
        })
        // autoRefresh fires onRefresh above, so the first load uses the same clear, reset and
        // fetch path as a manual pull.
        view!!.findViewById<SmartRefreshLayout>(R.id.smRefresh).autoRefresh()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 1-based page number sent as the "page" field; only onRefresh, onLoadMore and the fail
     * rollback change it.
     */
    var page = 1
    fun getData() {
        var map = getNetWorkHash()
        map["page"] = page.toString()
        NetworkUtil.doPost(this, Urls.API_DOC_CHUFANG_LIST, map, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanChufang>>() {
            override fun success(any: Any?, msg: String) {
                super.success(any, msg)
                // Refresh has already emptied array before page 1 is requested, so what copy adds
                // lands in an empty list. Both finish calls run because this callback cannot tell
                // whether a refresh or a load-more started it.
                UtilArray.copy(any as ArrayList<BeanChufang>, array, false)
                view!!.findViewById<SmartRefreshLayout>(R.id.smRefresh).finishRefresh()
                view!!.findViewById<SmartRefreshLayout>(R.id.smRefresh).finishLoadMore()
                adapter.notifyDataSetChanged()
            }

            override fun fail(exception: Throwable?) {
                super.fail(exception)
                // Rollback stops at 1: a failed load-more from 2 to 3 returns page to 2, and a
                // failed refresh leaves it at 1.
                if (page > 1) {
                    page--
                }
                exception!!
                view!!.findViewById<SmartRefreshLayout>(R.id.smRefresh).finishRefresh()
                view!!.findViewById<SmartRefreshLayout>(R.id.smRefresh).finishLoadMore()
            }
        })
    }

    var array = ArrayList<BeanChufang>()
    lateinit var adapter: AdapterRec<BeanChufang>
    /**
     * Builds a new popup on each call; -1 for width and height is MATCH_PARENT, so it covers the
     * screen. The price comes from array[nowPosition], so nowPosition must be a valid index or
     * this throws.
     */
    fun initPayPop() {
        var contentView = LayoutInflater.from(context).inflate(R.layout.pop_pay_chufang, null)
        popPay = PopupWindow(contentView, -1, -1)
        // With clipping off, the popup may extend past the screen bounds.
        popPay?.isClippingEnabled = false
        var rbWeixin = contentView.findViewById<RadioButton>(R.id.rbWeixin)
        var rbAli = contentView.findViewById<RadioButton>(R.id.rbAli)
        var rbyue = contentView.findViewById<RadioButton>(R.id.rbYue)
        var tvyue = contentView.findViewById<AppCompatTextView>(R.id.tvYue)
        var tvPrice = contentView.findViewById<AppCompatTextView>(R.id.tvPrice)
        var tvGuahao = contentView.findViewById<AppCompatTextView>(R.id.tvGuahao)
        tvGuahao.text = "处方费"
        tvyue.text = "可用余额" + beanUser.credit1 + "元"
        tvPrice.text = array[nowPosition].chufang_total
        // When one of the three buttons is checked, its listener unchecks the other two, so at
        // most one payment method stays selected.
        rbWeixin.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    rbAli.isChecked = false
                    rbyue.isChecked = false
                }

            }
        })
        rbAli.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    rbWeixin.isChecked = false
                    rbyue.isChecked = false
                }

            }
        })
        rbyue.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    rbWeixin.isChecked = false
                    rbAli.isChecked = false
                }

            }
        })


        // With exclusive checks, at most one branch runs, and nothing happens if none is checked.
        // The balance branch closes this popup before opening the dialog or the password popup, so
        // the two never stack.
        bindClick(this, contentView.findViewById(R.id.tvPay)) {
            if (rbWeixin.isChecked) {
                payWeixin()
            }
            if (rbAli.isChecked) {
                payAli()
            }
            if (rbyue.isChecked) {
                popPay?.dismiss()
                if (UtilUserData.userInfo.pay_password.isEmpty()) {
                    popToSetPayPassword.show()
                    return@bindClick
                }
                popEnterPwd.mshow()

            }
        }
        showPop(this, activity!! as AppCompatActivity, popPay!!)

    }

    var popPay: PopupWindow? = null
    /**
     * Starts at -1, meaning no row is chosen; every pay path reads array[nowPosition].
     */
    var nowPosition = -1
    val mHandler = ChufangHandler(this)

    // Back key closes the pay popup first if it is showing
    override fun onKeyDown(i: Int): Boolean {
        // Consumes the back key only while the pay popup is showing; otherwise the base class
        // handles it.
        if (i == KeyEvent.KEYCODE_BACK && popPay != null && popPay!!.isShowing) {
            popPay!!.dismiss();
            return true
        }
        return super.onKeyDown(i)
    }

    /**
     * Runs on the main thread because getUnReadCount touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(msg: BeanEvent) {
        if (msg.type == BeanEvent.TYPE_FLUSH_MESSAGE) {
          getUnReadCount()
        }
    }

    fun getUnReadCount(){
        // A null conversation leaves the badge as it was.
        var conversation: Conversation? = Conversation.createSingleConversation("admin")
        if (conversation == null) {
            return
        }
        var count = conversation.unReadMsgCnt
        // A count of 3 shows the badge with "3"; 0 or less hides it with GONE, so it takes no
        // layout space.
        if (count>0){
            view!!.findViewById<SuperTextView>(R.id.tvUnRead).visibility=View.VISIBLE
            view!!.findViewById<SuperTextView>(R.id.tvUnRead).text=count.toString()
        }else{
            view!!.findViewById<SuperTextView>(R.id.tvUnRead).visibility=View.GONE
        }
    }
    /**
     * Refreshes the badge whenever the fragment resumes, along with the TYPE_FLUSH_MESSAGE event
     * path.
     */
    override fun onResume() {
        super.onResume()
        getUnReadCount()
    }

    /**
     * Copies the server's signing fields into a PayReq and hands it to the WeChat app; this
     * callback does not see the payment result, and onEvent handles it as TYPE_PAY_WEIXIN.
     */
    fun payWeixin() {
        var map = getNetWorkHash()
        map["pay_type"] = "wxpay"
        map["order_id"] = array[nowPosition].id
        // WeChat and Alipay send an empty pay_password; only payYue fills it, with the entered
        // password.
        map["pay_password"] = ""

        NetworkUtil.doPost(this, Urls.API_PAY_CHUFANG, map, object : NetworkUtil.BaseInterNetCallBack<BeanWeixin>() {
            override fun success(any: Any?, msg: String) {
                super.success(any, msg)
                var bean = any as BeanWeixin
                val req = PayReq();
                req.appId = bean.appid
                req.partnerId = bean.partnerid;
                req.prepayId = bean.prepayid;
                req.nonceStr = bean.noncestr;
                req.timeStamp = bean.timestamp;
                req.packageValue = bean.`package`;
                req.sign = bean.sign;
                req.extData = "app data";
                api.sendReq(req);
            }

            override fun fail(exception: Throwable?) {
                super.fail(exception)
                // Falls back to exception.toString() when there is no message, which gives "null"
                // for a null exception.
                showErrorToast(this@FragmentUserChufang, exception?.message ?: exception.toString())
            }
        })

    }

    /**
     * Called only from the password popup's ok callback; the server response alone decides
     * success, which goes straight to paySuccess.
     */
    fun payYue(payPasswrod: String) {
        var map = getNetWorkHash()
        map["pay_type"] = "yue"
        map["order_id"] = array[nowPosition].id
        map["pay_password"] = payPasswrod
        NetworkUtil.doPost(this, Urls.API_PAY_CHUFANG, map, object : NetworkUtil.BaseInterNetCallBack<String>() {
            override fun success(any: Any?, msg: String) {
                super.success(any, msg)
                paySuccess()
            }

            override fun fail(exception: Throwable?) {
                super.fail(exception)
                // Same error display as payWeixin; the password popup is already dismissed, so
                // entering it again means reopening the pay popup.
                showErrorToast(this@FragmentUserChufang, exception?.message ?: exception.toString())
            }
        })
    }

    fun payAli() {
        var map = getNetWorkHash()
        map["pay_type"] = "alipay"
        map["order_id"] = array[nowPosition].id
        map["pay_password"] = ""
        // Alipay response handling is done by PayAliCallback, which receives this fragment twice.
        NetworkUtil.doPost(this, Urls.API_PAY_CHUFANG, map, PayAliCallback(this, this))
    }

    lateinit var popToSetPayPassword: QMUIDialog
    lateinit var popEnterPwd: FragmentEnterPwd

    /**
     * Layout must contain ivMessage, rcList, smRefresh and tvUnRead, which are looked up by id
     * throughout.
     */
    override fun getResId(): Int {
        return R.layout.fragment_user_chufang
    }


    /**
     * Passes a block to showSucess that calls autoRefresh, so the list reloads from page 1.
     */
    fun paySuccess() {
        showSucess(this, "支付成功") {
            view!!.findViewById<SmartRefreshLayout>(R.id.smRefresh).autoRefresh()
        }
    }

    /**
     * Both subscribers get every BeanEvent and each filters by its own type, so one event triggers
     * only the matching handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BeanEvent) {
        if (event.type == BeanEvent.TYPE_PAY_WEIXIN) {
            paySuccess()
        }
    }
}
