/*
 * Helpers for Android runtime permissions. requestPermissions picks out the permissions not yet
 * granted so they can be requested; hasAllPermissionsGranted checks the request result array.
 */
package com.ks.kaishustory.utils.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {

    public static String[] requestPermissions(Context context, String... permissions) {
        int requestCount = 0;
        String[] requestPermissions;

        List<String> deniedPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Below API 23 (M) nothing is checked or added, so the method returns null there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permission);
                }
            }
        }
        requestCount = deniedPermissionList.size();
        if (requestCount > 0) {
            requestPermissions = new String[requestCount];
            // Copies the list into an array in the original argument order.
            for (int i = 0; i < requestCount; i++) {
                requestPermissions[i] = deniedPermissionList.get(i);
            }
        } else {
            // Returns null rather than an empty array when nothing is missing, so callers must
            // null-check.
            requestPermissions = null;
        }
        return requestPermissions;
    }

    /**
     * An empty array has no denied entry, so it yields true.
     */
    public static boolean hasAllPermissionsGranted( @NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
