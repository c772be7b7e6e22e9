package cn.zensaro.biz.httptask.task;

/** Batch group lookups. */
public class GetGroupInfoListTaskMng {
    /** A group asked for and, once fetched, its info. */
    public static class GroupEntity {
        public final long gid;
        public Object info;

        public GroupEntity(long gid, Object info) {
            this.gid = gid;
            this.info = info;
        }
    }
}
