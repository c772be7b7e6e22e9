/*
 * Observes the raw response text of one request. On subscribe it files its Disposable under a
 * per-screen key or a caller-given span, so the request can be cancelled later. Subclasses
 * override onNext(String) to call the protected onNext. That method unwraps the
 * status/message/data envelope, stores the decoded payload in things and the message in msg, then
 * runs the success action; every other outcome goes to onError.
 */
package com.cyvaro.android.network;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class NetWorkObs<Y> implements Observer<String> {

    public Y things;
    String className = "";
    String msg = "";
    String span;

    public NetWorkObs(Activity activity) {
        className = NetworkUtil.screenKey(activity);
        init();
    }

    public NetWorkObs(Fragment fragment) {
        className = NetworkUtil.screenKey(fragment);
        init();

    }

    public NetWorkObs(String span) {
        this.span = span;
        init();

    }

    /**
     * One Gson shared by all instances, built on first construction.
     */
    private static Gson gson;

    private void init() {
        if (gson == null) {
            gson = GsonUtil.getGson();
            gson.serializeNulls();
        }

    }

    @Override
    public void onSubscribe(Disposable d) {
        // A non-empty span wins over the screen key; the span constructor leaves className as "".
        if (TextUtils.isEmpty(span)) {
            NetworkUtil.putNetWork(className, d);
        } else {
            NetworkUtil.putNetWork(span, d);
        }
    }


    protected void onNext(String t, Type clazz, Runnable runnable) {


        // E.g. {"status":1,"message":"ok","result_data":{...}}: getString coerces 1 to "1", so it
        // matches. A missing key throws JSONException, and that, like any exception from runnable,
        // is caught and sent to onError.
        try {
            JSONObject jsonObject = new JSONObject(t);
            msg = jsonObject.getString(NetworkUtil.STR_MESSAGE);
            String status = jsonObject.getString(NetworkUtil.STR_STATUS);
            if (NetworkUtil.STATUS_SUCCESS_CODE.equals(status)) {

                Log.d("jsonObject", jsonObject.toString());
                // String targets receive the data field's raw text; other types are decoded by
                // Gson into clazz.
                if (clazz.equals(String.class)) {
                    things = (Y) jsonObject.getString(NetworkUtil.STR_DATA);
                } else {
                    things = gson.fromJson(jsonObject.getString(NetworkUtil.STR_DATA), clazz);
                }
                runnable.run();
            } else {
                onError(new Exception(jsonObject.getString(NetworkUtil.STR_MESSAGE)));
            }
        } catch (Exception e) {
            onError(e);

        }
    }

    @Override
    public void onNext(String s) {

    }

    @Override
    public void onError(Throwable e) {
        e.getMessage();
    }

    @Override
    public void onComplete() {
    }
}
