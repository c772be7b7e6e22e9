/*
 * Fetches media files by id into the app cache, under im/thumbnails or im/voice, and reports the
 * file through the callback. downloadImage and downloadVoice only build the URL; download picks
 * the target file, reuses it when it already exists, and runs on the caller's thread or on the
 * shared executor.
 */
package cn.zensaro.biz.download;

import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.util.FileNameUtils;
import cn.zensaro.common.concurrent.Result;
import cn.zensaro.network.nativehttp.download.NativeHttpClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Downloads received media (image thumbnails, voice) by media id into the app's cache dir. */
public class MediaDownloader {
    /**
     * Two daemon worker threads with an unbounded queue: extra downloads wait instead of being
     * rejected, and the threads do not keep the process alive.
     */
    public static Executor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
        Thread t = new Thread(r, "im-media");
        t.setDaemon(true);
        return t;
    });

    public MediaDownloader() {
    }

    public void downloadImage(ChatMessage message, int width, int height, String mediaId, DownloadCompletionCallback callback, boolean sync) {
        String url = NativeHttpClient.mediaUrl(mediaId);
        // A null media URL stays null so download reports failure; otherwise the size goes in the
        // query, e.g. width 200 and height 100 add ?width=200&height=100.
        download(url == null ? null : url + "?width=" + width + "&height=" + height, "thumbnails", mediaId, callback, sync);
    }

    public void downloadVoice(ChatMessage message, String mediaId, DownloadCompletionCallback callback, boolean sync) {
        download(NativeHttpClient.mediaUrl(mediaId), "voice", mediaId, callback, sync);
    }

    private void download(final String url, String kind, String mediaId, final DownloadCompletionCallback callback, boolean sync) {
        final File file = new File(new File(BizContext.appContext.getCacheDir(), "im/" + kind), FileNameUtils.getAvatarFileName(mediaId));
        Runnable work = () -> {
            // An existing file counts as success without a request, so a repeat call for the same
            // id and kind is served from disk.
            boolean ok = file.exists() || url != null && new NativeHttpClient(BizContext.appContext).download(url, file);
            // Success delivers code 0, an empty message and the file; failure delivers 871504 and
            // no file.
            Result.deliver(callback, ok ? 0 : 871504, ok ? "" : "download failed", ok ? file : null);
        };
        if (sync) work.run();
        else executor.execute(work);
    }
}
