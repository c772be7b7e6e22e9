package obnovik.com.dddcoker.publish.bean

import java.io.Serializable
import java.util.ArrayList

import unnamed.has
import unnamed.nohas

class BeanUser : Serializable {
    var default_shou_fei_data = BeanBaseMoney()//默认收费数据
    var id = ""//用户ID
    var mobile = ""//手机号码
    var mobileHide = ""//隐藏中间3位的手机号码
        get() = if (mobile.length != 11) {
            mobile
        } else {
            "${mobile.substring(0, 4)}***${mobile.substring(7, 11)}"
        }
    var avatar = ""//头像，为空时使用改版之前的头像
        get() = if (field.has) {//先判断
            field
        } else {
            u_thumb
        }
    var u_name = ""//改版之前的显示名称
    var u_thumb = ""//改版之前的头像
    var password = ""//修改密码
    var name = ""//昵称
        get() = if (field.has) {//先判断
            field
        } else {
            u_name
        }
    var level = 0//用户等级
    var province = ""//省份ID
    var province_string = ""//省份名称
    var city = ""//城市ID
    var city_string = ""//城市名称
    var zhi_ye_jing_yan = ""//职业经验
    var cong_ye_nian_xian: String = ""//从业年限
        get() = field.replace("年", "")
    var yiyuan = ""//所在医院
    var keshi = ""//所在科室
    var shanchang = ""//擅长领域
    var zhiwei = ""//职位
        get() = if (field.nohas) {
            "未设置"
        } else {
            field
        }
    var status = ""//状态
    var pay_password = ""//修改手机支付密码
    var credit1 = ""//余额
    var tuijian = ""//可推荐人数
    var tuijian_code: String = ""//他人我的推荐码
    var haoping: String = ""//好评率
    var bangzhu_num: String = ""//帮助人次数
    var text_fei = ""//图文咨询收费 积分
    var voice_fei = ""//语音咨询收费 积分
    var video_fei = ""//视频咨询收费 积分
    var guahao_fei = ""//挂号收费
    var chufang_fei = ""//处方收费
    var pingzheng = ArrayList<String>()//门诊证
    var pingzheng1 = ArrayList<String>()//执业证
    var zhongxiyi = ""//中西医
    var keshi_data: BeanSubject = BeanSubject()
}
