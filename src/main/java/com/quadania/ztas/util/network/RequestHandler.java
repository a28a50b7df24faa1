/*
 * Calls the app server's API through RxJava 1. Zt2asApi turns each request into a lazy Observable
 * of the parsed BaseResponse, using a shared OkHttp client. getTransformer then moves the work
 * onto the io scheduler and keeps only the data of a successful response. It delivers that data,
 * or null, on the main thread, where a RequestAction splits the two cases. A failed HTTP call
 * arrives as onError, not as null.
 */
package com.quadania.ztas.util.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.ztas.data.model.BaseResponse;
import com.quadania.ztas.data.model.zs.CustomRelationship;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 应用服务器（zt2as）的接口：在 io 线程请求，结果回到主线程
 */
public class RequestHandler {

    //接口成功的返回码
    private static final int CODE_SUCCESS = 1;

    /**
     * Built once on first use by getZt2asApi and shared after that.
     */
    private static Zt2asApi sZt2asApi;

    /**
     * Synchronized, so only one instance is ever built.
     */
    public static synchronized Zt2asApi getZt2asApi() {
        if (sZt2asApi == null) {
            // The connect timeout is 15 seconds and the read timeout is 30 seconds, separate from
            // the client in RequestUtil.
            sZt2asApi = new Zt2asApi(new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build());
        }
        return sZt2asApi;
    }

    /**
     * 取出成功结果的数据，失败时为 null；在 io 线程请求，主线程回调
     */
    public static <T> Observable.Transformer<BaseResponse<T>, T> getTransformer() {
        return new Observable.Transformer<BaseResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResponse<T>> observable) {
                // subscribeOn moves the blocking request in Zt2asApi.get onto an io thread.
                // Without it, the request would run on the subscribing thread.
                return observable.subscribeOn(Schedulers.io())
                        .map(new Func1<BaseResponse<T>, T>() {
                            @Override
                            public T call(BaseResponse<T> response) {
                                // Any code other than 1, or a null body, gives null instead of an
                                // error. Callers cannot tell a failure code from a response
                                // without data.
                                if (response == null || response.code != CODE_SUCCESS) {
                                    return null;
                                }
                                return response.data;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static class Zt2asApi {

        private final OkHttpClient mClient;
        private final Gson mGson = new Gson();

        Zt2asApi(OkHttpClient client) {
            mClient = client;
        }

        /**
         * 客户经理的关系列表；md5 与服务器的相同时服务器不返回数据
         */
        public Observable<BaseResponse<CustomRelationship>> getCustomRelationship(long userId, String md5) {
            // The base address is read at each call. The md5 parameter is added only when it is
            // non-null.
            HttpUrl.Builder url = HttpUrl.parse(HttpDataHelper.getRemoteServer() + "/app/custom/relationship").newBuilder()
                    .addQueryParameter("user_id", String.valueOf(userId));
            if (md5 != null) {
                url.addQueryParameter("md5", md5);
            }
            // The TypeToken keeps the full generic type, so Gson can parse the data field as
            // CustomRelationship.
            Type type = new TypeToken<BaseResponse<CustomRelationship>>() {
            }.getType();
            return get(url.build(), type);
        }

        private <T> Observable<T> get(final HttpUrl url, final Type type) {
            // fromCallable waits until subscription before it does anything. No request is sent
            // until someone subscribes, and each subscription sends its own request.
            return Observable.fromCallable(new Callable<T>() {
                @Override
                public T call() throws IOException {
                    // execute blocks until the response arrives, which is why the transformer must
                    // put this on the io scheduler.
                    Response response = mClient.newCall(new Request.Builder().url(url).get().build()).execute();
                    try {
                        if (!response.isSuccessful() || response.body() == null) {
                            // A status outside 2xx, or a missing body, becomes an IOException.
                            // That error goes to the subscriber's onError.
                            throw new IOException("HTTP " + response.code());
                        }
                        return mGson.fromJson(response.body().string(), type);
                    } finally {
                        // The response is closed in every case, including after a parse error, so
                        // its connection is released.
                        response.close();
                    }
                }
            });
        }
    }
}
