/*
 * Plain holder for one advertisement entry; every field defaults to empty.
 */
package obnovik.com.dddcoker.publish.bean

class BeanAD {
    var id: String = ""
    var title: String = ""
    var thumb: String = ""
    var link: String = ""
    var content: String = ""
}
