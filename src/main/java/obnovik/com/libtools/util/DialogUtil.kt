/*
 * Manages one app-wide tip dialog at a time. Each show method first calls init, which removes any
 * current dialog and lazily creates a one-thread scheduler; it then builds a new QMUI tip dialog
 * into the shared tip field and shows it. Success, fail and info variants schedule a task on that
 * scheduler. After longs milliseconds the task hops to the activity's UI thread to dismiss the
 * dialog and, in some variants, run a DoSomeThing callback. Loading variants leave the dialog up
 * until dismiss or the next show call replaces it, while the confirm dialog is built separately
 * and never touches tip.
 */
package obnovik.com.libtools.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DialogUtil {
    /**
     * Callback holder with empty default bodies, so a caller overrides only what it needs; the
     * delayed paths here call doSome.
     */
    open class DoSomeThing {
        open fun doSome() {}
        open fun doSomeFail() {}
    }
    companion object {
        /**
         * The single dialog slot shared by every show method; replaced on each show and cleared by
         * init or by a dismiss that succeeds.
         */
        var tip: QMUITipDialog? = null
        /**
         * Created once by init and reused. A scheduling method reached before init throws on the
         * !!, and the catch swallows it, so no delayed dismiss or callback happens.
         */
        var service : ScheduledExecutorService? = null
        /**
         * Delay in milliseconds before the scheduled dismiss or callback; read when a task is
         * scheduled, so changing it affects only later calls.
         */
        var longs: Long = 1000


        /**
         * Only a dialog that is currently showing is dismissed and cleared; one that exists but is
         * not showing stays in tip until init replaces it. If dismiss throws, tip keeps its value.
         */
        fun dismiss() {
            if (tip != null) {
                if (tip!!.isShowing) {
                    try {
                        tip!!.dismiss()
                        tip = null
                    } catch (e: Exception) {

                    }
                }
            }
        }

        /**
         * Must run before a new dialog is built. It clears the previous dialog whether or not it
         * was showing, so only one tip is on screen, and it ensures service exists for the delayed
         * methods.
         */
        fun init() {
            try {
                if (tip != null) {
                    if (tip!!.isShowing) {
                        tip!!.dismiss()
                    }
                    tip = null
                }
                if (service == null) {
                    service = ScheduledThreadPoolExecutor(1)
                }
            } catch (e: Exception) {

            }
        }

        // Shows the tip and dismisses it on the UI thread after `longs` milliseconds.
        fun showDismiss(context: Activity) {
            try {
                if (tip != null)
                    tip!!.show()
                // Captures which dialog this call showed so the delayed task can tell whether tip
                // still refers to it.
                val shown = tip
                service!!.schedule({
                    // Example: showSuccess at 0 ms, then showLoading at 500 ms; at 1000 ms tip
                    // holds the loading dialog, not the one shown here, so the task leaves it up.
                    // runOnUiThread moves the dismiss from the scheduler thread to the main
                    // thread.
                    context.runOnUiThread { if (tip === shown) dismiss() }
                }, longs, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {

            }
        }

        fun showDismissDoSomething(context: Activity, dosomething: DoSomeThing) {
            try {
                if (tip != null)
                    tip!!.show()
                val shown = tip
                service!!.schedule({
                    context.runOnUiThread {
                        if (tip === shown) dismiss()
                        // The callback runs after the delay even when the identity check skips the
                        // dismiss because a newer dialog replaced this one.
                        dosomething.doSome()
                    }

                }, longs, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {

            }
        }

        // Runs the callback after the delay but leaves the tip showing.
        fun showNoDismissDoSomething(context: Activity, dosomething: DoSomeThing) {
            // A finishing activity gets no dialog and no scheduled callback.
            if (context.isFinishing) {
                return
            }
            try {
                if (tip != null)
                    tip!!.show()
                service!!.schedule({
                    context.runOnUiThread {
                        dosomething.doSome()
                    }

                }, longs, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {

            }
        }

        /**
         * Shows without scheduling anything, so the dialog stays until dismiss or the next init.
         */
        fun showNotDismiss() {
            if (tip != null)
                tip!!.show()
        }

        fun showLoading(context: Activity) {
            try {
                init()
                tip = QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create()
                tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
                showNotDismiss()
            } catch (e: Exception) {

            }
        }

        fun showLoading(context: Activity, string: String) {
            try {
                init()
                tip = QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord(string)
                        .create()
                tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
                showNotDismiss()
            } catch (e: Exception) {

            }
        }

        /**
         * A null dis throws at dis!!. The catch swallows it after init has already cleared the old
         * dialog, so no dialog is left showing.
         */
        fun showLoading(context: Activity, dis: Boolean?) {
            try {
                init()
                tip = QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在加载")
                        .create(dis!!)
                tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
                showNotDismiss()
            } catch (e: Exception) {

            }
        }

        /**
         * Unlike the other loading variants, this one also schedules dosomething after longs
         * milliseconds while the loading dialog stays visible.
         */
        fun showLoading(context: Activity, dosomething: DoSomeThing) {
            try {
                init()
                tip = QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在加载")
                        .create()
                tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
                showNoDismissDoSomething(context, dosomething)
            } catch (e: Exception) {

            }
        }

        /**
         * Not wrapped in try, so any exception from building or showing reaches the caller. The
         * same holds for showSuccessCannotCancle, showFailCannotCancle, showInfo and
         * showInfoCannotCancle.
         */
        fun showLoadingCannotCancle(context: Activity) {
            init()
            tip = QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(false)
            tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
            showNotDismiss()
        }

        fun showSuccess(context: Activity, str: String) {
            try {
                init()
                tip = QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord(str)
                        .create(false)
                tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
                showDismiss(context)
            } catch (e: Exception) {

            }
        }

        fun showSuccess(context: Activity, str: String, dosome: DoSomeThing) {
            try {
                init()
                tip = QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord(str)
                        .create(false)
                tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
                showDismissDoSomething(context, dosome)
            } catch (e: Exception) {

            }
        }

        fun showSuccessCannotCancle(context: Activity) {
            init()
            tip = QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .create(false)
            // The only dialog here given a named dismiss listener instead of an empty lambda; its
            // behavior lives in that class.
            tip!!.setOnDismissListener(DialogUtilCompanionShowSuccessCannotCancleClosure)
            showDismiss(context)
        }

        @JvmStatic
        fun showFail(context: Activity, str: String) {
            try {
                init()
                tip = QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        .setTipWord(str)
                        .create()
                tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
                showDismiss(context)
            } catch (e: Exception) {

            }
        }

        @JvmStatic
        fun showFail(context: Activity, str: String, dosomething: DoSomeThing) {
            try {
                init()
                tip = QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        .setTipWord(str)
                        .create()
                tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
                // Dismiss and callback happen together on the UI thread after longs milliseconds.
                showDismissDoSomething(context, dosomething)
            } catch (e: Exception) {

            }
        }

        @JvmStatic
        fun showFailCannotCancle(context: Activity) {
            init()
            tip = QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    .create(false)
            tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
            showDismiss(context)
        }

        fun showInfo(context: Activity) {
            init()
            tip = QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                    .create()
            tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
            showDismiss(context)
        }

        fun showInfoCannotCancle(context: Activity) {
            init()
            tip = QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                    .create(false)
            tip!!.setOnDismissListener(DialogInterface.OnDismissListener { })
            showDismiss(context)
        }

        /**
         * Takes a plain Context and shows a QMUI message dialog directly, using neither tip nor
         * service, so init and dismiss do not affect it. The first action has a fixed label; the
         * second is labelled botton1 and is tied to dosome through its listener.
         */
        fun showconfirm(context: Context, msg:String, botton1: String, dosome: DoSomeThing ) {
            QMUIDialog.MessageDialogBuilder(context)
                    .setMessage(msg)
                    .addAction("取消", DialogUtilConfirmCancelListener())
                    .addAction(botton1, DialogUtilConfirmActionListener(dosome))
                    .show()
        }
    }
}
