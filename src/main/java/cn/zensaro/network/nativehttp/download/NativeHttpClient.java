/*
 * Talks to the IM HTTP service through HttpURLConnection and builds every request URL from a base
 * URL held in a system property. url joins that base to a path, and open sets the timeouts that
 * all requests share. get hands a 2xx connection to a listener and reports other codes and I/O
 * errors through onError. download streams a body into a temporary .part file and then renames it
 * into place. getString and upload both finish through read, which checks the status and decodes
 * the whole body as UTF-8 text.
 */
package cn.zensaro.network.nativehttp.download;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** HttpURLConnection client of the IM HTTP service, whose base URL is the "im.http.base" system property. */
public class NativeHttpClient {
    /**
     * Read once when the class loads. Because the field is public and volatile, a later assignment
     * is seen by the next url call on any thread.
     */
    public static volatile String baseUrl = System.getProperty("im.http.base");
    private final Context context;

    public NativeHttpClient(Context context) {
        this.context = context;
    }

    public static String url(String path) throws IOException {
        if (baseUrl == null) throw new IOException("no IM HTTP service (im.http.base)");
        // Trailing slashes are stripped so exactly one slash separates the base from the path: a
        // base "b//" with path "p" gives "b/p".
        return baseUrl.replaceAll("/+$", "") + "/" + path;
    }

    public static String mediaUrl(String mediaId) {
        try {
            return url("media/" + URLEncoder.encode(mediaId, "UTF-8"));
        } catch (IOException e) {
            // An unset base URL gives null instead of an exception, so callers must check the
            // result.
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 s to connect and 30 s between reads. A timeout reaches the callers below as an
        // IOException.
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        return c;
    }

    /** GETs url and hands the connection to the listener (onError for a failed request). */
    public void get(String url, DownloadListener listener) {
        HttpURLConnection c = null;
        try {
            c = open(url);
            int code = c.getResponseCode();
            // code / 100 == 2 accepts codes 200 through 299. The listener must finish with the
            // connection inside onResponse, because the finally block disconnects as soon as it
            // returns.
            if (code / 100 == 2) listener.onResponse(c);
            else listener.onError(code, c.getHeaderFields(), new IOException("HTTP " + code));
        } catch (IOException e) {
            // An IOException thrown while opening or reading the status is reported as code -1
            // with no headers.
            listener.onError(-1, null, e);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /** Downloads url into file; true when the whole body was written. */
    public boolean download(String url, File file) {
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        // The body is written to a sibling .part file, so file appears only once the copy is
        // complete. A failed copy deletes the partial file.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection c = null;
        try {
            c = open(url);
            // A status outside 2xx returns false before the .part file is created.
            if (c.getResponseCode() / 100 != 2) return false;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            // The rename's outcome is the return value. A false result leaves the .part file in
            // place.
            return part.renameTo(file);
        } catch (IOException e) {
            part.delete();
            return false;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static String read(HttpURLConnection c) throws IOException {
        int code = c.getResponseCode();
        if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + c.getURL());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // The whole body is held in memory before it is decoded, so a multi-byte character
            // split across buffer reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    /** The body of GET base/path as text. */
    public String getString(String path) throws IOException {
        return read(open(url(path)));
    }

    /** POSTs the file to base/media; answers the media id the service gives it. */
    public String upload(File file, String format, String token) throws IOException {
        // format goes through String.valueOf, so a null format is sent as the text "null". token
        // is appended only when it is non-null. Both values are URL-encoded.
        HttpURLConnection c = open(url("media?format=" + URLEncoder.encode(String.valueOf(format), "UTF-8")
                + (token == null ? "" : "&token=" + URLEncoder.encode(token, "UTF-8"))));
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/octet-stream");
        // The request body is the raw bytes of the file. Both streams are closed before read asks
        // for the response code.
        try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        // The media id is the response body with surrounding whitespace trimmed.
        return read(c).trim();
    }
}
