/*
 * Handles the keyboard's send action. It ignores the action while a send is already in progress;
 * otherwise it marks a send as started and sends the text.
 */
package obnovik.com.dddcoker.publish.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import obnovik.com.dddcoker.publish.util.UtilUserData

class TalkEditorActionListener(val talk: ActivityTalk) : TextView.OnEditorActionListener {
    override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND && !talk.isSend) {
            talk.isSend = true
            // In non-custom chats, users who are not doctors go through getMessageInvalidate
            // first, which receives the send as a deferred action; everyone else sends directly.
            if (!talk.custom && UtilUserData.getUserType() != UtilUserData.TYPE_DOCTOR) {
                talk.getMessageInvalidate(talk.TYPETEXT, SendTextMessageAction(this))
            }
            else {
                talk.sendTextMessage()
            }
            return true
        }
        return false
    }
}
