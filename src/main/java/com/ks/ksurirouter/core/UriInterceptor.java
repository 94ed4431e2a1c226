package com.ks.ksurirouter.core;

import android.support.annotation.NonNull;

/**
 * A interface representing the Uri handle interceptor.
 */

public interface UriInterceptor {

    /**
     * The request will only pass the next handler until this method callback {@link UriCallback#onNext()}.
     *
     * @param request the UriRequest used to store all the parameters
     * @param callback the UriCallback to tell UriRouter what to do next
     */
    void intercept(@NonNull UriRequest request, @NonNull UriCallback callback);

}
