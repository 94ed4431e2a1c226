// Stand-in for the Getui push SDK (com.igexin.sdk), which the registry does not serve. Push: there is no push
// server here, so no client id is ever assigned and no message arrives; the calls keep working.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
