/*
 * Holds an uploaded file's address and name, both empty by default.
 */
package obnovik.com.dddcoker.publish.bean

class BeanUploadPic{
    var url = ""//文件地址
    var name = ""//文件名称
}
