// Stand-in for the Tencent QRom WUP client (qrom.component), which no registry serves. There is no WUP server
// here: a request is built and then answered, on its work runner, with an error saying that the service is
// not available.
package qrom.component.wup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/** Builds the QUA string (the client's description: platform, app, version, screen, model) from this device. */
public class QRomQuaFactory {
    public static String buildQua(Context context) {
        String packageName = context.getPackageName();
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception ignored) {
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "QV=3&PL=ADR&PR=" + packageName + "&PP=" + packageName + "&PPVN=" + versionName
                + "&CO=SYS&RL=" + metrics.widthPixels + "_" + metrics.heightPixels
                + "&MO=" + Build.MODEL + "&VE=GA&VN=" + Build.VERSION.RELEASE;
    }
}
