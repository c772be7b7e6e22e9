/*
 * JPush IM callback that ignores the response code and message.
 */
package obnovik.com.dddcoker.publish.fragment

import cn.jpush.im.api.BasicCallback

class FragmentUserOrDoctorMainGetUnReadCountClosure internal constructor() : BasicCallback() {
    override fun gotResult(responseCode: Int, responseMessage: String?) {
    }
}
