package cn.zensaro.biz.util;

import java.nio.charset.Charset;

/** Input checks for user and group operations (lengths in UTF-8 bytes). */
public class ValidationUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static int bytes(String s) {
        return s == null ? 0 : s.getBytes(UTF8).length;
    }

    /** 4-128 chars: letters, digits and _ - . @ (first one a letter or digit). */
    public static boolean isValidUsername(String s) {
        return s != null && s.matches("[A-Za-z0-9][A-Za-z0-9_\\-.@]{3,127}");
    }

    public static boolean isValidName(String s) {
        return s != null && bytes(s) <= 64 && !s.contains("\n") && !s.contains("\r");
    }

    public static boolean isValidDescription(String s) {
        return s == null || bytes(s) <= 250;
    }

    public static boolean isValidAnnouncement(String s) {
        return s != null && s.trim().length() > 0 && bytes(s) <= 1024;
    }
}
