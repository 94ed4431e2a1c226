// Stand-in for the Tencent QRom WUP client (qrom.component), which no registry serves. There is no WUP server
// here: a request is built and then answered, on its work runner, with an error saying that the service is
// not available.
package qrom.component.log;

import android.util.Log;

public class QRomLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
