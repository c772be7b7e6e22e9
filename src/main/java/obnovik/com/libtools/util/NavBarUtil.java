/*
 * Decides from the default display whether a navigation bar is taking screen space, by comparing
 * the full physical size with the size left to the app.
 */
package obnovik.com.libtools.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * 导航栏工具
 */
public class NavBarUtil {
    /** 导航栏当前是否显示: 屏幕真实尺寸大于应用可用尺寸 */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Either axis counts, so a bar on the side in landscape gives true: a real width of 2340
        // against an app width of 2214 differs while the heights match.
        return realSize.y != size.y || realSize.x != size.x;
    }
}
