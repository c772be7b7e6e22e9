/*
 * Wraps a post closure as a no-argument callback that finishes the closure's activity.
 */
package obnovik.com.dddcoker.doctor.activity

internal class ActivityDoctorDetailForDoctorFinishAction(
        private val postClosure: ActivityDoctorDetailForDoctorGetDoctorDetailInlinedPostClosure) : () -> Unit {
    override fun invoke() {
        // The activity is read from the closure only when the callback runs.
        postClosure.activity.finish()
    }

}
