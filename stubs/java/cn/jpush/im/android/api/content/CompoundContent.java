// Stand-in for the JMessage SDK's CompoundContent: a body that refers to a media file (local path, media id).
package cn.jpush.im.android.api.content;

import com.google.gson.JsonObject;

import java.io.File;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public abstract class CompoundContent extends MessageContent {
    protected String localPath, mediaID;

    protected CompoundContent(ContentType type) { super(type); }

    public String getLocalPath() { return localPath; }

    public void setLocalPath(String p) { localPath = p; }

    public String getMediaID() { return mediaID; }

    public void clearLocalInfosWhenSend() { localPath = null; }

    /** The IM stand-in server keeps no media: only a file already on the device can be reported. */
    public void autoDownloadWhenMsgReceived(Message message, DownloadCompletionCallback callback) {
        if (callback == null) return;
        File f = localPath == null ? null : new File(localPath);
        if (f != null && f.exists()) callback.onComplete(0, "ok", f);
        else callback.onComplete(871320, "no media file", null);
    }

    @Override
    protected void write(JsonObject o) { o.addProperty("mediaID", mediaID); }

    @Override
    protected void read(JsonObject o) { mediaID = str(o, "mediaID"); }
}
