/*
 * Routes requests whose uri scheme is "native" by handing the page and pageParams query parameters
 * to the router's page delegate. handleInternal reports success through handleResult with 200, so
 * a subclass overriding handleResult changes how completion is reported. A request without a page
 * goes to onNext.
 */
package com.ks.ksurirouter.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ks.ksurirouter.KsUriRouter;
import com.ks.ksurirouter.core.UriCallback;
import com.ks.ksurirouter.core.UriHandler;
import com.ks.ksurirouter.core.UriRequest;

/**
 * 处理原生跳转专用
 *
 */
public class NativeUriHandler extends UriHandler {

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        // A uri with no scheme is not handled here; only the exact lowercase
        // "native" matches.
        return "native".equals(request.getUri().getScheme());
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        String page = request.getUri().getQueryParameter("page");
        String pageParams = request.getUri().getQueryParameter("pageParams");
        // An absent page or an empty one skips the delegate entirely.
        if (!TextUtils.isEmpty(page)) {
            KsUriRouter.getPageDelegate().handlePage(request.getContext(),page,pageParams);
            handleResult(callback, 200);
        } else {
            callback.onNext();
        }
    }

    /**
     * Only 200 completes the callback; every other code, such as 500, calls onNext.
     */
    protected void handleResult(@NonNull UriCallback callback, int resultCode) {
        if (resultCode==200) {
            callback.onComplete(resultCode);
        } else {
            callback.onNext();
        }
    }

    @Override
    public String toString() {
        return "NativeUriHandler";
    }
}
