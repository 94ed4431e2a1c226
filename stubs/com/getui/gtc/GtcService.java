// Stand-in for the Getui GTC component (com.getui.gtc), which the registry does not serve. Push: nothing to start
// here; the calls keep working.
package com.getui.gtc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GtcService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
