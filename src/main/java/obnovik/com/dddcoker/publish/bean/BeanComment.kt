/*
 * Holds one rating with its review text, and derives display values from raw fields: a formatted
 * date, a rating label and a color.
 */
package obnovik.com.dddcoker.publish.bean

import java.text.SimpleDateFormat
import java.util.Date

import unnamed.nohas

class BeanComment {
    var id: String = ""
    var orderid: String = ""
    var uid: String = ""             //用户ID
    var hz_doctor_id: String = ""    //患者就诊卡ID（记录诊疗人）
    var doctorid: String = ""        //医生ID
    var pingjia: String = ""         //评分 1差评，3中评，5好评
    var des: String = ""             //评价内容
    // Stored in seconds; shown as a formatted date
    var add_time: String = ""
        get() {
            return if (field.nohas()) "" else  {
                // Appending 000 turns seconds into milliseconds for Date, so 1600000000 becomes
                // 1600000000000; toLong throws on non-numeric text.
                SimpleDateFormat("yyyy.MM.dd HH:mm").format(Date(("$field" + "000").toLong())).toString()
            }
        }
    var str: String = ""
        get() {
            // Only 5, 3 and 1 map to labels; anything else, including empty, gives 未知.
            return when (pingjia) {
                "5" -> {
                    "好评"
                }
                "3" -> {
                    "中评"
                }
                "1" -> {
                    "差评"
                }
                else -> {
                    "未知"
                }
            }
        }
    var strColor: String = ""
        get() { return when (pingjia) { "5" -> "#F34B43"  "3" -> "#FF825B"  "1" -> "#567FD6"  else -> "#567FD6"  } }
    var user_data: BeanUser = BeanUser()         //就诊人资料
}
