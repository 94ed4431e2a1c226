package com.ks.ksutils;

import android.content.Context;

import com.ks.kaishustory.KsApplication;

/**
 * The context of the utils module: the application's.
 */
public class KsUtils {
    public static Context getContext() {
        return KsApplication.getContext();
    }
}
