/*
 * Routes requests whose uri scheme is "h5". The page and pageParams query parameters are handed to
 * the router's page delegate, and the callback is completed with 200. A request without a page
 * goes to onNext instead.
 */
package com.ks.ksurirouter.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ks.ksurirouter.KsUriRouter;
import com.ks.ksurirouter.core.UriCallback;
import com.ks.ksurirouter.core.UriHandler;
import com.ks.ksurirouter.core.UriRequest;

/**
 * 处理H5跳转专用
 *
 */
public class H5UriHandler extends UriHandler {

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        // A uri with no scheme is not handled here; the comparison is case-sensitive.
        return "h5".equals(request.getUri().getScheme());
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        String page = request.getUri().getQueryParameter("page");
        String pageParams = request.getUri().getQueryParameter("pageParams");
        // TextUtils.isEmpty treats both a missing parameter (null) and "page=" as no page, while
        // pageParams may still be passed on as null.
        if (!TextUtils.isEmpty(page)) {
            KsUriRouter.getPageDelegate().handlePage(request.getContext(),page,pageParams);
            callback.onComplete(200);
        } else {
            callback.onNext();
        }
    }

    /**
     * Only code 200 completes the callback; any other code, e.g. 404, calls onNext.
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
        return "H5UriHandler";
    }
}
