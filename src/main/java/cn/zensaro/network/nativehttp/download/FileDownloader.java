/*
 * Streams an HTTP response body into outputFile instead of memory, reusing HttpDownloader's flow.
 * onResponse calls readResponse here, chunks are reported through postProgress, and on success
 * execute hands outputFile to onDownloadFinish while onProgress is forwarded to
 * onDownloadProgress.
 */
package cn.zensaro.network.nativehttp.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class FileDownloader extends HttpDownloader {
    protected final File outputFile;
    /**
     * Always false, so each download truncates and overwrites outputFile rather than appending to
     * it.
     */
    protected final boolean append = false;

    public FileDownloader(File outputFile) {
        this.outputFile = outputFile;
    }

    @Override
    public final void onProgress(int progress) {
        onDownloadProgress(progress);
    }

    public abstract void onDownloadProgress(int progress);

    @Override
    public final void execute() {
        onDownloadFinish(outputFile);
    }

    public abstract void onDownloadFinish(File outputFile);

    @Override
    final byte[] readResponse(HttpURLConnection conn) throws IOException {
        // Never assigned, so this returns null; the body exists only in outputFile.
        byte[] data = null;
        if (conn != null) {
            InputStream inputStream = new BufferedInputStream(conn.getInputStream());
            long contentLength = getContentLength(conn);
            int bytesRead = -1;
            int totalRead = 0;
            byte[] buffer = new byte[4096];
            FileOutputStream outputStream = new FileOutputStream(outputFile, append);
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    totalRead += bytesRead;
                    outputStream.write(buffer, 0 , bytesRead);
                    // Unlike the base class, contentLength is passed as read, so a missing length
                    // reaches onByteProgress as -1.
                    postProgress(totalRead, contentLength);
                }
            } finally {
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }
        }
        return data;
    }
}
