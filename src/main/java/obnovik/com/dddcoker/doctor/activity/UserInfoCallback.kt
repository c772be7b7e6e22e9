/*
 * Finishes the JMessage user lookup. It always dismisses the activity first. On status 0 it builds
 * a BeanTalk from the returned user, saves it locally under its username and opens ActivityTalk
 * with it; any other status shows an error toast.
 */
package obnovik.com.dddcoker.doctor.activity

import android.content.Context
import android.content.Intent

import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo

import java.io.Serializable

import unnamed.dismiss
import unnamed.showErrorToast

import obnovik.com.dddcoker.publish.activity.ActivityTalk
import obnovik.com.dddcoker.publish.bean.BeanTalk
import obnovik.com.libtools.util.UtilLocalData

class UserInfoCallback internal constructor(private val action: ActivityDoctorDetailForDoctorGetUserInfoClosure) : GetUserInfoCallback() {

    override fun gotResult(i: Int, s: String?, userInfo: UserInfo?) {
        this.action.activity.dismiss()
        val beanTalk = BeanTalk()
        if (i == 0) {
            // Status 0 is taken to come with a non-null userInfo; a missing avatar extra becomes
            // an empty string.
            beanTalk.avatar = (userInfo!!.extras.get("avatar") ?: "").toString()
            beanTalk.username = userInfo.userName
            beanTalk.nickname = userInfo.nickname
            UtilLocalData.saveObject(this.action.activity.mContext as Context, beanTalk.username, beanTalk)
            this.action.activity.startActivity(Intent(this.action.activity.mContext as Context, ActivityTalk::class.java)
                    .putExtra("bean", beanTalk as Serializable))
        } else {
            // The status code is appended to the message, e.g. status 5 ends the text with 5.
            this.action.activity.showErrorToast("获取信息失败$i")
        }
    }
}
