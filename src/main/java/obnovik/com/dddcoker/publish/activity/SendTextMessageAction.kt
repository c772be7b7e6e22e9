/*
 * Action passed to getMessageInvalidate that sends the activity's text message.
 */
package obnovik.com.dddcoker.publish.activity

class SendTextMessageAction(private val editor: TalkEditorActionListener) : Function0<Unit> {
    override fun invoke() {
        editor.talk.sendTextMessage()
    }
}
