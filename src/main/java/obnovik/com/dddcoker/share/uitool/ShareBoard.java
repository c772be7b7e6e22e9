/*
 * Bottom-sheet share picker. Callers build SnsPlatform entries with createSnsPlatform, add them
 * with addPlatform and set a listener; show() then lays out one equal-width button per added
 * platform in list order. A tap closes the dialog and passes the platform and its mPlatform name
 * to the listener, if one is set.
 */
package obnovik.com.dddcoker.share.uitool;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Bottom share board: a row of platform buttons; a tap hands the platform to the callback. */
public class ShareBoard {
    private final Activity activity;
    private final List<SnsPlatform> platforms = new ArrayList<>();
    private ShareBoardlistener listener;
    private Dialog dialog;

    public ShareBoard(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fills the public fields of a new SnsPlatform. Its keyword and icon are resource names that
     * show() resolves at display time.
     */
    public static SnsPlatform createSnsPlatform(String keyword, String platform, String icon, String selectedIcon, int index) {
        SnsPlatform p = new SnsPlatform();
        p.mKeyword = keyword;
        p.mPlatform = platform;
        p.mIcon = icon;
        p.mSelectedIcon = selectedIcon;
        p.mIndex = index;
        return p;
    }

    public void addPlatform(SnsPlatform platform) {
        platforms.add(platform);
    }

    public void setShareboardclickCallback(ShareBoardlistener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new row and a new dialog from the platforms added so far, so platforms
     * added later appear on the next show().
     */
    public void show() {
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();
        LinearLayout row = new LinearLayout(activity);
        row.setBackgroundColor(0xFFFFFFFF);
        for (final SnsPlatform p : platforms) {
            TextView button = new TextView(activity);
            // getIdentifier returns 0 when no resource has that name. In that case the label falls
            // back to the platform name, and the button gets no icon.
            int label = res.getIdentifier(p.mKeyword, "string", pkg);
            int icon = res.getIdentifier(p.mIcon, "drawable", pkg);
            button.setText(label != 0 ? res.getString(label) : p.mPlatform);
            button.setTextColor(0xFF333333);
            button.setGravity(Gravity.CENTER);
            button.setPadding(8, 16, 8, 16);
            if (icon != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
            // The dialog is dismissed before the listener runs. The field is already assigned when
            // a tap can happen, because the buttons become tappable only after dialog.show().
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onclick(p, p.mPlatform);
                }
            });
            // Zero width with weight 1 splits the row equally; for example, four platforms each
            // take a quarter of the screen width.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog = new Dialog(activity);
        dialog.setContentView(row);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Together with bottom gravity, this makes the dialog span the full width at the bottom of
        // the screen, as tall as its buttons.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
