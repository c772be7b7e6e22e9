/*
 * Singleton no-argument callback whose invocation does nothing.
 */
package obnovik.com.dddcoker.doctor.activity

internal object ActivityDoctorDetailForDoctorGetDoctorDetailClosure : () -> Unit {
    override fun invoke() {}
}
