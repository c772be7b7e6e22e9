/*
 * Wraps NetworkUtil's POST and GET calls as extension functions on AppCompatActivity and Fragment,
 * so a screen passes an address, an optional parameter map and lambdas instead of building a
 * callback. Each function forwards its receiver to doPost or doGet with an anonymous
 * BaseInterNetCallBack<T>. That callback first runs the base class handling through super, then
 * casts the untyped result to T and hands it to the caller's lambda. POST variants pass the server
 * message along with the result, while GET variants drop it. Variants without a fail lambda leave
 * failures to the base class alone.
 */
package com.cyvaro.android.network

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import java.util.HashMap

/**
 * The lambdas are crossinline because they run later inside the callback object, outside this
 * call, so they cannot return from the caller. T is not reified here, so the cast below is
 * unchecked and a wrong type only surfaces where the value is later used.
 */
inline fun <T> AppCompatActivity.post(addr: String,
                                      hash: HashMap<String, String>?,
                                      crossinline success: (T, String) -> Unit) {
    NetworkUtil.doPost(this, addr, hash, object : NetworkUtil.BaseInterNetCallBack<T>() {
        override fun success(result: Any?, msg: String) {
            // super runs first, so the base success handling finishes before the caller's lambda
            // sees the result.
            super.success(result, msg)
            success(result as T, msg)
        }

        override fun fail(e: Throwable?) {
            // Only the base class reacts to the failure here; no caller lambda is invoked.
            super.fail(e)

        }

    })
}

/**
 * With reified T the cast to T is checked when it runs, so a result of another type throws
 * ClassCastException inside the callback.
 */
inline fun <reified T> AppCompatActivity.post(addr: String,
                                              hash: HashMap<String, String>?,
                                              crossinline success: (T, String) -> Unit,
                                              crossinline fail: (Throwable) -> Unit) {
    NetworkUtil.doPost(this, addr, hash, object : NetworkUtil.BaseInterNetCallBack<T>() {
        override fun success(result: Any?, msg: String) {
            super.success(result, msg)
            success(result as T, msg)
        }

        override fun fail(e: Throwable?) {
            super.fail(e)
            // The caller's handler takes a non-null Throwable, so e is asserted non-null; a null e
            // throws before the handler runs.
            fail(e!!)
        }

    })
}

inline fun <T> AppCompatActivity.get(addr: String,
                                     hash: HashMap<String, String>?,
                                     crossinline success: (T) -> Unit) {
    NetworkUtil.doGet(this, addr, hash, object : NetworkUtil.BaseInterNetCallBack<T>() {
        override fun success(result: Any?, msg: String) {
            super.success(result, msg)
            // The server message is discarded; only the cast result reaches the caller.
            success(result as T)
        }

        override fun fail(e: Throwable?) {
            super.fail(e)

        }

    })
}

inline fun <reified T> AppCompatActivity.get(addr: String,
                                             hash: HashMap<String, String>?,
                                             crossinline success: (T) -> Unit,
                                             crossinline fail: (Throwable) -> Unit) {
    NetworkUtil.doGet(this, addr, hash, object : NetworkUtil.BaseInterNetCallBack<T>() {
        override fun success(result: Any?, msg: String) {
            super.success(result, msg)
            success(result as T)
        }

        override fun fail(e: Throwable?) {
            super.fail(e)
            fail(e!!)
        }

    })
}

/**
 * Mirrors the activity POST above, but the Fragment itself is the receiver handed to NetworkUtil.
 */
inline fun <T> Fragment.post(addr: String,
                             hash: HashMap<String, String>?,
                             crossinline success: (T, String) -> Unit) {
    NetworkUtil.doPost(this, addr, hash, object : NetworkUtil.BaseInterNetCallBack<T>() {
        override fun success(result: Any?, msg: String) {
            super.success(result, msg)
            success(result as T, msg)
        }

        override fun fail(e: Throwable?) {
            super.fail(e)

        }

    })
}

inline fun <reified T> Fragment.post(addr: String,
                                              hash: HashMap<String, String>?,
                                              crossinline success: (T, String) -> Unit,
                                              crossinline fail: (Throwable) -> Unit) {
    NetworkUtil.doPost(this, addr, hash, object : NetworkUtil.BaseInterNetCallBack<T>() {
        override fun success(result: Any?, msg: String) {
            super.success(result, msg)
            success(result as T, msg)
        }

        override fun fail(e: Throwable?) {
            super.fail(e)
            fail(e!!)
        }

    })
}

inline fun <T> Fragment.get(addr: String,
                                             hash: HashMap<String, String>?,
                                             crossinline success: (T) -> Unit) {
    NetworkUtil.doGet(this, addr, hash, object : NetworkUtil.BaseInterNetCallBack<T>() {
        override fun success(result: Any?, msg: String) {
            super.success(result, msg)
            success(result as T)
        }

        override fun fail(e: Throwable?) {
            super.fail(e)

        }

    })
}

inline fun <reified T> Fragment.get(addr: String,
                                             hash: HashMap<String, String>?,
                                             crossinline success: (T) -> Unit,
                                             crossinline fail: (Throwable) -> Unit) {
    NetworkUtil.doGet(this, addr, hash, object : NetworkUtil.BaseInterNetCallBack<T>() {
        override fun success(result: Any?, msg: String) {
            super.success(result, msg)
            success(result as T)
        }

        override fun fail(e: Throwable?) {
            super.fail(e)
            // As in the other variants with a fail lambda, the non-null assertion throws if e
            // arrives null.
            fail(e!!)
        }

    })
}
