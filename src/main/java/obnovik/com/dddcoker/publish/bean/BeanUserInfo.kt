/*
 * Serializable holder of username, name and avatar strings, all empty by default.
 */
package obnovik.com.dddcoker.publish.bean

import java.io.Serializable

class BeanUserInfo : Serializable{
    var username = ""//用户ID
    var name = ""//昵称
    var avatar = ""//头像
}
