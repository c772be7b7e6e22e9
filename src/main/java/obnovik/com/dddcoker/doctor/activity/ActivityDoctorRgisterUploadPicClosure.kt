/*
 * Uploads one image file and adds the URL the server returns to the front of the registering
 * activity's credential list. The part is sent under the form field "file" with the file's own
 * name and typed image/png. The request runs on an IO thread and its callbacks run on the main
 * thread. Calling the object as a no-argument function starts the upload, and the activity's
 * dialog is dismissed on completion or on error.
 */
package obnovik.com.dddcoker.doctor.activity

import com.cyvaro.android.network.NetWorkObs
import com.cyvaro.android.network.NetworkUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import unnamed.dismiss
import unnamed.showErrorToast
import obnovik.com.dddcoker.publish.bean.BeanUploadPic

internal class ActivityDoctorRgisterUploadPicClosure(private val rgister: ActivityDoctorRgister, private val file : File) : () -> Unit {
    override fun invoke() {
        val requestFile = RequestBody.create(
                MediaType.parse("image/png"), file)

        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        NetworkUtil.service!!.uploadPic(body).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object : NetWorkObs<BeanUploadPic>(rgister) {
            override fun onNext(string: String) {
                super.onNext(string)
                val obj = JSONObject(string)
                val url = obj.getString("url")
                rgister.arrayCredentials.add(0, url)
                // If the new entry brings the list to nine, the last entry is dropped, so eight
                // entries become nine and then eight again.
                if (rgister.arrayCredentials.size == 9)
                    rgister.arrayCredentials.removeAt(8)
                // The adapter is assumed to be backed by arrayCredentials, so only a refresh is
                // needed here.
                rgister.adapterCredentials.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                showErrorToast(rgister, e.message ?: e.toString())
                rgister.dismiss()
            }

            override fun onComplete() {
                super.onComplete()
                rgister.dismiss()
            }
        })
    }

}
