/*
 * Top-level Kotlin functions that @file:JvmName lets Java call as static methods of
 * JavaStyleCompat. Each forwarder takes an AppCompatActivity or Fragment as its first parameter
 * and calls the extension of the same name on it, returning that call's result. Overloads are
 * chosen by receiver type, so the same Java call works from an activity or a fragment. At the end
 * come emptiness checks for text: two functions that take the text as an argument and two
 * nullable-String properties that let Kotlin code write s.has without parentheses.
 */
@file:JvmName("JavaStyleCompat")

package unnamed

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.PopupWindow
import obnovik.com.libtools.util.DialogUtil

// The converted sources call the extension functions of KotlinExpandFunction.kt Java-style,
// with the receiver as the first argument: these forms hand on to them.
fun showErrorToast(a: AppCompatActivity, s: String) = a.showErrorToast(s)
fun showErrorToast(a: AppCompatActivity, s: String, dosome: () -> Unit) = a.showErrorToast(s, dosome)
fun dismiss(a: AppCompatActivity) = a.dismiss()
fun showLoading(a: AppCompatActivity) = a.showLoading()
fun showLoading(a: AppCompatActivity, o: () -> Unit) = a.showLoading(o)
fun getNetWorkHash(a: AppCompatActivity) = a.getNetWorkHash()
fun showSucess(a: AppCompatActivity, s: String, dosome: () -> Unit) = a.showSucess(s, dosome)
fun bindClick(a: AppCompatActivity, v: android.view.View, doSome: () -> Unit) = a.bindClick(v, doSome)
fun inflate(a: AppCompatActivity, id: Int) = a.inflate(id)
/**
 * This activity form accepts a null PopupWindow, while the Fragment form further down requires
 * one.
 */
fun showPop(a: AppCompatActivity, activity: AppCompatActivity, pop: PopupWindow?) = a.showPop(activity, pop)
fun registerEvent(a: AppCompatActivity, any: Any) = a.registerEvent(any)

fun dismiss(f: Fragment) = f.dismiss()
fun showErrorToast(f: Fragment, s: String) = f.showErrorToast(s)
fun getNetWorkHash(f: Fragment) = f.getNetWorkHash()
fun bindClick(f: Fragment, v: android.view.View, doSome: () -> Unit) = f.bindClick(v, doSome)
fun showPop(f: Fragment, activity: AppCompatActivity, pop: PopupWindow) = f.showPop(activity, pop)
fun getColor(f: Fragment, id: Int) = f.getColor(id)
fun showSucess(f: Fragment, s: String, dosome: () -> Unit) = f.showSucess(s, dosome)

/**
 * TextUtils.isEmpty counts both null and "" as empty, so has(null) and has("") are false and has("
 * ") is true.
 */
fun has(s: CharSequence?) = !android.text.TextUtils.isEmpty(s)
fun nohas(s: CharSequence?) = android.text.TextUtils.isEmpty(s)
/**
 * With no arguments, has() calls an extension function named has on the same String? receiver, not
 * the CharSequence function above.
 */
val String?.has: Boolean get() = has()
val String?.nohas: Boolean get() = nohas()
