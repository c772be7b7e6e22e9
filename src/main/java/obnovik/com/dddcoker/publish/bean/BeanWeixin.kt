package obnovik.com.dddcoker.publish.bean

class BeanWeixin{
    var appid = ""//追加参数
    var partnerid = ""//追加参数
    var prepayid = ""//追加参数
    var `package` = ""//追加参数
    var noncestr = ""//追加参数
    var timestamp = ""//追加参数
    var sign = ""//追加参数
}
