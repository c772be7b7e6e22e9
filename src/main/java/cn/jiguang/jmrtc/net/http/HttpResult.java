package cn.jiguang.jmrtc.net.http;

/**
 * Result of an {@link HttpClient} request: code 0 on success, the response text in body.
 * response holds the error reply a server sent, if any.
 */
public class HttpResult {
    public String body;
    public Object response;
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
