/*
 * Plain holder for a single token string, empty by default.
 */
package obnovik.com.dddcoker.publish.bean

class BeanToken{
    var token = ""//token
}
