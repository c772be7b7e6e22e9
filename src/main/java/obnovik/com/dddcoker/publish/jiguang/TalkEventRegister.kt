/*
 * Receives instant-messaging MessageEvent objects and rebroadcasts what they carry on the default
 * EventBus so other parts of the app can react. Only text messages lead to posts. Each text
 * message produces a flush BeanEvent, then the raw message object, then one more BeanEvent chosen
 * by the wording of the text. A message from the "admin" sender gets an extra flush event before
 * that last one.
 */
package obnovik.com.dddcoker.publish.jiguang

import android.util.Log

import cn.zensaro.biz.httptask.task.GetEventNotificationTaskMng
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.EventNotificationContent
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.content.PromptContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.content.VoiceContent
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.NotificationClickEvent

import org.greenrobot.eventbus.EventBus

import obnovik.com.dddcoker.publish.bean.BeanEvent

/**
 * 描述：接收极光 IM 的消息和通知事件，并转发为 EventBus 事件
 */
@Suppress("ObjectLiteralToLambda")
class TalkEventRegister {

    /**
     * 描述：接收消息
     * 所有会话的消息（不管是否在前台、是前台的哪个会话）
     */
    fun onEvent(event: MessageEvent) {
        val msg = event.message
        // Each branch casts msg.content to the class that matches contentType, so a content object
        // of a different class would throw ClassCastException.
        when (msg.contentType) {
            ContentType.text -> {
                // 处理文字消息
                val textContent = msg.content as TextContent
                // This flush event is posted before the message itself, so subscribers on the same
                // thread see it first.
                EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_FLUSH_MESSAGE)) //有聊天消息
                val text = textContent.text
                Log.e("123", "收到文字消息$text")
                // The Message object itself is posted, so subscribers whose parameter type is the
                // SDK message class receive it.
                EventBus.getDefault().post(msg)
                val fromId = msg.fromID
                // This is an exact, case-sensitive match. A text from "admin" therefore yields two
                // TYPE_FLUSH_MESSAGE events in total.
                if (fromId == "admin") EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_FLUSH_MESSAGE))
                // Any one of the four appointment or prescription phrases selects BeanEvent(12),
                // and any other text selects TYPE_RECMESSAGE. For example, a text containing
                // "预约已经确认" posts BeanEvent(12) and no TYPE_RECMESSAGE.
                if (text.contains("有一条新的预约")
                        || text.contains("预约已经确认")
                        || text.contains("取消预约订单")
                        || text.contains("处方已经开具")
                ) {

                    EventBus.getDefault().post(BeanEvent(12))
                } else {
                    EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_RECMESSAGE))
                }
            }
            ContentType.image -> {
                // 处理图片消息
                val imageContent = msg.content as ImageContent
                val lp = imageContent.localPath //图片本地地址
                val ltp = imageContent.localThumbnailPath //图片对应缩略图的本地地址
            }
            ContentType.voice -> {
                // 处理语音消息
                val voiceContent = msg.content as VoiceContent
                val lp = voiceContent.localPath //语音文件本地地址
                val duration = voiceContent.duration //语音文件时长
            }
            ContentType.custom -> {
                // 处理自定义消息
                val customContent = msg.content as CustomContent
                //方式1：通过getNumberValue方法获取消息内容键值对，若存在，则返回相应
                // Number值，否则返回null。
                val numberValue = customContent.getNumberValue("custom_num")
                //方式2：通过getBooleanValue方法获取消息内容键值对，若存在，则返回相应
                // Boolean值，否则返回null。
                val booleanValue = customContent.getBooleanValue("custom_boolean")
                //方式3：通过getStringValue方法获取消息内容键值对，若存在，则返回相应
                // String值，否则返回null。
                val stringValue = customContent.getStringValue("custom_string")
            }
            ContentType.eventNotification -> {
                // 处理事件提醒消息
                val eventNotificationContent = msg.content as EventNotificationContent
                val eventNotifiType =
                    eventNotificationContent.eventNotificationType
                when (eventNotifiType) {
                    EventNotificationContent.EventNotificationType.group_member_added -> //群成员加群事件
                        run {}
                    EventNotificationContent.EventNotificationType.group_member_removed -> //删除群成员事件
                        run {}
                    EventNotificationContent.EventNotificationType.group_member_exit -> //群成员退群事件
                        run {}
                    EventNotificationContent.EventNotificationType.group_info_updated -> //群信息更新事件
                        run {}
                }
            }
            ContentType.unknown -> {
                // 未知类型
                val unknowContent = msg.content as PromptContent
                val type = unknowContent.promptType //获取该消息的类型
                val text = unknowContent.promptText //获取该消息的内容
            }
        }
    }

    /**
     * 描述：事件通知处理
     *
     * @param event 事件通知
     */

    fun onEvent(event: GetEventNotificationTaskMng.EventEntity) {}

    /**
     * 描述：通知栏的点击事件
     *
     * @param event 通知点击事件
     */

    fun onEvent(event: NotificationClickEvent) {}
}
