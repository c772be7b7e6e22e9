/*
 * Carries an integer type code with an optional text message and untyped payload. The three
 * constructors fill progressively more fields, and msg stays empty and data null when not given.
 * The companion constants supply values for type.
 */
package obnovik.com.dddcoker.publish.bean

class BeanEvent{
    var msg:String=""
    var type=0

    var data:Any?=null

    constructor(type:Int){
        msg=""
        this.type=type

    }
    constructor(type:Int, msg:String){
        this.type=type
        this.msg=msg
    }
    constructor(type:Int,msg:String,data:Any?){
        this.type=type
        this.msg=msg
        this.data=data
    }

    companion object{
        const val TYPE_VODEO_AUDIO_CONTENTED = 1
        const val TYPE_VODEO_AUDIO_DISCONTENTED = 2
        const val TYPE_VODEO_AUDIO_JOIN = 3
        const val TYPE_OPEN_VIDEO = 4
        const val TYPE_OPEN_AUDIO = 5
        const val TYPE_CHUFANG_SUCCESS = 6
        const val TYPE_YUYUE_OVER = 7
        const val TYPE_YUYUESUCCESS = 8
        const val TYPE_FLUSH_MESSAGE = 9
        const val TYPE_PAY_WEIXIN = 10
        const val TYPE_RECMESSAGE = 11
        const val TYPE_CHUFANG =12
        const val TYPEYUYUE = 12

    }
}
