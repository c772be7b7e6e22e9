/*
 * Declares a contract for objects that supply a user id as a string.
 */
package cn.jiguang.jmrtc.user;

public interface UidHolder {

    String getUid();
}
