/*
 * Holds one withdrawal record. The pay_type getter turns the stored payment code into a display
 * label, and any other code gives the unknown label.
 */
package obnovik.com.dddcoker.doctor.bean

class BeanWithDraw {

    var bank_name = ""
    var zhanghao = ""
    var total = ""
    var name = ""
    var pay_type = ""
        get() {
            return when (field) {
                "alipay" -> "支付宝"
                "bank_card" -> "银行卡"
                "wxpay" -> "微信"
                else -> "未知"
            }
        }
}
