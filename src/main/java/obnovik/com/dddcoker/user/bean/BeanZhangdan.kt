/*
 * Holds one bill entry whose getters reshape stored text for display: the amount falls back to 0,
 * a seconds timestamp becomes a date, and pay type and show depend on the global user type.
 */
package obnovik.com.dddcoker.user.bean

import android.text.TextUtils
import unnamed.nohas
import obnovik.com.dddcoker.publish.util.UtilUserData
import java.text.SimpleDateFormat
import java.util.Date

class BeanZhangdan {

    var id: String = ""
    var num: String = ""
        get() {
            if (field.nohas()) return "0"
            return field
        }
    var des: String = ""
    //秒级时间戳转为日期文本
    var add_time: String = ""
        get() {
            if (field.nohas()) return ""
            val dateFormat = SimpleDateFormat("yyyy年MM月dd HH:mm")
            // Appending "000" turns seconds into milliseconds, e.g. "1600000000" becomes
            // 1600000000000; non-numeric text throws.
            val ln = java.lang.Long.parseLong(field + "000")
            return dateFormat.format(Date(ln)).toString() + ""
        }
    //总计余额
    var all: String = ""
    //抽成
    var choucheng : String = ""
    //支付方式
    var pay_type: String = ""
        get() {
            if (field.length == 0) {
                return ""
            }
            // Only user-type views get the text, wrapped with a leading space, e.g. "wx" becomes "
            // (wx)".
            return if (UtilUserData.userType == UtilUserData.TYPE_USER) " ($field)" else ""
        }

    var show: Boolean = false
        get() {
            if (UtilUserData.userType == UtilUserData.TYPE_USER) {
                return false
            }
            // Only these three texts count as no commission, so "0.0" still yields true.
            if (TextUtils.isEmpty(choucheng) || choucheng.equals("0.00") || choucheng.equals("0")) {
                return false
            }
            return true
        }


}
