package cn.zensaro.biz.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

/** SQL clause builders, string checks, password encoding and avatar file names. */
public class FileNameUtils {
    /** "a = ? AND b = ?" for the given columns. */
    public static String buildWhereClause(String[] columns) {
        StringBuilder sb = new StringBuilder();
        for (String c : columns) sb.append(sb.length() == 0 ? "" : " AND ").append(c).append(" = ?");
        return sb.toString();
    }

    /** "col IN (1,2,3)": the ids are numbers, so they are written into the clause. */
    public static String buildInClause(String column, Collection<Long> ids) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        int i = 0;
        for (Long id : ids) sb.append(i++ == 0 ? "" : ",").append(id == null ? 0L : id.longValue());
        return sb.append(')').toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The password as sent at login: lower-case hex MD5. */
    public static String encode(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(password).getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A file name for a media id (characters unsafe in file names replaced). */
    public static String getAvatarFileName(String mediaId) {
        return String.valueOf(mediaId).replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
