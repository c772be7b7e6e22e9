/*
 * Sends a FileEntry with uid and rid, taking uid first; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.store.file.FileEntry;

public class UploadFileRequest extends AbstractRequest {
    public final long uid;
    public final FileEntry file;
    public final long rid;

    public UploadFileRequest(long uid, FileEntry file, long rid) {
        this.uid = uid; this.file = file; this.rid = rid;
    }
}
