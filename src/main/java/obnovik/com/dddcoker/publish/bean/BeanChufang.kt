/*
 * Holds one consultation order with its diagnosis, prescription and separate prescription payment
 * fields, plus nested user records for both sides.
 */
package obnovik.com.dddcoker.publish.bean

class BeanChufang {
    /**
     * Both start as fresh BeanUser objects, so they are never null before assignment.
     */
    var user_data: BeanUser = BeanUser()
    var doctor_data: BeanUser = BeanUser()
    var id: String = ""                     //信息ID
    var ordersn: String = ""                // 咨询问诊订单号
    var total: String = ""                  //咨询问诊订单金额

    var status: String = ""                 // 状态
    var zhen_duan_fan_kui: String = ""      // 诊断反馈
    var chu_fang: String = ""               // 医生诊断 跟 处方.

    var chufang_pay_status: String = ""   //处方订单支付状态
    var chufang_total: String = ""         //处方费用
    var chufang_ordersn: String = ""      //处方费订单号
    var chufang_pay_time: String = ""     //处方费用成功支付时间
}
