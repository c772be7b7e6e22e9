/*
 * When invoked, asks JMessageClient for the user registered under the activity's talkName and
 * hands the reply to UserInfoCallback.
 */
package obnovik.com.dddcoker.doctor.activity

import cn.jpush.im.android.api.JMessageClient

internal class ActivityDoctorDetailForDoctorGetUserInfoClosure(
        val activity: ActivityDoctorDetailForDoctor
) : () -> Unit {

    override fun invoke() {
        JMessageClient.getUserInfo(activity.talkName, UserInfoCallback(this))
    }

}
