// Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), which no registry serves and whose native engine the JVM
// host could not load. A plain stand-in: the game page opens and shows its title over an empty GL view; no
// game script runs.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Vibrator;

public class Cocos2dxHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Vibrates for the given seconds, where the host has been set up and has a vibrator. */
    public static void vibrate(float duration) {
        if (sContext == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate((long) (duration * 1000));
        }
    }
}
