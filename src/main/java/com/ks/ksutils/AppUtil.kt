/*
 * Reads the running app's version name and code, an APK file's package name, and whether this
 * app's process is in the foreground, using the Android PackageManager and ActivityManager. The
 * two version getters and the APK reader take their Context from KsUtils.getContext() and return
 * null when it has none. A failed lookup gives a marker value instead: an empty string or -1.
 * isForeground takes its context from the caller.
 */
package com.ks.ksutils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager

/**
 * 获取App的信息-app版本号、版本名称、安装包包名、是否前台
 */
object AppUtil {


    private val TAG = "AppUtil"

    /**
     * 获取版本名称
     */
    @JvmStatic
    val versionName: String?
        get() {
            val context = KsUtils.getContext()
            var versionName: String? = null
            if (context != null) {
                try {
                    val packageManager = context.packageManager
                    if (packageManager != null) {
                        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                        if (packageInfo != null) {
                            versionName = packageInfo.versionName
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    // An empty string marks a failed lookup, while null means no context was
                    // available.
                    versionName = ""
                }

                return versionName
            }
            return null
        }

    @JvmStatic
    val versionCode: Int?
        get() {
            val context = KsUtils.getContext()
            var versionCode: Int? = null
            if (context != null) {
                try {
                    val packageManager = context.packageManager
                    if (packageManager != null) {
                        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                        if (packageInfo != null) {
                            versionCode = packageInfo.versionCode
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e.toString())
                    // Any exception gives -1, so callers can tell a failed lookup from a missing
                    // context, which gives null.
                    versionCode = -1
                }

                return versionCode
            }
            return null
        }

    @JvmStatic
    fun getAPKPackageName(archiveFilePath: String): String? {
        var apkPkgName: String? = null
        val context = KsUtils.getContext()
        if (context != null) {
            try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    // A null PackageInfo, when the archive can't be parsed, leaves the result
                    // null; a thrown exception gives an empty string.
                    val pi =
                        packageManager.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES)
                    if (pi != null) {
                        apkPkgName = pi.packageName
                    }
                }
            } catch (e: Exception) {
                apkPkgName = ""
            }

            return apkPkgName
        }
        return null
    }

    /**
     * 只看第一个与本包名同名的进程是否处于前台
     */
    @JvmStatic
    fun isForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        var result = false
        if (am != null) {
            // The loop stops at the first process whose name equals the package name exactly, so a
            // process named with a suffix such as ":remote" is never checked.
            for (info in am.runningAppProcesses) {
                if (info.processName == context.packageName) {
                    // Only IMPORTANCE_FOREGROUND counts; any other importance level leaves the
                    // result false.
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        result = true
                    }
                    break
                }
            }
        }
        return result
    }

}
