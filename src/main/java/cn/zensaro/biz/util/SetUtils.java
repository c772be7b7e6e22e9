package cn.zensaro.biz.util;

import java.util.Set;

/** Keeps an id set bounded before more ids are added (see CallbackUtils.trimIds). */
public class SetUtils {
    public static void prepare(Set<Long> set, String key) {
        if (set != null) CallbackUtils.trimIds(set, key == null ? "" : key);
    }
}
