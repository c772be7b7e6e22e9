/*
 * Builds the chat conversation list from the JMessage client, with a notification entry pinned at
 * index 0, the customer-service entry next when it exists, and every other conversation that has
 * messages after them. A pull-to-refresh, the automatic refresh at the end of initView, or any
 * Message or BeanEvent posted on EventBus calls getMessageList, which rebuilds the shared array in
 * place. getMessageList then hands the joined usernames of ordinary chats to getUserInfo, which
 * fills in their nicknames and avatars from the server. Swiping a row deletes its conversation,
 * and onResume logs into JMessage again each time the fragment comes back.
 */
package obnovik.com.dddcoker.publish.fragment

import android.Manifest
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.api.BasicCallback

import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.permissions.RxPermissions
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.fragment_talk.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.getNetWorkHash
import unnamed.nohas
import unnamed.showErrorToast

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseFragmentDDDoctor
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.activity.ActivityNotify
import obnovik.com.dddcoker.publish.activity.ActivityTalk
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanTalk
import obnovik.com.dddcoker.publish.bean.BeanUserInfo
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.base.ViewDecoration

/**
 * 消息
 * */
class FragmentMessage : BaseFragmentDDDoctor() {

    override fun getResId(): Int = R.layout.fragment_talk

    /**
     * Backing list shared by the adapter, the swipe handler and both loaders, so row positions
     * index it directly.
     */
    var array = arrayListOf<BeanTalk>()

    /**
     * Assigned in initView before autoRefresh, because getMessageList notifies it.
     */
    lateinit var adapter: AdapterRec<BeanTalk>

    override fun initView() {
        super.initView()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        smRefresh1.setOnRefreshListener { getMessageList() }
        // Row 0 gets no menu, so the pinned notification entry cannot be swiped away.
        rcList.setSwipeMenuCreator { _, rightMenu, position ->
            if (position == 0) return@setSwipeMenuCreator
            val deleteItem = SwipeMenuItem(context!!)
            deleteItem.let {
                it.setText("删除")
                it.setBackgroundColor(mGetColor(R.color.pro_red))
                it.setWidth(ConvertUtils.dp2px(80f))
                it.setHeight(-1)
                it.setTextColor(mGetColor(R.color.white))
                it.setTextSize(18)
                rightMenu!!.addMenuItem(it)
            }
        }
        rcList.setSwipeItemMenuEnabled(0, true)
        rcList.isSwipeItemMenuEnabled = true
        rcList.setSwipeMenuItemClickListener { menuBridge, position ->
            menuBridge?.closeMenu()
            // The conversation is removed from the client by username, and then the row is
            // removed, so the list and the adapter stay in step.
            JMessageClient.deleteSingleConversation(array[position].username)
            array.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        Conversation.createSingleConversation("admin")
        adapter = AdapterRec(context!!, array, R.layout.item_talklist, object : ViewDecoration() {
            override fun decoration(view: View?, position: Int) {
                super.decoration(view, position)
                // The bean is captured at bind time, so the click uses this row's item.
                val bean = array[position]
                view!!.setOnClickListener {
                    // Index 0 always holds the notification entry, so it opens the notification
                    // screen and not a chat.
                    if (position == 0) {
                        mStartActivity(ActivityNotify::class.java)
                        return@setOnClickListener
                    }
                    // Customer service opens at once. Other chats first ask for microphone and
                    // camera, and open only if the request reports success.
                    if (bean.username == "customer")
                        startActivity(
                                Intent(context, ActivityTalk::class.java)
                                        .putExtra("bean", bean)
                        )
                    else
                        RxPermissions(activity!!)
                                .request(
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.CAMERA
                                )
                                .subscribe {
                                    if (it) startActivity(
                                            Intent(context, ActivityTalk::class.java)
                                                    .putExtra("bean", bean)
                                    ) else showErrorToast("权限被拒绝 无法开启聊天")
                                }
                }
            }
        })
        rcList.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        rcList.adapter = adapter
        // This fires the refresh listener and so runs the first getMessageList.
        smRefresh1.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // The login name is JiguangBase.startStr followed by the user's mobile number. The
        // callback result is ignored.
        JMessageClient.login(JiguangBase.startStr + beanUser.mobile, JiguangBase.PASSWORD, object : BasicCallback() {
            override fun gotResult(p0: Int, p1: String?) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the guarded register in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * s collects the target ids of ordinary chats, c holds the customer entry and t holds the
     * admin entry. Both are inserted at index 0, c first, so admin ends up at 0 and customer at 1.
     */
    fun getMessageList() {
        array.clear()
        adapter.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
        val conversationList = JMessageClient.getConversationList()
        var s = ""
        var c: BeanTalk? = null
        var t: BeanTalk? = null
        conversationList?.forEach {
            val beanTalk = BeanTalk()
            if (it.targetId == "admin") {
                beanTalk.avatar = R.mipmap.ic_launcher.toString()
                beanTalk.nickname = "通知"
                beanTalk.username = "admin"
                beanTalk.content = if (nohas(it.latestText)) "暂无通知" else it.latestText
                // A conversation with no last message date is stamped with the current time in
                // milliseconds.
                beanTalk.time = (it.lastMsgDate?.toString() ?: System.currentTimeMillis().toString())
                beanTalk.unread = it.unReadMsgCnt
                t = beanTalk
            } else if (it.targetId == "customer") {
                beanTalk.avatar = R.mipmap.ic_launcher.toString()
                beanTalk.nickname = "客服"
                beanTalk.username = "customer"
                beanTalk.content = if (nohas(it.latestText)) "暂无消息" else it.latestText
                beanTalk.time = (it.lastMsgDate?.toString() ?: System.currentTimeMillis().toString())
                beanTalk.unread = it.unReadMsgCnt
                c = beanTalk
            } else if (it.allMessage != null && it.allMessage.size > 0) {
                beanTalk.username = (it.targetId)
                beanTalk.content = (it.latestText)
                beanTalk.time = (it.lastMsgDate.toString())
                beanTalk.unread = (it.unReadMsgCnt)
                s += it.targetId + ","
                beanTalk.avatar = R.mipmap.ic_launcher.toString()
                array.add(beanTalk)
            }
        }
        // The trailing comma is dropped, for example "a,b," becomes "a,b", before the lookup.
        if (s.isNotEmpty()) s = s.substring(0, s.length - 1).also { getUserInfo(it) }
        if (c != null) array.add(0, c!!)
        // 没有通知会话时创建一个并重新加载列表
        if (t == null) {
            t = BeanTalk()
            // If the admin conversation cannot be created, the refresh stops and the list is shown
            // without a notification entry.
            val conversation = Conversation.createSingleConversation("admin") ?: run { smRefresh1.finishRefresh(); return }

            if (nohas(conversation.latestText)) {
                t!!.avatar = R.mipmap.ic_launcher.toString()
                t!!.nickname = "通知"
                t!!.username = "admin"
            }
            t!!.content = if (nohas(conversation.latestText)) "暂无通知" else conversation.latestText
            t!!.time = (conversation.lastMsgDate?.toString() ?: System.currentTimeMillis().toString())
            t!!.unread = (conversation.unReadMsgCnt)
            // The rebuild clears the array again, so this pass should now find the admin
            // conversation and finish the refresh itself.
            getMessageList()
            return
        }
        array.add(0, t!!)
        smRefresh1.finishRefresh()
    }

    /**
     * Both handlers run on the main thread, because they touch the adapter and the refresh view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(msg: Message) = getMessageList()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(msg: BeanEvent) = getMessageList()

    /**
     * The reply may arrive after another refresh, so rows are matched by username rather than
     * index. Only the first row with each username is updated.
     */
    fun getUserInfo(users: String) {
        val netWorkHash = getNetWorkHash()
        netWorkHash["username"] = users
        NetworkUtil.doPost(
                this,
                Urls.API_GET_NICK,
                netWorkHash,
                object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanUserInfo>>() {

                    override fun success(o: Any?, msg: String) {
                        super.success(o, msg)
                        (o as ArrayList<BeanUserInfo>).forEach { info ->
                            for (beanTalk in array) {
                                if (beanTalk.username == info.username) {
                                    beanTalk.avatar = (info.avatar)
                                    beanTalk.nickname = (info.name)
                                    break
                                }
                            }
                        }
                        // One redraw covers all updated rows.
                        adapter.notifyDataSetChanged()
                    }

                    override fun fail(e: Throwable?) {
                        super.fail(e)
                        e!!
                    }

                })
    }

}
