/*
 * Defines a class with no members, so its instances carry no data.
 */
package obnovik.com.dddcoker.publish.bean

class BeanPingjia{
}
