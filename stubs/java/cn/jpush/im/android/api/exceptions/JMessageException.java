// Stand-in for the JMessage SDK's JMessageException.
package cn.jpush.im.android.api.exceptions;

public class JMessageException extends Exception {
    public JMessageException() { }

    public JMessageException(String message) { super(message); }
}
