/*
 * Collects an appointment registration form (age group, condition description, illness duration,
 * allergy and past medical history, visit times, sex), validates it, and then moves to payment.
 * initView wires every input: the dialogs and pickers write straight into the activity's string
 * fields, and check() copies the text inputs into the rest just before testing each one. The
 * finish button first requires the stored user to have a pay password, then yuyue() starts the
 * booking request. The payment popup built in initPayPop sends WeChat, Alipay or balance payment
 * to the same endpoint, changing only pay_type. Success comes either from the balance callback or
 * from an EventBus event of type 10, and both end in paySuccess.
 */
package obnovik.com.dddcoker.user.activity

import android.content.DialogInterface
import android.os.Handler
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import com.codbking.widget.DatePickDialog
import com.codbking.widget.bean.DateType
import com.coorchice.library.SuperTextView
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.rengwuxian.materialedittext.MaterialEditText
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cyvaro.android.network.NetworkUtil

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.has
import unnamed.nohas
import unnamed.registerEvent
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import unnamed.unRegisterEvent

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.activity.ActivityResetPayPassword
import obnovik.com.dddcoker.publish.activity.ActivityYuyueList
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanWeixin
import obnovik.com.dddcoker.publish.fragment.FragmentEnterPwd
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.bean.BeanYuyue
import obnovik.com.libtools.view.LinedEditText

class ActivityYuyue : BaseActivityDDDoc() {
    override fun bindLayout(): Int {
        return R.layout.activity_yuyue
    }

    override fun initFirst() {
        super.initFirst()
        // ADJUST_PAN pans the window so the focused edit text stays visible when the keyboard
        // opens, instead of resizing the form layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Visit times in "yyyy-MM-dd HH:mm:00" form. Each stays empty until its picker is confirmed,
     * and check() requires only timestr, not timestr2.
     */
    var timestr: String = ""
    var timestr2: String = ""
    /**
     * "1" means man and "0" means woman. The default is "1", so a form submitted without touching
     * the checkboxes is sent as man.
     */
    var sex: String = "1"
    /**
     * age is set only through the age dialog. des, long, guominshi and guowang are overwritten
     * from their inputs on every check() call.
     */
    var age = ""
    var des = ""
    var long = ""
    var guominshi = ""
    var guowang = ""
    override fun initView() {
        super.initView()
        // Registers for EventBus so onEvent can receive payment results. It is paired with
        // unRegisterEvent in onDestroy.
        registerEvent(this, this)
        api = WXAPIFactory.createWXAPI(this, Urls.APP_ID)
        setMTitle("预约挂号")

        // initPayPop reads beanUser's balance and the "guahaofei" extra once, at build time. Its
        // pay handler only reaches popEnterPwd when clicked, so creating popEnterPwd on the next
        // line is early enough.
        initPayPop()
        popEnterPwd = FragmentEnterPwd(this)
        popEnterPwd.setDoSomeThing(object : FragmentEnterPwd.DoSomethingENterpwd() {

            override fun ok(msg: String?) {
                super.ok(msg)
                popEnterPwd.dismiss()
                // The entered password is forwarded as-is to payYue. The non-null assertion throws
                // if the fragment reports a null string.
                payYue(msg!!)
            }
        })
        // Shown instead of booking when no pay password exists. "去设置" opens the reset-password
        // screen, and the other action only closes the dialog, keeping the form's values.
        popToSetPayPassword = QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage("尚未设置支付密码,是否前往设置?")
                .setTitle("未设置支付密码")
                .addAction("去设置",QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                    mStartActivity(ActivityResetPayPassword::class.java)
                })
                .addAction("取消预约", QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                })
                .create()

        bindClick(this, findViewById<LinearLayout>(R.id.llChooseAge)) {
            val listItems = arrayOf("成人","未成年")
            // Default result of the dialog; each tap on an item overwrites it with that item's
            // label.
            var choose = "成人"
            val dialog = QMUIDialog.CheckableDialogBuilder(mContext)
                    .setSkinManager(QMUISkinManager.defaultInstance(mContext))
                    .addItems(listItems,object :DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            choose = listItems[p1]
                        }
                    })
                    .setTitle("选择年龄阶段")
                    .addAction("取消", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog?, index: Int) {
                            dialog?.dismiss()
                        }
                    })
                    .addAction("选择", object :QMUIDialogAction.ActionListener{
                        override fun onClick(dialog: QMUIDialog?, index: Int) {
                            age = choose
                            val tvAge = findViewById<TextView>(R.id.tvAge)
                            tvAge.text = age
                            dialog?.dismiss()
                        }
                    })
                    .setCheckedIndex(-1)
                    .create(R.style.NormalDialog)
            dialog.show()
        }
        //选择预约时间
        bindClick(this, findViewById<MaterialEditText>(R.id.tvTime)) {
            DatePickDialog(mContext).apply {
                setYearLimt(3)
                setTitle("预约时间")
                setType(DateType.TYPE_YMDHM)
                setOnSureLisener {
                    // The picker works to the minute, so a fixed ":00" seconds field is appended;
                    // a pick at 9:05 becomes "... 09:05:00".
                    timestr = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(it) + ":" + "00"
                    with(this@ActivityYuyue.findViewById<TextView>(R.id.tvTime)) {
                        text = timestr
                    }
                }
                show()
            }
        }
        //选择预约时间2
        bindClick(this, findViewById<MaterialEditText>(R.id.tvTime2)) {
            DatePickDialog(mContext).apply {
                setYearLimt(3)
                setTitle("预约时间")
                setType(DateType.TYPE_YMDHM)
                setOnSureLisener {
                    timestr2 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(it) + ":" + "00"
                    with(this@ActivityYuyue.findViewById<TextView>(R.id.tvTime2)) {
                        text = timestr2
                    }
                }
                show()
            }
        }
        //选择性别
        findViewById<CheckBox>(R.id.cbMan).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.cbWoman).isChecked = false
                sex = "1"
            }
        }
        findViewById<CheckBox>(R.id.cbWoman).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.cbMan).isChecked = false
                sex = "0"
            }
        }
        //完成
        bindClick(this, findViewById<SuperTextView>(R.id.tvFinish)) {
            if (check()) {
                beanUser = UtilUserData.getUserInfo()
                // A missing pay password stops the flow here, so yuyue() only runs for users who
                // can later pay from their balance.
                if (nohas(beanUser.pay_password)) {
                    //未设置支付密码
                    popToSetPayPassword.show()
                    return@bindClick
                }
                yuyue()
            }

        }
    }

    /**
     * Tests fields in a fixed order: age, description, duration, allergies, past history, then
     * timestr. The first empty one shows its own toast and returns false. As a side effect it
     * refreshes the text fields from the views.
     */
    fun check(): Boolean {
        if (!has(age)){
            showErrorToast(this,"请选择年龄")
            return false
        }
        des = findViewById<LinedEditText>(R.id.etDes).text.toString()
        if (!has(des)) {
            showErrorToast(this, "请输入病情描述")
            return false
        }
        long = findViewById<MaterialEditText>(R.id.tvLong).text.toString()
        if (!has(long)) {
            showErrorToast(this, "请输入患病时长")
            return false
        }
        guominshi = findViewById<MaterialEditText>(R.id.etGuominshi).text.toString()
        if (!has(guominshi)) {
            showErrorToast(this, "请输入过敏史")
            return false
        }
        guowang = findViewById<MaterialEditText>(R.id.etGuowang).text.toString()
        if (!has(guowang)) {
            showErrorToast(this, "请输入过往病史")
            return false
        }

        if (!has(timestr)) {
            showErrorToast(this, "请选择预约时间")
            return false
        }
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back first closes the set-password dialog if it is open; otherwise normal back
                // handling finishes the activity.
                if (popToSetPayPassword.isShowing) {
                    popToSetPayPassword.dismiss()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun yuyue() {
        // Validates again so the fields hold the current input right before the request is built.
        if (check()) {
            showLoading(YuyueRequest(this))
        }
    }

    lateinit var popToSetPayPassword: QMUIDialog

    lateinit var popEnterPwd: FragmentEnterPwd
    /**
     * Read with !! by all three pay methods, so pressing pay while it is still null throws.
     */
    var beanYuyue: BeanYuyue? = null
    var popPay: PopupWindow? = null
    lateinit var api: IWXAPI
    val mHandler = PayResultHandler(this)
    /**
     * 支付弹窗
     */
    fun initPayPop() {
        val popPayView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_chufang, null)
        // The popup fills the screen. Disabling clipping lets its window extend beyond the screen
        // bounds, so it can also cover the status bar area.
        popPay = PopupWindow(popPayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popPay?.isClippingEnabled = false
        val rbWeixin = popPayView.findViewById<RadioButton>(R.id.rbWeixin)
        val rbAli = popPayView.findViewById<RadioButton>(R.id.rbAli)
        val rbYue = popPayView.findViewById<RadioButton>(R.id.rbYue)
        val tvCredit = popPayView.findViewById<AppCompatTextView>(R.id.tvCredit)
        val tvPrice = popPayView.findViewById<AppCompatTextView>(R.id.tvPrice)
        val tvShopName = popPayView.findViewById<AppCompatTextView>(R.id.tvShopName)
        popPayView.findViewById<SuperTextView>(R.id.superTextView3).setOnClickListener {
            popPay?.dismiss()
        }
        tvShopName.text = "预约挂号"
        tvCredit.text = "可用余额" + beanUser.credit1 + "元"
        tvPrice.text = intent.getStringExtra("guahaofei")
        // These three listeners keep the choice exclusive by hand: checking any option unchecks
        // the other two.
        rbWeixin.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                rbAli.isChecked = false
                rbYue.isChecked = false
            }
        }
        rbAli.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                rbWeixin.isChecked = false
                rbYue.isChecked = false
            }
        }
        rbYue.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                rbWeixin.isChecked = false
                rbAli.isChecked = false
            }
        }
        // Only the checked option acts, and with none checked the click does nothing. Balance
        // payment closes the popup and asks for the password; payYue runs from the fragment's ok
        // callback.
        bindClick(this, popPayView.findViewById<View>(R.id.tvPay)) {
            if (rbWeixin.isChecked) {
                //微信支付
                payWeixin()
            }
            if (rbAli.isChecked) {
                //支付宝支付
                payAli()
            }
            if (rbYue.isChecked) {
                //余额支付
                popPay?.dismiss()
                popEnterPwd.mshow()

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BeanEvent) {
        when (event.type) {
            // Type 10 is treated as a completed payment and goes through the same paySuccess path
            // as balance payment.
            10 -> {
                //支付成功
                paySuccess()
            }
        }

    }

    fun payWeixin(){
        val map = getNetWorkHash(this)
        map.put("pay_type", "wxpay")
        map.put("order_id", beanYuyue!!.orderid)
        // Only balance payment sends a real password. WeChat and Alipay send an empty one to the
        // shared endpoint.
        map.put("pay_password", "")
        NetworkUtil.doPost(this, Urls.API_YUEPAY, map,
                object : NetworkUtil.BaseInterNetCallBack<BeanWeixin>() {
                    override fun success(o: Any?, msg: String) {
                        super.success(o, msg)
                        // The server response is cast to BeanWeixin, and its fields are copied
                        // one-to-one into the PayReq that api.sendReq passes to WeChat.
                        val weixin=o as BeanWeixin
                        val req = PayReq()
                        req.appId = weixin.appid
                        req.partnerId = weixin.partnerid
                        req.prepayId = weixin.prepayid
                        req.nonceStr =  weixin.noncestr
                        req.timeStamp = weixin.timestamp
                        req.packageValue = weixin.`package`
                        req.sign = weixin.sign
                        req.extData = "app data"
                        api.sendReq(req)
                    }

                    override fun fail(e: Throwable?) {
                        super.fail(e)
                        // Uses the exception message when present, otherwise the exception's
                        // string form.
                        showErrorToast(this@ActivityYuyue, e?.message ?: e.toString())
                    }
                })
    }
    fun payYue(payPasswrod:String){
        val map = getNetWorkHash(this)
        map.put("pay_type", "yue")
        // Same request as the other methods, but with pay_type "yue" and the password from the
        // entry fragment; success goes straight to paySuccess.
        map.put("order_id", beanYuyue!!.orderid)
        map.put("pay_password", payPasswrod)
        NetworkUtil.doPost(this, Urls.API_YUEPAY, map,
                object : NetworkUtil.BaseInterNetCallBack<String>() {
                    override fun success(o: Any?, msg: String) {
                        super.success(o, msg)
                        //支付成功
                        paySuccess()

                    }

                    override fun fail(e: Throwable?) {
                        super.fail(e)
                        showErrorToast(this@ActivityYuyue, e?.message ?: e.toString())
                    }
                })
    }
    /**
     * 支付宝支付
     */
    fun payAli() {
        val map = getNetWorkHash(this)
        map.put("pay_type", "alipay")
        map.put("order_id", beanYuyue!!.orderid)
        map.put("pay_password", "")
        // The Alipay response is handled by PayAliCallBack rather than an inline callback.
        NetworkUtil.doPost(this, Urls.API_YUEPAY, map, PayAliCallBack(this, this))
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops payment events from reaching a destroyed activity.
        unRegisterEvent(this)
    }

    fun paySuccess(){
        // After the success notice, two events are posted and the appointment list opens. finish()
        // removes this form from the back stack, so back does not return to it.
        showSucess(this, "预约成功") {
            EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_YUYUESUCCESS))
            EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_YUYUE_OVER))
            mStartActivity(ActivityYuyueList::class.java)
            finish()
        }
    }
}
