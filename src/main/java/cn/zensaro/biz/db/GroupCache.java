package cn.zensaro.biz.db;

/** The group member tables under the name GroupInfoImpl imports. */
public class GroupCache extends cn.zensaro.biz.conversation.GroupCache {
    private GroupCache() {
    }
}
