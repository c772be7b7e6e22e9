/*
 * Holds one notice record as mutable string fields that default to empty.
 */
package obnovik.com.dddcoker.publish.bean

class BeanNotify{
    var id=""
    var uniacid=""
    var addtime=""
    var title=""
    var thumb=""
    var link=""
    var content=""
}
