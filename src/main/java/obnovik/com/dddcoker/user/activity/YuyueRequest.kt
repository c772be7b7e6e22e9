/*
 * Sends the booking request: it closes the pay popup, posts the values stored on the activity, and
 * on success saves the reply and opens the same popup again.
 */
package obnovik.com.dddcoker.user.activity

import com.cyvaro.android.network.NetworkUtil
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showPop
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.user.bean.BeanYuyue

class YuyueRequest(val activity: ActivityYuyue) : () -> Unit {
    override fun invoke() {
        if (activity.popPay != null) {
            activity.popPay!!.dismiss()
        }
        val networkHash = activity.getNetWorkHash()
        // The doctor id comes from the "id" intent extra and is null when that extra is absent.
        val fuwuId = activity.intent.getStringExtra("id")
        networkHash.put("doctor_id", fuwuId)
        // timestr and timestr2 are written by the start and end time pickers, so they hold a time
        // only after a pick is confirmed.
        networkHash.put("yuyue_time", activity.timestr)
        networkHash.put("yuyue_end_time", activity.timestr2)
        networkHash.put("sex", activity.sex)
        networkHash.put("age", activity.age)
        networkHash.put("des", activity.des)
        networkHash.put("huan_bing_shi_chang", activity.long)
        networkHash.put("guo_ming_shi", activity.guominshi)
        networkHash.put("guo_wang_bing_shi", activity.guowang)
        NetworkUtil.doPost<BeanYuyue>(activity, Urls.API_YUYUE, networkHash, object : NetworkUtil.BaseInterNetCallBack<BeanYuyue>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                // The reply is saved before the popup reopens; popPay must still be set, since
                // success reuses it.
                activity.beanYuyue = o as BeanYuyue
                // dismiss runs on both the success and failure paths before any feedback is shown.
                activity.dismiss()
                activity.showPop(activity, activity.popPay!!)
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                activity.dismiss()
                activity.showErrorToast(e?.message ?: e.toString())
            }
        })
    }
}
