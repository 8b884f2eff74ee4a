/*
 * Lazily built singleton that holds one OkHttp client and the RetrofitService proxy generated from
 * it. getInstance is synchronized, so callers arriving at the same time on first use share one
 * client. The scalars converter hands response bodies over as plain strings, and the RxJava2
 * adapter turns each call into an Observable.
 */
package com.raldalin.jdbusiness.base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit for the app. The base url is only a placeholder: every call passes an absolute url.
 */
public class RetrofitUtils {
    private static RetrofitUtils instance;
    private final RetrofitService mService;

    private RetrofitUtils() {
        // Connect, read and write each time out after 30 seconds, so a stalled request ends in
        // onError instead of hanging.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The proxy is built once, and every caller of getService gets this same instance.
        mService = retrofit.create(RetrofitService.class);
    }

    public static synchronized RetrofitUtils getInstance() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    public RetrofitService getService() {
        return mService;
    }
}
