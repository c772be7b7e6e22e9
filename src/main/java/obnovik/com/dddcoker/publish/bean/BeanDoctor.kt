/*
 * Holds one doctor's profile as mutable fields that default to empty strings, zero or empty lists,
 * with a nested subject object for the department data.
 */
package obnovik.com.dddcoker.publish.bean

import java.util.ArrayList

class BeanDoctor{
    var level=0
    var id=""
    var uniacid=""
    var credit1=""
    var name=""
    var avatar=""
    var password=""
    var salt=""
    var province=""
    var city=""
    var mobile=""
    var zhongxiyi=""
    /**
     * The getter strips every 年 character on each read, so a stored "5年" reads back as "5".
     */
    var cong_ye_nian_xian=""
    get() = field.replace("年","")
    var yiyuan=""
    var keshi=""
    var zhi_ye_jing_yan=""
    var shanchang=""
    var pingzheng=ArrayList<String>()
    var register_time=""
    var zhiwei=""
    var status=""
    var tuijian=""
    var haoping=""
    var bangzhu_num=""
    var text_fei=""
    var voice_fei=""
    var chufang_fei=""
    var video_fei=""
    var guahao_fei=""
    var province_string=""
    var city_string=""
    var pingzheng1=ArrayList<String>()
    var keshi_data=BeanSubject()
}
