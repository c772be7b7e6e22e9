/*
 * Holds four mutable string properties, all set through the primary constructor.
 */
package obnovik.com.dddcoker.publish.bean

class BeanReceiveVoiceOrAudio(var avatar:String, var nickname:String, var username:String,var type:String){
}
