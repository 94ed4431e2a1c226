package com.tencent.tms;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Package look-ups that answer null instead of failing.
 */
public class QubePackageManager {

    /**
     * @return the package's info, or null when it is not installed or cannot be read
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }
}
