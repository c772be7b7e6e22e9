/*
 * Uploads a file with the token from GetTokenTask as background work started through
 * Result.execute. The outcome goes to an UploadCallback through Result.deliver: the media id on
 * success, code 871504 on failure.
 */
package cn.zensaro.biz.upload;

import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.httptask.task.GetTokenTask;
import cn.zensaro.common.concurrent.Result;
import cn.zensaro.common.log.Logger;
import cn.zensaro.network.nativehttp.download.NativeHttpClient;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.IOException;

/** Uploads a file to the IM media service; the answer is the media id. */
public class MediaUploader {
    /**
     * Turns BasicCallback's generic result arguments into one media id string; super(false) passes
     * false to BasicCallback.
     */
    public static abstract class UploadCallback extends BasicCallback {
        public UploadCallback() {
            super(false);
        }

        public abstract void gotResult(int code, String msg, String mediaId);

        @Override
        public void gotResult(int code, String msg) {
            gotResult(code, msg, (String) null);
        }

        @Override
        public void gotResult(int code, String msg, Object... result) {
            // The first extra result is taken as the media id; a null or empty array gives null.
            gotResult(code, msg, result != null && result.length > 0 ? (String) result[0] : null);
        }
    }

    public MediaUploader() {
    }

    public void upload(final File file, final String format, final UploadCallback callback) {
        Result.execute(() -> {
            String mediaId = null;
            try {
                mediaId = new NativeHttpClient(BizContext.appContext).upload(file, format, GetTokenTask.token());
            } catch (IOException e) {
                Logger.warn("MediaUploader", "upload of " + file + " failed", e);
            }
            // Success is judged only by a non-null id. Both a logged IOException and a null return
            // from upload give 871504 with "upload failed".
            Result.deliver(callback, mediaId != null ? 0 : 871504, mediaId != null ? "" : "upload failed", mediaId);
        });
    }
}
