package cn.zensaro.biz.store.file;

import java.io.File;

/** A file to upload and its format (extension). */
public class FileEntry {
    public final File file;
    public final String format;

    public FileEntry(File file, String format) {
        this.file = file;
        this.format = format;
    }
}
