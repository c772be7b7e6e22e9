/*
 * Handles the reply to a certificate picture upload by writing the returned url into
 * closure.cretificate's shared arrayList, using its insetIndex, then refreshing its adapter;
 * errors show a toast and dismiss.
 */
package obnovik.com.dddcoker.doctor.activity

import android.app.Activity
import com.cyvaro.android.network.NetWorkObs
import org.json.JSONObject
import unnamed.dismiss
import unnamed.showErrorToast
import obnovik.com.dddcoker.publish.bean.BeanUploadPic

internal class ActivityCretificateUploadPicObserver(
        private val closure: ActivityCretificateUploadPicClosure,
        activity: Activity
) : NetWorkObs<BeanUploadPic>(activity) {

    override fun onNext(s: String) {
        super.onNext(s)
        val cretificate = closure.cretificate
        val jsonObject = JSONObject(s)
        val url = jsonObject.getString("url")
        // A non -1 insetIndex replaces that slot, then resets to -1 so the next upload appends.
        if (cretificate.insetIndex != -1) {
            cretificate.arrayList.removeAt(cretificate.insetIndex)
            cretificate.arrayList.add(cretificate.insetIndex, url)
            cretificate.insetIndex = -1
        } else {
            // Inserts before the final entry, so a list of 3 gets the url at index 2.
            cretificate.arrayList.add(cretificate.arrayList.size - 1, url)
            // Reaching 9 entries drops index 8, the final one, leaving 8.
            if (cretificate.arrayList.size == 9) {
                cretificate.arrayList.removeAt(8)
            }
        }
        cretificate.adapter.notifyDataSetChanged()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val cretificate = closure.cretificate
        // Falls back to toString when the message is null.
        cretificate.showErrorToast(e.message ?: e.toString())
        cretificate.dismiss()
    }

    override fun onComplete() {
        super.onComplete()
        closure.cretificate.dismiss()
    }

}
