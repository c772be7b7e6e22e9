/*
 * Wraps one PNG upload as a no-argument function. Invoking it sends the file as a multipart "file"
 * part through the shared network service on an IO thread. Results arrive on the main thread at an
 * ActivityCretificateUploadPicObserver, which gets both this closure and the activity.
 */
package obnovik.com.dddcoker.doctor.activity

import com.cyvaro.android.network.NetworkUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class ActivityCretificateUploadPicClosure (
        val cretificate:ActivityCretificate,
        val file: File):()->Unit{
    override fun invoke() {
        val body = RequestBody.create(MediaType.parse("image/png"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        NetworkUtil.service!!.uploadPic(part)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ActivityCretificateUploadPicObserver(this,cretificate))
    }
}
