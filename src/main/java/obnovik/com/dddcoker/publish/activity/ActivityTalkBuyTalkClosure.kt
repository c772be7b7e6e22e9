/*
 * A no-argument callable singleton whose invoke does nothing.
 */
package obnovik.com.dddcoker.publish.activity

object ActivityTalkBuyTalkClosure:()->Unit{
    override fun invoke() {

    }
}
