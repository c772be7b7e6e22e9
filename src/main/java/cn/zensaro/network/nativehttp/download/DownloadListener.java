/*
 * Callback contract for an HTTP download: onResponse hands over the connection, onError reports a
 * failed read.
 */
package cn.zensaro.network.nativehttp.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public interface DownloadListener {

    void onError(int responseCode, Map<String, List<String>> headerFields, Throwable e);

    void onResponse(HttpURLConnection conn) throws IOException;

}
