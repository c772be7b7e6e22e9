/*
 * Creates one shared Retrofit service on first use and offers doPost and doGet for an Activity or
 * a Fragment. Each call sends the map as form fields or query parameters, runs the request on an
 * io thread and delivers results on the main thread. Delivery goes through an anonymous
 * NetWorkObs, which decodes the envelope into the callback's declared type argument and calls
 * success or fail. Each subscription's Disposable is filed in hashMapDisponse under its screen's
 * key, and disponseNetwork disposes those entries and forgets them. An interceptor rebuilds form
 * bodies and can redirect traffic to another server.
 */
package com.cyvaro.android.network;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkUtil {

    /**
     * Seconds for connect, read and write; the connection param below takes milliseconds, hence 20
     * * 1000.
     */
    private static final int DEFAULT_TIMEOUT = 20;
    public static final String BASE_URL = "http://api.example/app/";
    public static final String IMAGEURL = "http://api.example/";
    /**
     * Set by initServices; each do* method calls initServices while this or retrofitString is
     * null.
     */
    public static NetWorkBaseService service;
    private static Retrofit retrofitString;

    /**
     * Envelope contract read by NetWorkObs: status must equal "1" for success, the payload sits
     * under result_data and the text under message.
     */
    public static final String STATUS_SUCCESS_CODE = "1";
    public static final String STR_DATA = "result_data";
    public static final String STR_MESSAGE = "message";
    public static final String STR_STATUS = "status";

    /**
     * The scalars converter keeps bodies as raw strings, and the RxJava2 adapter makes service
     * methods return Observables.
     */
    public static void initServices() {
        HttpConnectionParams.setConnectionTimeout(new HttpParams() {
            @Override
            public Object getParameter(String name) {
                return null;
            }

            @Override
            public HttpParams setParameter(String name, Object value) {
                return null;
            }

            @Override
            public HttpParams copy() {
                return null;
            }

            @Override
            public boolean removeParameter(String name) {
                return false;
            }

            @Override
            public long getLongParameter(String name, long defaultValue) {
                return 0;
            }

            @Override
            public HttpParams setLongParameter(String name, long value) {
                return null;
            }

            @Override
            public int getIntParameter(String name, int defaultValue) {
                return 0;
            }

            @Override
            public HttpParams setIntParameter(String name, int value) {
                return null;
            }

            @Override
            public double getDoubleParameter(String name, double defaultValue) {
                return 0;
            }

            @Override
            public HttpParams setDoubleParameter(String name, double value) {
                return null;
            }

            @Override
            public boolean getBooleanParameter(String name, boolean defaultValue) {
                return false;
            }

            @Override
            public HttpParams setBooleanParameter(String name, boolean value) {
                return null;
            }

            @Override
            public boolean isParameterTrue(String name) {
                return false;
            }

            @Override
            public boolean isParameterFalse(String name) {
                return false;
            }
        }, DEFAULT_TIMEOUT * 1000);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Runs for every call, including the absolute-URL upload.
        builder.addInterceptor(new MyInterCeptor());
        retrofitString = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();


        service = retrofitString.create(NetWorkBaseService.class);
    }

    /**
     * Only form bodies are rebuilt, copying each name/value pair whose value is non-null;
     * multipart and other bodies keep their original body.
     */
    public static class MyInterCeptor implements Interceptor {
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            FormBody.Builder builder = null;
            RequestBody requestbody = original.body();
            if (requestbody instanceof FormBody) {
                builder = new FormBody.Builder();
                JSONObject jsonObjectAll = new JSONObject();
                for (int i = 0; i < ((FormBody) requestbody).size(); i++) {
                    if (((FormBody) requestbody).value(i) != null) {
                        builder.add(((FormBody) requestbody).name(i), ((FormBody) requestbody).value(i).toString());
                    }
                }
            }


            Request.Builder requestBuilder = original.newBuilder();
            // setting: -Ddddcoker.server=http://host:port points every request (API and upload) at that server
            HttpUrl server = HttpUrl.parse(System.getProperty("dddcoker.server", ""));
            // With the property unset, "" parses to null and the URL is kept; otherwise only
            // scheme, host and port change, and path and query stay.
            if (server != null) {
                requestBuilder.url(original.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build());
            }
            // Keeps the original method while swapping in the rebuilt form body.
            if (builder != null) {
                requestBuilder.method(original.method(), builder.build());
            }

            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Callers must pass a subclass that fixes the type argument, e.g. new
     * BaseInterNetCallBack<User>(){...}. The observers read that argument via getGenericSuperclass
     * to decode result_data, and a class whose superclass is not parameterized fails the
     * ParameterizedType cast. success receives the decoded value and the server message.
     */
    public abstract static class BaseInterNetCallBack<Z> {
        public void success(Object t, String msg) {
        }

        public void fail(Throwable t) {

        }

    }

    /**
     * A null map becomes an empty one. With subscribeOn io and observeOn main, the request runs on
     * an io thread and every callback runs on the main thread.
     */
    public static <Y> void doPost(final Activity activity, String url, HashMap<String, ? extends Object> map, final BaseInterNetCallBack<Y> callBack) {
        if (map == null) {
            map = new HashMap<>(0);
        }
        if (service == null || retrofitString == null)
            initServices();
        HashMap<String, Object> mapObjec = (HashMap<String, Object>) map;

        Observable<String> observable = service.basePostRequest(url, mapObjec);

        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NetWorkObs(activity) {
                    @Override
                    public void onNext(String s) {
                        // NetWorkObs.onNext calls onError on a non-"1" status or a parse error,
                        // and that dispatches to the override below, so server-reported failures
                        // reach callBack.fail carrying the server message.
                        super.onNext(s, ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0], new Runnable() {
                            @Override
                            public void run() {
                                callBack.success((Y) things, msg);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors whose message contains "timeout" or "Unable" are replaced by a
                        // fixed, user-facing network error message; every other error, server
                        // messages included, is passed on unchanged.
                        if (e.getMessage() != null && (e.getMessage().contains("timeout") || e.getMessage().contains("Unable"))) {
                            Exception e1 = new Exception("网络异常,请检查网络");
                            callBack.fail(e1);
                        } else {
                            callBack.fail(e);

                        }

                    }
                });
    }

    /**
     * Same flow as the Activity version, but requests are filed under the fragment's key, so
     * disponseNetwork(fragment) cancels them.
     */
    public static <Y> void doPost(final Fragment fragment, String url, HashMap<String, ? extends Object> map, final BaseInterNetCallBack<Y> callBack) {
        if (map == null) {
            map = new HashMap<>(0);
        }

        HashMap<String, Object> mapObjec = (HashMap<String, Object>) map;

        if (service == null || retrofitString == null)
            initServices();
        Observable<String> observable = service.basePostRequest(url, mapObjec);

        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NetWorkObs(fragment) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s, ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0], () -> callBack.success((Y) things, msg));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e.getMessage() != null && (e.getMessage().contains("timeout") || e.getMessage().contains("Unable"))) {
                            Exception e1 = new Exception("网络异常,请检查网络");
                            callBack.fail(e1);

                        } else {
                            callBack.fail(e);

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Same flow as doPost, but baseGetRequest sends the map as URL query parameters.
     */
    public static <Y> void doGet(final Activity activity, String url, HashMap<String, ? extends Object> map, final BaseInterNetCallBack<Y> callBack) {
        if (map == null) {
            map = new HashMap<>(0);
        }
        HashMap<String, Object> mapObjec = (HashMap<String, Object>) map;

        if (service == null || retrofitString == null)
            initServices();
        Observable<String> observable = service.baseGetRequest(url, mapObjec);

        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NetWorkObs(activity) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s, ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0], new Runnable() {
                            @Override
                            public void run() {
                                callBack.success((Y) things, msg);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e.getMessage() != null && (e.getMessage().contains("timeout") || e.getMessage().contains("Unable"))) {
                            Exception e1 = new Exception("网络异常,请检查网络");
                            callBack.fail(e1);

                        } else {
                            callBack.fail(e);

                        }
                    }
                });
    }

    /**
     * Fragment-keyed counterpart of doGet.
     */
    public static <Y> void doGet(final Fragment fragment, String url, HashMap<String, ? extends Object> map, final BaseInterNetCallBack<Y> callBack) {

        if (map == null) {
            map = new HashMap<>(0);
        }
        HashMap<String, Object> mapObjec = (HashMap<String, Object>) map;

        if (service == null || retrofitString == null)
            initServices();
        Observable<String> observable = service.baseGetRequest(url, mapObjec);

        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NetWorkObs(fragment) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s, ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0], () -> callBack.success((Y) things, msg));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e.getMessage() != null && (e.getMessage().contains("timeout") || e.getMessage().contains("Unable"))) {
                            Exception e1 = new Exception("网络异常,请检查网络");
                            callBack.fail(e1);

                        } else {
                            callBack.fail(e);

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    /**
     * Maps a screen key to the Disposables of that screen's requests; filled from
     * NetWorkObs.onSubscribe and cleared per key by disponseNetwork.
     */
    public static HashMap<String, ArrayList<Disposable>> hashMapDisponse = new HashMap<>();

    /** requests are kept per screen, not per screen class, so closing one cancels only its own */
    static String screenKey(Object screen) {
        // E.g. an instance of com.app.MainActivity with identity hash 12345 gets the key
        // "com.app.MainActivity@12345".
        return screen.getClass().getName() + "@" + System.identityHashCode(screen);
    }

    /**
     * The first disposable for a key creates its list; a key may collect many, and finished
     * requests stay listed until disponseNetwork removes the key.
     */
    public static void putNetWork(String className, Disposable disposable) {
        ArrayList<Disposable> arrayList = hashMapDisponse.get(className);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            arrayList.add(disposable);
            hashMapDisponse.put(className, arrayList);
        } else {
            arrayList.add(disposable);

        }
    }

    /**
     * Must receive the same instance that issued the requests, since the key includes its identity
     * hash; span-keyed requests are not touched. Already-disposed entries are skipped, and the key
     * is then removed.
     */
    public static void disponseNetwork(Activity activity) {
        String name = screenKey(activity);
        ArrayList<Disposable> arrayList = hashMapDisponse.get(name);
        if (arrayList != null) {
            for (Disposable disposable : arrayList) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            hashMapDisponse.remove(name);
        }
    }

    /**
     * Fragment counterpart, with the same key rule.
     */
    public static void disponseNetwork(Fragment fragment) {
        String name = screenKey(fragment);
        ArrayList<Disposable> arrayList = hashMapDisponse.get(name);
        if (arrayList != null) {
            for (Disposable disposable : arrayList) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            hashMapDisponse.remove(name);
        }
    }

}
