/*
 * Holds consultation and prescription fee amounts as strings, each empty by default; Serializable
 * lets instances go through Java object serialization.
 */
package obnovik.com.dddcoker.publish.bean

import java.io.Serializable

class BeanBaseMoney : Serializable {
    var id: String = ""
    var uniacid: String = ""
    var guahao_fei: String = ""      //挂号费
    var text_fei: String = ""        //图文咨询费
    var voice_fei: String = ""       //语音咨询费
    var video_fei: String = ""       //视频问诊费
    var chufang_fei: String = ""     //开处方费
    var shijian: String = ""         //时间
    var update_time: String = ""     //更新时间
}
