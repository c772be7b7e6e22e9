/*
 * Declares the Retrofit endpoints, each returning the raw response body as an Observable String
 * for NetWorkObs to unwrap.
 */
package com.cyvaro.android.network;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface NetWorkBaseService {

    /**
     * This absolute URL overrides the Retrofit base URL.
     */
    @Multipart
    @POST("http://upload.example/web/index.php?c=utility&a=file&do=upload&upload_type=image&__uniacid=1")
    Observable<String> uploadPic(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST
    Observable<String> basePostRequest(@Url String url, @FieldMap HashMap<String, Object> map);


    @GET
    Observable<String> baseGetRequest(@Url String url, @QueryMap HashMap<String, Object> map);
}
