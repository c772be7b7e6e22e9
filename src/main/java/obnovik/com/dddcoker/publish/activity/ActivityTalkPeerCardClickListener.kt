/*
 * Does the same as the own-card listener for peer cards: the user type picks the detail screen,
 * and the first entry of contentArr becomes the "id" extra.
 */
package obnovik.com.dddcoker.publish.activity

import android.view.View

import java.util.concurrent.atomic.AtomicReference

import obnovik.com.dddcoker.doctor.activity.ActivityDoctorDetailForDoctor
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityDoctorDetailForUser

/**
 * contentArr.get() must return a non-null list with at least one element by the time the click
 * happens.
 */
class ActivityTalkPeerCardClickListener(val adapter:ActivityTalk.AdapterTalk,val contentArr:AtomicReference<List<String>?>):View.OnClickListener{
    override fun onClick(view:View) {
        when(UtilUserData.getUserType()){
            UtilUserData.TYPE_USER-> {adapter.activityTalk.mStartActivityTakeString(ActivityDoctorDetailForUser::class.java,arrayOf("id"),contentArr.get()!![0])}
            UtilUserData.TYPE_DOCTOR-> {adapter.activityTalk.mStartActivityTakeString(ActivityDoctorDetailForDoctor::class.java,arrayOf("id"),contentArr.get()!![0])}
        }
    }
}
