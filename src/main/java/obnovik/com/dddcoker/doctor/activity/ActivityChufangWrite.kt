/*
 * Lets the user attach one prescription image and diagnosis text to an order, then submit both. A
 * tap on ivUpload opens the gallery under request code 188, onActivityResult passes the picked
 * file to uploadPic, and a successful upload stores the returned URL in imgUrl. openChufang reads
 * that shared field and refuses to post until an upload has set it. On success it broadcasts an
 * EventBus event and closes the screen.
 */
package obnovik.com.dddcoker.doctor.activity

import android.content.Intent
import android.view.WindowManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.cyvaro.android.network.NetWorkObs
import com.cyvaro.android.network.NetworkUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_chufang_write.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.nohas
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.activity.ActivityBigImage
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanUploadPic
import obnovik.com.dddcoker.publish.util.ImageUtil

class ActivityChufangWrite : BaseActivityDDDoc() {

    /**
     * Order id taken from the launching intent; sent as order_id when submitting.
     */
    var oid = ""
    /**
     * Stays empty until an upload succeeds, which is how openChufang knows an image is attached.
     */
    var imgUrl = ""
    override fun initView() {
        super.initView()
        setMTitle("开处方")
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // The !! throws if the intent carries no "oid" extra, so callers must always supply it.
        oid = intent.getStringExtra("oid")!!

        bindClick(ivUpload) {
            // Request code 188 must match the check in onActivityResult; compress(true) is why the
            // result's compressPath is used later.
            PictureSelector.create(mContext).openGallery(PictureMimeType.ofImage())
                .compress(true).maxSelectNum(1).forResult(188)
        }
        bindClick(btnLogin) {
            openChufang()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_chufang_write
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 188) {
            val mData = PictureSelector.obtainMultipleResult(data)
            // Only the first picked item is uploaded; an empty result uploads nothing.
            if (mData.size > 0) {
                uploadPic(File(mData[0].compressPath))
            }
        }
    }

    /**
     * 上传图片
     */
    fun uploadPic(file: File) {
        showLoading{
            // The part is always labelled image/png under the form field "file", whatever the
            // picked file's real format.
            val requestBody = RequestBody.create(MediaType.parse("image/png"), file)
            val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
            // subscribeOn runs the request on the io scheduler, while observeOn delivers the
            // callbacks on the main thread so they can update views.
            NetworkUtil.service!!.uploadPic(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetWorkObs<BeanUploadPic>(this@ActivityChufangWrite) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        val jo = JSONObject(t)
                        // getString throws if the response JSON has no "url" key.
                        val url = jo.getString("url")
                        imgUrl = url
                        ImageUtil.loadImg(ivUpload, url)
                        // Rebinds ivUpload so that, after an upload, a tap opens ActivityBigImage
                        // with the uploaded URL under "img" instead of the gallery.
                        bindClick(ivUpload) {
                            mStartActivityTakeString(
                                ActivityBigImage::class.java,
                                arrayOf("img"),
                                url
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showErrorToast(this@ActivityChufangWrite, e.message ?: e.toString())
                        // The loading indicator is dismissed on error as well as on completion.
                        dismiss()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        dismiss()
                    }
                })
        }
    }


    /**
     * 开处方
     */
    fun openChufang() {
        val diagn = etGoodAt.text.toString()
       // The diagnosis is checked before the image; either failure shows a toast and returns
       // before any loading or request starts.
       if (diagn.nohas()){
           showErrorToast(this,"请输入诊断反馈")
           return
       }
        if (imgUrl.nohas()){
            showErrorToast(this,"请上传处方图片")
            return
        }
        showLoading()

        val map = getNetWorkHash(this)
        map["order_id"] = oid
        map["zhen_duan_fan_kui"] = diagn
        map["chu_fang"] = imgUrl
        NetworkUtil.doPost(this, Urls.API_OPEN_CHUFANGL
            , map, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(any: Any?, msg: String) {
                    super.success(any, msg)
                    showSucess(this@ActivityChufangWrite,"发送成功"){
                        // The event is posted before finish() so that listeners learn of the new
                        // prescription.
                        EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_CHUFANG_SUCCESS))
                        finish()
                    }
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    showErrorToast(this@ActivityChufangWrite, e?.message ?: e.toString())
                }

            })
    }
}
