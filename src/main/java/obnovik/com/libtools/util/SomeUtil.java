/*
 * Helpers that build a request parameter map carrying the stored token, if one exists, and show a
 * popup centred over an activity's whole window.
 */
package obnovik.com.libtools.util;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.PopupWindow;

import java.util.HashMap;

public class SomeUtil {

    /**
     * Returns an empty map when nothing is stored under token.
     */
    public static HashMap<String, String> getHash(Context activity) {
        HashMap<String, String> hashMap = new HashMap();
        if (UtilLocalData.getObject(activity, "token") != null) {
            hashMap.put("token", UtilLocalData.getObject(activity,"token").toString());
        }
        return hashMap;
    }

    public static void showPop(AppCompatActivity activity, PopupWindow popupWindow) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

}
