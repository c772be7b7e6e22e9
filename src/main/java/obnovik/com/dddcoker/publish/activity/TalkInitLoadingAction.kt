/*
 * While userInfo is still null, shows a "please wait" toast and stops; otherwise shows loading
 * with ActivityTalkVideoCallAction.
 */
package obnovik.com.dddcoker.publish.activity

import unnamed.showErrorToast
import unnamed.showLoading

class TalkInitLoadingAction(val talk: ActivityTalk) : Function0<Unit> {
    override fun invoke() {
        if(talk.userInfo == null) {
            talk.showErrorToast("初始化中,请稍后")
            return
        }
        talk.showLoading(ActivityTalkVideoCallAction(this))
    }
}
