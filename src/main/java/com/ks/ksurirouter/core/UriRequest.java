/*
 * Carries one routing request: the context that opens it, a uri that handlers may replace with
 * setUri, and an optional listener for its ending. onComplete sets the listener and returns the
 * request, so calls can be chained before start, which hands the request to KsUriRouter.startUri.
 */
package com.ks.ksurirouter.core;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One routing request: the uri to open and the context that opens it.
 */
public class UriRequest {
    @NonNull
    private final Context mContext;
    @NonNull
    private Uri mUri;
    @Nullable
    private OnCompleteListener mOnCompleteListener;

    public UriRequest(@NonNull Context context, String uri) {
        // A null string becomes an empty uri instead of failing here, and RootUriHandler then
        // rejects it with CODE_BAD_REQUEST.
        this(context, Uri.parse(uri == null ? "" : uri));
    }

    public UriRequest(@NonNull Context context, @NonNull Uri uri) {
        mContext = context;
        mUri = uri;
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    @NonNull
    public Uri getUri() {
        return mUri;
    }

    public void setUri(@NonNull Uri uri) {
        mUri = uri;
    }

    @Nullable
    public OnCompleteListener getOnCompleteListener() {
        return mOnCompleteListener;
    }

    public UriRequest onComplete(@Nullable OnCompleteListener listener) {
        mOnCompleteListener = listener;
        return this;
    }

    public void start() {
        com.ks.ksurirouter.KsUriRouter.startUri(this);
    }

    @Override
    public String toString() {
        // This uri text is what the handler and listener log lines show for the request.
        return mUri.toString();
    }
}
