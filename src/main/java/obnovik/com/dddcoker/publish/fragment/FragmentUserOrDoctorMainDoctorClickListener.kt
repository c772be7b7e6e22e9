/*
 * Opens a doctor's detail screen when a recommended-doctor row is tapped, passing the doctor's id
 * under "id". The stored user type chooses the screen: the doctor-side detail for a doctor, the
 * user-side detail for a user, and no screen for any other type. The screen is started through the
 * fragment held by the closure this listener was built with.
 */
package obnovik.com.dddcoker.publish.fragment

import android.view.View
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorDetailForDoctor
import obnovik.com.dddcoker.publish.bean.BeanDoctor
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityDoctorDetailForUser

/** A recommended doctor's row: opens the doctor detail that fits the current user type. */
class FragmentUserOrDoctorMainDoctorClickListener(private val bean: BeanDoctor,
        private val closure: FragmentUserOrDoctorMainGetDoctorListInlinedPostClosure) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR) {
            closure.fragment.mStartActivityTakeString(ActivityDoctorDetailForDoctor::class.java, arrayOf("id"), bean.id)
        } else if (UtilUserData.getUserType() == UtilUserData.TYPE_USER) {
            closure.fragment.mStartActivityTakeString(ActivityDoctorDetailForUser::class.java, arrayOf("id"), bean.id)
        }
    }
}
