package obnovik.com.dddcoker.share.uitool;

/** A platform chosen on the ShareBoard. */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, String platform);
}
