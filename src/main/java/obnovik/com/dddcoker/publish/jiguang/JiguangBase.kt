package obnovik.com.dddcoker.publish.jiguang

import obnovik.com.dddcoker.publish.util.UtilUserData

/**
 * IM (极光) account naming: "doc"+mobile for a doctor, "user"+mobile for a patient.
 */
object JiguangBase {
    /** the IM account prefix of the signed-in role, read at each use */
    @JvmStatic
    val startStr: String
        get() = if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR) "doc" else "user"

    /** the one password of every IM account (login and register) */
    const val PASSWORD = "111111"

    /** must equal the manifest's JPUSH_APPKEY */
    const val APPKEY = "JPUSH_APPKEY_PLACEHOLDER"
}
