/*
 * Gives subclasses the application context through a companion property.
 */
package obnovik.com.dddcoker.base

import android.content.Context

/**此类为 封装的应用的类
 */
open class BaseObject {
    companion object {
        // 读取时总是返回应用的 Context，写入的值只保存在字段中
        var mContext: Context? = null
            get() = BaseApplication.mContext
    }
}
