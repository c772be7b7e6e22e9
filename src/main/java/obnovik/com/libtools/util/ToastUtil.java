/*
 * Shows messages through one shared Toast, created on first use with the first context passed and
 * reused afterwards.
 */
package obnovik.com.libtools.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */

public class ToastUtil {

    static Toast toast;

    private static void initToast(Context context) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
    }

    public static void showToast(Context context, String msg) {
        initToast(context);
            // Setting new text updates the existing toast.
            toast.setText(msg);
            toast.show();
    }

}
