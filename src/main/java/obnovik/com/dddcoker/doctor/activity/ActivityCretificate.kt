/*
 * Lets a doctor view, pick and save up to eight credential photos. The user's stored list is shown
 * in a two-column grid, with a drawable resource id appended as an add-tile when there are fewer
 * than eight entries. Tapping the add-tile or a photo's change button opens a camera-or-gallery
 * popup. The picked image returns through onActivityResult to uploadPic, with insetIndex telling
 * which position was tapped. Saving posts the real entries as one comma-joined string and, on
 * success, stores them in the local user data.
 */
package obnovik.com.dddcoker.doctor.activity

import android.Manifest
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.permissions.RxPermissions
import com.cyvaro.android.network.NetworkUtil
import java.io.File
import kotlinx.android.synthetic.main.activity_doctor_upload_cretificate.*
import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.inflate
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showPop
import unnamed.showSucess
import unnamed.toIntZero
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.base.ViewDecoration
import obnovik.com.libtools.util.UtilArray

/**
 * 证件上传
 */
class ActivityCretificate : BaseActivityDDDoc() {

    /**
     * Credential strings shown in the grid. A trailing placeholder may follow them, and the code
     * tells it apart because its string gives a nonzero value under toIntZero.
     */
    lateinit var arrayList: ArrayList<String>

    lateinit var adapter: AdapterRec<String>

    /**
     * Position whose change button was tapped, or -1 when the add-tile was tapped. It is set
     * before the popup opens, so it is current when the picked image reaches uploadPic.
     */
    var insetIndex = -1

    lateinit var popChoose: PopupWindow
    override fun initView() {
        super.initView()
        setMTitle("证件上传")
        arrayList = beanUser.pingzheng

        // Eight is the limit, so the add-tile is appended only when there is room. A full list of
        // eight has no placeholder.
        if (arrayList.size < 8) {
            arrayList.add(R.drawable.upload_credentials.toString())
        }
        // Must run before any cell can be clicked, because the click handlers below use the
        // lateinit popChoose.
        initPopChooseImg()
        rcList.layoutManager = GridLayoutManager(mContext, 2)
        adapter = AdapterRec(mContext, arrayList, R.layout.item_pingzheng_tihuan, object : ViewDecoration() {
            override fun decoration(view: View?, position: Int) {
                val tvChange = view!!.findViewById<View>(R.id.tvChange)
                bindClick(view) {
                    // Only the placeholder cell reacts to a tap on the whole item, and it opens
                    // the chooser in add mode.
                    if (arrayList[position].toIntZero() != 0) {
                        insetIndex = -1
                        showPop(mContext, popChoose)
                    }
                }
                // The change button is shown on real photos only, not on the add-tile.
                if (arrayList[position].toIntZero() != 0) {
                    tvChange.visibility = View.GONE
                } else {
                    tvChange.visibility = View.VISIBLE
                }
                bindClick(tvChange) {
                    insetIndex = position
                    showPop(mContext, popChoose)
                }
            }
        })
        rcList.adapter = adapter
        setRight("保存", View.OnClickListener {
            saveCretificate()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Code 2 is the camera request and 188 the gallery request, both set in
                // initPopChooseImg. Each uploads the compressed path of the first selected item,
                // since maxSelectNum is 1.
                2 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.size > 0) {
                        val uploadFile = File(selectList[0].compressPath)
                        uploadPic(uploadFile)
                    }
                }
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.size > 0) {
                        val uploadFile = File(selectList[0].compressPath)
                        uploadPic(uploadFile)
                    }
                }
            }
        }
    }


    /**
     * 上传照片
     */
    fun uploadPic(file: File) {
        // The upload runs inside showLoading through ActivityCretificateUploadPicClosure, which is
        // given this activity and the file.
        showLoading(ActivityCretificateUploadPicClosure(this, file))
    }

    override fun bindLayout(): Int = R.layout.activity_doctor_upload_cretificate

    /**
     * 创建上传照片的弹窗
     */
    fun initPopChooseImg() {
        val inflate = inflate(R.layout.pop_choose_pic)
        val btn_take_photo = inflate.findViewById<View>(R.id.btn_take_photo)
        val btn_pick_photo = inflate.findViewById<View>(R.id.tvAlbum)
        bindClick(btn_take_photo) {
            // The camera needs both camera and storage permission. If either is refused, nothing
            // is launched and the popup stays open.
            RxPermissions(mContext)
                    .request(
                            Manifest.permission.CAMERA
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { aBoolean ->
                        if (aBoolean) {
                            popChoose.dismiss()
                            PictureSelector
                                    .create(mContext)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .maxSelectNum(1)
                                    .forResult(2)
                        }
                    }

        }
        bindClick(btn_pick_photo) {
            RxPermissions(mContext)
                    .request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { aBoolean ->
                        if (aBoolean) {
                            popChoose.dismiss()
                            PictureSelector
                                    .create(mContext)
                                    .openGallery(PictureMimeType.ofImage())
                                    .compress(true)
                                    .maxSelectNum(1)
                                    .forResult(188)
                        }
                    }
        }
        // The popup fills the screen; the handlers above only read popChoose when clicked, so
        // creating it last is enough.
        popChoose = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    fun saveCretificate() {
        showLoading {
            val userInfoParams = getNetWorkHash()
            var mCoordinate = ""
            // the last item is left out while it is still the upload placeholder
            var end = if (arrayList.size == 8) {
                if (arrayList[7].toIntZero() != 0) arrayList.size - 1 else arrayList.size
            } else {
                arrayList.size - 1
            }
            // This makes end an inclusive last index. With only the add-tile present, end is -1,
            // so the range is empty and mCoordinate stays empty.
            end -= 1
            (0..end).forEach {
                mCoordinate += arrayList[it] + ","
            }
            if (mCoordinate.isNotEmpty()) {
                // Drops the trailing comma left by the loop.
                mCoordinate = mCoordinate.substring(0, mCoordinate.length - 1)
            }
            userInfoParams["pingzheng"] = mCoordinate

            NetworkUtil.doPost(this, Urls.API_SET_USER_INFO, userInfoParams, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(_totalResult: Any?, msg: String) {
                    super.success(_totalResult, msg)
                    val beanUserArr = ArrayList<String>()
                    UtilArray.copy(arrayList, beanUserArr, true)
                    // Applies the same placeholder rule as the join above, so the saved list holds
                    // exactly the entries that were posted.
                    if (arrayList.size == 8) {
                        if (arrayList[7].toIntZero() != 0) {
                            beanUserArr.removeAt(beanUserArr.size - 1)
                        }
                    } else {
                        beanUserArr.removeAt(beanUserArr.size - 1)
                    }
                    beanUser.pingzheng = beanUserArr
                    UtilUserData.saveUserInfo(beanUser)
                    showSucess("修改成功") {
                    }
                }

                override fun fail(ex: Throwable?) {
                    super.fail(ex)
                    // Falls back to the exception's string form when it has no message.
                    showErrorToast(ex?.message ?: ex.toString())
                }
            })
        }
    }
}
