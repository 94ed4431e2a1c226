/*
 * Wraps an ARouter Postcard so callers build a navigation request with chained with* calls and
 * then navigate. Each instance owns one Postcard, built from the path at construction; every with*
 * setter changes it and returns this for chaining. The navigation overloads that take nothing,
 * only a context, or a request code first store the current activity's statistic name under
 * key_origin_activity. The overload taking a context and a callback navigates without adding it.
 */
package com.ks.kaistory.providercenter.router;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ks.kaishustory.BridgeDelegate;

import java.io.Serializable;

public class KsPostcard {

    private Postcard postcard;

    /**
     * Package-private, so instances are created through KsRouter.build; the path goes to ARouter's
     * build as given.
     */
    KsPostcard(String path) {
        postcard = KsRouter.getThirdRouter().build(path);
    }

    public ARouter getRouter() {
        return KsRouter.getThirdRouter();
    }

    public KsPostcard withString(@Nullable String key, @Nullable String value) {
        postcard.withString(key, value);
        return this;
    }

    public KsPostcard withBoolean(@Nullable String key, boolean value) {
        postcard.withBoolean(key, value);
        return this;
    }

    public KsPostcard withShort(@Nullable String key, short value) {
        postcard.withShort(key, value);
        return this;
    }

    public KsPostcard withInt(@Nullable String key, int value) {
        postcard.withInt(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        // The tag is written at navigation time, so any key_origin_activity a caller set earlier
        // with withString is overwritten.
        withString("key_origin_activity", BridgeDelegate.getInstance().currentActivityStatisticName());
        return postcard.navigation(context, null);
    }

    public KsPostcard withSerializable(@Nullable String key, @Nullable Serializable value) {
        postcard.withSerializable(key, value);
        return this;
    }

    public KsPostcard withLong(@Nullable String key, long value) {
        postcard.withLong(key, value);
        return this;
    }

    public KsPostcard withParcelable(@Nullable String key, @Nullable Parcelable value) {
        postcard.withParcelable(key, value);
        return this;
    }

    public KsPostcard withFlags(int flag) {
        postcard.withFlags(flag);
        return this;
    }

    public KsPostcard withTransition(int enterAnim, int exitAnim) {
        postcard.withTransition(enterAnim, exitAnim);
        return this;
    }

    /**
     * Delegates with a null callback, so the origin tag is still added.
     */
    public void navigation(Context mContext, int requestCode) {
        navigation(mContext, requestCode, null);
    }

    /**
     * Unlike the other navigation overloads, this one does not add key_origin_activity to the
     * postcard.
     */
    public void navigation(Context mContext, NavigationCallback callback) {
        postcard.navigation(mContext, callback);
    }

    /**
     * Goes through ARouter's navigation with the postcard so the request code is passed along; the
     * callback may be null.
     */
    public void navigation(Context mContext, int requestCode, NavigationCallback callback) {
        withString("key_origin_activity", BridgeDelegate.getInstance().currentActivityStatisticName());
        getRouter().navigation(mContext, postcard, requestCode, callback);
    }
}
