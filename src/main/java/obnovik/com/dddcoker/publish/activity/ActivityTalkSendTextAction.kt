/*
 * Sends the talk screen's text message unless a send is already in progress; users who are not
 * doctors and are not in custom mode must first go through getMessageInvalidate with TYPETEXT.
 */
package obnovik.com.dddcoker.publish.activity

import obnovik.com.dddcoker.publish.util.UtilUserData

class ActivityTalkSendTextAction(val talk: ActivityTalk) : () -> Unit {
    override fun invoke() {
        if (!talk.isSend) {
            if (!talk.custom && UtilUserData.getUserType() != UtilUserData.TYPE_DOCTOR) {
                talk.getMessageInvalidate(talk.TYPETEXT, {
                    talk.sendTextMessage()
                })
            } else {
                talk.sendTextMessage()
            }
        }
    }

}
