/*
 * Opens the request's uri with an ACTION_VIEW intent and accepts every request, so it fits as the
 * last child of a chain. When no activity resolves the intent it passes the request on. A start
 * that throws completes with CODE_ERROR.
 */
package com.ks.ksurirouter.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ks.ksurirouter.core.UriCallback;
import com.ks.ksurirouter.core.UriHandler;
import com.ks.ksurirouter.core.UriRequest;
import com.ks.ksurirouter.core.UriResult;

/**
 * The last try: opens the uri with the activity of the phone that views it.
 */
public class StartUriHandler extends UriHandler {

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
        if (!(request.getContext() instanceof Activity)) {
            // Starting an activity from a context that is not an activity, such as the
            // application's, needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checking first makes a missing target call onNext rather than return an error code, and
        // RootUriHandler then reports CODE_NOT_FOUND.
        if (intent.resolveActivity(request.getContext().getPackageManager()) == null) {
            callback.onNext();
            return;
        }
        try {
            request.getContext().startActivity(intent);
            callback.onComplete(UriResult.CODE_SUCCESS);
        } catch (ActivityNotFoundException | SecurityException e) {
            callback.onComplete(UriResult.CODE_ERROR);
        }
    }

    @Override
    public String toString() {
        return "StartUriHandler";
    }
}
