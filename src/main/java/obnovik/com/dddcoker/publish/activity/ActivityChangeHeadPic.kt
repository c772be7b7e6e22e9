/*
 * Lets the logged-in user pick a new avatar from the gallery or camera, uploads the compressed
 * image, and writes the returned URL into the profile. initView wires two buttons that open the
 * picture selector. onActivityResult takes the first picked item's compressed path and hands that
 * file to uploadPic. uploadPic sends the file as a multipart upload and reads "url" from the raw
 * response. It then stores that URL on beanUser, redraws the head image and posts the profile
 * update, and only when that second request succeeds is the user cached and the screen closed.
 */
package obnovik.com.dddcoker.publish.activity

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.cyvaro.android.network.NetWorkObs
import com.cyvaro.android.network.NetworkUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_change_headpic.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanUploadPic
import obnovik.com.dddcoker.publish.util.ImageUtil
import obnovik.com.dddcoker.publish.util.UtilUserData

class ActivityChangeHeadPic:BaseActivityDDDoc() {

    override fun bindLayout(): Int {
        return R.layout.activity_change_headpic
    }

    override fun initView() {
        super.initView()

        // Both pickers allow one image with compression on, so onActivityResult can read
        // compressPath of the first entry. Gallery uses request code 188 and camera uses 2, and
        // both codes are handled the same way.
        bindClick(this, tvChoose) {
            PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .compress(true)
                .maxSelectNum(1)
                .forResult(188)
        }
        bindClick(this, tvCamera) {
            PictureSelector.create(mContext)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .maxSelectNum(1)
                .forResult(2)
        }

        // Patients show u_thumb and doctors show avatar, while any other type leaves the view as
        // laid out. beanUser must already be set, or the !! throws.
        when (UtilUserData.getUserType()) {
            UtilUserData.TYPE_USER -> {
                ImageUtil.loadImgCircle(ivHead, beanUser!!.u_thumb)
            }

            UtilUserData.TYPE_DOCTOR -> {
                ImageUtil.loadImgCircle(ivHead, beanUser!!.avatar)
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or capture returns without uploading anything.
        if (resultCode == Activity.RESULT_OK) {
            //回调
            when (requestCode) {
                188, 2 -> {
                    val obtainMultipleResult = PictureSelector.obtainMultipleResult(data)
                    // An empty result list skips the upload entirely.
                    if (obtainMultipleResult.size > 0) {
                        val media = obtainMultipleResult[0]
                        val path = media.compressPath
                        val file = File(path)
                        uploadPic(file)
                    }

                }
            }
        }
    }

    fun uploadPic(file: File) {
        showLoading(this) {
            val requestFile = RequestBody.create(MediaType.parse("image/png"), file)
            // The server receives the image under form field "file", keeping the file's own name.
            val fileBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile)
            // The request runs on the io scheduler, and results arrive on the main thread so
            // onNext can touch views.
            NetworkUtil.service!!.uploadPic(fileBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetWorkObs<BeanUploadPic?>(this) {

                    override fun onNext(s: String) {
                        super.onNext(s)
                        // The response string is parsed directly, so a body without "url" makes
                        // getString throw a JSONException.
                        val json = JSONObject(s)
                        val url = json.getString("url")

                        val map = getNetWorkHash(this@ActivityChangeHeadPic)
                        // Both keys, and both fields on beanUser, get the same URL, so the one
                        // update serves patients and doctors alike.
                        map["u_thumb"] = url
                        map["avatar"] = url
                        beanUser!!.u_thumb = url
                        beanUser!!.avatar = url

                        // The new image is shown before the profile post is confirmed.
                        ImageUtil.loadImgCircle(ivHead, beanUser!!.avatar)


                        NetworkUtil.doPost(
                            this@ActivityChangeHeadPic,
                            Urls.API_SET_USER_INFO,
                            map,
                            object : NetworkUtil.BaseInterNetCallBack<String>() {
                                override fun success(o: Any?, msg: String) {
                                    super.success(o, msg)
                                    // The user is saved to local storage only after the server
                                    // accepts the update, so the cache follows the server's state.
                                    UtilUserData.saveUserInfo(beanUser)
                                    showSucess(this@ActivityChangeHeadPic, "设置头像成功") {
                                        finish()
                                    }

                                }

                                // At this point beanUser already holds the new URL in memory, but
                                // it has not been saved to local storage.
                                override fun fail(e: Throwable?) {
                                    super.fail(e)
                                    showErrorToast(
                                        this@ActivityChangeHeadPic,
                                        e?.message ?: e.toString()
                                    )
                                }
                            }
                        )

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showErrorToast(this@ActivityChangeHeadPic, e.message ?: e.toString())
                        // The loading dialog closes when the upload stream ends, by error or by
                        // completion. The profile post started in onNext runs on its own
                        // callbacks.
                        dismiss(this@ActivityChangeHeadPic)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        dismiss(this@ActivityChangeHeadPic)
                    }
                })
        }


    }
}
