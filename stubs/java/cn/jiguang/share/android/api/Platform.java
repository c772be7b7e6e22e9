package cn.jiguang.share.android.api;

/** Stand-in for JShare's Platform: the platform a share went to. */
public class Platform {
    public static final int ACTION_SHARE = 9;
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
