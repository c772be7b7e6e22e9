/*
 * Copies a file to a destination whose parent directories it creates if needed, and builds a
 * file's path inside a directory that it creates if missing.
 */
package cn.zensaro.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers used for avatar copies. */
public class FileStore {
    public static void copyFile(File src, File dst) throws IOException {
        File dir = dst.getParentFile();
        // Fails with an IOException when the destination directory cannot be created, before any
        // stream is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; an existing destination file is
            // overwritten.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }

    /** Path of file name in dir (dir created if missing). */
    public static String getFilePath(String dir, String name) {
        File d = new File(dir == null ? "" : dir);
        // The mkdirs result is not checked. A null dir becomes an empty path, so the name resolves
        // against the working directory.
        d.mkdirs();
        return new File(d, name).getAbsolutePath();
    }
}
