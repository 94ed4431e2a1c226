/*
 * Sets up a root handler with child handlers for the native, RN and H5 schemes, then a fallback
 * StartUriHandler, and installs the default completion listener.
 */
package com.ks.ksurirouter.common;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ks.ksurirouter.components.DefaultOnCompleteListener;
import com.ks.ksurirouter.core.RootUriHandler;

/**
 * A common implementation of {@link RootUriHandler}.
 */
public class DefaultRootUriHandler extends RootUriHandler {

    public DefaultRootUriHandler(Context context) {
        this(context, null, null);
    }

    public DefaultRootUriHandler(Context context, @Nullable String scheme, @Nullable String host) {
        super(context);
        // The second argument is each handler's priority for addChildHandler. StartUriHandler gets
        // the lowest value, -100, and the scheme and host arguments are not used.
        addChildHandler(new NativeUriHandler(), 300);  //原生跳转
        addChildHandler(new RNUriHandler(), 200);  //RN跳转
        addChildHandler(new H5UriHandler(),100);  //H5跳转
        addChildHandler(new StartUriHandler(), -100);
        setGlobalOnCompleteListener(DefaultOnCompleteListener.INSTANCE);
    }
}
