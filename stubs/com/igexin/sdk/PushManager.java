// Stand-in for the Getui push SDK (com.igexin.sdk), which the registry does not serve. Push: there is no push
// server here, so no client id is ever assigned; a message arrives only as the stand-in's broadcast
// (PushReceiver.ACTION_MESSAGE), which it hands on to the app's GTIntentService.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The client id that the push server assigns: none here. */
    public String getClientid(Context context) {
        return null;
    }

    /** Binding an alias needs the push server: refused here. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }
}
