/*
 * Asks for the camera permission and, once it is granted, launches the QR scanning capture screen
 * for a result with request code 1000. A denial shows an error toast instead.
 */
package obnovik.com.dddcoker.doctor.activity

import android.Manifest
import android.content.Intent
import com.luck.picture.lib.permissions.RxPermissions
import com.uuzuche.lib_zxing.activity.CaptureActivity
import unnamed.showErrorToast

/**
 * 调用摄像头扫码二维码
 *
 */

class RequestCameraPermissionAction(private val rgister: ActivityDoctorRgister) : () -> Unit {
    override fun invoke() {
        RxPermissions(rgister)
            .request(Manifest.permission.CAMERA)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    // 有权限
                    val intent = Intent(rgister.mContext, CaptureActivity::class.java)
                    rgister.startActivityForResult(intent, 1000)
                } else
                    rgister.showErrorToast("权限被拒绝 无法扫描")
            }
    }
}
