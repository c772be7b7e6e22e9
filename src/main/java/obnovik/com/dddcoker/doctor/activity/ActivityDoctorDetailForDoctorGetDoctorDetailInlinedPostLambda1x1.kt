package obnovik.com.dddcoker.doctor.activity

internal class ActivityDoctorDetailForDoctorGetDoctorDetailInlinedPostLambda1x1(
        private val postClosure: ActivityDoctorDetailForDoctorGetDoctorDetailInlinedPostClosure) : () -> Unit {
    override fun invoke() {
        postClosure.activity.finish()
    }

}
