/*
 * Action that does nothing, passed to showLoading while the end-order request runs.
 */
package obnovik.com.dddcoker.publish.activity

object EndOrderLoading : Function0<Unit> {
    override fun invoke() {
    }
}
