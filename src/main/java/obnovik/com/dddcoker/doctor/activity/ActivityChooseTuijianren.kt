/*
 * Lists the user's JMessage chat partners so one can be picked to receive a recommended doctor's
 * card. initView builds the adapter over the shared `array` and calls autoRefresh, whose listener
 * runs getMessageList; that rebuilds `array` from local conversations and then calls getUserInfo,
 * which fills in nicknames and avatars on those same items. Tapping a row first posts a share
 * record to the server, and only when that succeeds does sendTextMessage send the card as a chat
 * message. The card fields come from the intent extras "id", "head", "name", "job" and "goodat".
 */
package obnovik.com.dddcoker.doctor.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_search_doctor.*

import org.greenrobot.eventbus.EventBus

import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanTalk
import obnovik.com.dddcoker.publish.bean.BeanUserInfo
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.base.ViewDecoration

class ActivityChooseTuijianren : BaseActivityDDDoc() {

    lateinit var adapter: AdapterRec<BeanTalk>
    var array: ArrayList<BeanTalk> = ArrayList()
    lateinit var rec: RecyclerView
    var docid = ""
    override fun initView() {
        initFirst()
        setMTitle("选择推荐人")
        llTop.visibility=View.GONE
        c1.visibility=View.GONE
        // The doctor id is kept here for the share request, while the message body reads the same
        // extra again from the intent.
        docid=intent.getStringExtra("id")
        adapter = AdapterRec(this, array, R.layout.item_talklist, object : ViewDecoration() {
            override fun decoration(view: View?, position: Int) {
                super.decoration(view, position)
                view!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The row's position is captured when the row is bound, and the talk is
                        // looked up in `array` only when the row is clicked.
                        val talk = array[position]
                        // The "customer" account gets a toast and no network request.
                        if (talk.username.equals("customer")) {
                            showErrorToast(this@ActivityChooseTuijianren, "不能分享给客服")
                        } else {
                            val map = getNetWorkHash(this@ActivityChooseTuijianren)
                            map["uid"] = beanUser.id
                            map["docid"] = docid
                            // The chat message is sent only from success, so a failed share record
                            // means no card is sent.
                            NetworkUtil.doPost(this@ActivityChooseTuijianren, Urls.API_SHARE_ADD, map, object : NetworkUtil.BaseInterNetCallBack<String>() {
                                override fun success(o: Any?, msg: String?) {
                                    super.success(o, msg)
                                    o as String
                                    // The text is the prefix "&itiscards&:" followed by id, head,
                                    // name, job and goodat, joined by "&cctv&", for example
                                    // "&itiscards&:12&cctv&h.png&cctv&N&cctv&J&cctv&G".
                                    sendTextMessage(talk.username, "&itiscards&:" + intent.getStringExtra("id") + "&cctv&" + intent.getStringExtra("head") +
                                            "&cctv&" + intent.getStringExtra("name") + "&cctv&" + intent.getStringExtra("job") +
                                            "&cctv&" + intent.getStringExtra("goodat"))
                                }

                                override fun fail(e: Throwable?) {
                                    super.fail(e)
                                    e!!
                                    showErrorToast(this@ActivityChooseTuijianren, "推荐失败,请再次尝试")
                                }
                            })
                        }
                    }
                })
            }
        })
        rec = findViewById(R.id.rcList)
        rec.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rec.adapter = adapter
        // Pull-to-refresh reloads the list from the local conversations.
        findViewById<SmartRefreshLayout>(R.id.smRefresh1).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                getMessageList()
            }
        })
        // This starts the first load, because autoRefresh triggers the onRefresh listener above.
        findViewById<SmartRefreshLayout>(R.id.smRefresh1).autoRefresh()
    }

    fun getMessageList() {
        // The old rows are dropped and the adapter is notified before rebuilding, so it never
        // shows stale items.
        array.clear()
        adapter.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
        val conversationList = JMessageClient.getConversationList()
        var ids = ""
        if (conversationList != null) {
            for (con in conversationList) {
                val talk = BeanTalk()
                // Conversations with "admin" or "customer" are skipped.
                if (con.targetId.equals("admin") || con.targetId.equals("customer")) {
                } else {
                    // Conversations without any messages are also left out.
                    if (con.allMessage != null && con.allMessage.size > 0) {
                        talk.username = con.targetId
                        talk.content = con.latestText
                        // The time is stored as the Date's default string form.
                        talk.time = con.getLastMsgDate().toString()
                        talk.unread = con.unReadMsgCnt
                        // Usernames build up as a comma list with a trailing comma, for example
                        // "a,b,".
                        ids += "${con.targetId},"
                        // The launcher icon's resource id, as a string, is a placeholder until
                        // getUserInfo replaces it.
                        talk.avatar = R.mipmap.ic_launcher.toString()
                        array.add(talk)
                    }
                }
            }
        }
        // With no usable conversations, no nickname request is made.
        if (ids.length > 0) {
            // Dropping the last character turns "a,b," into "a,b".
            ids = ids.substring(0, ids.length - 1)
            getUserInfo(ids)
        }
        // The refresh ends once local rows are built, without waiting for the nickname reply.
        findViewById<SmartRefreshLayout>(R.id.smRefresh1).finishRefresh()
    }


    fun getUserInfo(users: String) {
        val map = getNetWorkHash(this)
        map["username"] = users
        NetworkUtil.doPost(this, Urls.API_GET_NICK, map, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanUserInfo>>() {
            override fun success(o: Any?, msg: String?) {
                super.success(o, msg)
                // Each returned user fills only the first talk with the same username. Returned
                // users with no matching row are ignored.
                for (user in o as ArrayList<BeanUserInfo>) {
                    for (talk in array) {
                        if (talk.username.equals(user.username)) {
                            talk.avatar = user.avatar
                            talk.nickname = user.name
                            break
                        }
                    }
                }
                // One notify after all updates redraws every row with its new avatar and nickname.
                adapter.notifyDataSetChanged()
            }

            // On failure, rows keep the placeholder avatar and have no nickname.
            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
            }
        })
    }


    override fun bindLayout(): Int {
        return R.layout.activity_search_doctor
    }


    //聊天
    fun sendTextMessage(username: String, context: String) {
        showLoading(this)
        // Creates or reuses the single chat with the target username under the app key.
        val conversation = Conversation.createSingleConversation(username, JiguangBase.APPKEY)
        val textContent = conversation.createSendTextMessage(context, beanUser.name)
        // An empty extras map is attached to the message content and the conversation.
        val extras = HashMap<String, String>()
        textContent.content.extras = extras
        conversation.updateMessageExtras(textContent, extras)
        // The callback is registered before sendMessage, so the completion result is caught.
        textContent.setOnSendCompleteCallback(object : BasicCallback() {
            override fun gotResult(i: Int, s: String?) {
                // A result code of 0 means the send succeeded. Any other code shows the failure
                // toast.
                if (i == 0) {
                    // The flush event lets other screens that listen on EventBus reload their
                    // message lists.
                    EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_FLUSH_MESSAGE))
                    showSucess(this@ActivityChooseTuijianren, "推荐成功") {
                    }
                } else {
                    showErrorToast(this@ActivityChooseTuijianren, "推荐失败,请再次尝试")
                }
            }
        })
        JMessageClient.sendMessage(textContent)
    }


}
