/*
 * Builds and shows a full-screen modal message popup from one layout, styled as error, info or
 * success. Every show method first records the status and then calls init, which dismisses any
 * earlier popup, inflates fresh views and picks the icon from that status, so status must be set
 * before init. Each show method then fills in the texts, chooses which buttons are visible, wires
 * the caller's listeners and centres the popup over the activity window. Views are rebuilt on
 * every show, so styling applied beforehand is lost.
 */
package obnovik.com.libtools.util;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.coorchice.library.SuperTextView;

import obnovik.com.libtools.R;

public class UtilDialog {

    PopupWindow popupWindow;

    SuperTextView btnLeft;
    SuperTextView btnRight;
    LinearLayout llTwoButton;
    SuperTextView btnBottom;
    SuperTextView btnBottomArc;

    ImageView ivIcon;

    SuperTextView tvContentDown;
    SuperTextView tvContent;

    ImageView ivClose;


    /**
     * Read only by init to choose the icon; defaults to the info look.
     */
    private int nowStatus = 2;// STATUS_INFO

    public final static int STATUS_ERROR = 1;
    public final static int STATUS_INFO = 2;
    public final static int STATUS_SUCCESS = 4;


    /**
     * Rebuilds everything from scratch: the old popup is dismissed and dropped, the view fields
     * are rebound to the new layout, and the bottom, arc and close buttons and the back key get a
     * default listener that dismisses. Returns this so a setter can be chained.
     */
    public UtilDialog init(Context activity) {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (popupWindow != null) {
            popupWindow = null;
        }

        View view = ConstraintLayout.inflate(activity, R.layout.public_dialog, null);

        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);
        llTwoButton = view.findViewById(R.id.llTwoButton);
        btnBottom = view.findViewById(R.id.btnBottom);
        btnBottomArc = view.findViewById(R.id.btnBottomArc);

        ivIcon = view.findViewById(R.id.ivIcon);

        tvContentDown = view.findViewById(R.id.tvContentDown);
        tvContent = view.findViewById(R.id.tvContent);

        ivClose = view.findViewById(R.id.ivClose);


        // Any status value other than the three constants falls back to the hint icon.
        switch (nowStatus) {

            case STATUS_ERROR:// 错误
                ivIcon.setImageResource(R.drawable.dialog_error);
                break;

            case STATUS_INFO:// 提醒
                ivIcon.setImageResource(R.drawable.dialog_hint);
                break;

            case STATUS_SUCCESS:// 成功
                ivIcon.setImageResource(R.drawable.dialog_success);
                break;

            default:
                ivIcon.setImageResource(R.drawable.dialog_hint);
                break;

        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key events, which lets the back key listener below close
        // it instead of the activity.
        popupWindow.setFocusable(true);

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnBottomArc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        return this;
    }


    /**
     * Acts on the currently bound views, so call it after a show method; the next show rebuilds
     * the views and drops the colour. Before any init the field is null.
     */
    public UtilDialog setMsg2Color(int color) {

        tvContentDown.setTextColor(color);

        return this;
    }


    /**
     * Error with one message; the secondary line is hidden and the buttons keep their default
     * dismiss action.
     */
    public void showError(Context activity, View v, String msg) {

        nowStatus = STATUS_ERROR;
        init(activity);

        tvContent.setText(msg);
        tvContentDown.setVisibility(View.GONE);

        // The context must be an AppCompatActivity, or this cast throws.
        SomeUtil.showPop(((AppCompatActivity) activity), popupWindow);

    }


    /**
     * isARC picks which of the two bottom buttons shows the label; that button keeps the listener
     * from init, so tapping it just closes the popup.
     */
    public void showInfo(Context activity, View v, String the2Button, String msg, String msgDown, boolean isARC) {

        nowStatus = STATUS_INFO;
        init(activity);

        if (isARC) {
            btnBottomArc.setText(the2Button);
            btnBottomArc.setVisibility(View.VISIBLE);
            btnBottom.setVisibility(View.GONE);
        } else {
            btnBottom.setText(the2Button);
            btnBottomArc.setVisibility(View.GONE);
            btnBottom.setVisibility(View.VISIBLE);
        }

        tvContent.setText(msg);
        tvContentDown.setVisibility(View.VISIBLE);
        tvContentDown.setText(msgDown);

        SomeUtil.showPop(((AppCompatActivity) activity), popupWindow);

    }


    public void showInfo(Context activity, View v, String the2Button, String msg, String msgDown, boolean isARC, View.OnClickListener onClickListener) {

        nowStatus = STATUS_INFO;
        init(activity);

        if (isARC) {
            btnBottomArc.setText(the2Button);
            btnBottomArc.setVisibility(View.VISIBLE);
            // Replaces the dismiss listener from init, so the popup stays open unless the given
            // listener calls dismiss.
            btnBottomArc.setOnClickListener(onClickListener);
            btnBottom.setVisibility(View.GONE);
        } else {
            btnBottom.setText(the2Button);
            btnBottom.setVisibility(View.VISIBLE);
            btnBottom.setOnClickListener(onClickListener);
            btnBottomArc.setVisibility(View.GONE);
        }

        llTwoButton.setVisibility(View.GONE);

        tvContent.setText(msg);
        tvContentDown.setVisibility(View.VISIBLE);
        tvContentDown.setText(msgDown);

        SomeUtil.showPop(((AppCompatActivity) activity), popupWindow);

    }


    /**
     * Follows the same layout rules as the listener variant of showInfo, but with the success
     * icon.
     */
    public void showSuccess(Context activity, View v, String the2Button, String msg, String msgDown, boolean isARC, View.OnClickListener onClickListener) {

        nowStatus = STATUS_SUCCESS;
        init(activity);

        if (isARC) {
            btnBottomArc.setText(the2Button);
            btnBottomArc.setVisibility(View.VISIBLE);
            btnBottomArc.setOnClickListener(onClickListener);
            btnBottom.setVisibility(View.GONE);
        } else {
            btnBottom.setText(the2Button);
            btnBottom.setVisibility(View.VISIBLE);
            btnBottom.setOnClickListener(onClickListener);
            btnBottomArc.setVisibility(View.GONE);
        }

        llTwoButton.setVisibility(View.GONE);

        tvContent.setText(msg);
        tvContentDown.setVisibility(View.VISIBLE);
        tvContentDown.setText(msgDown);

        SomeUtil.showPop(((AppCompatActivity) activity), popupWindow);

    }


    /**
     * Hides both single buttons and shows the left/right pair; init gives neither pair button a
     * listener, so closing on tap is up to the given listeners.
     */
    public void showInfoTwoButton(Context activity, View v, String btn1Txt, String btn2Txt, String msg, String msgDown, View.OnClickListener clickListener1, View.OnClickListener clickListener2) {

        nowStatus = STATUS_INFO;
        init(activity);

        btnBottom.setVisibility(View.GONE);
        btnBottomArc.setVisibility(View.GONE);
        llTwoButton.setVisibility(View.VISIBLE);
        btnLeft.setText(btn1Txt);
        btnRight.setText(btn2Txt);
        btnLeft.setOnClickListener(clickListener1);
        btnRight.setOnClickListener(clickListener2);

        tvContent.setText(msg);
        tvContentDown.setVisibility(View.VISIBLE);
        tvContentDown.setText(msgDown);

        SomeUtil.showPop(((AppCompatActivity) activity), popupWindow);
    }


    /**
     * Error with a secondary line and a label on the plain bottom button, which dismisses through
     * the listener set in init.
     */
    public void showError(Context activity, View v, String the2Button,String msg, String msgDown) {

        nowStatus = STATUS_ERROR;
        init(activity);

        tvContent.setText(msg);
        tvContentDown.setVisibility(View.VISIBLE);
        tvContentDown.setText(msgDown);

        btnBottom.setText(the2Button);

        SomeUtil.showPop(((AppCompatActivity) activity), popupWindow);

    }


    /**
     * Does nothing when no popup has been built or it is already hidden.
     */
    public void dismiss(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
