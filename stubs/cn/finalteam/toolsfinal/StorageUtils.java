// Stand-in for ToolsFinal (cn.finalteam.toolsfinal): not served by Maven Central (JCenter only).
package cn.finalteam.toolsfinal;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /**
     * The folder dirName in the app's cache folder: on external storage when preferExternal and
     * it is mounted, else the internal cache. The folder is not created here.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal, String dirName) {
        File appCacheDir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheDir = context.getExternalCacheDir();
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return new File(appCacheDir, dirName);
    }

    /** The four-argument form; the code passes false for the second flag, which is the three-argument form. */
    public static File getCacheDirectory(Context context, boolean preferExternal, boolean flag, String dirName) {
        return getCacheDirectory(context, preferExternal, dirName);
    }
}
