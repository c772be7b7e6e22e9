/*
 * Holds one news or message item, with its timestamp formatted on read.
 */
package obnovik.com.dddcoker.publish.bean

import java.text.SimpleDateFormat
import java.util.Date

class BeanNews{
    var id=""
    var uniacid=""
    var uid=""
    var type=""
    var title=""
    var msg=""
    var add_time=""
    get() = SimpleDateFormat("yyyy年MM月dd HH:mm").format(Date(field.plus("000").toLong())).toString()
    var readed=""
}
