/*
 * Stores one root handler and one page delegate in static fields, sets them in init and hands them
 * back through the getters. The startUri methods wrap or take a UriRequest and pass it to the root
 * handler, so init has to run before any routing call, or getRootHandler throws.
 */
package com.ks.ksurirouter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ks.ksurirouter.core.Debugger;
import com.ks.ksurirouter.core.RootUriHandler;
import com.ks.ksurirouter.core.UriRequest;
import com.ks.ksurirouter.delegate.KsPageDelegate;

public class KsUriRouter{

    @SuppressLint("StaticFieldLeak")
    private static RootUriHandler ROOT_HANDLER;

    private static KsPageDelegate pageDelegate;

    public static void init(@NonNull RootUriHandler handler, @NonNull KsPageDelegate pageDelegate) {
        // This only warns when no logger is set; initialization goes on either way.
        if (!Debugger.isLogSetting()){
            Log.w("KsUriRouter","!!当前未设置Logger,建议通过 Debugger.setLogger()方法设置Logger");
            Log.w("KsUriRouter","!!并在测试环境通过 Debugger.EnableLog(true)方法开启日志");
            Log.w("KsUriRouter","!!通过Debugger.setEnableDebug(true)方法在测试环境及时抛出严重类型异常");
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Debugger.fatal("初始化方法init应该在主线程调用");
        }

        // A repeated init keeps the first handler and reports the repeat through Debugger.fatal
        // instead of replacing it.
        if (ROOT_HANDLER == null) {
            ROOT_HANDLER = handler;
        } else {
            Debugger.fatal("请勿重复初始化UriRouter");
        }

        if (KsUriRouter.pageDelegate==null)
            KsUriRouter.pageDelegate =pageDelegate;
        else
            Debugger.fatal("请勿重复初始化pageDelegate");
    }

    public static KsPageDelegate getPageDelegate() {
        // Scheme handlers call this while handling a request, so routing before init fails here.
        if (pageDelegate==null)
            throw new RuntimeException("请先调用init初始化pageDelegate");
        else
            return pageDelegate;
    }

    public static RootUriHandler getRootHandler() {
        if (ROOT_HANDLER == null) {
            throw new RuntimeException("请先调用init初始化UriRouter");
        }
        return ROOT_HANDLER;
    }

    public static void startUri(UriRequest request) {
        getRootHandler().startUri(request);
    }

    public static void startUri(Context context, String uri) {
        getRootHandler().startUri(new UriRequest(context, uri));
    }

}
