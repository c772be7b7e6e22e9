/*
 * Sends one blocking HTTP exchange per request call. A non-empty body makes the request a POST,
 * otherwise it is a GET. Both reads and writes use UTF-8 with ten-second connect and read
 * timeouts. The outcome is reported three ways: an HttpResult with code 0, a ServerException
 * holding the error status and reply, or a NetworkException wrapping the I/O failure.
 */
package cn.jiguang.jmrtc.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP client of the SDK: GET, or POST when a body is given. When the system property
 * "dddcoker.server" is set (e.g. "http://127.0.0.1:8080"), the request goes to that server with
 * the same path.
 */
public class HttpClient {

    /**
     * A status below 400 returns code 0 with message "ok". A malformed URL is also an IOException,
     * so it surfaces as NetworkException.
     */
    public HttpResult request(String url, String body) throws NetworkException, ServerException {
        HttpResult result = new HttpResult();
        HttpURLConnection conn = null;
        try {
            URL target = new URL(url);
            String server = System.getProperty("dddcoker.server");
            if (server != null && !server.isEmpty()) {
                target = new URL(server + target.getFile());
            }
            conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A null or empty body writes nothing, and the request stays a GET. setDoOutput makes
            // HttpURLConnection send a POST.
            if (body != null && !body.isEmpty()) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int status = conn.getResponseCode();
            // getErrorStream can return null for error statuses; read turns null into an empty
            // string.
            result.body = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
            if (status >= 400) {
                result.setCode(status);
                result.setMessage(result.body);
                // response stays null when the error body is empty.
                result.response = result.body.isEmpty() ? null : result.body;
                throw new ServerException(result);
            }
            result.setCode(0);
            result.setMessage("ok");
            return result;
        } catch (IOException e) {
            throw new NetworkException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            // The loop ends when read returns -1 at end of stream, or 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
