/*
 * String keys naming the logged-in user's type and data.
 */
package obnovik.com.dddcoker.base

class GlobalVariable {
    companion object {

        //登录后会话用户类型
        val TYPE_LOGINUSER_TYPE = "TYPE_LOGINUSER_TYPE"
        val TYPE_LOGINUSER_DATA = "TYPE_LOGINUSER_DATA"
    }
}
