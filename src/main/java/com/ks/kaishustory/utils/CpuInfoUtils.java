package com.ks.kaishustory.utils;

import android.os.Build;

public class CpuInfoUtils {
    /**
     * The phone's main CPU architecture (ABI), as "arm64-v8a", "armeabi-v7a", "x86_64"...
     */
    public static String getArchType() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0 && abis[0] != null) {
            return abis[0];
        }
        return System.getProperty("os.arch", "");
    }
}
