package cn.jiguang.jmrtc.net.http;

/**
 * The server answered with an error status; the result carries its status and reply.
 */
public class ServerException extends Exception {
    private final HttpResult result;

    public ServerException(HttpResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public HttpResult getResult() {
        return result;
    }
}
