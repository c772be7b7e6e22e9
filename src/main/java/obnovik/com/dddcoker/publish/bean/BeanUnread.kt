/*
 * Carries an unread count as one mutable integer.
 */
package obnovik.com.dddcoker.publish.bean

class BeanUnread(var nums:Int)
