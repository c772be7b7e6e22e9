/*
 * Extension functions that give strings, editables, edit texts, activities and fragments shortcuts
 * for price text, emptiness checks, shadowed backgrounds, guarded clicks, EventBus registration,
 * popups and dialogs. Dialog helpers delegate to DialogUtil or UtilDialog, and popups are shown on
 * the host window's decor view. Fragment variants reach their host through context!! or
 * activity!!, so they throw unless the fragment is attached. Both shadow helpers read the view's
 * padding before swapping the background, then widen it by the shadow size.
 */
package unnamed

import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils

import org.greenrobot.eventbus.EventBus

import obnovik.com.libtools.R
import obnovik.com.libtools.base.BaseActivity
import obnovik.com.libtools.shadow.ShadowDrawableWrapper
import obnovik.com.libtools.util.DialogUtil
import obnovik.com.libtools.util.NavBarUtil
import obnovik.com.libtools.util.SomeUtil
import obnovik.com.libtools.util.UtilClickTimer
import obnovik.com.libtools.util.UtilDialog

/**
 * Pads to two decimals by splitting on the dot: "5" gives "5.00", "5.5" gives "5.50", "5.55" and
 * "5.555" come back unchanged, and null gives "0.00".
 */
fun String?.toPrice(): String {
    if (this == null) {
        return "0.00"
    }
    val list = this.split(".")
    if (list.size == 1) {
        return "${this}.00"
    } else {
        if (list[1].length == 1) {
            return "${this}0"
        }
    }
    return this
}

/**
 * True only for non-null text of length at least one; whitespace-only text counts as present.
 */
fun String?.has(): Boolean {
    return !TextUtils.isEmpty(this)
}

fun String?.nohas(): Boolean = TextUtils.isEmpty(this)

fun Editable?.has(): Boolean {
    return !TextUtils.isEmpty(this)
}

fun Editable?.nohas(): Boolean {
    return TextUtils.isEmpty(this)
}


/**
 * Text that is not a valid Int, including values outside the Int range, yields 0 instead of
 * throwing.
 */
fun String.toIntZero(): Int {
    try {
        return toInt()
    } catch (e: NumberFormatException) {
        return 0
    }
}

/**
 * Wraps the view's background in a ShadowDrawableWrapper built from three color strings,
 * converting the dp arguments to pixels first.
 */
fun AppCompatActivity.setShadow(
    view: View,
    radiusDP: Float,
    shadowSizeDP: Float,
    colorStart: String,
    colorCenter: String,
    colorEnd: String
) {
    val radius = ConvertUtils.dp2px(radiusDP).toFloat()  // 圆角
    val shadowSize = ConvertUtils.dp2px(shadowSizeDP).toFloat()   // 阴影

    // A view with no background gets the shadow drawable, so the wrapper always has an inner
    // drawable to draw.
    if (view.background == null) view.setBackgroundResource(R.drawable.shadow)
    // Padding is captured here because assigning a background can replace the view's padding with
    // the drawable's own.
    val paddingLeft = view.paddingLeft
    val paddingRight = view.paddingRight
    val paddingTop = view.paddingTop
    val paddingBottom = view.paddingBottom
    view.background =
            ShadowDrawableWrapper(
                    this, colorStart, colorCenter, colorEnd, view.background,
                    radius, shadowSize, shadowSize
            )
    // Extra padding is the shadow size plus one, truncated: a 4.0px shadow adds 5px on every side.
    val sp = (shadowSize + 1).toInt()
    view.setPadding(paddingLeft + sp, paddingTop + sp, paddingRight + sp, paddingBottom + sp)
}


/**
 * Same idea without custom colors; dp2px already returns whole pixels, so the added padding is
 * shadowSize + 1 exactly.
 */
fun Fragment.setShadow(view: View, radiusPd: Float, shadowSizePd: Float) {
    if (view.background == null) view.setBackgroundResource(R.drawable.shadow)
    val radius = ConvertUtils.dp2px(radiusPd)      // 圆角
    val shadowSize = ConvertUtils.dp2px(shadowSizePd)   // 阴影
    val paddingLeft = view.paddingLeft
    val paddingRight = view.paddingRight
    val paddingTop = view.paddingTop
    val paddingBottom = view.paddingBottom
    view.background =
            ShadowDrawableWrapper(context!!, view.background, radius.toFloat(), shadowSize.toFloat(), shadowSize.toFloat())
    view.setPadding(
            paddingLeft + shadowSize + 1, paddingTop + shadowSize + 1,
            paddingRight + shadowSize + 1, paddingBottom + shadowSize + 1
    )
}

fun AppCompatActivity.mGetColor(colorId: Int): Int {
    return ActivityCompat.getColor(this, colorId)
}

fun Fragment.getColor(colorId: Int): Int {
    return ActivityCompat.getColor(context!!, colorId)
}

/**
 * The action runs only when UtilClickTimer.check() returns true; otherwise the click is ignored.
 */
fun AppCompatActivity.bindClick(view: View, doSome: () -> Unit) {
    view.setOnClickListener {
        if (UtilClickTimer.check()) doSome()
    }
}

fun AppCompatActivity.registerEvent(any: Any) {
    // EventBus throws if a subscriber registers twice, so repeated calls are skipped here.
    if (!EventBus.getDefault().isRegistered(any)) {
        EventBus.getDefault().register(any)
    }
}

fun AppCompatActivity.unRegisterEvent(any: Any) {
    EventBus.getDefault().unregister(any)
}

fun AppCompatActivity.showError(msg: String) {
    UtilDialog().showError(this, window.decorView, msg)
}

fun AppCompatActivity.showError(btnStr: String, msg: String, msg2: String) {
    UtilDialog().showError(this, window.decorView, btnStr, msg, msg2)
}

/**
 * Returns silently for a null popup or a finishing activity; a BaseActivity also records the popup
 * in mArrayPopwindow.
 */
fun AppCompatActivity.showPop(activity: AppCompatActivity, pop: PopupWindow?) {
    if (pop == null) return
    if (activity.isFinishing) return
    if (activity is BaseActivity) {
        activity.mArrayPopwindow.add(pop)
    }
    // Clipping is disabled so the popup may be placed outside the normal screen bounds.
    pop.isClippingEnabled = false
    // When a navigation bar is both visible and shown, the centered popup is lifted by the bar's
    // height.
    if (BarUtils.isNavBarVisible(activity) && NavBarUtil.isNavigationBarShow(activity))
        pop.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, -BarUtils.getNavBarHeight())
    else
        pop.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
}


/*========================Fragment抽取 dialog 和 popwindow======================================*/

fun Fragment.bindClick(view: View, doSome: () -> Unit) {
    view.setOnClickListener {
        if (UtilClickTimer.check()) doSome()
    }
}

fun Fragment.showError(msg: String) {
    UtilDialog().showError(this.context, this.activity!!.window.decorView, msg)
}

fun Fragment.showError(btnStr: String, msg: String, msg2: String) {
    UtilDialog().showError(this.context, this.activity!!.window.decorView, btnStr, msg, msg2)
}

/**
 * Unlike the activity version, this shows the popup without a finishing check and without adding
 * it to mArrayPopwindow.
 */
fun Fragment.showPop(activity: AppCompatActivity, pop: PopupWindow) {
    pop.isClippingEnabled = false
    if (BarUtils.isNavBarVisible(activity) && NavBarUtil.isNavigationBarShow(activity))
        pop.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, -BarUtils.getNavBarHeight())
    else
        pop.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
}

fun Fragment.showLoading(o: () -> Unit) {
    // The caller's lambda runs after DoSomeThing's own doSome body.
    DialogUtil.showLoading(this.activity!!, object : DialogUtil.DoSomeThing() {
        override fun doSome() {
            super.doSome()
            o()
        }
    })
}

fun Fragment.showLoading() {
    DialogUtil.showLoading(this.activity!!, "正在加载")
}

fun Fragment.showErrorToast(str: String) {
    DialogUtil.showFail(this.activity!!, str)
}

/**
 * Closes whatever DialogUtil currently shows; the call carries no reference to this fragment.
 */
fun Fragment.dismiss() {
    DialogUtil.dismiss()
}

/*========================fragment抽取 dialog 和 popwindow====================================*/


fun AppCompatActivity.showLoading(o: () -> Unit) {
    DialogUtil.showLoading(this, object : DialogUtil.DoSomeThing() {
        override fun doSome() {
            super.doSome()
            o()
        }
    })
}

fun AppCompatActivity.showLoading() {
    DialogUtil.showLoading(this)
}

fun AppCompatActivity.dismiss() {
    DialogUtil.dismiss()
}

fun AppCompatActivity.showErrorToast(str: String) {
    DialogUtil.showFail(this, str)
}

fun AppCompatActivity.showErrorToast(str: String, dosome: () -> Unit) {
    // The lambda runs after the base doSome of the callback DialogUtil.showFail receives.
    DialogUtil.showFail(this, str, object : DialogUtil.DoSomeThing() {
        override fun doSome() {
            super.doSome()
            dosome()
        }
    })
}

fun AppCompatActivity.showSucess(str: String, dosome: () -> Unit) {
    // The lambda runs after the base doSome of the callback DialogUtil.showSuccess receives.
    DialogUtil.showSuccess(this, str, object : DialogUtil.DoSomeThing() {
        override fun doSome() {
            super.doSome()
            dosome()
        }
    })
}

fun Fragment.showSucess(str: String, dosome: () -> Unit) {
    DialogUtil.showSuccess(this.activity!!, str, object : DialogUtil.DoSomeThing() {
        override fun doSome() {
            super.doSome()
            dosome()
        }
    })
}

/* 获取请求公共参数 */
fun AppCompatActivity.getNetWorkHash(): HashMap<String, String> {
    // Common request parameters come entirely from SomeUtil.getHash for this activity.
    return SomeUtil.getHash(this)
}

/**
 * Moves the cursor to the end of the current text; empty text returns early without calling
 * setSelection.
 */
fun AppCompatEditText.mSetSelection() {
    val s = this.text.toString()
    if (s.nohas()) {
        return
    }
    this.setSelection(s.length)
}

fun AppCompatActivity.inflate(id: Int): View {
    // Inflating with a null root means layout params from the layout's root element are not
    // applied until the view is added to a parent.
    return LayoutInflater.from(this).inflate(id, null)
}

fun Fragment.getNetWorkHash(): HashMap<String, String> {
    // Passes the fragment's context, which is null while the fragment is detached.
    return SomeUtil.getHash(context)
}
