/*
 * Runs a one-to-one JMessage chat screen between the signed-in user or doctor and one peer, or a
 * customer-service account, tied to a consultation order. initView works out the peer's username
 * and the order id from the intent, the conversation history or a server call, and only then calls
 * init, which builds the adapter and binds the buttons. Outgoing text goes through
 * getMessageInvalidate and then sendTextMessage, which tags each message with an orderid extra and
 * appends it to arrayMsg once the send is confirmed; incoming messages arrive through EventBus and
 * are appended the same way. A pay popup turns the chosen service and unit count into a purchase
 * through buyTalk, then pays by WeChat, Alipay or balance with a password.
 */
package obnovik.com.dddcoker.publish.activity

import android.os.Handler
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import cn.jiguang.jmrtc.api.JMRtcClient
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import com.coorchice.library.SuperTextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cyvaro.android.network.NetworkUtil

import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.has
import unnamed.inflate
import unnamed.nohas
import unnamed.showErrorToast
import unnamed.showLoading

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.doctor.activity.ActivityChufangWrite
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanTalk
import obnovik.com.dddcoker.publish.bean.BeanWeixin
import obnovik.com.dddcoker.publish.fragment.FragmentEnterPwd
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.dddcoker.publish.util.ImageUtil
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.bean.BeanYuyue
import obnovik.com.libtools.util.UtilArray
import obnovik.com.libtools.util.UtilDialog

/**
 * Chat activity; most fields below are filled by initView and init, so the event handlers and
 * click actions rely on init having run.
 */
class ActivityTalk : BaseActivityDDDoc() {

    /**
     * Backing list for AdapterTalk: one row per entry, in order. It starts as a copy of the
     * conversation history and only grows, on confirmed sends and on incoming peer messages.
     */
    var arrayMsg = ArrayList<Message>()
    /**
     * Type strings sent as the "type" field by getMessageInvalidate and buyTalk.
     */
    val TYPETEXT = "text"
    val TYPEVIDEO = "video"
    val TYPEVOICE = "voice"

    /**
     * Assigned only in initPayPop; buyTalk's success handler reads them, so they must exist before
     * a purchase completes.
     */
    lateinit var rbAli: RadioButton
    lateinit var rbYue: RadioButton
    lateinit var rbWeixin: RadioButton

    /**
     * True for the customer-service chat, set from the "custom" extra or when the peer is named
     * "customer"; it forces orderId to "-1" and skips the server check before sending.
     */
    var custom = false
    /**
     * Created in initView with Urls.APP_ID; payWeixin sends the payment request through it.
     */
    lateinit var api: IWXAPI

    /**
     * Purchase order id returned by buyTalk, kept apart from orderId and passed as "order_id" to
     * the three pay methods.
     */
    var oid = ""
    /**
     * Created in init; anything that calls notifyDataSetChanged before init has run throws,
     * because the property is lateinit.
     */
    lateinit var adapter: AdapterTalk
    var isSend = false
    /**
     * Filled asynchronously by the getUserInfo call in initView, only when the response code is 0;
     * otherwise it stays null.
     */
    var userInfo: UserInfo? = null
    /**
     * Peer's JMessage user name. Rows whose fromID equals it are drawn as the peer's, with avatar;
     * all other rows use beanUser.avatar.
     */
    var username = ""
    var avatar = ""
    var nickname = ""
    /**
     * Consultation order id, taken in this order: the "oid" extra, then the orderid extra of the
     * last stored message, then forced to "-1" for custom chats, then the id the server returns.
     */
    var orderId = ""
    /**
     * Minutes per purchased unit; the popup shows timeBase × count, e.g. 15 × 3 gives "45分钟".
     */
    var timeBase = 0
    /**
     * Unit counts per service. They start at 1 and the minus buttons never take them below 1.
     */
    var countText = 1
    var countVideo = 1
    var countVoice = 1
    /**
     * Unit prices; a total is fee × count, e.g. 2.50 × 3 gives 7.50, kept in BigDecimal so no
     * floating-point rounding enters.
     */
    var textFei = BigDecimal(0)
    var videoFei = BigDecimal(0)
    var voiceFei = BigDecimal(0)
    /**
     * Full-screen purchase popup built by initPayPop; buyTalk dismisses it before opening password
     * entry.
     */
    lateinit var popPay: PopupWindow

    //1 图文 2 语音 3 视频
    var nowChoose = 1
    /**
     * 处理message消息的handler
     */
    val mHandler = TalkHandler(this)

    /**
     * Password-entry popup, created in init only for TYPE_USER; its ok callback passes the entered
     * password to payYue.
     */
    lateinit var popEnterPwd: FragmentEnterPwd
    /**
     * Built in init for TYPE_USER only; its first action opens ActivityResetPayPassword.
     */
    lateinit var popToSetPayPassword: QMUIDialog

    /**
     * Pan mode lets the soft keyboard push the window up instead of resizing it, so the input row
     * stays visible.
     */
    override fun initFirst() {
        super.initFirst()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun initView() {
        super.initView()
        // WeChat API handle must exist before payWeixin can run.
        api = WXAPIFactory.createWXAPI(this, Urls.APP_ID)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The "bean" extra is optional; without it username stays empty, and a non-custom chat
        // then ends below.
        if (intent.getSerializableExtra("bean") != null) {
            val bean = intent.getSerializableExtra("bean") as BeanTalk
            username = bean.username
            avatar = bean.avatar
            nickname = bean.nickname
        }
        // A custom chat opens the conversation with the fixed "customer" account, whatever bean
        // supplied.
        custom = intent.getBooleanExtra("custom", false)
        val conversation: Conversation?
        if (custom) {
            conversation = Conversation.createSingleConversation("customer")
        } else {
            // With no peer name, the error toast's callback finishes the activity, and the return
            // keeps the rest of setup from running.
            if (nohas(username)) {
                showErrorToast(this, "创建会话失败,请重新登陆") {
                    finish()
                }
                return
            }
            conversation = Conversation.createSingleConversation(username)
        }
        // A peer literally named "customer" is treated as customer service even when the extra was
        // false.
        if (username == "customer") {
            custom = true
        }
        // Customer-service chats hide the video, voice and prescription buttons and carry the
        // fixed order id "-1".
        if (custom) {
            username = "customer"
            orderId = "-1"
            (findViewById<View>(R.id.tvVideo) as SuperTextView).visibility = View.GONE
            (findViewById<View>(R.id.tvVoice) as SuperTextView).visibility = View.GONE
            (findViewById<View>(R.id.tvChufang) as SuperTextView).visibility = View.GONE
        }
        if (conversation == null) {
            finish()
            return
        }
        // Marks the conversation read on entry.
        conversation.resetUnreadCount()
        // Lookup runs in the background; its only effect is to store the UserInfo on success.
        JMessageClient.getUserInfo(username, object : GetUserInfoCallback() {
            override fun gotResult(responseCode: Int, desc: String?, info: UserInfo?) {
                if (responseCode == 0) {
                    userInfo = info
                }
            }
        })

        // Snapshot of the stored history, copied into arrayMsg so later appends do not touch the
        // SDK's list.
        val list = conversation.allMessage as ArrayList<Message>
        UtilArray.copy(list, arrayMsg, true)
        // When the "oid" extra is absent, assigning the null platform value to the non-null
        // orderId throws. The catch absorbs this and leaves orderId as it was.
        try {
            orderId = intent.getStringExtra("oid")
        } catch (e: Exception) {
        }

        // Fallback: sendTextMessage stores the order in each message's "orderid" extra, so the
        // newest message carries the latest order.
        if (nohas(orderId)) {
            if (list.size > 0) {
                val message = list[list.size - 1]
                val messageContent = message.content
                val extraMap = messageContent.stringExtras
                orderId = extraMap["orderid"] ?: ""
            }
        }

        // Custom chats always use "-1", overriding anything read from the intent or the history.
        if (custom) {
            orderId = "-1"
        }

        // With a known order and canUpdate, the order is reported and init runs at once, without
        // waiting. Otherwise the server is asked for the order, and init waits for its reply.
        val canUpdate = intent.getBooleanExtra("canUpdate", false)
        if (has(orderId) && canUpdate) {
            val work = getNetWorkHash(this)
            work.put("oid", orderId)
            // Ids are built from the caller's own mobile with a "doc" or "user" prefix, and the
            // peer's username fills the other slot; e.g. a doctor with mobile "123" sends
            // doc="doc123", user=peer.
            if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR) {
                work.put("doc", "doc" + beanUser.mobile)
                work.put("user", username)
            } else {
                work.put("doc", username)
                work.put("user", "user" + beanUser.mobile)
            }
            // Response is ignored.
            NetworkUtil.doPost(this, Urls.API_ABOUT_ORDER, work, InitViewCallback())
            init()
        } else {
            val work = getNetWorkHash(this)
            if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR) {
                work.put("doc", "doc" + beanUser.mobile)
                work.put("user", username)
            } else {
                work.put("doc", username)
                work.put("user", "user" + beanUser.mobile)
            }
            // The success data is expected to be the order id as a String. init runs only here, so
            // after a failure the list and buttons stay unbound.
            NetworkUtil.doPost(this, Urls.API_ABOUT_ORDER, work, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(data: Any?, msg: String) {
                    super.success(data, msg)
                    val oid = data as String
                    this@ActivityTalk.orderId = oid
                    init()
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    e!!
                }
            })
        }
    }

    /**
     * Second setup phase, run after orderId is settled. It configures buttons by role and chat
     * kind, then attaches the adapter and the send actions.
     */
    fun init() {
        Log.e("123", orderId)
        // Without an order, ordinary users are sent out through the toast callback. Doctors stay,
        // with the end and prescription buttons hidden.
        if (nohas(orderId) && !custom) {
            if (UtilUserData.getUserType() == UtilUserData.TYPE_USER) {
                showErrorToast(this, "聊天已失效,请重新发起") {
                    finish()
                }
                return
            } else {
                (findViewById<View>(R.id.tvEnd) as SuperTextView).visibility = View.GONE
                (findViewById<View>(R.id.tvChufang) as SuperTextView).visibility = View.GONE
            }
        }
        // Customer service shows a fixed title, and the avatar becomes the launcher icon's
        // resource id as a string.
        if (custom) {
            nickname = "客服"
            avatar = R.mipmap.ic_launcher.toString()
        } else {
            if (UtilUserData.getUserType() == UtilUserData.TYPE_USER) {
                // Shows a loading overlay whose callback dismisses it.
                this.getDefTimer()
                popEnterPwd = FragmentEnterPwd(this)
                // After password entry, the popup closes and a balance payment is made with the
                // entered text for the purchase held in oid.
                popEnterPwd.setDoSomeThing(object : FragmentEnterPwd.DoSomethingENterpwd() {
                    override fun ok(msg: String?) {
                        super.ok(msg)
                        popEnterPwd.dismiss()
                        payYue(msg!!)
                    }
                })
                // Two-action dialog: the first opens the pay-password reset screen; the second
                // only closes the dialog.
                val builder = QMUIDialog.MessageDialogBuilder(mContext)
                builder.setMessage("尚未设置支付密码,是否前往设置?")
                        .setTitle("未设置支付密码")
                        .addAction("去设置") { dialog, index ->
                            dialog.dismiss()
                            mStartActivity(ActivityResetPayPassword::class.java)
                        }
                        .addAction("取消预约", TalkDismissListener)
                popToSetPayPassword = builder.create()
                (findViewById<View>(R.id.tvChufang) as SuperTextView).text = "请求处方"

                // For users the prescription button sends a fixed request text through
                // sendTextMessage(String), which skips the getMessageInvalidate check.
                bindClick(this@ActivityTalk, findViewById<View>(R.id.tvChufang) as SuperTextView) {
                    sendTextMessage("请求医生开处方")
                }
            } else {
                (findViewById<View>(R.id.tvChufang) as SuperTextView).text = "开处方"
                // Doctors open the prescription editor with orderId passed under the key "oid".
                bindClick(this@ActivityTalk, findViewById<View>(R.id.tvChufang) as SuperTextView) {
                    mStartActivityTakeString(ActivityChufangWrite::class.java, arrayOf("oid"), orderId)
                }
            }
            // The end button appears only for doctors with an order; it asks to confirm, then ends the order.
            if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR) {
                if (has(orderId)) {
                    (findViewById<View>(R.id.tvEnd) as SuperTextView).visibility = View.VISIBLE
                    bindClick(this@ActivityTalk, findViewById<View>(R.id.tvEnd) as SuperTextView, EndOrderDialogAction(this))
                }

            }
        }

        // Title is the peer's nickname from the intent bean, or the fixed customer-service name.
        setMTitle(nickname)
        adapter = AdapterTalk()
        adapter.notifyDataSetChanged()
        val handler = Handler()
        // Delayed 500 ms so the list has been laid out before it jumps to the newest row.
        handler.postDelayed({ (findViewById<View>(R.id.rcList) as RecyclerView).scrollToPosition(arrayMsg.size - 1) }, 500)
        (findViewById<View>(R.id.rcList) as RecyclerView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        (findViewById<View>(R.id.rcList) as RecyclerView).adapter = adapter

        // Keyboard "send" follows the same check-then-send path as the send button.
        (findViewById<View>(R.id.etMsg) as EditText).setOnEditorActionListener(TalkEditorActionListener(this))
        // Send button: the server check first, then the send only if it passes.
        bindClick(this@ActivityTalk, findViewById<View>(R.id.tvSend) as SuperTextView, ActivityTalkSendTextAction(this))
        // Voice and video buttons: the server check, then the call (split-out actions).
        bindClick(this@ActivityTalk, findViewById<View>(R.id.tvVoice) as SuperTextView, ActivityTalkVoiceCallAction(this))
        bindClick(this@ActivityTalk, findViewById<View>(R.id.tvVideo) as SuperTextView, TalkInitLoadingAction(this))
    }

    /**
     * Posts a TYPE_FLUSH_MESSAGE BeanEvent, stops event delivery, and asks JMRtc to hang up any call, ignoring the
     * result.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_FLUSH_MESSAGE))
        EventBus.getDefault().unregister(this)
        JMRtcClient.getInstance().hangup(EmptyBasicCallback())
    }

    /**
     * 发送一条文字消息
     */
    fun sendTextMessage() {
        // An empty input field sends nothing (and leaves sending open).
        if (nohas((findViewById<View>(R.id.etMsg) as EditText).text)) {
            isSend = false
            return
        }
        // Gets the one-to-one conversation with the peer under JiguangBase.APPKEY.
        val conversation = Conversation.createSingleConversation(username, JiguangBase.APPKEY)
        if (conversation == null) {
            return
        }
        val msg = conversation!!.createSendTextMessage((findViewById<View>(R.id.etMsg) as EditText).text.toString(), beanUser.name)
        // Tags the message with orderid in both the content extras and the conversation's stored
        // extras. initView's history fallback reads this tag from the newest message.
        val map = HashMap<String, String>()
        map["orderid"] = orderId
        msg.content.setExtras(map)
        conversation!!.updateMessageExtras(msg, map)
        // The message joins arrayMsg only after the SDK reports code 0; on failure the input text
        // is kept so the user can retry.
        msg.setOnSendCompleteCallback(object : BasicCallback() {
            override fun gotResult(code: Int, desc: String?) {
                if (code == 0) {
                    (findViewById<View>(R.id.etMsg) as EditText).setText("")
                    arrayMsg.add(msg)
                    adapter.notifyDataSetChanged()
                    (findViewById<View>(R.id.rcList) as RecyclerView).scrollToPosition(arrayMsg.size - 1)
                } else {
                    showErrorToast(this@ActivityTalk, "发送失败,请再次尝试")
                }
                this@ActivityTalk.isSend = false
            }
        })
        // The counter post goes out before the send result is known, so a failed send is counted
        // too.
        addTalkNum()

        JMessageClient.sendMessage(msg)
    }

    /**
     * Sends a fixed text, not the input field's text, under a loading overlay that the send
     * callback dismisses on both outcomes. On success it still clears the input field.
     */
    fun sendTextMessage(context: String) {
        showLoading(this)
        val conversation = Conversation.createSingleConversation(username, JiguangBase.APPKEY)
        val msg = conversation!!.createSendTextMessage(context, beanUser.name)
        val map = HashMap<String, String>()
        map["orderid"] = orderId
        msg.content.setExtras(map)
        conversation!!.updateMessageExtras(msg, map)
        msg.setOnSendCompleteCallback(object : BasicCallback() {
            override fun gotResult(code: Int, desc: String?) {
                if (code == 0) {
                    (findViewById<View>(R.id.etMsg) as EditText).setText("")
                    arrayMsg.add(msg)
                    adapter.notifyDataSetChanged()
                    (findViewById<View>(R.id.rcList) as RecyclerView).scrollToPosition(arrayMsg.size - 1)
                } else {
                    showErrorToast(this@ActivityTalk, "发送失败,请再次尝试")
                }
                dismiss(this@ActivityTalk)
                this@ActivityTalk.isSend = false
            }
        })
        addTalkNum()

        JMessageClient.sendMessage(msg)
    }

    /**
     * Reports one message for the order to the server; the response is ignored.
     */
    fun addTalkNum() {
        val work = getNetWorkHash(this)
        work.put("order_id", orderId)
        NetworkUtil.doPost(this, Urls.API_ADD_TALKNUM, work, ActivityTalkAddTalkNumInlinedPostClosure())
    }

    /**
     * Runs dosome only when sending is allowed. Doctors and custom chats are always allowed;
     * everyone else needs the server to accept order_id and type; a rejection offers to buy time.
     */
    fun getMessageInvalidate(type: String, dosome: () -> Unit) {
        if (!custom && UtilUserData.getUserType() != UtilUserData.TYPE_DOCTOR) {
            val work = getNetWorkHash(this)
            work.put("order_id", orderId)
            work.put("type", type)
            NetworkUtil.doPost(this, Urls.API_TALK_INCALIDATE, work, ActivityTalkGetMessageInvalidateInlinedPostClosure(this, dosome, this))
        } else {
            dosome()
        }
    }

    /**
     * JMessage messages posted on EventBus are shown only when they come from the current peer;
     * messages from other chats are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(msg: Message) {
        if (msg.fromID == username) {
            arrayMsg.add(msg)
            if (::adapter.isInitialized) {
                adapter.notifyDataSetChanged()
                (findViewById<View>(R.id.rcList) as RecyclerView).scrollToPosition(arrayMsg.size - 1)
            }
        }
    }

    /**
     * Every BeanEvent reaches both this method and onEvent; this one reacts only to
     * TYPE_CHUFANG_SUCCESS (a prescription was written) by sending "处方已开具".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(msg: BeanEvent) {
        if (msg.type == BeanEvent.TYPE_CHUFANG_SUCCESS) {
            runOnUiThread(EventMessageRunnable(this))
        }
    }

    /**
     * Builds the purchase popup. cb1–cb3 pick text, voice or video, and nowChoose mirrors the
     * pick; sub/add change that type's count, and tvPrice always shows the selected type's total.
     */
    fun initPayPop() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_talk, null)
        popPay = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Turning clipping off lets the popup extend past the screen bounds, so it can cover the
        // whole window.
        popPay.isClippingEnabled = false
        rbWeixin = view.findViewById<View>(R.id.rbWeixin) as RadioButton
        rbAli = view.findViewById<View>(R.id.rbAli) as RadioButton
        rbYue = view.findViewById<View>(R.id.rbYue) as RadioButton
        val tvYue = view.findViewById<View>(R.id.tvYue) as AppCompatTextView
        val tvPrice = view.findViewById<View>(R.id.tvPrice) as AppCompatTextView
        val cb1 = view.findViewById<View>(R.id.cb1) as RadioButton
        val cb2 = view.findViewById<View>(R.id.cb2) as RadioButton
        val cb3 = view.findViewById<View>(R.id.cb3) as RadioButton
        val sub1 = view.findViewById<View>(R.id.sub1) as SuperTextView
        val sub2 = view.findViewById<View>(R.id.sub2) as SuperTextView
        val sub3 = view.findViewById<View>(R.id.sub3) as SuperTextView
        val add1 = view.findViewById<View>(R.id.add1) as SuperTextView
        val add2 = view.findViewById<View>(R.id.add2) as SuperTextView
        val add3 = view.findViewById<View>(R.id.add3) as SuperTextView
        val tvPrice1 = view.findViewById<View>(R.id.tvPrice1) as TextView
        val tvPrice2 = view.findViewById<View>(R.id.tvPrice2) as TextView
        val tvPrice3 = view.findViewById<View>(R.id.tvPrice3) as TextView
        // Duration labels start from the current counts, and the total starts with the text
        // service's price.
        tvPrice1.text = (timeBase * countText).toString() + "分钟"
        tvPrice2.text = (timeBase * countVoice).toString() + "分钟"
        tvPrice3.text = (timeBase * countVideo).toString() + "分钟"
        tvPrice.text = textFei.multiply(BigDecimal(countText)).toString()
        // Minus selects the text service and lowers its count, never below 1. Setting cb1 checked
        // fires its listener, which refreshes tvPrice even when the count is already 1.
        bindClick(this@ActivityTalk, sub1) {
            cb1.isChecked = true
            cb2.isChecked = false
            nowChoose = 1
            cb3.isChecked = false
            if (countText > 1) {
                countText -= 1
                tvPrice1.text = (timeBase * countText).toString() + "分钟"
                tvPrice.text = textFei.multiply(BigDecimal(countText)).toString()
            }
        }
        // Close button only hides the popup; counts and selection remain for the next time it
        // opens.
        bindClick(this@ActivityTalk, view.findViewById<View>(R.id.tvClose)) {
            popPay.dismiss()
        }
        bindClick(this@ActivityTalk, sub2) {
            cb2.isChecked = true
            nowChoose = 2
            cb1.isChecked = false
            cb3.isChecked = false
            if (countVoice > 1) {
                countVoice -= 1
                tvPrice2.text = (timeBase * countVoice).toString() + "分钟"
                tvPrice.text = voiceFei.multiply(BigDecimal(countVoice)).toString()
            }
        }
        bindClick(this@ActivityTalk, sub3) {
            cb3.isChecked = true
            cb2.isChecked = false
            cb1.isChecked = false
            nowChoose = 3
            if (countVideo > 1) {
                countVideo -= 1
                tvPrice3.text = (timeBase * countVideo).toString() + "分钟"
                tvPrice.text = videoFei.multiply(BigDecimal(countVideo)).toString()
            }
        }
        // Plus has no upper limit; e.g. countText 2 becomes 3 and tvPrice shows textFei × 3.
        bindClick(this@ActivityTalk, add1) {
            cb1.isChecked = true
            cb2.isChecked = false
            cb3.isChecked = false
            countText += 1
            nowChoose = 1
            tvPrice1.text = (timeBase * countText).toString() + "分钟"
            tvPrice.text = textFei.multiply(BigDecimal(countText)).toString()
        }
        bindClick(this@ActivityTalk, add2) {
            cb2.isChecked = true
            cb3.isChecked = false
            cb1.isChecked = false
            nowChoose = 2
            countVoice += 1
            tvPrice2.text = (timeBase * countVoice).toString() + "分钟"
            tvPrice.text = voiceFei.multiply(BigDecimal(countVoice)).toString()
        }
        bindClick(this@ActivityTalk, add3) {
            cb3.isChecked = true
            cb2.isChecked = false
            cb1.isChecked = false
            nowChoose = 3
            countVideo += 1
            tvPrice3.text = (timeBase * countVideo).toString() + "分钟"
            tvPrice.text = videoFei.multiply(BigDecimal(countVideo)).toString()
        }
        // The three service buttons are not in a RadioGroup, so each listener unchecks the other
        // two itself. Those unchecks fire with isChecked false, which the listeners ignore.
        cb1.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                cb2.isChecked = false
                cb3.isChecked = false
                nowChoose = 1
                tvPrice1.text = (timeBase * countText).toString() + "分钟"
                tvPrice.text = textFei.multiply(BigDecimal(countText)).toString()
            }
        }
        cb2.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                cb1.isChecked = false
                cb3.isChecked = false
                nowChoose = 2
                tvPrice2.text = (timeBase * countVoice).toString() + "分钟"
                tvPrice.text = voiceFei.multiply(BigDecimal(countVoice)).toString()
            }
        }
        cb3.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                cb2.isChecked = false
                cb1.isChecked = false
                nowChoose = 3
                tvPrice3.text = (timeBase * countVideo).toString() + "分钟"
                tvPrice.text = videoFei.multiply(BigDecimal(countVideo)).toString()
            }
        }

        // Shows the balance from beanUser.credit1 next to the balance option.
        tvYue.text = "可用余额" + beanUser.credit1 + "元"
        // Pay-method buttons keep exclusivity by hand, the same way as the service buttons.
        rbWeixin.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                rbAli.isChecked = false
                rbYue.isChecked = false
            }
        }
        rbAli.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                rbWeixin.isChecked = false
                rbYue.isChecked = false
            }
        }
        rbYue.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                rbWeixin.isChecked = false
                rbAli.isChecked = false
            }
        }
        // Pay starts buyTalk; the checked pay method is read only after the server creates the
        // purchase.
        bindClick(this@ActivityTalk, view.findViewById(R.id.tvPay)) {
            buyTalk()
        }
    }

    /**
     * Loads the doctor's fees, then builds the purchase popup.
     */
    fun getDefTimer() {
        showLoading(this, ActivityTalkGetDefTimerClosure(this))
    }

    /**
     * Creates a purchase for the selected service. time is count × timeBase and money is fee ×
     * count; e.g. nowChoose 2, countVoice 3, timeBase 10, voiceFei 5 gives type "voice", time
     * "30", money "15".
     */
    fun buyTalk() {
        showLoading(this, ActivityTalkBuyTalkClosure)

        val work = getNetWorkHash(this)
        work.put("order_id", orderId)
        var choosestring = ""
        var count = ""
        var price = ""
        when (nowChoose) {
            1 -> {
                choosestring = TYPETEXT
                count = countText.toString()
                price = textFei.multiply(BigDecimal(count)).toString()
            }
            2 -> {
                choosestring = TYPEVOICE
                count = countVoice.toString()
                price = voiceFei.multiply(BigDecimal(count)).toString()
            }
            3 -> {
                choosestring = TYPEVIDEO
                count = countVideo.toString()
                price = videoFei.multiply(BigDecimal(count)).toString()
            }
        }
        work.put("type", choosestring)
        val time = BigDecimal(count).multiply(BigDecimal(timeBase.toString())).toString()
        work.put("time", time)
        work.put("money", price)
        NetworkUtil.doPost(this, Urls.API_BUY_TALK, work, object : NetworkUtil.BaseInterNetCallBack<BeanYuyue>() {
            override fun success(data: Any?, msg: String) {
                super.success(data, msg)
                // The success data is expected to be a BeanYuyue; its orderid becomes oid for the
                // pay call.
                val bean = data as BeanYuyue?
                dismiss(this@ActivityTalk)
                oid = bean!!.orderid
                // Dispatches on the checked pay method. For balance, the popup closes and password
                // entry opens, and its ok callback calls payYue. With nothing checked, the
                // purchase is made but no payment starts.
                if (rbWeixin.isChecked) {
                    payWeixin()
                }
                if (rbAli.isChecked) {
                    payAli()
                }
                if (rbYue.isChecked) {
                    popPay.dismiss()
                    popEnterPwd.mshow()
                }
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
                // Failure shows a toast, whose tip replaces the loading overlay shown at the start.
                showErrorToast(this@ActivityTalk, "购买失败,请再次尝试")
            }
        })
    }

    /**
     * Asks the server to sign a WeChat payment for oid, then passes the returned fields into a
     * PayReq and hands it to the WeChat app. The payment result does not come back through this
     * method.
     */
    fun payWeixin() {
        val work = getNetWorkHash(this@ActivityTalk)
        work.put("pay_type", "wxpay")
        work.put("order_id", oid)
        work.put("pay_password", "")
        NetworkUtil.doPost(this@ActivityTalk, Urls.API_PAY_TALK, work, object : NetworkUtil.BaseInterNetCallBack<BeanWeixin>() {
            override fun success(data: Any?, msg: String) {
                super.success(data, msg)
                val bean = data as BeanWeixin?
                val request = PayReq()
                request.appId = bean!!.appid
                request.partnerId = bean.partnerid
                request.prepayId = bean.prepayid
                request.nonceStr = bean.noncestr
                request.timeStamp = bean.timestamp
                request.packageValue = bean.`package`
                request.sign = bean.sign
                request.extData = "app data"
                api.sendReq(request)
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                showErrorToast(this@ActivityTalk, e?.message ?: e.toString())
            }
        })
    }

    /**
     * Balance payment using the password typed into popEnterPwd. The success data is not used;
     * success only opens the success dialog.
     */
    fun payYue(payPasswrod: String) {
        val work = getNetWorkHash(this)
        work.put("pay_type", "yue")
        work.put("order_id", oid)
        work.put("pay_password", payPasswrod)
        NetworkUtil.doPost(this, Urls.API_PAY_TALK, work, object : NetworkUtil.BaseInterNetCallBack<String>() {
            override fun success(data: Any?, msg: String) {
                super.success(data, msg)
                paySuccess()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                showErrorToast(this@ActivityTalk, e?.message ?: e.toString())
            }
        })
    }

    /**
     * Posts an Alipay pay request for oid; PayAliCallback hands the order to the Alipay SDK, whose
     * result reaches mHandler.
     */
    fun payAli() {
        val work = getNetWorkHash(this@ActivityTalk)
        work.put("pay_type", "alipay")
        work.put("order_id", oid)
        work.put("pay_password", "")
        NetworkUtil.doPost(this, Urls.API_PAY_TALK, work, PayAliCallback(this, this))
    }

    /**
     * Success dialog whose button closes it and posts BeanEvent(13).
     */
    fun paySuccess() {
        val d = UtilDialog()
        d.showSuccess(mContext, window.decorView, "继续咨询", "支付成功", "在购买的时长内可任意咨询", false) {
            d.dismiss()
            EventBus.getDefault().post(BeanEvent(13))
        }
    }

    /**
     * A TYPE_PAY_WEIXIN BeanEvent, posted from elsewhere, opens the same success dialog as a balance
     * payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: BeanEvent) {
        if (bean.type == BeanEvent.TYPE_PAY_WEIXIN) {
            paySuccess()
        }
    }

    /**
     * adapter
     */
    inner class AdapterTalk : RecyclerView.Adapter<HolderTalk>() {
        val activityTalk: ActivityTalk get() = this@ActivityTalk
        /**
         * One row per entry in arrayMsg, so any change to the list must be followed by a notify
         * call.
         */
        override fun getItemCount(): Int {
            return arrayMsg.size
        }

        /**
         * Binds by view type. Types 0 and 1 put the message text in the bubble. Types 2 and 3 also
         * fill a card when the text, after the marker is removed, splits on "&cctv&" into exactly
         * 5 parts: index 1 is the card avatar, 2 the name, 3 the job, 4 the specialty, and index 0
         * is not shown. E.g. "&itiscards&:x&cctv&url&cctv&Name&cctv&Job&cctv&Skill" splits into 5
         * parts. Any other count leaves the card views as they were.
         */
        override fun onBindViewHolder(holder: HolderTalk, position: Int) {
            val msg = arrayMsg[position]
            val text = (msg.content as? TextContent)?.text ?: ""
            if (getItemViewType(position) == 0) {
                // Head image: the peer's avatar from the intent for the peer's messages, the
                // signed-in user's avatar for everything else.
                if (msg.fromID == username) {
                    ImageUtil.loadImgCircle(holder.ivHead, avatar)
                } else {
                    ImageUtil.loadImgCircle(holder.ivHead, beanUser.avatar)
                }
                try {
                    val content1 = msg.content as TextContent
                    holder.tvContent!!.text = content1.text
                } catch (e: ClassCastException) {
                    holder.tvContent!!.text = "不能识别的消息类型"
                }

            } else if (getItemViewType(position) == 1) {
                if (msg.fromID == username) {
                    ImageUtil.loadImgCircle(holder.ivHead, avatar)
                } else {
                    ImageUtil.loadImgCircle(holder.ivHead, beanUser.avatar)
                }
                try {
                    val content1 = msg.content as TextContent
                    holder.tvContent!!.text = content1.text
                } catch (e: ClassCastException) {
                    holder.tvContent!!.text = "不能识别的消息类型"
                }

            } else if (getItemViewType(position) == 2) {
                if (msg.fromID == username) {
                    ImageUtil.loadImgCircle(holder.ivHead, avatar)
                } else {
                    ImageUtil.loadImgCircle(holder.ivHead, beanUser.avatar)
                }
                if (text.startsWith("&itiscards&:")) {
                    val newtext = text.replace("&itiscards&:", "")
                    val arr = newtext.split("&cctv&")
                    if (arr.size == 5) {
                        ImageUtil.loadImgCircle(holder.ivHead1!!, arr[1])
                        holder.tvName!!.text = arr[2]
                        holder.tvJob!!.text = arr[3]
                        holder.tvGoodat!!.text = arr[4]
                        holder.llRoot!!.setOnClickListener(ActivityTalkPeerCardClickListener(this, AtomicReference(arr)))
                    }
                }
            } else {
                if (msg.fromID == username) {
                    ImageUtil.loadImgCircle(holder.ivHead, avatar)
                } else {
                    ImageUtil.loadImgCircle(holder.ivHead, beanUser.avatar)
                }
                if (text.startsWith("&itiscards&:")) {
                    val newtext = text.replace("&itiscards&:", "")
                    val arr = newtext.split("&cctv&")
                    if (arr.size == 5) {
                        ImageUtil.loadImgCircle(holder.ivHead1!!, arr[1])
                        holder.tvName!!.text = arr[2]
                        holder.tvJob!!.text = arr[3]
                        holder.tvGoodat!!.text = arr[4]
                        holder.llRoot!!.setOnClickListener(ActivityTalkOwnCardClickListener(this, AtomicReference(arr)))
                    }
                }
            }
        }

        // 0/1: own or other text, 2/3: own or other card message ("&itiscards&:" prefix)
        override fun getItemViewType(position: Int): Int {
            // Peer messages (fromID equals username) get 0, or 2 for the card marker, and inflate
            // the left layouts. All other messages get 1 or 3 and use the right layouts.
            val msg = arrayMsg[position]
            val text = (msg.content as? TextContent)?.text ?: ""
            if (msg.fromID == username) {
                return if (text.startsWith("&itiscards&:")) {
                    2
                } else {
                    0
                }
            } else {
                return if (text.startsWith("&itiscards&:")) {
                    3
                } else {
                    1
                }
            }
        }

        /**
         * Layout per view type: 0 left text, 1 right text, 2 left card, 3 right card. Each row
         * fills the width and wraps its height.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolderTalk {
            val view: View
            if (viewType == 0) {
                view = inflate(this@ActivityTalk, R.layout.item_talk_left)
            } else if (viewType == 1) {
                view = inflate(this@ActivityTalk, R.layout.item_talk_right)
            } else if (viewType == 2) {
                view = inflate(this@ActivityTalk, R.layout.item_talk_left_card)
            } else {
                view = inflate(this@ActivityTalk, R.layout.item_talk_right_card)
            }
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return HolderTalk(view)
        }
    }

    /**
     * Looks up every id any row layout may hold. Ids missing from a layout give null through the
     * nullable casts, but ivHead is cast as non-null, so every row layout must contain it.
     */
    class HolderTalk(view: View) : RecyclerView.ViewHolder(view) {
        var ivHead: ImageView
        var tvContent: SuperTextView? = null
        var tvName: TextView? = null
        var tvGoodat: TextView? = null
        var tvJob: TextView? = null
        var ivHead1: ImageView? = null
        var llRoot: LinearLayout? = null

        init {
            ivHead = view.findViewById<View>(R.id.ivHead) as ImageView
            tvContent = view.findViewById<View>(R.id.tvContent) as SuperTextView?
            tvName = view.findViewById<View>(R.id.tvName) as TextView?
            tvGoodat = view.findViewById<View>(R.id.tvGoodat) as TextView?
            tvJob = view.findViewById<View>(R.id.tvJob) as TextView?
            ivHead1 = view.findViewById<View>(R.id.ivHead1) as ImageView?
            llRoot = view.findViewById<View>(R.id.llRoot) as LinearLayout?
        }
    }

    /**
     * Layout inflated for this activity.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_talk
    }
}
