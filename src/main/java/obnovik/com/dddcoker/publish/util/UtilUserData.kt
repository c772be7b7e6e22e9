/*
 * Saves the login type, token and user profile through UtilLocalData under the keys user_type,
 * token and user_info, and reads each back with a fallback when nothing is stored. Save methods
 * and read properties are linked only by those keys, so a value can be read as soon as its save
 * call returns. isLogin combines the stored type and profile, and savaBitmap separately writes a
 * bitmap's pixel bytes to external storage.
 */
package obnovik.com.dddcoker.publish.util

import android.graphics.Bitmap
import android.os.Environment
import unnamed.has
import obnovik.com.dddcoker.base.BaseApplication
import obnovik.com.dddcoker.base.BaseObject
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.libtools.util.UtilLocalData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * 本地保存和读取用户类型、Token 及用户信息
 */
class UtilUserData : BaseObject() {

    /**
     * Type codes stored under user_type; TYPE_NOLOGIN is also the fallback when no type has been
     * saved.
     */
    companion object {
        val TYPE_NOLOGIN = 0
        val TYPE_DOCTOR = 1
        val TYPE_USER = 2


        fun saveUserType(type: Int) {
            UtilLocalData.saveObject(BaseApplication.mContext, "user_type", type)
        }


        fun saveUserToken(token: String) {
            UtilLocalData.saveObject(BaseApplication.mContext, "token", token)
        }

        fun saveUserInfo(bean: BeanUser) {
            UtilLocalData.saveObject(BaseApplication.mContext, "user_info", bean)
        }

        /**
         * 将与图片字节数等长的缓冲区写入外部存储根目录下的 imgName，成功返回文件路径，否则返回空串
         */
        fun savaBitmap(imgName: String, bitmap: Bitmap): String {
            // The buffer holds raw pixels, not an encoded image: a 100x100 ARGB_8888 bitmap has
            // byteCount 40000 and produces a 40000-byte file.
            val buffer = ByteBuffer.allocate(bitmap.byteCount)
            bitmap.copyPixelsToBuffer(buffer)
            val arr = buffer.array()

            val sdStatus = Environment.getExternalStorageState()
            // Without mounted external storage nothing is written, and the empty-string failure
            // value is returned.
            if (sdStatus != Environment.MEDIA_MOUNTED) {
                return ""
            }
            var path: String
            try {
                path = Environment.getExternalStorageDirectory().canonicalPath
                val pathFile = File(path)
                if (!pathFile.exists()) {
                    pathFile.mkdirs()
                }
                path = "$path/$imgName"
                // If the stream cannot be opened, the IOException is caught by the outer block,
                // which also returns an empty path.
                val outs = FileOutputStream(path)
                try {
                    outs.write(arr)
                } catch (e: IOException) {
                    e.printStackTrace()
                    path = ""
                } finally {
                    try {
                        outs.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                path = ""
            }

            return path
        }

        @JvmStatic
        fun getUserType(): Int = userType

        @JvmStatic
        fun getUserInfo(): BeanUser = userInfo

        @get:JvmName("userTypeValue")
        val userType: Int
            get() = UtilLocalData.getObject(BaseApplication.mContext, "user_type") as Int? ?: TYPE_NOLOGIN

        /**
         * Empty string when no token has been saved.
         */
        val userToken: String
            get() = UtilLocalData.getObject(BaseApplication.mContext, "token") as String? ?: ""

        @get:JvmName("userInfoValue")
        val userInfo: BeanUser
            get() = UtilLocalData.getObject(BaseApplication.mContext, "user_info") as BeanUser? ?: BeanUser()

        /**
         * Reads storage on every access; true only when a type other than TYPE_NOLOGIN is stored
         * and the saved profile's mobile passes has().
         */
        val isLogin: Boolean
            get() = userType != TYPE_NOLOGIN//若为未登录类型，返回false
                    && userInfo != null
                    && userInfo.mobile.has()//若userInfo不为空，但未获取到userInfo中的mobile，返回false
    }
}
