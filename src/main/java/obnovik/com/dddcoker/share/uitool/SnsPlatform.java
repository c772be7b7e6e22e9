package obnovik.com.dddcoker.share.uitool;

/** One platform button of the ShareBoard: its label, platform name and icons (resource names). */
public class SnsPlatform {
    public String mKeyword;
    public String mPlatform;
    public String mIcon;
    public String mSelectedIcon;
    public int mIndex;
}
