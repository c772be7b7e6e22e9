/*
 * Holds the request paths for the app's network calls. Each endpoint is the shared BASE_URL prefix
 * with a route name appended after r=, computed once when the companion object initializes. Fixed
 * endpoints are plain strings. Role-dependent ones use custom getters that ask UtilUserData for
 * the current user type on every read and return the doctor or the user route. Because of this,
 * those getters give the right route only when read after the user type has been stored, and a
 * value cached across a change of user can point at the wrong role.
 */
package obnovik.com.dddcoker.base

import obnovik.com.dddcoker.publish.util.UtilUserData

class Urls {
    companion object {
        @JvmField
        var APP_ID = "YOUR_WECHAT_APP_ID"

        /**
         * BASE_URL is relative, with no scheme or host, and ends in r= so a route can be appended.
         * For example, API_USER_LOGIN becomes
         * "index.php?i=1&c=entry&do=mobile&m=km_dddy&r=auth.login".
         */
        val BASE_URL = "index.php?i=1&c=entry&do=mobile&m=km_dddy&r="

        /**
         * These strings are concatenated once, at companion initialization. Because they are vars,
         * reassigning one at runtime changes only that field.
         */
        var API_SEND_MSG = BASE_URL + "auth.send_sms"

        var API_GET_PROVINCE = BASE_URL + "common.city_all"

        var API_USER_REGISTER = BASE_URL + "auth.register"

        var API_USER_LOGIN = BASE_URL + "auth.login"

        var API_GETAD = BASE_URL + "common.get_ads"

        var API_GET_NEWS = BASE_URL + "news.get_list"

        var API_GET_NEWS_NOREAD_NUM = BASE_URL + "news.get_noread_count"

        var API_SET_NEWS_NOREAD_NUM_ZERO = BASE_URL + "news.readed"

        var API_GET_NOTIFY_LIST = BASE_URL + "common.notices_list"

        var API_GET_DOCTOR_LIST = BASE_URL + "doctor.get_list"

        // Role-dependent endpoint: the getter picks the path by the current user type,
        // a stored value is never read back.
        var API_GET_MY_DOCTOR_LIST: String = ""
            get() {
                // The path starts empty, so a user type that matches neither TYPE_DOCTOR nor
                // TYPE_USER makes the getter return "" rather than a route.
                var url = ""
                // The user type is read on every access, so the result follows the current user. A
                // doctor gets ...r=doctor.doctor_hz_get_doctor_list, and a user gets
                // ...r=doctor.get_my_order_list.
                val userType = UtilUserData.getUserType()
                if (userType.equals(UtilUserData.TYPE_DOCTOR))
                    url = BASE_URL + "doctor.doctor_hz_get_doctor_list"
                else if (userType.equals(UtilUserData.TYPE_USER))
                    url = BASE_URL + "doctor.get_my_order_list"
                return url
            }

        var API_ABOUT_ORDER = BASE_URL + "doctor.about_order"

        var API_SHARE_ADD = BASE_URL + "doctor.add_share"

        var API_GET_DOCTOR_DETAIL = BASE_URL + "doctor.get_detail"

        var API_GET_DOCTOR_COMMENT = BASE_URL + "doctor.pingjia_list"

        var API_GET_SUBJECTLIST = BASE_URL + "common.get_all_keshi"

        var API_YUYUE = BASE_URL + "order.create_order"

        /**
         * This follows the same pattern: doctors get order.get_doctor_order_list, users get
         * order.get_my_order_list, and any other type gets "".
         */
        var API_MY_YUYUE: String = ""
            get() {
                var url = ""
                val userType = UtilUserData.getUserType()
                if (userType.equals(UtilUserData.TYPE_DOCTOR))
                    url = BASE_URL + "order.get_doctor_order_list"
                else if (userType.equals(UtilUserData.TYPE_USER))
                    url = BASE_URL + "order.get_my_order_list"
                return url
            }

        /**
         * Unlike the other endpoints, this is a full absolute address and does not start from
         * BASE_URL.
         */
        var API_UPLOAD_PIC = "http://upload.example/web/index.php?c=utility&a=file&do=upload&upload_type=image&__uniacid=1" // as NetWorkBaseService.uploadPic

        var API_GET_USER_INFO = BASE_URL + "member.get_member_data"

        var API_SET_USER_INFO: String = ""
            get() {
                var url = ""
                val userType = UtilUserData.getUserType()
                if (userType.equals(UtilUserData.TYPE_DOCTOR))
                    // Profile updates go to the doctor module for doctors and to the member module
                    // for users. Which one is used depends only on the stored user type.
                    url = BASE_URL + "doctor.update_doctor_data"
                else if (userType.equals(UtilUserData.TYPE_USER))
                    url = BASE_URL + "member.update_member_data"

                return url
            }


        /**
         * Mobile-number changes use two fixed fields rather than a role getter. The caller must
         * pick member.update_member_mobile or doctor.update_doctor_mobile itself.
         */
        var API_CHANGE_MOBILE = BASE_URL + "member.update_member_mobile"

        var API_CHANGE_DOCTOR_MOBILE = BASE_URL + "doctor.update_doctor_mobile"

        var API_DOCTOR_LOGIN = BASE_URL + "auth.doctor_login"

        var API_DOCTOR_REGISTER = BASE_URL + "auth.doctor_register"


        /**
         * This resolves to the same route as API_GET_DOCTOR_DETAIL, so both fields produce
         * identical paths.
         */
        var API_GET_DOCTOR_INFO = BASE_URL + "doctor.get_detail"


        var API_CHANGE_PASSWORD = BASE_URL + "doctor.change_password"

        var API_CHANGE_USERPASSWORD = BASE_URL + "member.change_password"

        var API_CHANGE_PAY_PASSWORD: String = ""
            get() {
                var url = ""
                // Here TYPE_USER is tested before TYPE_DOCTOR, and getUserType is called
                // separately for each comparison instead of once into a local.
                if (UtilUserData.getUserType().equals(UtilUserData.TYPE_USER))
                    url = BASE_URL + "member.change_paypassword"
                else if (UtilUserData.getUserType().equals(UtilUserData.TYPE_DOCTOR))
                    url = BASE_URL + "doctor.change_paypassword"
                return url
            }

        var API_YUEPAY = BASE_URL + "pay.order_pay"

        var API_PAY_CHUFANG = BASE_URL + "pay.pay_chufang"

        var API_CANCLE_ORDER: String = ""
            get() {
                var url = ""
                if (UtilUserData.getUserType().equals(UtilUserData.TYPE_USER))
                    url = BASE_URL + "order.user_cancel_order"
                else if (UtilUserData.getUserType().equals(UtilUserData.TYPE_DOCTOR))
                    url = BASE_URL + "order.doctor_cancel_order"
                return url
            }

        var API_CONFIRM_ORDER = BASE_URL + "order.doctor_confirm_order"


        var API_GET_AD_DETAIL = BASE_URL + "common.get_ads_detail"

        var API_TALK_INCALIDATE = BASE_URL + "order.check_chat_order_time"

        var API_ADD_TALKNUM = BASE_URL + "order.update_order_msg_num"

        var API_GET_DEF_TIMER = BASE_URL + "doctor.get_doctor_default_shou_fei"

        var API_GETDOCTOR_BY_MOBILE = BASE_URL + "doctor.get_detail_mobile"

        var API_GET_YUYUE_DETAIL = BASE_URL + "order.order_detail"

        var API_BUY_TALK = BASE_URL + "order.create_chat_order"

        var API_PAY_TALK = BASE_URL + "pay.pay_chat_order"

        var API_OPEN_CHUFANGL = BASE_URL + "doctor.chu_fang"

        var API_END_YUYUEORDER = BASE_URL + "order.complete_order"

        var API_COMMNET = BASE_URL + "doctor.pingjia"

        var API_GONGGAO_DETAIL = BASE_URL + "common.notices_detail"

        var API_GET_NICK = BASE_URL + "common.android_get_user_data"

        var API_WITHDRAW = BASE_URL + "doctor.tixian_shengqing"

        var API_MAX_WITHDRAW = BASE_URL + "doctor.doctor_can_tixian_total"

        var API_WITHDRAW_HISTORY = BASE_URL + "doctor.tixian_list"


        /**
         * Members get member.get_dongjie_total and doctors get doctor.get_dongjie_total.
         * API_DOC_CHUFANG_LIST, API_MY_ZICHAN and API_MY_ZHANGDAN below pick their member/order or
         * doctor routes in the same way, and each returns "" for an unmatched type.
         */
        var API_FREEZE: String = ""
            get() {
                var url = ""
                if (UtilUserData.getUserType().equals(UtilUserData.TYPE_USER))
                    url = BASE_URL + "member.get_dongjie_total"
                else if (UtilUserData.getUserType().equals(UtilUserData.TYPE_DOCTOR))
                    url = BASE_URL + "doctor.get_dongjie_total"

                return url

            }

        var API_DOC_CHUFANG_LIST: String = ""
            get() {
                var url = ""
                if (UtilUserData.getUserType().equals(UtilUserData.TYPE_USER))
                    url = BASE_URL + "order.chufang_list"
                else if (UtilUserData.getUserType().equals(UtilUserData.TYPE_DOCTOR))
                    url = BASE_URL + "order.doctor_chufang"
                return url
            }


        var API_MY_ZICHAN: String = ""
            get() {
                var url = ""
                if (UtilUserData.getUserType().equals(UtilUserData.TYPE_USER))
                    url = BASE_URL + "member.get_credit1_record"
                else if (UtilUserData.getUserType().equals(UtilUserData.TYPE_DOCTOR))
                    url = BASE_URL + "doctor.get_credit1_record"
                return url
            }

        var API_MY_ZHANGDAN: String = ""
            get() {
                var url = ""
                if (UtilUserData.getUserType().equals(UtilUserData.TYPE_USER))
                    url = BASE_URL + "member.get_my_zhang_dan"
                else if (UtilUserData.getUserType().equals(UtilUserData.TYPE_DOCTOR))
                    url = BASE_URL + "doctor.get_my_zhang_dan"
                return url
            }

        /**
         * Like login and register, password reset is split into fixed _User and _Doc fields
         * instead of a getter, so the caller chooses between auth.forget_password and
         * auth.forget_doctor_password.
         */
        var API_FORGET_PWD_User = BASE_URL + "auth.forget_password"

        var API_FORGET_PWD_Doc = BASE_URL + "auth.forget_doctor_password"

    }
}
