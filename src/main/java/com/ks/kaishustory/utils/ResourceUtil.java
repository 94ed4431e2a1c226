/*
 * Looks up resource ids at run time by name in the app's own package, as an id or a drawable.
 * getIdentifier gives 0 when no such resource exists.
 */
package com.ks.kaishustory.utils;

import android.content.Context;

/**
 * Resource ids by name.
 */
public class ResourceUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
