/*
 * Holds one appointment record as mutable fields with empty or zero defaults, plus a nested user
 * object that starts as a new BeanUser.
 */
package obnovik.com.dddcoker.user.bean

import obnovik.com.dddcoker.publish.bean.BeanUser

class BeanYuyue {

    var huan_bing_shi_chang: Int = 0
    var status_solid_doctor: Int = 0
    var orderid = ""
    var ordersn = ""
    var guo_ming_shi = ""
    var guo_wang_bing_shi = ""
    var add_time = ""

    var yuyue_time_str = ""
    var yuyue_end_time_str = ""
    var status = ""
    var status_Str_Doctor = "'"
    var u_thumb = ""
    var user_data = BeanUser()
}
