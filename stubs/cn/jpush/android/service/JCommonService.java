// Stand-in for the JPush SDK (cn.jpush.android), which the registry does not serve. Push: there is no push
// server here, so no registration id is assigned and no message arrives; the calls keep working.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
