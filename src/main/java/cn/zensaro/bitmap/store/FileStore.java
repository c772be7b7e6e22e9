/*
 * Builds file paths under an app or data directory and performs basic file I/O: writing PNGs,
 * copying, reading whole files and deleting recursively. Paths are built in two ways: getPicDir
 * and getCacheDir append a fixed suffix to an app directory, while the build*Path methods and the
 * delete methods go through joinPath, which puts a fixed root segment from the string table before
 * the caller's segments. The build*Path methods return an empty string when the extension is empty
 * or mn is null. Every path method reads the table and the suffixes that the static initializer
 * fills in at class load.
 */
package cn.zensaro.bitmap.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import cn.zensaro.bitmap.log.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileStore {
    private static final String[] strings;
    private static final String picDirSuffix;
    private static final String dirSuffix;
    /**
     * Set once at class load to the external storage directory path; the field is public and
     * non-final, so other code may reassign it.
     */
    public static String externalRoot;

    /**
     * Creates any missing parent directories, then writes the bitmap as PNG; the quality value 100
     * has no effect because PNG is lossless. The File is returned even when the write failed and
     * only a warning was logged, so the result does not signal success; null comes back only for a
     * null bitmap or path.
     */
    public static File savePng(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return null;
        }
        File file = new File(filePath);
        BufferedOutputStream out = null;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.warn(strings[4], strings[7], e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.debug(strings[4], e.getMessage(), e);
                }
            }
        }
        return file;
    }

    /**
     * Only the directory chain for path is created; the returned File for filename is not created
     * on disk.
     */
    public static File getOrCreateFile(String path, String filename) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(path, filename);
    }

    /**
     * The result starts with dataPath, a separator and table entry 10, then appends each part with
     * a separator, skipping null and empty parts. Example: dataPath /d with parts p, null and x
     * gives /d/E/p/x, where E is entry 10.
     */
    private static String joinPath(String dataPath, String... fixParts) {
        String path = dataPath + File.separator + strings[10];
        for (String part : fixParts) {
            if (!TextUtils.isEmpty(part)) {
                path = path + File.separator + part;
            }
        }
        return path;
    }

    /**
     * Children are deleted before their directory because a directory must be empty to be removed.
     * A failed delete is only logged at debug level and never thrown.
     */
    private static void deleteRecursively(File targetFile) {
        if (targetFile.isDirectory()) {
            for (File childFile : targetFile.listFiles()) {
                deleteRecursively(childFile);
            }
        }
        if (!targetFile.delete()) {
            Logger.debug(strings[4], new StringBuilder(strings[5]).append(targetFile).toString());
        }
    }

    /**
     * When the destination is absent, its parent directories are created first. The file is then
     * copied in 1 KB chunks until read returns no bytes. I/O exceptions propagate to the caller,
     * and finally closes whichever streams were opened.
     */
    public static void copyFile(File srcFile, File distFile) throws IOException {
        Logger.debug(strings[4], new StringBuilder(strings[8]).append(srcFile).append(strings[9]).append(distFile).toString());
        if (!distFile.exists()) {
            distFile.getParentFile().mkdirs();
        }
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(distFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fis.read(buffer);
                if (read > 0) {
                    fos.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Deletes the tree at joinPath(ds, pn, uri, mn + path); in the segment order, uri comes before
     * the name built from mn.
     */
    public static void deleteImage(String ds, String pn, String mn, String path, String uri) {
        String fullPath = "";
        if (!(TextUtils.isEmpty(path) || mn == null)) {
            fullPath = joinPath(ds, pn, uri, new StringBuilder(mn).append("").append(path).toString());
        }
        deleteRecursively(new File(fullPath));
    }

    /**
     * Reads the whole file into memory through a 1 KB buffer; returns null when the file is
     * missing or a read fails.
     */
    public static byte[] readFileBytes(String path) {
        try {
            File resFile = new File(path);
            FileInputStream stream = new FileInputStream(resFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int len = stream.read(buf);
                if (len == -1) {
                    break;
                }
                bos.write(buf, 0, len);
            }
            stream.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCacheDir(String appDir) {
        return appDir + dirSuffix;
    }

    /**
     * Example: appDir /a and md5 h give /a, then the cache suffix, then /h.
     */
    public static String getCacheFile(String appDir, String md5) {
        return getCacheDir(appDir) + File.separator + md5;
    }

    /**
     * All four build*Path methods use the same joinPath layout: dataPath, entry 10, pn, uri, and
     * mn joined directly with extention (no dot is added), followed by fixed trailing segments.
     * Here those are entries 0 and 1; buildPicPath uses 0 and 3, buildTempPath uses 6 and
     * buildDataPath uses 2.
     */
    public static String buildCachePath(String dataPath, String pn, String mn, String extention, String uri) {
        String str = "";
        if (!(TextUtils.isEmpty(extention) || mn == null)) {
            str = joinPath(dataPath, pn, uri, new StringBuilder(mn).append("").append(extention).toString(), strings[0], strings[1]);
        }
        return str;
    }

    public static String getPicDir(String appDir) {
        return appDir + picDirSuffix;
    }

    public static String getPicFile(String appDir, String md5) {
        return getPicDir(appDir) + File.separator + md5;
    }

    public static String buildPicPath(String dataPath, String pn, String mn, String extention, String uri) {
        String str = "";
        if (!(TextUtils.isEmpty(extention) || mn == null)) {
            str = joinPath(dataPath, pn, uri, new StringBuilder(mn).append("").append(extention).toString(), strings[0], strings[3]);
        }
        return str;
    }

    public static String buildTempPath(String dataPath, String pn, String mn, String extention, String uri) {
        String str = "";
        if (TextUtils.isEmpty(extention) || mn == null) {
            return str;
        }
        return joinPath(dataPath, pn, uri, new StringBuilder(mn).append("").append(extention).toString(), strings[6]);
    }

    public static String buildDataPath(String dataPath, String pn, String mn, String extention, String uri) {
        String str = "";
        if (TextUtils.isEmpty(extention) || mn == null) {
            return str;
        }
        return joinPath(dataPath, pn, uri, new StringBuilder(mn).append("").append(extention).toString(), strings[2]);
    }

    static {
        // XOR-decodes the string table and the two directory names; the first character is always read
        String[] src = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[src.length];
        for (int srcIndex = 0; srcIndex < src.length; srcIndex++) {
            char[] data = src[srcIndex].toCharArray();
            int decryptIndex = 0;
            do {
                int ck;
                switch (decryptIndex % 5) {
                    case 0:
                        ck = 43;
                        break;
                    case 1:
                        ck = 82;
                        break;
                    case 2:
                        ck = 58;
                        break;
                    case 3:
                        ck = 116;
                        break;
                    default:
                        ck = 114;
                        break;
                }
                data[decryptIndex] = (char) (data[decryptIndex] ^ ck);
            } while (++decryptIndex < data.length);
            decoded[srcIndex] = new String(data).intern();
        }
        // Only the first 11 decoded entries are kept in strings. Entries 11 and 12 are used solely
        // as the last segments of picDirSuffix and dirSuffix, each built as separator, entry 0,
        // separator, then that entry.
        String[] destArray = new String[11];
        System.arraycopy(decoded, 0, destArray, 0, destArray.length);
        strings = destArray;
        StringBuilder builder = new StringBuilder();
        builder.append(File.separator);
        builder.append(strings[0]);
        builder.append(File.separator);
        picDirSuffix = builder.append(decoded[11]).toString();
        builder = new StringBuilder();
        builder.append(File.separator);
        builder.append(strings[0]);
        builder.append(File.separator);
        dirSuffix = builder.append(decoded[12]).toString();
        externalRoot = Environment.getExternalStorageDirectory() + "";
    }

    /**
     * Deletes the tree under the app's internal files directory at entry 10, then uid, type, and
     * targetId concatenated with appKey.
     */
    public static void deleteConversationFiles(Context context, String uid, String type, String targetId, String appKey) {
        deleteRecursively(new File(joinPath(context.getFilesDir().getAbsolutePath(), uid, type, targetId + appKey)));
    }
}
