/*
 * Serializable chat-list entry whose content and time getters reformat the stored raw values on
 * every read, so the backing fields keep the raw form.
 */
package obnovik.com.dddcoker.publish.bean

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

import unnamed.nohas

class BeanTalk : Serializable{
    var username = ""//用户ID
    var nickname = ""//昵称
    var avatar = ""//头像
    var content = ""//消息内容
        get() = if (field.startsWith("&itiscards&:")) {//如果消息以此字符开始，则显示名片
            val temp = field.split("&cctv&")
            // A five-part card shows part three as the name, e.g.
            // "&itiscards&:&cctv&a&cctv&Li&cctv&b&cctv&c" reads as "Li的名片".
            if (temp.size == 5) {
                temp[2] + "的名片"
            } else {
                "名片"
            }
        } else {
            field
        }
    var time = ""//消息时间
        get() = if (field.nohas) {
            ""
        } else {
            // Expects epoch milliseconds as text; non-numeric text makes toLong throw.
            SimpleDateFormat("yyyy.MM.dd HH:mm").format(Date("$field".toLong()))
        }
    var unread = 0//未读消息数量
}
