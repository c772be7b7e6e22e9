/*
 * Wraps the I/O failure of an HttpClient request as its cause.
 */
package cn.jiguang.jmrtc.net.http;

public class NetworkException extends Exception {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
