/*
 * Retrofit interface with POST, PUT and DELETE calls. Each takes per-request headers, a full URL
 * and a body, and emits the whole response body as one String through an RxJava Observable.
 */
package com.raldalin.jdbusiness.base;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Every call takes an absolute url and a JSON body, and returns the raw response text.
 */
public interface RetrofitService {

    @POST
    Observable<String> requestData(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    @PUT
    Observable<String> putData(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<String> deleteData(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);
}
