package com.ks.kaishustory.utils;

import com.ks.kaishustory.request.HttpRequestHelper;

/**
 * Build switches of the app.
 */
public class BuildConfigUtils {
    public static boolean isDebug = false;
    /** The server environment (HttpRequestHelper.ENVIRONMENT_*). */
    public static int netRequestTarget = HttpRequestHelper.ENVIRONMENT_RELEASE;
    /** The APM agent's switch. */
    public static boolean openTingYun = false;
}
