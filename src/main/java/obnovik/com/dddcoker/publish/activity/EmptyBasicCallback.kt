/*
 * Callback that ignores both the status code and the message it receives.
 */
package obnovik.com.dddcoker.publish.activity

import cn.jpush.im.api.BasicCallback

class EmptyBasicCallback : BasicCallback() {
    override fun gotResult(p0: Int, p1: String?) {
    }
}
