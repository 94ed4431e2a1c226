// Stand-in for the Shuzilm device-id SDK (cn.shuzilm.core), which no registry serves; it needs its native library
// and its server. The device-id service is not available here: no query id is ever handed back.
package cn.shuzilm.core;

import android.content.Context;

public class Main {
    public interface GetQueryIDCallback {
        void onGeted(String queryId);
    }

    public static void init(Context context, String appKey) {
    }

    public static void getQueryID(Context context, String channel, String message, int type,
            GetQueryIDCallback callback) {
    }
}
