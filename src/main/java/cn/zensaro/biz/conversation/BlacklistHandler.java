package cn.zensaro.biz.conversation;

/** Trims a stored id set after its in-memory set was trimmed (same store as GroupHandler). */
public class BlacklistHandler {
    public static void handle(String key) {
        GroupHandler.handle(key);
    }
}
