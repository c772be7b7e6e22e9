/*
 * Holds one appointment record as string fields and derives display values from them whenever they
 * are read. The status code selects badge colours and labels for the patient and doctor views.
 * Time fields stored in seconds are scaled to milliseconds and formatted as dates.
 */
package obnovik.com.dddcoker.publish.bean

import java.text.SimpleDateFormat
import java.util.Date

import obnovik.com.dddcoker.R

class BeanYuyueData {
    var id = ""
    var status:String= ""
        get() {
            return field
        }

    // Colour resource for the patient-side status badge
    var status_solid:Int = 0
        get() {
            // Codes 4 and -1 share one colour, and unknown codes fall back to the colour for code
            // 1.
            return  when (status) {
                "1" -> R.color.colorAccent
                "2" -> R.color.pro_red
                "3" -> R.color.pro_orange
                "4" -> R.color.line_color
                "-1" -> R.color.line_color
                else -> R.color.colorAccent
            }
        }

    // Colour resource for the doctor-side status badge
    var status_solid_doctor:Int = 0
        get() {
            // This differs from the patient mapping only for code 3, which uses the same colour as
            // 4 and -1.
            return  when (status) {
                "1" -> R.color.colorAccent
                "2" -> R.color.pro_red
                "3" -> R.color.line_color
                "4" -> R.color.line_color
                "-1" -> R.color.line_color
                else -> R.color.colorAccent
            }
        }

    /**
     * Codes 3 and 4 give the same label, and any other code, including 1, gets the fallback label.
     */
    var status_Str_Doctor=""
        get() = if (status=="3"){
            "已完成"
        }else if (status=="2"){
            "线上就诊"
        }else if (status=="-1"){
            "已取消"
        }else if (status=="4"){
            "已完成"
        }else{
            "通过预约"
        }
    /**
     * Unlike the doctor label, code 1 has its own text here, and unknown codes give an empty
     * string.
     */
    var status_Str=""
        get() = if (status=="3"){
            "评价"
        }else if (status=="2"){
            "线上问诊"
        }else if (status=="-1"){
            "已取消"
        }else if (status=="1"){
            "取消预约"
        }else if (status=="4"){
            "已完成"
        }else{
            ""
    }
    var cancel_time = ""
    var cancel_type = ""
    var cancel_uid = ""
    var confirm_time = ""
    var pay_type = ""
    var pay_time = ""
    var transaction_id = ""
    var sex = ""
    var age = ""
    var des = ""
    var huan_bing_shi_chang = ""
    var guo_ming_shi = ""
    var guo_wang_bing_shi = ""
    var chu_fang_pay = ""
    var zhen_duan_fan_kui = ""
    var fan_kui_time = ""
    var add_time = ""
        get() {
            val sdf= SimpleDateFormat("yyyy年MM月dd HH:mm")
            // Appending three zeros turns seconds into milliseconds, so 1600000000 becomes
            // 1600000000000; a non-numeric value makes toLong throw.
            return sdf.format(Date((field+"000").toLong())).toString()
        }
    var yuyue_time = ""
        set(value) {field=value}
        get() = "${field}000"
    var yuyue_time_str = ""
        get() {
            val sdf= SimpleDateFormat("yyyy年MM月dd HH:mm")
            // The yuyue_time getter has already added the milliseconds suffix, so no further
            // scaling is done here.
            return sdf.format(Date(yuyue_time.toLong())).toString()
        }
    var yuyue_end_time = ""
        set(value) {field=value}
        get() = "${field}000"
    var yuyue_end_time_str = ""
        get() {
            val sdf= SimpleDateFormat("yyyy年MM月dd HH:mm")
            return sdf.format(Date(yuyue_end_time.toLong())).toString()
        }

    var user_data= BeanUser()
    var doctor_data= BeanUser()
}
