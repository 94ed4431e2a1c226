package com.sobot.chat.utils;

import android.content.Context;

public class ResourceUtils {

    /**
     * Id of the resource of this type ("id", "drawable", "layout", ...) and name in the app's
     * package, 0 when there is none.
     */
    public static int getIdByName(Context context, String className, String resName) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(resName, className, context.getPackageName());
    }
}
