// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.runtime.Runtime;
import com.yanzhenjie.permission.source.ContextSource;
import com.yanzhenjie.permission.source.Source;

import java.util.List;

public class AndPermission {
    /** What can be asked for from a source. */
    public static class Options {
        private final Source mSource;

        Options(Source source) {
            mSource = source;
        }

        public Runtime runtime() {
            return new Runtime(mSource);
        }
    }

    public static Options with(Context context) {
        return new Options(new ContextSource(context));
    }

    public static Options with(Activity activity) {
        return new Options(new ContextSource(activity));
    }

    public static Options with(android.support.v4.app.Fragment fragment) {
        // Unlike the library, which uses the fragment itself as the source, this stub asks through
        // the fragment's activity, or through its context when it is detached.
        return new Options(new ContextSource(fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext()));
    }

    public static Options with(android.app.Fragment fragment) {
        return new Options(new ContextSource(fragment.getActivity()));
    }

    /** True when one of these denied permissions is refused for good ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        return hasAlwaysDeniedPermission(new ContextSource(activity), deniedPermissions);
    }

    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        return hasAlwaysDeniedPermission(new ContextSource(context), deniedPermissions);
    }

    private static boolean hasAlwaysDeniedPermission(Source source, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!source.isShowRationalePermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
