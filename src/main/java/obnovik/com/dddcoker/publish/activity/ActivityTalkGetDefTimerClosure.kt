/*
 * Fetches fee settings for a non-custom talk screen by posting the mobile number taken from its
 * username. On success it stores the time base and the text, video and voice fees on the talk,
 * then builds the payment popup. On failure it shows an error toast whose callback finishes the
 * screen. Custom talks skip the request entirely.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil
import java.math.BigDecimal

import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showErrorToast

import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanUser

//获取价格
class ActivityTalkGetDefTimerClosure(val talk: ActivityTalk) : () -> Unit {
    override fun invoke() {
        if (!talk.custom) {
            // Every "doc" in the username is removed, not only a prefix, so "doc123" gives the
            // mobile "123".
            val data = talk.username.replace("doc", "")
            val hash = talk.getNetWorkHash()
            hash.put("mobile", data)
            NetworkUtil.doPost(
                talk,
                Urls.API_GETDOCTOR_BY_MOBILE,
                hash,
                object : NetworkUtil.BaseInterNetCallBack<BeanUser>() {
                    override fun success(obj: Any?, responseBody: String) {
                        super.success(obj, responseBody)
                        val user = obj as BeanUser
                        talk.dismiss()
                        //找到设置,获取咨询相应的价格
                        talk.timeBase = user.default_shou_fei_data.shijian.toIntOrNull() ?: 0

                        // Empty or unparseable fee strings become zero instead of throwing, so
                        // "abc" gives a fee of 0.
                        talk.textFei = user.text_fei.toBigDecimalOrNull() ?: BigDecimal.ZERO
                        talk.videoFei = user.video_fei.toBigDecimalOrNull() ?: BigDecimal.ZERO
                        talk.voiceFei = user.voice_fei.toBigDecimalOrNull() ?: BigDecimal.ZERO
                        // Runs only after the time base and all three fees are set, so the popup
                        // reads the fetched values.
                        talk.initPayPop()
                    }

                    override fun fail(th: Throwable?) {
                        super.fail(th)
                        th!!
                        talk.dismiss()
                        // The lambda passed with the toast finishes the activity, ending the
                        // session.
                        talk.showErrorToast("获取收费设置失败,请重新发起会话", { talk.finish() })
                    }
                })
        }
    }
}
