/*
 * Holds one lazily created OkHttp client whose connect, read and write timeouts are all 10
 * seconds, plus a handler on the main looper. execute enqueues a request call on OkHttp's own
 * threads and posts the failure or the response back to the main thread, so callbacks may touch
 * views.
 */
package com.sobot.chat.core.http;

import android.os.Handler;
import android.os.Looper;

import com.sobot.chat.core.http.callback.RequestCallback;
import com.sobot.chat.core.http.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The module's shared OkHttp client; runs calls and hands their results to the main thread.
 */
public class OkHttpUtils {
    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built instance during
     * double-checked locking.
     */
    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                // The second check inside the lock keeps two threads that both saw null from each
                // building an instance.
                if (sInstance == null) {
                    sInstance = new OkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * The call must not have run before, since OkHttp refuses to enqueue the same call twice. With
     * a null callback the request still runs and its result is dropped.
     */
    public void execute(RequestCall requestCall, final RequestCallback callback) {
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    mMainHandler.post(() -> callback.onError(e));
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (callback != null) {
                    // The response is handed over unread, so reading and closing its body falls to
                    // the callback.
                    mMainHandler.post(() -> callback.onResponse(response));
                }
            }
        });
    }
}
