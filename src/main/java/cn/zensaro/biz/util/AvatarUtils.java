/*
 * Maps a media id to a small or a big avatar file under the avatar directory and decodes it into a
 * bitmap. A missing file is downloaded first on a background task, and results go through
 * Result.deliver.
 */
package cn.zensaro.biz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zensaro.biz.BizContext;
import cn.zensaro.common.concurrent.Result;
import cn.zensaro.network.nativehttp.download.NativeHttpClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

import java.io.File;

/** Avatar files (small and big) under BizContext.avatarDir by media id, and their bitmaps. */
public class AvatarUtils {
    public static File getAvatarFile(String mediaId) {
        // A null or empty id gives null, which loadBitmap reports as 871301. The big file uses the
        // same sanitised name with a "big_" prefix.
        return FileNameUtils.isEmpty(mediaId) ? null : new File(BizContext.avatarDir, FileNameUtils.getAvatarFileName(mediaId));
    }

    public static File getBigAvatarFile(String mediaId) {
        return FileNameUtils.isEmpty(mediaId) ? null : new File(BizContext.avatarDir, "big_" + FileNameUtils.getAvatarFileName(mediaId));
    }

    public static void getAvatarBitmap(String mediaId, GetAvatarBitmapCallback callback) {
        loadBitmap(mediaId, getAvatarFile(mediaId), callback);
    }

    public static void getBigAvatarBitmap(String mediaId, GetAvatarBitmapCallback callback) {
        loadBitmap(mediaId, getBigAvatarFile(mediaId), callback);
    }

    /** Decodes the file, downloading the media first when it is not there yet. */
    private static void loadBitmap(final String mediaId, final File file, final GetAvatarBitmapCallback callback) {
        if (file == null) {
            Result.deliver(callback, 871301, "no avatar", (Object) null);
            return;
        }
        Result.execute(() -> {
            // Both sizes download the same media URL to their own file. Whether the download
            // worked is judged only by the exists check that follows.
            if (!file.exists()) new NativeHttpClient(BizContext.appContext).download(NativeHttpClient.mediaUrl(mediaId), file);
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
            // A null bitmap gives 871320. That happens when the file is still missing or
            // BitmapFactory cannot decode it.
            Result.deliver(callback, bitmap == null ? 871320 : 0, bitmap == null ? "avatar unavailable" : "", bitmap);
        });
    }
}
