/*
 * Shows a full-screen popup with a digit keypad and six single-character boxes for entering a
 * six-digit pay password, then checks the entry against the stored user's pay password. The
 * constructor inflates the layout, builds the popup and an exit-confirmation dialog, and routes
 * the keypad buttons to onClick. Each digit press fills the first empty box through write. Filling
 * the sixth box joins all six into one string and passes it to checkPayAuth. That either calls the
 * callback's ok(pwd) or shows a failure message and clears the boxes. setDoSomeThing must be
 * called before a check or the exit action runs, and mshow clears old input before each display.
 */
package obnovik.com.dddcoker.publish.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Arrays;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.activity.ActivityResetPayPassword;
import obnovik.com.dddcoker.publish.tools.Tools2Util;
import obnovik.com.dddcoker.publish.util.UtilUserData;
import obnovik.com.libtools.util.DialogUtil;

/**
 * Extends no class. It holds the views and a PopupWindow tied to the given Activity, and it
 * handles keypad clicks and key events on the popup's root view.
 */
public class FragmentEnterPwd implements View.OnClickListener, View.OnKeyListener {
    /**
     * Exit confirmation built in the constructor; onKey closes it first when back is pressed.
     */
    QMUIDialog dialog;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    /**
     * Receives the check result and the exit action. It is null until setDoSomeThing is called,
     * and checkPayAuth and the dialog's exit action both call it without a null check.
     */
    DoSomethingENterpwd doSomethingENterpwd;
    Activity context;
    TextView btn1;
    TextView btn2;
    TextView btn3;
    TextView btn4;
    TextView btn5;
    TextView tvWangji;
    TextView btn6;
    TextView btn7;
    TextView btn8;
    TextView btn9;
    TextView btn10;
    TextView btn11;
    PopupWindow popupWindow;
    TextInputEditText et1;
    TextInputEditText et2;
    TextInputEditText et3;
    TextInputEditText et4;
    TextInputEditText et5;
    TextInputEditText et6;
    ImageView iv_back;
    TextView tvFingerprintStatus;
    /**
     * Only read in onKey, which checks it for null before dismissing it.
     */
    PopupWindow popupWindowFinger;

    /**
     * Holds the six-digit string built when the sixth box was filled; neither cls nor mshow resets
     * it.
     */
    String nowPwd = "";
    boolean isShowPassword = false;

    public FragmentEnterPwd(Activity context) {
        this.context = context;
        // Inflated with a null parent, so the popup sizes it through the MATCH_PARENT values given
        // below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_enter_password, null);
        // Focus on the root view lets it receive the key events that onKey handles.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // The final true makes the popup focusable, so it takes key input away from the activity
        // while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ActivityCompat.getColor(context, android.R.color.transparent)));
        contentView.setOnKeyListener(this);
        // The first action only closes the dialog. The negative exit action closes the dialog,
        // reports cancle to the callback and then closes the popup, in that order.
        dialog = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("退出")
                .setMessage("您确定要退出么")
                .addAction("取消", (d, index) -> d.dismiss())
                .addAction(0, "退出", QMUIDialogAction.ACTION_PROP_NEGATIVE, (d, index) -> {
                    d.dismiss();
                    doSomethingENterpwd.cancle();
                    popupWindow.dismiss();
                })
                .create(mCurrentDialogStyle);

        iv_back = contentView.findViewById(R.id.iv_back);

        btn1 = contentView.findViewById(R.id.btn_1);
        btn2 = contentView.findViewById(R.id.btn_2);
        btn3 = contentView.findViewById(R.id.btn_3);
        btn4 = contentView.findViewById(R.id.btn_4);
        btn5 = contentView.findViewById(R.id.btn_5);
        tvWangji = contentView.findViewById(R.id.tvWangji);
        btn6 = contentView.findViewById(R.id.btn_6);
        btn7 = contentView.findViewById(R.id.btn_7);
        btn8 = contentView.findViewById(R.id.btn_8);
        btn9 = contentView.findViewById(R.id.btn_9);
        btn10 = contentView.findViewById(R.id.btn_10);
        btn11 = contentView.findViewById(R.id.btn_11);
        et1 = contentView.findViewById(R.id.et_1);
        et2 = contentView.findViewById(R.id.et_2);
        et3 = contentView.findViewById(R.id.et_3);
        et4 = contentView.findViewById(R.id.et_4);
        et5 = contentView.findViewById(R.id.et_5);
        et6 = contentView.findViewById(R.id.et_6);

        // Sends a simulated back key so the arrow is handled like the device back key; Tools2Util
        // sends it from another thread, so the popup closes asynchronously.
        iv_back.setOnClickListener((view -> Tools2Util.sendKeyCode(KeyEvent.KEYCODE_BACK)));
        tvWangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reset screen on top of the activity and leaves the popup showing.
                context.startActivity(new Intent(context, ActivityResetPayPassword.class));
            }
        });

        // All eleven keypad buttons share onClick, which tells them apart by view id.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn11.setOnClickListener(this);

    }

    public void setIsShowPassword(boolean isShowPassword) {
        this.isShowPassword = isShowPassword;
    }

    /**
     * Must be called before the user can complete six digits or choose exit, otherwise those paths
     * throw NullPointerException.
     */
    public void setDoSomeThing(DoSomethingENterpwd doSomethingENterpwd) {
        this.doSomethingENterpwd = doSomethingENterpwd;
    }

    @Override
    public void onClick(View v) {
        // btn_10 enters 0 and btn_11 calls del; clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.btn_1:
                write("1");
                break;
            case R.id.btn_2:
                write("2");
                break;
            case R.id.btn_3:
                write("3");
                break;
            case R.id.btn_4:
                write("4");
                break;
            case R.id.btn_5:
                write("5");
                break;
            case R.id.btn_6:
                write("6");
                break;
            case R.id.btn_7:
                write("7");
                break;
            case R.id.btn_8:
                write("8");
                break;
            case R.id.btn_9:
                write("9");
                break;
            case R.id.btn_10:
                write("0");
                break;
            case R.id.btn_11:
                del();
                break;
        }
    }

    /**
     * Empties the last filled box, scanning from the sixth back to the first, so the boxes behave
     * like a stack; with all boxes empty it does nothing. Example: with boxes 1 to 3 filled, box 3
     * is emptied.
     */
    private void del() {
        if (!TextUtils.isEmpty(et6.getText().toString()))
            et6.setText("");
        else if (!TextUtils.isEmpty(et5.getText().toString()))
            et5.setText("");
        else if (!TextUtils.isEmpty(et4.getText().toString()))
            et4.setText("");
        else if (!TextUtils.isEmpty(et3.getText().toString()))
            et3.setText("");
        else if (!TextUtils.isEmpty(et2.getText().toString()))
            et2.setText("");
        else if (!TextUtils.isEmpty(et1.getText().toString()))
            et1.setText("");

    }


    /**
     * Clears each box that was found, skipping null ones; used after a failed check. Unlike
     * initEdit it does not require all six views to exist.
     */
    public void cls() {
        for (TextInputEditText textInputEditText : Arrays.asList(et1, et2, et3, et4, et5, et6)) {
            if (textInputEditText != null) {
                textInputEditText.setText("");
            }
        }
    }

    /**
     * Puts the digit into the first empty box, so boxes fill left to right. Once all six are
     * filled, further presses do nothing until del or cls frees a box.
     */
    private void write(String s) {
        if (TextUtils.isEmpty(et1.getText().toString())) {
            et1.setText(s);
        } else if (TextUtils.isEmpty(et2.getText().toString())) {
            et2.setText(s);
        } else if (TextUtils.isEmpty(et3.getText().toString())) {
            et3.setText(s);
        } else if (TextUtils.isEmpty(et4.getText().toString())) {
            et4.setText(s);
        } else if (TextUtils.isEmpty(et5.getText().toString())) {
            et5.setText(s);
        } else if (TextUtils.isEmpty(et6.getText().toString())) {
            et6.setText(s);

            // Runs only on the press that fills the sixth box. Example: pressing 1,2,3,4,5,6
            // builds "123456" and checks it once.
            nowPwd = et1.getText().toString() + et2.getText() + et3.getText() + et4.getText() + et5.getText() + et6.getText();
            checkPayAuth(nowPwd);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Back closes the topmost layer first: the exit dialog, then the other popup, then this
        // popup, and it consumes the key each time. Other keys, or back with nothing open, return
        // false so the key passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog.isShowing()) {

                dialog.dismiss();
                return true;
            }
            if (popupWindowFinger != null && popupWindowFinger.isShowing()) {

                popupWindowFinger.dismiss();
                return true;
            }
            if (popupWindow.isShowing()) {

                // Closing the popup this way does not call cancle, unlike the dialog's exit
                // action.
                popupWindow.dismiss();

                return true;
            }

        }

        return false;
    }

    /**
     * A callback with empty default bodies, so callers override only what they need; this class
     * calls ok(String) on a match and cancle from the exit action.
     */
    public static class DoSomethingENterpwd {
        public void ok(String pwd) {
        }

        public void ok() {
        }

        public void cancle() {
        }
    }

    /**
     * Clears the boxes only when all six views were found; mshow calls it before each display.
     */
    private void initEdit() {
        if (et1 != null && et2 != null && et3 != null && et4 != null && et5 != null && et6 != null) {
            et1.setText("");
            et2.setText("");
            et3.setText("");
            et4.setText("");
            et5.setText("");
            et6.setText("");
        }
    }

    /**
     * Compares the entry with the stored pay password by exact string equality, and a null stored
     * password counts as a mismatch. On a match it hands the entry to ok(pwd) and leaves the popup
     * open. On a mismatch it shows a failure message and empties all boxes for a new try.
     */
    private void checkPayAuth(String pwd) {
        String userPayAuth = UtilUserData.getUserInfo().getPay_password();
        if (pwd.equals(userPayAuth)) {
            doSomethingENterpwd.ok(pwd);
        } else {
            DialogUtil.showFail(context, "验证失败,密码错误");
            cls();
        }
    }

    /**
     * A repeat call while visible first dismisses, then shows again centered over the activity's
     * decor view with cleared boxes, so old digits never remain.
     */
    public void mshow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            initEdit();
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Closes the popup without calling the callback, and does nothing when it is not showing.
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

        }
    }
}
