/*
 * Reads an HTTP response and dispatches the outcome to abstract hooks. onResponse gets the
 * response code, calls readResponse, and either routes an IOException to onError or builds an
 * ON_RESPONSE message, while readResponse reports each chunk through postProgress. Every event is
 * wrapped in an android Message with an Object[] payload and passed straight to handleMessage,
 * with no Handler or queue, so all hooks run on the thread that called onResponse or onError.
 */
package cn.zensaro.network.nativehttp.download;

import android.os.Message;

import cn.zensaro.common.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public abstract class HttpDownloader implements DownloadListener {

    /**
     * Unpacks the Object[] payload by message kind; a missing or too-short payload is logged and
     * dropped without calling any hook.
     */
    private void handleMessage(Message msg) {
        Object[] args;
        switch (msg.what) {
            case ON_RESPONSE:
                args = (Object[]) msg.obj;
                if (args == null || args.length < 3) {
                    Logger.i(STRINGS[3], STRINGS[4]);
                    return;
                }
                // the response code is unboxed but not used further
                ((Integer) args[0]).intValue();
                // Neither the data nor the headers in the payload reach execute; subclasses only
                // learn that the read finished.
                execute();
                break;
            case ON_ERROR:
                args = (Object[]) msg.obj;
                if (args == null || args.length < 4) {
                    Logger.i(STRINGS[3], STRINGS[2]);
                    return;
                }
                // args[0] of an ON_ERROR payload is the response code passed to onError, so
                // onProgress receives that code.
                onProgress((Integer) args[0]);
                break;
            case ON_BYTE_PROGRESS:
                args = (Object[]) msg.obj;
                if (args == null || args.length < 2) {
                    Logger.i(STRINGS[3], STRINGS[5]);
                    return;
                }
                long total = (Long) args[0];
                long max = (Long) args[1];
                onByteProgress(total, max);
                break;
        }
    }


    /**
     * Any header value that Long.parseLong rejects yields -1, including an absent header, since
     * parseLong throws NumberFormatException on null.
     */
    protected static long getContentLength(HttpURLConnection conn) {
        try {
            return Long.parseLong(conn.getHeaderField(STRINGS[1]));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Called when a response has been received and read.
     */
    public abstract void execute();

    /**
     * Called when reading the response failed.
     */
    @Override
    public final void onError(int responseCode, Map<String, List<String>> headerFields, Throwable e) {
        // The third slot is left null so the payload has the four entries handleMessage requires
        // for ON_ERROR.
        Message msgObj = Message.obtain(null, ON_ERROR, new Object[]{ responseCode, headerFields, null, e});
        handleMessage(msgObj);
    }

    /**
     * Called with the response code when reading the response failed.
     */
    public abstract void onProgress(int progress);

    /**
     * Called with the number of bytes read so far and the expected total.
     */
    public void onByteProgress(long totalByte, long maxByte) {
    }

    /**
     * Reads the response body from the connection, posting the byte progress while reading.
     * @param conn The connection where the response is read from.
     * @return The data responded.
     * @throws IOException Any IO exception.
     */
    byte[] readResponse(HttpURLConnection conn) throws IOException {
        byte[] data = null;
        if (conn != null) {
            InputStream inputStream = new BufferedInputStream(conn.getInputStream());
            long contentLength = getContentLength(conn);
            int bytesRead = -1;
            int totalRead = 0;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[0x1000];
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    totalRead += bytesRead;
                    outputStream.write(buffer, 0, bytesRead);
                    // A length of zero or below is replaced by 1 so the reported maximum stays
                    // positive; with no length header, a first chunk of 4096 bytes gives
                    // onByteProgress(4096, 1).
                    postProgress(totalRead, (contentLength <= 0) ? 1 : contentLength);
                }
                data = outputStream.toByteArray();
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError while buffering becomes an IOException, which onResponse
                // reports through onError instead of letting the error escape.
                System.gc();
                throw new IOException(STRINGS[0]);
            } finally {
                outputStream.close();
                inputStream.close();
            }
        }
        return data;
    }

    /**
     * Runs onByteProgress synchronously on the calling thread; both values are boxed to Long,
     * which handleMessage unboxes.
     */
    public final void postProgress(long totalByte, long maxByte) {
        Message msgObj = Message.obtain(null, ON_BYTE_PROGRESS, new Object[]{ totalByte, maxByte});
        handleMessage(msgObj);
    }

    @Override
    public final void onResponse(HttpURLConnection conn) throws IOException {
        int responseCode = -1;
        try {
            responseCode = conn.getResponseCode();
        } catch (IOException e) {
            // If the first call throws it is tried once more; a second IOException leaves
            // onResponse before any hook runs.
            responseCode = conn.getResponseCode();
        }
        byte[] data = null;
        try {
            data = readResponse(conn);
        } catch (IOException e) {
            // After a failed read onError is called and no ON_RESPONSE message is built, so
            // execute does not run.
            onError(responseCode, conn.getHeaderFields(), e);
            return;
        }
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        Message msgObj = Message.obtain(null, ON_RESPONSE, new Object[]{ responseCode, headerFields, data });
        handleMessage(msgObj);
    }


    /**
     * Message kinds stored in msg.what; they only select a branch in handleMessage.
     */
    private static final int ON_RESPONSE = 0;
    private static final int ON_ERROR = 1;
    private static final int ON_BYTE_PROGRESS = 2;

    private static final String[] STRINGS;
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
    }

    // XORs each char with a repeating five-value key; the first char is always touched.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 48;
            case 1:
                return 127;
            case 2:
                return 113;
            case 3:
                return 35;
            default:
                return 69;
        }
    }
}
