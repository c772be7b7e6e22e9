// Stand-in for the JMessage SDK's GroupAnnouncement: one group announcement (text, publish and top times).
package cn.jpush.im.android.api.model;

public class GroupAnnouncement {
    protected int id;
    protected String text;
    protected long ctime, topTime;

    public long getCtime() { return ctime; }

    public long getTopTime() { return topTime; }
}
