/*
 * Runnable posted to the UI thread that calls the activity's paySuccess.
 */
package obnovik.com.dddcoker.publish.activity

class TalkHandlerPaySuccess(private val handler: TalkHandler) : Runnable {
    override fun run() {
        handler.talk.paySuccess()
    }
}
